// Stand-in for the Audience Network SDK's ad type.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
