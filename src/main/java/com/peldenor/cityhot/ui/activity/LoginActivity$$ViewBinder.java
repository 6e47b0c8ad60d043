/*
 * Connects a LoginActivity instance to its inflated layout. bind looks up each required view by
 * resource id through the ButterKnife finder, casts it to the declared type of the target field
 * and stores it there. It then attaches click listeners that all forward to the activity's single
 * onClick(View), and unbind clears the view fields again. bind must run before the activity
 * touches any of these fields.
 */
package com.peldenor.cityhot.ui.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.widget.checkbox.MaterialCheckBox;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import xyz.berial.textinputlayout.TextInputLayout;

/**
 * The type parameter lets the same binder serve LoginActivity or any subclass of it, writing
 * straight into the activity's non-private fields.
 */
public class LoginActivity$$ViewBinder<T extends com.peldenor.cityhot.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids makes bind
   * fail with the quoted field or method description instead of leaving a null field to crash
   * later. The single view local is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view_need_offset, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.view_need_offset, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.reg_phone, "field 'reg_phone'");
    target.reg_phone = finder.castView(view, R.id.reg_phone, "field 'reg_phone'");
    view = finder.findRequiredView(source, R.id.rootview, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootview, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.login_layout, "field 'login_layout'");
    target.login_layout = finder.castView(view, R.id.login_layout, "field 'login_layout'");
    view = finder.findRequiredView(source, R.id.register_layout, "field 'register_layout'");
    target.register_layout = finder.castView(view, R.id.register_layout, "field 'register_layout'");
    // Id names and field names differ here: inputemail feeds login_phone_input and reg_inputemail
    // feeds reg_phone_input. Renaming either side means updating the id, the field and the
    // description string together.
    view = finder.findRequiredView(source, R.id.inputemail, "field 'login_phone_input'");
    target.login_phone_input = finder.castView(view, R.id.inputemail, "field 'login_phone_input'");
    view = finder.findRequiredView(source, R.id.inputpassword, "field 'login_passWord_input'");
    target.login_passWord_input = finder.castView(view, R.id.inputpassword, "field 'login_passWord_input'");
    view = finder.findRequiredView(source, R.id.reg_inputemail, "field 'reg_phone_input'");
    target.reg_phone_input = finder.castView(view, R.id.reg_inputemail, "field 'reg_phone_input'");
    view = finder.findRequiredView(source, R.id.reg_inputpassword, "field 'reg_passWord_input'");
    target.reg_passWord_input = finder.castView(view, R.id.reg_inputpassword, "field 'reg_passWord_input'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'materialCheckBox'");
    target.materialCheckBox = finder.castView(view, R.id.checkBox, "field 'materialCheckBox'");
    view = finder.findRequiredView(source, R.id.agree_checkBox, "field 'agree_checkBox'");
    target.agree_checkBox = finder.castView(view, R.id.agree_checkBox, "field 'agree_checkBox'");
    // Seven views get a click listener but no field: the forget text, the three social icons, both
    // submit buttons and the agreement text. Each uses a DebouncingOnClickListener, which drops a
    // click that arrives while an earlier one is still being debounced, before it calls doClick.
    view = finder.findRequiredView(source, R.id.tv_forget, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All seven listeners pass the clicked view itself, so the activity's onClick can only
        // tell them apart by view.getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_wx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_sina, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.email_sign_in_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_email_sign_in_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fourteen fields assigned in bind. The views themselves are not touched, so
   * the anonymous click listeners stay on them and still hold a reference to target.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.coordinatorLayout = null;
    target.phone = null;
    target.password = null;
    target.reg_phone = null;
    target.rootView = null;
    target.login_layout = null;
    target.register_layout = null;
    target.login_phone_input = null;
    target.login_passWord_input = null;
    target.reg_phone_input = null;
    target.reg_passWord_input = null;
    target.materialCheckBox = null;
    target.agree_checkBox = null;
  }
}
