/*
 * Butter Knife binder for BaseHomeFragment. bind looks up the swipe-refresh layout, rotating
 * loader, hint text and refresh image in the source view by resource id, casts each one to its
 * field type and assigns it to the target. unbind clears those four fields again, so the fragment
 * keeps no view references.
 */
package com.peldenor.cityhot.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;
import com.victor.loading.rotate.RotateLoading;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class BaseHomeFragment$$ViewBinder<T extends BaseHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so each of these four views must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loading, "field 'rotateLoading'");
    target.rotateLoading = finder.castView(view, R.id.loading, "field 'rotateLoading'");
    view = finder.findRequiredView(source, R.id.hint_textview, "field 'hint_textview'");
    target.hint_textview = finder.castView(view, R.id.hint_textview, "field 'hint_textview'");
    view = finder.findRequiredView(source, R.id.refreshpic, "field 'refreshPic'");
    target.refreshPic = finder.castView(view, R.id.refreshpic, "field 'refreshPic'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.rotateLoading = null;
    target.hint_textview = null;
    target.refreshPic = null;
  }
}
