/*
 * Holds the log message texts, grouped into DEBUG prefixes for ad lifecycle events and ERROR
 * messages used by Network and PreConditions. The private constructor blocks instantiation.
 */
package com.garmedex.mediationlayer.cc;

final class StringsConstants {
  final class DEBUG {
    static final String LOAD = "Load:";
    static final String SHOW = "Show:";
    static final String CLICK = "Click:";
    static final String CLOSE = "Close:";
    static final String REWARD = "Reward:";

  }
  final class ERROR {
    /**
     * Network appends the backend's code after a space.
     */
    static final String NO_FILL = "No fill";
    static final String NO_CONTEXT = "Context must be NOT null";
    static final String NULL_PARAMS = "One or more arguments are NULL";
    static final String WRONG_TYPE = "AdConfig has wrong AdType";
    static final String PARSING_JSON = "Bad response";
  }

  private StringsConstants() { }
}
