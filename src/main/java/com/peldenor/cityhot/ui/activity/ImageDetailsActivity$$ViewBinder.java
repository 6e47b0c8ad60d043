/*
 * Connects ImageDetailsActivity's annotated fields to views in its layout: bind looks up each
 * required view by resource id and casts it into the matching field. The field name string labels
 * the error if a view is missing. unbind sets all four fields back to null. This is why the
 * activity's delayed Runnables check toolbar and mTitle for null before using them.
 */
package com.peldenor.cityhot.ui.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.widget.ImageDetailViewPager;

public class ImageDetailsActivity$$ViewBinder<T extends ImageDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpagerId, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpagerId, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.view_need_offset, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.view_need_offset, "field 'coordinatorLayout'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.toolbar = null;
    target.mTitle = null;
    target.coordinatorLayout = null;
  }
}
