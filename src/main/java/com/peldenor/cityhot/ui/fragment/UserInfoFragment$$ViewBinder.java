/*
 * Copies the pager and tab strip from an inflated view hierarchy into a UserInfoFragment's bound
 * fields by id, and unbind clears both references again so the fragment keeps no views after
 * teardown.
 */
package com.peldenor.cityhot.ui.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.widget.MyViewPager;

public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only the label used in the error ButterKnife raises when the id is
    // not found.
    view = finder.findRequiredView(source, R.id.mine_vp, "field 'myViewPager'");
    target.myViewPager = finder.castView(view, R.id.mine_vp, "field 'myViewPager'");
    view = finder.findRequiredView(source, R.id.mine_tab, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.mine_tab, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    target.myViewPager = null;
    target.tabLayout = null;
  }
}
