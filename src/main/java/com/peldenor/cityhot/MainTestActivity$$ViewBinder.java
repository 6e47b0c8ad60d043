/*
 * Fills MainTestActivity's drawer, side menu, tab layout, status-bar placeholder and button fields
 * from the view source by id, failing if any is missing. unbind sets the same five fields back to
 * null.
 */
package com.peldenor.cityhot;

import android.view.View;

public class MainTestActivity$$ViewBinder<T extends com.peldenor.cityhot.MainTestActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawerlayout, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, R.id.drawerlayout, "field 'mDrawer'");
    view = finder.findRequiredView(source, R.id.left_menu, "field 'liftMenu'");
    target.liftMenu = finder.castView(view, R.id.left_menu, "field 'liftMenu'");
    view = finder.findRequiredView(source, R.id.tab_selector, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_selector, "field 'mTabLayout'");
    // status_bar is declared as a plain View, so the found view is stored directly without a cast.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
    target.status_bar = view;
    view = finder.findRequiredView(source, R.id.button, "field 'b'");
    target.b = finder.castView(view, R.id.button, "field 'b'");
  }

  @Override public void unbind(T target) {
    target.mDrawer = null;
    target.liftMenu = null;
    target.mTabLayout = null;
    target.status_bar = null;
    target.b = null;
  }
}
