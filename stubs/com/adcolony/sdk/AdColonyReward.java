// Stand-in for the AdColony SDK's reward, handed out when a full-screen ad has played to its end.
package com.adcolony.sdk;

public class AdColonyReward {
    AdColonyReward() {
    }
}
