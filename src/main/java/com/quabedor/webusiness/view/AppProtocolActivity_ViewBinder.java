/*
 * Lets ButterKnife bind AppProtocolActivity by passing the target, finder and source to an
 * AppProtocolActivityBinding, which is returned as the Unbinder.
 */
package com.quabedor.webusiness.view;

import app.core.AppProtocolActivityBinding;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class AppProtocolActivity_ViewBinder implements ViewBinder<AppProtocolActivity> {
  @Override
  public Unbinder bind(Finder finder, AppProtocolActivity target, Object source) {
    return new AppProtocolActivityBinding<>(target, finder, source);
  }
}
