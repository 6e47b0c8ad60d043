/*
 * Wires each view field that ReportActivity reads to its layout view and later clears them. bind
 * runs one findRequiredView/castView pair per field against the given source, and unbind sets the
 * same fourteen fields to null, so the two lists must be kept in step whenever a bound field is
 * added or removed.
 */
package com.peldenor.cityhot.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.widget.ContainsEmojiEditText;
import com.peldenor.cityhot.ui.widget.checkbox.MaterialCheckBox;
import com.zhy.android.percent.support.PercentLinearLayout;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the id is absent from source, and the quoted description names the field
   * in that error, so a layout missing any of these ids cannot be bound; castView then converts
   * the view to the field's declared type, for example R.id.questions becomes a
   * ContainsEmojiEditText.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field is named toolbar while its id is mToolBar; the description string reports the
    // field name, not the id.
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.mToolBar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.view_container, "field 'view_container'");
    target.view_container = finder.castView(view, R.id.view_container, "field 'view_container'");
    view = finder.findRequiredView(source, R.id.questions, "field 'questions'");
    target.questions = finder.castView(view, R.id.questions, "field 'questions'");
    view = finder.findRequiredView(source, R.id.ad, "field 'ad'");
    target.ad = finder.castView(view, R.id.ad, "field 'ad'");
    view = finder.findRequiredView(source, R.id.obscene, "field 'obscene'");
    target.obscene = finder.castView(view, R.id.obscene, "field 'obscene'");
    view = finder.findRequiredView(source, R.id.cheat, "field 'cheat'");
    target.cheat = finder.castView(view, R.id.cheat, "field 'cheat'");
    view = finder.findRequiredView(source, R.id.violence, "field 'violence'");
    target.violence = finder.castView(view, R.id.violence, "field 'violence'");
    view = finder.findRequiredView(source, R.id.copy_me, "field 'copy_me'");
    target.copy_me = finder.castView(view, R.id.copy_me, "field 'copy_me'");
    view = finder.findRequiredView(source, R.id.same, "field 'same'");
    target.same = finder.castView(view, R.id.same, "field 'same'");
    view = finder.findRequiredView(source, R.id.division, "field 'division'");
    target.division = finder.castView(view, R.id.division, "field 'division'");
    view = finder.findRequiredView(source, R.id.other, "field 'other'");
    target.other = finder.castView(view, R.id.other, "field 'other'");
    view = finder.findRequiredView(source, R.id.report_btn, "field 'report_btn'");
    target.report_btn = finder.castView(view, R.id.report_btn, "field 'report_btn'");
    // mStatusBar has package access in the activity, unlike the protected fields above, which this
    // binder can still assign because it sits in the same package.
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  /**
   * Only the field references are cleared; no listener is removed and no view is changed, so views
   * stay reachable only through whatever else holds them.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mTitle = null;
    target.view_container = null;
    target.questions = null;
    target.ad = null;
    target.obscene = null;
    target.cheat = null;
    target.violence = null;
    target.copy_me = null;
    target.same = null;
    target.division = null;
    target.other = null;
    target.report_btn = null;
    target.mStatusBar = null;
  }
}
