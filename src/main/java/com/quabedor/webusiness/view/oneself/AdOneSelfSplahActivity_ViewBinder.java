/*
 * ButterKnife's binder for AdOneSelfSplahActivity: bind delegates to AdOneSelfSplashBinding and
 * returns it as the Unbinder the activity releases in releaseResources.
 */
package com.quabedor.webusiness.view.oneself;

import app.core.AdOneSelfSplashBinding;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class AdOneSelfSplahActivity_ViewBinder implements ViewBinder<AdOneSelfSplahActivity> {
  @Override
  public Unbinder bind(Finder finder, AdOneSelfSplahActivity target, Object source) {
    return new AdOneSelfSplashBinding<>(target, finder, source);
  }
}
