/*
 * Binds the three loading-related views of a BaseLoadMoreSelectTypeFragment by resource id and
 * clears them again on unbind.
 */
package com.peldenor.cityhot.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;
import com.victor.loading.rotate.RotateLoading;

public class BaseLoadMoreSelectTypeFragment$$ViewBinder<T extends BaseLoadMoreSelectTypeFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking swipe_refresh_widget, loading or loading1 fails
    // here with the quoted field name rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loading, "field 'rotateLoading'");
    target.rotateLoading = finder.castView(view, R.id.loading, "field 'rotateLoading'");
    view = finder.findRequiredView(source, R.id.loading1, "field 'rotateLoading1'");
    target.rotateLoading1 = finder.castView(view, R.id.loading1, "field 'rotateLoading1'");
  }

  /**
   * Nulling the fields means the fragment no longer holds the released views.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.rotateLoading = null;
    target.rotateLoading1 = null;
  }
}
