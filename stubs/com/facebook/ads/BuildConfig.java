// Stand-in for the Audience Network SDK's build constants: the class the providers look for to see the SDK is there.
package com.facebook.ads;

public final class BuildConfig {
    private BuildConfig() {
    }
}
