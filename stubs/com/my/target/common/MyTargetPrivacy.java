// Stand-in for the myTarget SDK's privacy settings: ignores the consent the app gives.
package com.my.target.common;

public final class MyTargetPrivacy {

    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
    }
}
