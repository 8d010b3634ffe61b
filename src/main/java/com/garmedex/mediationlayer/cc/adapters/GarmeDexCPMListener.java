/*
 * Callback contract that delivers a single CPM value as a float.
 */
package com.garmedex.mediationlayer.cc.adapters;

public interface GarmeDexCPMListener {

  void onReceived( float cpm);

}
