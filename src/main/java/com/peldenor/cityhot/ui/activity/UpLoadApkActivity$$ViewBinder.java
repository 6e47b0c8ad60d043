package com.peldenor.cityhot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class UpLoadApkActivity$$ViewBinder<T extends com.peldenor.cityhot.ui.activity.UpLoadApkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.apk_hint, "field 'apk_hint'");
    target.apk_hint = (TextView) finder.castView(view, R.id.apk_hint, "field 'apk_hint'");
    view = (View) finder.findRequiredView(source, R.id.apk_progress, "field 'apk_progress'");
    target.apk_progress = (ProgressBar) finder.castView(view, R.id.apk_progress, "field 'apk_progress'");
    view = (View) finder.findRequiredView(source, R.id.apk_progress_text, "field 'apk_progress_text'");
    target.apk_progress_text = (TextView) finder.castView(view, R.id.apk_progress_text, "field 'apk_progress_text'");
    view = (View) finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = (LinearLayout) finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.mTitle = null;
    target.apk_hint = null;
    target.apk_progress = null;
    target.apk_progress_text = null;
    target.mStatusBar = null;
  }
}
