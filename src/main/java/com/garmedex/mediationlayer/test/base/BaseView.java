package com.garmedex.mediationlayer.test.base;

/**
 * Marker interface for views bound to a {@link BasePresenter}.
 */
public interface BaseView {
  // Empty by design
}
