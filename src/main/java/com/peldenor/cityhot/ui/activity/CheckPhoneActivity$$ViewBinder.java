/*
 * Wires CheckPhoneActivity's toolbar, title, touch area, next button, phone input wrapper, phone
 * text field and status-bar spacer to the views with the matching ids in the given source. Lookups
 * run in order, and the first one that fails stops bind, so the fields bound before it stay set.
 * unbind clears the same fields.
 */
package com.peldenor.cityhot.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class CheckPhoneActivity$$ViewBinder<T extends CheckPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This binder uses the id R.id.mToolBar, while the agreement screen uses R.id.mmToolBar, so
    // each binder only works with its own layout.
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.login_layout, "field 'login_layout'");
    target.login_layout = finder.castView(view, R.id.login_layout, "field 'login_layout'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    // input_phone is the wrapper that shows errors and plays the shake, and phone is the text
    // field whose text is read.
    view = finder.findRequiredView(source, R.id.input_phone, "field 'input_phone'");
    target.input_phone = finder.castView(view, R.id.input_phone, "field 'input_phone'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  /**
   * Each field set in bind is cleared here, so no view outlives the binding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mTitle = null;
    target.login_layout = null;
    target.btn_next = null;
    target.input_phone = null;
    target.phone = null;
    target.mStatusBar = null;
  }
}
