/*
 * Wires the three view fields of a BaseDiscussFragment to views found under the given source on
 * bind, and nulls them on unbind so the fragment stops holding those views.
 */
package com.peldenor.cityhot.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.widget.multitypeview.MultiTypeEpisodeDetailView;

// Generated code from Butter Knife. Do not modify!
public class BaseDiscussFragment$$ViewBinder<T extends com.peldenor.cityhot.ui.BaseDiscussFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails at bind time; the
    // message string names the target field.
    view = finder.findRequiredView(source, R.id.discuss_multiTypeEpisodeDetailView, "field 'multiTypeView'");
    target.multiTypeView = finder.castView(view, R.id.discuss_multiTypeEpisodeDetailView, "field 'multiTypeView'");
    // The id tv_sticky_header_view goes to stickyHeaderView and sticky_header_view goes to
    // tvStickyHeaderView, matching the @Bind annotations on the fragment.
    view = finder.findRequiredView(source, R.id.tv_sticky_header_view, "field 'stickyHeaderView'");
    target.stickyHeaderView = finder.castView(view, R.id.tv_sticky_header_view, "field 'stickyHeaderView'");
    view = finder.findRequiredView(source, R.id.sticky_header_view, "field 'tvStickyHeaderView'");
    target.tvStickyHeaderView = finder.castView(view, R.id.sticky_header_view, "field 'tvStickyHeaderView'");
  }

  @Override
  public void unbind(T target) {
    target.multiTypeView = null;
    target.stickyHeaderView = null;
    target.tvStickyHeaderView = null;
  }
}
