/*
 * Wires AgreemenActivity's toolbar, content container and status-bar spacer fields to the views
 * with the matching ids in the given source. bind must run before the activity reads these fields,
 * and unbind clears them again.
 */
package com.peldenor.cityhot.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class AgreemenActivity$$ViewBinder<T extends AgreemenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in source, and castView fails when the view has
    // the wrong type; both errors name the field in the quoted text.
    view = finder.findRequiredView(source, R.id.mmToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mmToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.window_view1, "field 'percentLinearLayout'");
    target.percentLinearLayout = finder.castView(view, R.id.window_view1, "field 'percentLinearLayout'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  @Override public void unbind(T target) {
    // Nulling every field that bind set means the activity holds no view references after
    // unbinding.
    target.toolbar = null;
    target.percentLinearLayout = null;
    target.mStatusBar = null;
  }
}
