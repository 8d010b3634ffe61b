package com.garmedex.mediationlayer.providers.base;

/**
 * Status of provider
 */
public enum LMLProviderStatus {
    NotReady, Fetching, Ready, Error, Playing
}
