/*
 * Connects HelpActivity's two view fields to their views and clears them on unbind.
 */
package com.peldenor.cityhot.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar is looked up by mmToolBar; if that id is missing, findRequiredView throws.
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
