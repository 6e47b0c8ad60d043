/*
 * Binds the fourteen view fields of UpLoadFiles by id and clears them on unbind. These are the
 * toolbar, the picture and movie controls, the text input and its counter hint, the list, the
 * video preview views and the status bar placeholder. Each view is found with findRequiredView and
 * converted to its field type with castView.
 */
package com.peldenor.cityhot.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class UpLoadFiles$$ViewBinder<T extends com.peldenor.cityhot.ui.activity.UpLoadFiles> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Several field names differ from their ids: upLoadToolBar binds toolbar, upload_edit_bg binds
    // bg, upload_content binds mContent and upload_recycleview binds mRecycleView. Error messages
    // name the field, not the id.
    view = finder.findRequiredView(source, R.id.upLoadToolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.upLoadToolBar, "field 'toolbar'");
    // A missing id fails the whole bind, and castView fails when a view's class does not fit its
    // field.
    view = finder.findRequiredView(source, R.id.pic_upload, "field 'pic_upload'");
    target.pic_upload = finder.castView(view, R.id.pic_upload, "field 'pic_upload'");
    view = finder.findRequiredView(source, R.id.movie_upload, "field 'movie_upload'");
    target.movie_upload = finder.castView(view, R.id.movie_upload, "field 'movie_upload'");
    view = finder.findRequiredView(source, R.id.upload_pic, "field 'upload_pic'");
    target.upload_pic = finder.castView(view, R.id.upload_pic, "field 'upload_pic'");
    view = finder.findRequiredView(source, R.id.upload_movie, "field 'upload_movie'");
    target.upload_movie = finder.castView(view, R.id.upload_movie, "field 'upload_movie'");
    view = finder.findRequiredView(source, R.id.upload_edit_bg, "field 'bg'");
    target.bg = finder.castView(view, R.id.upload_edit_bg, "field 'bg'");
    view = finder.findRequiredView(source, R.id.upload_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.upload_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.sendSelect, "field 'sendSelect'");
    target.sendSelect = finder.castView(view, R.id.sendSelect, "field 'sendSelect'");
    view = finder.findRequiredView(source, R.id.upload_recycleview, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.upload_recycleview, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.upload_textnum_hint, "field 'upload_textnum_hint'");
    target.upload_textnum_hint = finder.castView(view, R.id.upload_textnum_hint, "field 'upload_textnum_hint'");
    // The three video views are bound unconditionally, so the layout must always contain them.
    view = finder.findRequiredView(source, R.id.iv_video, "field 'iv_video'");
    target.iv_video = finder.castView(view, R.id.iv_video, "field 'iv_video'");
    view = finder.findRequiredView(source, R.id.iv_video_screenshot, "field 'iv_video_screenshot'");
    target.iv_video_screenshot = finder.castView(view, R.id.iv_video_screenshot, "field 'iv_video_screenshot'");
    view = finder.findRequiredView(source, R.id.iv_video_play, "field 'iv_video_play'");
    target.iv_video_play = finder.castView(view, R.id.iv_video_play, "field 'iv_video_play'");
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  @Override
  public void unbind(T target) {
    // unbind mirrors bind field for field, so a new field needs a line in both.
    target.toolbar = null;
    target.pic_upload = null;
    target.movie_upload = null;
    target.upload_pic = null;
    target.upload_movie = null;
    target.bg = null;
    target.mContent = null;
    target.sendSelect = null;
    target.mRecycleView = null;
    target.upload_textnum_hint = null;
    target.iv_video = null;
    target.iv_video_screenshot = null;
    target.iv_video_play = null;
    target.mStatusBar = null;
  }
}
