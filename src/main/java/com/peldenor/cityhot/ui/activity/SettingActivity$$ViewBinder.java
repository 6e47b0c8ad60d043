/*
 * Binds SettingActivity's toolbar, title and status bar placeholder. bind finds each view by id in
 * the source and casts it into the activity's field, and unbind clears those same fields. Because
 * it writes the fields directly, they must stay non-private and in this package.
 */
package com.peldenor.cityhot.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class SettingActivity$$ViewBinder<T extends com.peldenor.cityhot.ui.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is not in the
    // layout, so bind fails at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in BaseActivity.onDestroy; clearing the fields lets the
    // views be released with the activity.
    target.toolbar = null;
    target.mTitle = null;
    target.mStatusBar = null;
  }
}
