package com.garmedex.mediationlayer.test.base;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Transparent proxy for Views.
 * Must be package-private visible only to be accessible from {@link BasePresenter}
 * and must not have access outside of this package.
 */
class NullView {

  private static final InvocationHandler DEFAULT_VALUE = new DefaultValueInvocationHandler();

  private NullView() {
  }

  @SuppressWarnings("unchecked")
  public static <T> T of(final Class<T> clazz) {
    return (T) Proxy.newProxyInstance(
        clazz.getClassLoader(), new Class<?>[] { clazz }, DEFAULT_VALUE);
  }

  private static class DefaultValueInvocationHandler implements InvocationHandler {
    @Override public Object invoke(final Object proxy, final Method method, final Object[] args)
        throws Throwable {
      return NullViewDefaults.defaultValue(method.getReturnType());
    }
  }
}
