/*
 * Copies the fragment's layout views into its fields and clears them again. bind looks up each of
 * eleven views by resource id in the source through the Finder, casts it to the field's type and
 * assigns it. unbind sets the same eleven fields back to null. Each quoted field name is only
 * passed along so that a failed lookup or cast can name the field it was for.
 */
package com.peldenor.cityhot.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;
import com.victor.loading.rotate.RotateLoading;
import com.zhy.android.percent.support.PercentLinearLayout;

public class BaseLoadMoreFragment$$ViewBinder<T extends BaseLoadMoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is needed only until it has been cast
    // and stored in its field.
    View view;
    // findRequiredView fails instead of returning null when an id is absent from the source. So
    // once bind completes, every field is non-null, and every id must exist in the layout the
    // source came from.
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loading, "field 'rotateLoading'");
    target.rotateLoading = finder.castView(view, R.id.loading, "field 'rotateLoading'");
    view = finder.findRequiredView(source, R.id.loading1, "field 'rotateLoading1'");
    target.rotateLoading1 = finder.castView(view, R.id.loading1, "field 'rotateLoading1'");
    view = finder.findRequiredView(source, R.id.hint_ll, "field 'hintLinearLayout'");
    target.hintLinearLayout = finder.castView(view, R.id.hint_ll, "field 'hintLinearLayout'");
    view = finder.findRequiredView(source, R.id.refresh_image, "field 'refreshImage'");
    target.refreshImage = finder.castView(view, R.id.refresh_image, "field 'refreshImage'");
    view = finder.findRequiredView(source, R.id.hint_texta, "field 'hint_texta'");
    target.hint_texta = finder.castView(view, R.id.hint_texta, "field 'hint_texta'");
    view = finder.findRequiredView(source, R.id.hint_textb, "field 'hint_textb'");
    target.hint_textb = finder.castView(view, R.id.hint_textb, "field 'hint_textb'");
    view = finder.findRequiredView(source, R.id.hint_ll1, "field 'hintLinearLayout1'");
    target.hintLinearLayout1 = finder.castView(view, R.id.hint_ll1, "field 'hintLinearLayout1'");
    view = finder.findRequiredView(source, R.id.refresh_image1, "field 'refreshImage1'");
    target.refreshImage1 = finder.castView(view, R.id.refresh_image1, "field 'refreshImage1'");
    view = finder.findRequiredView(source, R.id.hint_texta1, "field 'hint_texta1'");
    target.hint_texta1 = finder.castView(view, R.id.hint_texta1, "field 'hint_texta1'");
    view = finder.findRequiredView(source, R.id.hint_textb1, "field 'hint_textb1'");
    target.hint_textb1 = finder.castView(view, R.id.hint_textb1, "field 'hint_textb1'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.rotateLoading = null;
    target.rotateLoading1 = null;
    target.hintLinearLayout = null;
    target.refreshImage = null;
    target.hint_texta = null;
    target.hint_textb = null;
    target.hintLinearLayout1 = null;
    target.refreshImage1 = null;
    target.hint_texta1 = null;
    target.hint_textb1 = null;
  }
}
