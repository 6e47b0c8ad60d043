/*
 * Binds each view field of a RegisterActivity to the view with the matching id and later clears
 * those fields. bind looks up every view in source through the finder, casts it to the field's
 * declared type and assigns it; unbind sets the same eleven fields back to null, so the two lists
 * must stay in step when a field is added or removed.
 */
package com.peldenor.cityhot.ui.activity;

import android.view.View;

import com.peldenor.cityhot.R;

/**
 * T is bounded by RegisterActivity, so this binder also serves any subclass that inherits these
 * fields.
 */
public class RegisterActivity$$ViewBinder<T extends com.peldenor.cityhot.ui.activity.RegisterActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking one of these ids fails at bind time
   * instead of leaving a null field; the quoted text names the field in that failure message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id here is mToolBar while the field is toolbar, so renaming either one means editing
    // both the lookup and the description text.
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.login_layout, "field 'login_layout'");
    target.login_layout = finder.castView(view, R.id.login_layout, "field 'login_layout'");
    view = finder.findRequiredView(source, R.id.btn_checkCode, "field 'btn_checkCode'");
    target.btn_checkCode = finder.castView(view, R.id.btn_checkCode, "field 'btn_checkCode'");
    view = finder.findRequiredView(source, R.id.email_sign_in_button, "field 'email_sign_in_button'");
    target.email_sign_in_button = finder.castView(view, R.id.email_sign_in_button, "field 'email_sign_in_button'");
    view = finder.findRequiredView(source, R.id.input_checkCode, "field 'input_checkCode'");
    target.input_checkCode = finder.castView(view, R.id.input_checkCode, "field 'input_checkCode'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'input_password'");
    target.input_password = finder.castView(view, R.id.input_password, "field 'input_password'");
    view = finder.findRequiredView(source, R.id.checkCode, "field 'checkCode'");
    target.checkCode = finder.castView(view, R.id.checkCode, "field 'checkCode'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.tv_register_top, "field 'tv_register_top'");
    target.tv_register_top = finder.castView(view, R.id.tv_register_top, "field 'tv_register_top'");
    // mStatusBar has package-level access rather than protected, which still works here because
    // this binder lives in the same package.
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  /**
   * Dropping every view reference lets the activity's view tree be released once the screen is
   * gone.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mTitle = null;
    target.login_layout = null;
    target.btn_checkCode = null;
    target.email_sign_in_button = null;
    target.input_checkCode = null;
    target.input_password = null;
    target.checkCode = null;
    target.password = null;
    target.tv_register_top = null;
    target.mStatusBar = null;
  }
}
