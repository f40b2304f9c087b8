/*
 * Butter Knife entry for TencentAdSplashActivity: bind hands target, finder and source to a
 * TencentAdSplashBinding and returns it as the Unbinder.
 */
package com.quabedor.webusiness.view.tencent;

import app.core.TencentAdSplashBinding;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class TencentAdSplashActivity_ViewBinder implements ViewBinder<TencentAdSplashActivity> {
  @Override
  public Unbinder bind(Finder finder, TencentAdSplashActivity target, Object source) {
    return new TencentAdSplashBinding<>(target, finder, source);
  }
}
