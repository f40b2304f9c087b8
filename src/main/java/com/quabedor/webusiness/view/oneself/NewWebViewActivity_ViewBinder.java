/*
 * ButterKnife's binder for NewWebViewActivity: bind delegates to NewWebViewBinding, so this
 * subclass's layout is bound by its own binder.
 */
package com.quabedor.webusiness.view.oneself;

import app.core.NewWebViewBinding;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class NewWebViewActivity_ViewBinder implements ViewBinder<NewWebViewActivity> {
  @Override
  public Unbinder bind(Finder finder, NewWebViewActivity target, Object source) {
    return new NewWebViewBinding<>(target, finder, source);
  }
}
