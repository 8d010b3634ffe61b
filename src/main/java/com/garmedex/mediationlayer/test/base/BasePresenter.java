package com.garmedex.mediationlayer.test.base;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Main MVP presenter class.
 * To implement all specific Presenters, this BasePresenter must be used as main super class
 *
 * @param <V> View data type
 */
public abstract class BasePresenter<V extends BaseView> {

  private WeakReference<V> view;
  private V nullView;

  @SuppressWarnings("unchecked")
  protected BasePresenter() {
    try {
      nullView = NullView.of(internalGetViewInterfaceClass());
    } catch (final Exception e) {
      throw new IllegalArgumentException();
    }
  }

  private Class<V> internalGetViewInterfaceClass() {
    //noinspection unchecked
    return (Class<V>) firstTypeArgument(getClass());
  }

  /**
   * The first type argument given to the nearest generic superclass of {@code clazz}.
   */
  static Type firstTypeArgument(Class<?> clazz) {
    Type type;
    while (true) {
      type = clazz.getGenericSuperclass();
      if (type instanceof ParameterizedType) {
        break;
      }
      clazz = clazz.getSuperclass();
    }

    return ((ParameterizedType) type).getActualTypeArguments()[0];
  }

  @CallSuper
  public void bind(@NonNull final V view) {
    this.view = new WeakReference<>(view);
  }

  @CallSuper
  public void unbind() {
    view = null;
  }

  /**
   * Do not cache returned value of this method, as it can change during Presenter's lifecycle.
   */
  protected V getView() {
    if (view != null) {
      final V realView = view.get();
      return realView != null ? realView : nullView;
    }
    return nullView;
  }
}
