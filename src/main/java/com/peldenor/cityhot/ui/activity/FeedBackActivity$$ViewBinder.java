/*
 * Connects FeedBackActivity's view fields to the views with the matching ids, and clears them on
 * unbind.
 */
package com.peldenor.cityhot.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; castView casts the view to the
    // field's type, and the field name in each message points to the binding that failed.
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.view_container, "field 'view_container'");
    target.view_container = finder.castView(view, R.id.view_container, "field 'view_container'");
    view = finder.findRequiredView(source, R.id.questions, "field 'questions'");
    target.questions = finder.castView(view, R.id.questions, "field 'questions'");
    view = finder.findRequiredView(source, R.id.contact, "field 'contact'");
    target.contact = finder.castView(view, R.id.contact, "field 'contact'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  /**
   * Sets every bound field to null so the activity no longer references its views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mTitle = null;
    target.view_container = null;
    target.questions = null;
    target.contact = null;
    target.mStatusBar = null;
  }
}
