// Stand-in for the Google Mobile Ads SDK's reward, handed out when a rewarded video has played out.
package com.google.android.gms.ads.reward;

public final class RewardItem {
    RewardItem() {
    }
}
