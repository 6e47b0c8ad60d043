/*
 * Binds SendSelectActivity's toolbar and status bar placeholder to their views and nulls both on
 * unbind; the toolbar is found under R.id.mmToolBar, a different id from the one ReportActivity's
 * toolbar uses.
 */
package com.peldenor.cityhot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class SendSelectActivity$$ViewBinder<T extends SendSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mmToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mmToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mStatusBar = null;
  }
}
