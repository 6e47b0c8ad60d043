/*
 * Resolves the list, title, toolbar, status bar strip, spinner and refresh layout of a
 * BaseMovieFragment by resource id, and releases all six on unbind.
 */
package com.peldenor.cityhot.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeLoadMoreAndHideView;
import com.victor.loading.rotate.RotateLoading;

public class BaseMovieFragment$$ViewBinder<T extends BaseMovieFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view is looked up as required: a missing id throws at bind time naming the field, so
    // BaseMovieFragment's initView can use these fields without null checks. The loading and
    // swipe_refresh_widget ids are the same ones BaseLoadMoreSelectTypeFragment binds, here found
    // in a different layout.
    view = finder.findRequiredView(source, R.id.movie_multiTypeEpisodeDetailView, "field 'multiTypeView'");
    target.multiTypeView = finder.castView(view, R.id.movie_multiTypeEpisodeDetailView, "field 'multiTypeView'");
    view = finder.findRequiredView(source, R.id.mmTitle, "field 'mtitle'");
    target.mtitle = finder.castView(view, R.id.mmTitle, "field 'mtitle'");
    view = finder.findRequiredView(source, R.id.mmToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mmToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
    view = finder.findRequiredView(source, R.id.loading, "field 'rotateLoading'");
    target.rotateLoading = finder.castView(view, R.id.loading, "field 'rotateLoading'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'");
  }

  /**
   * Clears the same six fields bind set, so the fragment keeps no reference to the unbound views.
   */
  @Override public void unbind(T target) {
    target.multiTypeView = null;
    target.mtitle = null;
    target.toolbar = null;
    target.mStatusBar = null;
    target.rotateLoading = null;
    target.swipeRefreshLayout = null;
  }
}
