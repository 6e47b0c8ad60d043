/*
 * Copies seven views from the fragment's layout into its fields and clears them again. `bind`
 * finds each id with `findRequiredView` and then assigns it with `castView`, which casts the view
 * to the field's declared type. The quoted field name in each call is only the label used in the
 * error message if the lookup or cast fails. `unbind` nulls the same seven fields.
 */
package com.peldenor.cityhot.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;

public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The `toolbar` field is filled from the `mToolBar` id. Further down, `vp` is filled from
        // `vp_news`, so field names and ids do not always match.
        view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");

        view = finder.findRequiredView(source, R.id.tab_selector, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_selector, "field 'mTabLayout'");

        view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
        target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");

        view = finder.findRequiredView(source, R.id.refreshmenu, "field 'refreshmenu'");
        target.refreshmenu = finder.castView(view, R.id.refreshmenu, "field 'refreshmenu'");

        view = finder.findRequiredView(source, R.id.toolbar_image, "field 'toolbar_image'");
        target.toolbar_image = finder.castView(view, R.id.toolbar_image, "field 'toolbar_image'");

        view = finder.findRequiredView(source, R.id.vp_news, "field 'vp'");
        target.vp = finder.castView(view, R.id.vp_news, "field 'vp'");

        view = finder.findRequiredView(source, R.id.action_refresh, "field 'action_refresh'");
        target.action_refresh = finder.castView(view, R.id.action_refresh, "field 'action_refresh'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in `bind` is nulled here, so a field added to one method must be added to
        // the other.
        target.toolbar = null;
        target.mTabLayout = null;
        target.mStatusBar = null;
        target.refreshmenu = null;
        target.toolbar_image = null;
        target.vp = null;
        target.action_refresh = null;


    }
}
