/*
 * Wires the views of EpisodeDetailActivity's detail page to its fields by looking each id up in
 * the given source. The page's views cover the toolbar and app bar, the refresh layout, the author
 * and content area, the zan, cai and pinlun controls with their counts, the comment input and send
 * button, share, header, heat, time, type, a hint view and the status-bar spacer. bind assigns the
 * fields in a fixed order and unbind sets them all back to null.
 */
package com.peldenor.cityhot.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class EpisodeDetailActivity$$ViewBinder<T extends EpisodeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Several fields carry names that differ from their ids, and here rv_container goes into
    // frameLayout. The quoted text names the field, and it appears in the failure message when the
    // view is missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.rv_container, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.rv_container, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.pinlun_ll_xq, "field 'pinlun_ll_xq'");
    target.pinlun_ll_xq = finder.castView(view, R.id.pinlun_ll_xq, "field 'pinlun_ll_xq'");
    // Unlike the other two screens, this toolbar uses the plain R.id.toolbar id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar, "field 'mAppBarLayout'");
    // The field behind R.id.swipe_refresh_widget is swipeRefreshLayout, so a rename on either side
    // has to be mirrored here.
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.multimedia_layout, "field 'multimedia_layout'");
    target.multimedia_layout = finder.castView(view, R.id.multimedia_layout, "field 'multimedia_layout'");
    view = finder.findRequiredView(source, R.id.user_logo, "field 'user_logo'");
    target.user_logo = finder.castView(view, R.id.user_logo, "field 'user_logo'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
    // R.id.content_name goes into the field content rather than a field named after the id.
    view = finder.findRequiredView(source, R.id.content_name, "field 'content'");
    target.content = finder.castView(view, R.id.content_name, "field 'content'");
    view = finder.findRequiredView(source, R.id.picture_fragment_image_item, "field 'picture_fragment_image_item'");
    target.picture_fragment_image_item = finder.castView(view, R.id.picture_fragment_image_item, "field 'picture_fragment_image_item'");
    // In the zan and cai groups, the ids zan, zan_imgbtn, zan_num, cai, cai_imgbtn and cai_num
    // each go into the field of the same name.
    view = finder.findRequiredView(source, R.id.zan, "field 'zan'");
    target.zan = finder.castView(view, R.id.zan, "field 'zan'");
    view = finder.findRequiredView(source, R.id.zan_imgbtn, "field 'zan_imgbtn'");
    target.zan_imgbtn = finder.castView(view, R.id.zan_imgbtn, "field 'zan_imgbtn'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'zan_num'");
    target.zan_num = finder.castView(view, R.id.zan_num, "field 'zan_num'");
    view = finder.findRequiredView(source, R.id.cai_num, "field 'cai_num'");
    target.cai_num = finder.castView(view, R.id.cai_num, "field 'cai_num'");
    view = finder.findRequiredView(source, R.id.cai, "field 'cai'");
    target.cai = finder.castView(view, R.id.cai, "field 'cai'");
    view = finder.findRequiredView(source, R.id.cai_imgbtn, "field 'cai_imgbtn'");
    target.cai_imgbtn = finder.castView(view, R.id.cai_imgbtn, "field 'cai_imgbtn'");
    view = finder.findRequiredView(source, R.id.pinlun, "field 'pinlun'");
    target.pinlun = finder.castView(view, R.id.pinlun, "field 'pinlun'");
    // The pinlun image button id goes into pinglunImage, while pinlun and pinlun_num keep their id
    // names.
    view = finder.findRequiredView(source, R.id.pinlun_imgbtn, "field 'pinglunImage'");
    target.pinglunImage = finder.castView(view, R.id.pinlun_imgbtn, "field 'pinglunImage'");
    view = finder.findRequiredView(source, R.id.pinlun_num, "field 'pinlun_num'");
    target.pinlun_num = finder.castView(view, R.id.pinlun_num, "field 'pinlun_num'");
    // In the comment input group, pinlun_edit_rl goes into bg, pinlun_edit into mContent and
    // pinlun_send_btn into sendComment.
    view = finder.findRequiredView(source, R.id.pinlun_edit_rl, "field 'bg'");
    target.bg = finder.castView(view, R.id.pinlun_edit_rl, "field 'bg'");
    view = finder.findRequiredView(source, R.id.pinlun_edit, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.pinlun_edit, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.pinlun_send_btn, "field 'sendComment'");
    target.sendComment = finder.castView(view, R.id.pinlun_send_btn, "field 'sendComment'");
    view = finder.findRequiredView(source, R.id.share_imgbtn, "field 'share_imgbtn'");
    target.share_imgbtn = finder.castView(view, R.id.share_imgbtn, "field 'share_imgbtn'");
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.detail_heat_num, "field 'detail_heat_num'");
    target.detail_heat_num = finder.castView(view, R.id.detail_heat_num, "field 'detail_heat_num'");
    view = finder.findRequiredView(source, R.id.detail_time, "field 'detail_time'");
    target.detail_time = finder.castView(view, R.id.detail_time, "field 'detail_time'");
    // R.id.detail_joke_type goes into joke_type, while detail_heat_num and detail_time keep their
    // id names.
    view = finder.findRequiredView(source, R.id.detail_joke_type, "field 'joke_type'");
    target.joke_type = finder.castView(view, R.id.detail_joke_type, "field 'joke_type'");
    // hint_view is assigned the found view with no castView step, so any view type is accepted for
    // this id.
    view = finder.findRequiredView(source, R.id.hint_view, "field 'hint_view'");
    target.hint_view = view;
    // If any earlier lookup fails, bind stops there and this spacer, along with every field after
    // the failing one, stays unset.
    view = finder.findRequiredView(source, R.id.mStatusBar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.mStatusBar, "field 'mStatusBar'");
  }

  /**
   * Every field that bind assigns is nulled here, hint_view included, so the activity keeps no
   * view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.frameLayout = null;
    target.pinlun_ll_xq = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.swipeRefreshLayout = null;
    target.multimedia_layout = null;
    target.user_logo = null;
    target.user_name = null;
    target.content = null;
    target.picture_fragment_image_item = null;
    target.zan = null;
    target.zan_imgbtn = null;
    target.zan_num = null;
    target.cai_num = null;
    target.cai = null;
    target.cai_imgbtn = null;
    target.pinlun = null;
    target.pinglunImage = null;
    target.pinlun_num = null;
    target.bg = null;
    target.mContent = null;
    target.sendComment = null;
    target.share_imgbtn = null;
    target.head_view = null;
    target.detail_heat_num = null;
    target.detail_time = null;
    target.joke_type = null;
    target.hint_view = null;
    target.mStatusBar = null;
  }
}
