/*
 * Binds the six view fields of UpLoadApkActivity by id and clears them again. ButterKnife calls
 * bind once the content view is set and unbind when the binding is released. Each lookup goes
 * through findRequiredView, and castView then converts the view to the field's declared type.
 */
package com.peldenor.cityhot.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class UpLoadApkActivity$$ViewBinder<T extends com.peldenor.cityhot.ui.activity.UpLoadApkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view here is required, so a layout without one of these ids fails the whole bind. The
    // description string carries the field name, so such an error names 'toolbar' and not the id
    // mToolBar.
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.apk_hint, "field 'apk_hint'");
    target.apk_hint = finder.castView(view, R.id.apk_hint, "field 'apk_hint'");
    view = finder.findRequiredView(source, R.id.apk_progress, "field 'apk_progress'");
    target.apk_progress = finder.castView(view, R.id.apk_progress, "field 'apk_progress'");
    view = finder.findRequiredView(source, R.id.apk_progress_text, "field 'apk_progress_text'");
    target.apk_progress_text = finder.castView(view, R.id.apk_progress_text, "field 'apk_progress_text'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field leaves the activity holding no view references after unbinding. A
    // field added to bind needs a matching line here.
    target.toolbar = null;
    target.mTitle = null;
    target.apk_hint = null;
    target.apk_progress = null;
    target.apk_progress_text = null;
    target.mStatusBar = null;
  }
}
