// Stand-in for the Audience Network SDK's cache flags.
package com.facebook.ads;

public enum CacheFlag { VIDEO }
