// Stand-in for the Vungle SDK's play options.
package com.vungle.warren;

public class AdConfig {

    public void setAutoRotate(boolean autoRotate) {
    }
}
