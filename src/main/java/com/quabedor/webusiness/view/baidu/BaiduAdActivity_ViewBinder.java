package com.quabedor.webusiness.view.baidu;

import app.core.BaiduAdActivityBinding;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class BaiduAdActivity_ViewBinder implements ViewBinder<BaiduAdActivity> {
  @Override
  public Unbinder bind(Finder finder, BaiduAdActivity target, Object source) {
    return new BaiduAdActivityBinding<>(target, finder, source);
  }
}
