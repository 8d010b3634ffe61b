package com.garmedex.mediationlayer.test.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

/**
 * Main MVP activity class: sets its layout, creates its presenter {@code P} and binds itself to it as the view {@code V}.
 *
 * @param <P> Presenter data type
 * @param <V> View data type
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends BaseView> extends Activity {

  private P presenter;

  @LayoutRes
  protected abstract int getLayoutResId();

  @SuppressWarnings("unchecked")
  @Override
  protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());
    try {
      presenter = ((Class<P>) BasePresenter.firstTypeArgument(getClass())).newInstance();
    } catch (final Exception e) {
      throw new IllegalArgumentException(e);
    }
    presenter.bind((V) this);
  }

  @Override
  protected void onDestroy() {
    presenter.unbind();
    super.onDestroy();
  }

  protected P getPresenter() {
    return presenter;
  }
}
