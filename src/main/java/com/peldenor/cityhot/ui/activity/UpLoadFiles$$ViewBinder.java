package com.peldenor.cityhot.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.widget.ContainsEmojiEditText;

public class UpLoadFiles$$ViewBinder<T extends com.peldenor.cityhot.ui.activity.UpLoadFiles> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.upLoadToolBar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.upLoadToolBar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.pic_upload, "field 'pic_upload'");
    target.pic_upload = (LinearLayout) finder.castView(view, R.id.pic_upload, "field 'pic_upload'");
    view = (View) finder.findRequiredView(source, R.id.movie_upload, "field 'movie_upload'");
    target.movie_upload = (LinearLayout) finder.castView(view, R.id.movie_upload, "field 'movie_upload'");
    view = (View) finder.findRequiredView(source, R.id.upload_pic, "field 'upload_pic'");
    target.upload_pic = (ImageView) finder.castView(view, R.id.upload_pic, "field 'upload_pic'");
    view = (View) finder.findRequiredView(source, R.id.upload_movie, "field 'upload_movie'");
    target.upload_movie = (ImageView) finder.castView(view, R.id.upload_movie, "field 'upload_movie'");
    view = (View) finder.findRequiredView(source, R.id.upload_edit_bg, "field 'bg'");
    target.bg = (LinearLayout) finder.castView(view, R.id.upload_edit_bg, "field 'bg'");
    view = (View) finder.findRequiredView(source, R.id.upload_content, "field 'mContent'");
    target.mContent = (ContainsEmojiEditText) finder.castView(view, R.id.upload_content, "field 'mContent'");
    view = (View) finder.findRequiredView(source, R.id.sendSelect, "field 'sendSelect'");
    target.sendSelect = (Button) finder.castView(view, R.id.sendSelect, "field 'sendSelect'");
    view = (View) finder.findRequiredView(source, R.id.upload_recycleview, "field 'mRecycleView'");
    target.mRecycleView = (RecyclerView) finder.castView(view, R.id.upload_recycleview, "field 'mRecycleView'");
    view = (View) finder.findRequiredView(source, R.id.upload_textnum_hint, "field 'upload_textnum_hint'");
    target.upload_textnum_hint = (TextView) finder.castView(view, R.id.upload_textnum_hint, "field 'upload_textnum_hint'");
    view = (View) finder.findRequiredView(source, R.id.iv_video, "field 'iv_video'");
    target.iv_video = (FrameLayout) finder.castView(view, R.id.iv_video, "field 'iv_video'");
    view = (View) finder.findRequiredView(source, R.id.iv_video_screenshot, "field 'iv_video_screenshot'");
    target.iv_video_screenshot = (ImageView) finder.castView(view, R.id.iv_video_screenshot, "field 'iv_video_screenshot'");
    view = (View) finder.findRequiredView(source, R.id.iv_video_play, "field 'iv_video_play'");
    target.iv_video_play = (ImageView) finder.castView(view, R.id.iv_video_play, "field 'iv_video_play'");
    view = (View) finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = (LinearLayout) finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  @Override
  public void unbind(T target) {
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
