/*
 * ButterKnife's binder for AdOneSelfSplahWebViewActivity: bind delegates to
 * AdOneSelfSplashWebViewBinding and returns it as the Unbinder released in onDestroy.
 */
package com.quabedor.webusiness.view.oneself;

import app.core.AdOneSelfSplashWebViewBinding;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class AdOneSelfSplahWebViewActivity_ViewBinder implements ViewBinder<AdOneSelfSplahWebViewActivity> {
  @Override
  public Unbinder bind(Finder finder, AdOneSelfSplahWebViewActivity target, Object source) {
    return new AdOneSelfSplashWebViewBinding<>(target, finder, source);
  }
}
