/*
 * Binds the five views of BaseFilePickActivity: bind finds each one by id in source and casts it
 * into the matching field, and unbind sets the same five fields back to null.
 */
package com.peldenor.cityhot.filepicker.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class BaseFilePickActivity$$ViewBinder<T extends com.peldenor.cityhot.filepicker.activity.BaseFilePickActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, using the quoted
    // field description in its message, so all five ids must exist in activity_file_pick.
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_done, "field 'tv_done'");
    target.tv_done = finder.castView(view, R.id.tv_done, "field 'tv_done'");
    view = finder.findRequiredView(source, R.id.rv_file_pick, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_file_pick, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.mTitle = null;
    target.tv_done = null;
    target.mRecyclerView = null;
    target.mStatusBar = null;
  }
}
