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
        view = (View) finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.mToolBar, "field 'toolbar'");

        view = (View) finder.findRequiredView(source, R.id.tab_selector, "field 'mTabLayout'");
        target.mTabLayout = (TabLayout) finder.castView(view, R.id.tab_selector, "field 'mTabLayout'");

        view = (View) finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
        target.mStatusBar = (LinearLayout) finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");

        view = (View) finder.findRequiredView(source, R.id.refreshmenu, "field 'refreshmenu'");
        target.refreshmenu = (ImageView) finder.castView(view, R.id.refreshmenu, "field 'refreshmenu'");

        view = (View) finder.findRequiredView(source, R.id.toolbar_image, "field 'toolbar_image'");
        target.toolbar_image = (SimpleDraweeView) finder.castView(view, R.id.toolbar_image, "field 'toolbar_image'");

        view = (View) finder.findRequiredView(source, R.id.vp_news, "field 'vp'");
        target.vp = (ViewPager) finder.castView(view, R.id.vp_news, "field 'vp'");

        view = (View) finder.findRequiredView(source, R.id.action_refresh, "field 'action_refresh'");
        target.action_refresh = (LinearLayout) finder.castView(view, R.id.action_refresh, "field 'action_refresh'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.mTabLayout = null;
        target.mStatusBar = null;
        target.refreshmenu = null;
        target.toolbar_image = null;
        target.vp = null;
        target.action_refresh = null;


    }
}
