/*
 * ButterKnife binder for TencentAdNativeActivity: bind hands the activity, finder and source to an
 * ActivityUnbinder and returns it as the Unbinder.
 */
package com.quabedor.webusiness.view.tencent;

import common.ActivityUnbinder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TencentAdNativeActivity_ViewBinder implements ViewBinder<TencentAdNativeActivity> {
  @Override
  public Unbinder bind(Finder finder, final TencentAdNativeActivity target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }
}
