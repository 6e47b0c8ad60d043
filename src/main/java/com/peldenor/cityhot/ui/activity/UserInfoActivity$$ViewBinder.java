/*
 * Connects each view field of UserInfoActivity to its layout view by id, and wires four clickable
 * views to the activity's single onClick handler; unbind clears the same fields. bind looks up
 * every id through the Finder, which both finds and casts the view. The quoted description names
 * what the lookup is for and is used when reporting a failed lookup. One local view variable is
 * reused for every lookup, so each listener has to be attached right after its own lookup, before
 * view is reassigned.
 */
package com.peldenor.cityhot.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldenor.cityhot.R;

/**
 * The type parameter lets this binder serve UserInfoActivity or any subclass of it, with fields
 * assigned directly on target.
 */
public class UserInfoActivity$$ViewBinder<T extends com.peldenor.cityhot.ui.activity.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing id as an error instead of returning null, so a layout
    // without mToolBar fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_male, "field 'tv_male'");
    target.tv_male = finder.castView(view, R.id.tv_male, "field 'tv_male'");
    view = finder.findRequiredView(source, R.id.tv_female, "field 'tv_female'");
    target.tv_female = finder.castView(view, R.id.tv_female, "field 'tv_female'");
    view = finder.findRequiredView(source, R.id.login_layout, "field 'login_layout'");
    target.login_layout = finder.castView(view, R.id.login_layout, "field 'login_layout'");
    view = finder.findRequiredView(source, R.id.input_nickname, "field 'input_nickname'");
    target.input_nickname = finder.castView(view, R.id.input_nickname, "field 'input_nickname'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    // The description mentions both the field and the onClick method because this one view feeds
    // both.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // The debouncing base class filters rapid repeated clicks before forwarding one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the activity can tell the four sources apart by id
        // inside one method.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_image, "field 'user_image' and method 'onClick'");
    target.user_image = finder.castView(view, R.id.user_image, "field 'user_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.im_male, "field 'im_male'");
    target.im_male = finder.castView(view, R.id.im_male, "field 'im_male'");
    view = finder.findRequiredView(source, R.id.im_female, "field 'im_female'");
    target.im_female = finder.castView(view, R.id.im_female, "field 'im_female'");
    view = finder.findRequiredView(source, R.id.rl_male, "field 'rl_male' and method 'onClick'");
    target.rl_male = finder.castView(view, R.id.rl_male, "field 'rl_male'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_female, "field 'rl_female' and method 'onClick'");
    target.rl_female = finder.castView(view, R.id.rl_female, "field 'rl_female'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  @Override
  public void unbind(T target) {
    // All fourteen fields bound above are nulled; the click listeners stay attached to their
    // views.
    target.toolbar = null;
    target.mTitle = null;
    target.tv_male = null;
    target.tv_female = null;
    target.login_layout = null;
    target.input_nickname = null;
    target.nickname = null;
    target.btn_submit = null;
    target.user_image = null;
    target.im_male = null;
    target.im_female = null;
    target.rl_male = null;
    target.rl_female = null;
    target.mStatusBar = null;
  }
}
