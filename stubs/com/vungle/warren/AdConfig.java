// Stand-in for the Vungle SDK's play options.
package com.vungle.warren;

public class AdConfig {
    private boolean autoRotate;

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }
}
