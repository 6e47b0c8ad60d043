/*
 * Binds the list and the percent-based root layout of a BaseViewFragment and clears both on
 * unbind.
 */
package com.peldenor.cityhot.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeView;
import com.zhy.android.percent.support.PercentLinearLayout;

public class BaseViewFragment$$ViewBinder<T extends BaseViewFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a layout lacking recycler_view or window_view fails at bind time
    // with the quoted field name, before initView touches them.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'multiTypeView'");
    target.multiTypeView = finder.castView(view, R.id.recycler_view, "field 'multiTypeView'");
    view = finder.findRequiredView(source, R.id.window_view, "field 'window_view'");
    target.window_view = finder.castView(view, R.id.window_view, "field 'window_view'");
  }

  @Override public void unbind(T target) {
    target.multiTypeView = null;
    target.window_view = null;
  }
}
