package com.quabedor.webusiness.view;

import app.core.AppProtocolActivityBinding;
import core.TargetBinder;
import app.core.ViewFinder;

import butterknife.Unbinder;

public final class AppProtocolActivity_ViewBinder implements TargetBinder<AppProtocolActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, AppProtocolActivity target, Object source) {
    // The returned Unbinder is what ButterKnife.bind hands back for this activity.
    return new AppProtocolActivityBinding<>(target, finder, source);
  }
}
