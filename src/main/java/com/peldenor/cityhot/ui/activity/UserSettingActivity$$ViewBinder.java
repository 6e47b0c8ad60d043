/*
 * A ButterKnife view binder for UserSettingActivity. bind finds each required view by its id in
 * source, casts it to the type of the matching field, and assigns it onto target. unbind clears
 * the same eight fields to null. Bind therefore has to run before the activity reads those fields,
 * and unbind releases the references afterwards.
 */
package com.peldenor.cityhot.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.zhy.android.percent.support.PercentFrameLayout;

/**
 * T is bounded by UserSettingActivity, so the binder can write that class's non-private view
 * fields directly.
 */
public class UserSettingActivity$$ViewBinder<T extends UserSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for each lookup; only the cast result is stored on target.
    View view;
    // The id and the field name differ here: R.id.view_need_offset fills coordinatorLayout. The
    // quoted description names the field and is used in ButterKnife's error message if the view is
    // missing.
    view = finder.findRequiredView(source, R.id.view_need_offset, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.view_need_offset, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.view_container, "field 'view_container'");
    target.view_container = finder.castView(view, R.id.view_container, "field 'view_container'");
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.toolbar_layout, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.user_image, "field 'user_image'");
    target.user_image = finder.castView(view, R.id.user_image, "field 'user_image'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  /**
   * This clears exactly the fields that bind assigned, so no view of the old layout stays
   * referenced after unbind.
   */
  @Override
  public void unbind(T target) {
    target.coordinatorLayout = null;
    target.view_container = null;
    target.toolbar = null;
    target.mTitle = null;
    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.user_image = null;
    target.mStatusBar = null;
  }
}
