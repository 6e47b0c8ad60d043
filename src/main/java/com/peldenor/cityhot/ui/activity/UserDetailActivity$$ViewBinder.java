/*
 * Connects the user detail screen's view fields to the views in its layout. bind looks up each
 * view by resource id through the ButterKnife finder, casts it to the field's type and stores it
 * on the target activity. unbind sets the same fields back to null. Each lookup is required, so a
 * layout missing one of these ids makes bind fail instead of leaving a null field. The quoted
 * strings name the field so an error can say which binding failed.
 */
package com.peldenor.cityhot.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class UserDetailActivity$$ViewBinder<T extends com.peldenor.cityhot.ui.activity.UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds the fourteen fields in a fixed order, reusing one local view variable for each lookup.
   * source is the object searched for the ids, and target is the activity that receives the views.
   * bind has to finish before the activity touches any of these fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView takes its result type from the field it is assigned to, so changing a field's
    // declared type changes the cast with no edit here.
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.toolbar_layout, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.left_menu_head, "field 'left_menu_head'");
    target.left_menu_head = finder.castView(view, R.id.left_menu_head, "field 'left_menu_head'");
    view = finder.findRequiredView(source, R.id.user_image, "field 'user_image'");
    target.user_image = finder.castView(view, R.id.user_image, "field 'user_image'");
    view = finder.findRequiredView(source, R.id.user_gender, "field 'user_gender'");
    target.user_gender = finder.castView(view, R.id.user_gender, "field 'user_gender'");
    view = finder.findRequiredView(source, R.id.user_attention, "field 'user_attention'");
    target.user_attention = finder.castView(view, R.id.user_attention, "field 'user_attention'");
    view = finder.findRequiredView(source, R.id.user_fans, "field 'user_fans'");
    target.user_fans = finder.castView(view, R.id.user_fans, "field 'user_fans'");
    view = finder.findRequiredView(source, R.id.setInfo, "field 'setInfo'");
    target.setInfo = finder.castView(view, R.id.setInfo, "field 'setInfo'");
    view = finder.findRequiredView(source, R.id.layout_attention, "field 'layout_attention'");
    target.layout_attention = finder.castView(view, R.id.layout_attention, "field 'layout_attention'");
    view = finder.findRequiredView(source, R.id.layout_fans, "field 'layout_fans'");
    target.layout_fans = finder.castView(view, R.id.layout_fans, "field 'layout_fans'");
    // The field name and the resource id differ here: refresh_image is filled from
    // R.id.refreshImage, and the message names the field, not the id.
    view = finder.findRequiredView(source, R.id.refreshImage, "field 'refresh_image'");
    target.refresh_image = finder.castView(view, R.id.refreshImage, "field 'refresh_image'");
    view = finder.findRequiredView(source, R.id.refreshLL, "field 'refreshLL'");
    target.refreshLL = finder.castView(view, R.id.refreshLL, "field 'refreshLL'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer holds the
   * views. Any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mTitle = null;
    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.left_menu_head = null;
    target.user_image = null;
    target.user_gender = null;
    target.user_attention = null;
    target.user_fans = null;
    target.setInfo = null;
    target.layout_attention = null;
    target.layout_fans = null;
    target.refresh_image = null;
    target.refreshLL = null;
  }
}
