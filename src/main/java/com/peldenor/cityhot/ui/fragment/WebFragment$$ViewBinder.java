/*
 * Looks up four required views by id in the given source: a container, a status bar spacer, a
 * toolbar and a title. It casts each one to the type of the matching WebFragment field and stores
 * it there, and unbind nulls the same four fields.
 */
package com.peldenor.cityhot.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This container later receives the web view that WebFragment adds at run time.
    view = finder.findRequiredView(source, R.id.window_view1, "field 'percentLinearLayout'");
    target.percentLinearLayout = finder.castView(view, R.id.window_view1, "field 'percentLinearLayout'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
    view = finder.findRequiredView(source, R.id.mmToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mmToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mmTitle, "field 'mtitle'");
    target.mtitle = finder.castView(view, R.id.mmTitle, "field 'mtitle'");
  }

  @Override public void unbind(T target) {
    target.percentLinearLayout = null;
    target.mStatusBar = null;
    target.toolbar = null;
    target.mtitle = null;
  }
}
