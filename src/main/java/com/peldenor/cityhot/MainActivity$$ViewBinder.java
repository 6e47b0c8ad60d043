/*
 * Looks up each of MainActivity's annotated views in a view source by resource id, casts it to its
 * field's type and stores it on the activity; three tab views also get click listeners that all
 * forward to bottomClick. bind must run before the activity reads these fields, and unbind later
 * resets them to null so the activity stops holding the views. A view missing from the layout
 * makes findRequiredView fail with the quoted field name in its message.
 */
package com.peldenor.cityhot;

import android.view.View;

public class MainActivity$$ViewBinder<T extends com.peldenor.cityhot.MainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs findRequiredView, which must find the id or fail, with castView, which
    // converts the result to the field's declared type; the quoted text only names the field for
    // error messages.
    view = finder.findRequiredView(source, R.id.drawerlayout, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, R.id.drawerlayout, "field 'mDrawer'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.image_home, "field 'image_home'");
    target.image_home = finder.castView(view, R.id.image_home, "field 'image_home'");
    view = finder.findRequiredView(source, R.id.image_me, "field 'image_me'");
    target.image_me = finder.castView(view, R.id.image_me, "field 'image_me'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tv_home'");
    target.tv_home = finder.castView(view, R.id.tv_home, "field 'tv_home'");
    view = finder.findRequiredView(source, R.id.tv_me, "field 'tv_me'");
    target.tv_me = finder.castView(view, R.id.tv_me, "field 'tv_me'");
    view = finder.findRequiredView(source, R.id.image_pub, "field 'image_pub'");
    target.image_pub = finder.castView(view, R.id.image_pub, "field 'image_pub'");
    view = finder.findRequiredView(source, R.id.tv_pub, "field 'tv_pub'");
    target.tv_pub = finder.castView(view, R.id.tv_pub, "field 'tv_pub'");
    // The local view still refers to tabHome when the listener is set below, so each listener must
    // be attached before view is reassigned to the next id.
    view = finder.findRequiredView(source, R.id.tabHome, "field 'tabHome' and method 'bottomClick'");
    target.tabHome = finder.castView(view, R.id.tabHome, "field 'tabHome'");
    // The debouncing listener filters rapid repeat clicks and hands the clicked view to
    // bottomClick, which can tell the three tabs apart by that view.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bottomClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tabPublish, "field 'tabPublish' and method 'bottomClick'");
    target.tabPublish = finder.castView(view, R.id.tabPublish, "field 'tabPublish'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bottomClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tabMe, "field 'tabMe' and method 'bottomClick'");
    target.tabMe = finder.castView(view, R.id.tabMe, "field 'tabMe'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bottomClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  /**
   * Clears all twelve fields set in bind; click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mDrawer = null;
    target.mViewPager = null;
    target.image_home = null;
    target.image_me = null;
    target.tv_home = null;
    target.tv_me = null;
    target.image_pub = null;
    target.tv_pub = null;
    target.tabHome = null;
    target.tabPublish = null;
    target.tabMe = null;
    target.mStatusBar = null;
  }
}
