/*
 * Connects FansActivity's view fields to the views with the matching ids in the source, and clears
 * those fields again on unbind.
 */
package com.peldenor.cityhot.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class FansActivity$$ViewBinder<T extends FansActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing; castView then casts the view to the field's
    // type, and the field name in the message identifies the failing binding.
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.vp_news, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp_news, "field 'vp'");
    view = finder.findRequiredView(source, R.id.tab_selector, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_selector, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  /**
   * Sets every bound field back to null so the activity no longer references its views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mTitle = null;
    target.vp = null;
    target.mTabLayout = null;
    target.mStatusBar = null;
  }
}
