// Stand-in for the AdColony SDK's zone, as handed to a listener.
package com.adcolony.sdk;

public class AdColonyZone {
    AdColonyZone() {
    }
}
