/*
 * Binds the fourteen annotated view fields of the discussion row holder to views inside a row, and
 * clears them again. ButterKnife runs bind when the holder's constructor calls ButterKnife.bind,
 * passing the inflated row as the source. Each field gets its view through a lookup by id followed
 * by a cast to the field's declared type. unbind sets the same fields back to null, after which
 * the holder must not touch them until bind runs again.
 */
package com.peldenor.cityhot.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

public class DiscussFragment$DiscussProvider1$DiscussViewHolder$$ViewBinder<T extends DiscussFragment.DiscussProvider1.DiscussViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not found in
    // source, so every id listed here must exist in the row layout the holder is built from;
    // castView fails the same way if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.tv_sticky_header_view, "field 'tvStickyHeader'");
    target.tvStickyHeader = finder.castView(view, R.id.tv_sticky_header_view, "field 'tvStickyHeader'");
    view = finder.findRequiredView(source, R.id.sticky_header_view, "field 'StickyHeader'");
    target.StickyHeader = finder.castView(view, R.id.sticky_header_view, "field 'StickyHeader'");
    view = finder.findRequiredView(source, R.id.pinlun_user_logo_xq, "field 'simpleDraweeView'");
    target.simpleDraweeView = finder.castView(view, R.id.pinlun_user_logo_xq, "field 'simpleDraweeView'");
    view = finder.findRequiredView(source, R.id.pinlun_user_name_xq, "field 'user_name'");
    target.user_name = finder.castView(view, R.id.pinlun_user_name_xq, "field 'user_name'");
    view = finder.findRequiredView(source, R.id.pinglunxq_zan_image, "field 'pinlun_zan_imgbtn_xq'");
    target.pinlun_zan_imgbtn_xq = finder.castView(view, R.id.pinglunxq_zan_image, "field 'pinlun_zan_imgbtn_xq'");
    view = finder.findRequiredView(source, R.id.pinglunxq_zan_num, "field 'pinglun_zan_num_xq'");
    target.pinglun_zan_num_xq = finder.castView(view, R.id.pinglunxq_zan_num, "field 'pinglun_zan_num_xq'");
    view = finder.findRequiredView(source, R.id.pinlun_content_xq, "field 'pinlun_content_xq'");
    target.pinlun_content_xq = finder.castView(view, R.id.pinlun_content_xq, "field 'pinlun_content_xq'");
    view = finder.findRequiredView(source, R.id.pinglun_floor, "field 'pinglun_floor'");
    target.pinglun_floor = finder.castView(view, R.id.pinglun_floor, "field 'pinglun_floor'");
    view = finder.findRequiredView(source, R.id.rankComment, "field 'rankComment'");
    target.rankComment = finder.castView(view, R.id.rankComment, "field 'rankComment'");
    view = finder.findRequiredView(source, R.id.rankComment_user_name, "field 'rankComment_user_name'");
    target.rankComment_user_name = finder.castView(view, R.id.rankComment_user_name, "field 'rankComment_user_name'");
    view = finder.findRequiredView(source, R.id.rankComment_content, "field 'rankComment_content'");
    target.rankComment_content = finder.castView(view, R.id.rankComment_content, "field 'rankComment_content'");
    view = finder.findRequiredView(source, R.id.pinglun_zan_RL, "field 'pinglun_zan_RL'");
    target.pinglun_zan_RL = finder.castView(view, R.id.pinglun_zan_RL, "field 'pinglun_zan_RL'");
    view = finder.findRequiredView(source, R.id.pinglun_user, "field 'pinglun_user'");
    target.pinglun_user = finder.castView(view, R.id.pinglun_user, "field 'pinglun_user'");
    view = finder.findRequiredView(source, R.id.discuss_line, "field 'discuss_line'");
    target.discuss_line = finder.castView(view, R.id.discuss_line, "field 'discuss_line'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the holder's references to the row views, so a cleared holder no
    // longer keeps them reachable.
    target.tvStickyHeader = null;
    target.StickyHeader = null;
    target.simpleDraweeView = null;
    target.user_name = null;
    target.pinlun_zan_imgbtn_xq = null;
    target.pinglun_zan_num_xq = null;
    target.pinlun_content_xq = null;
    target.pinglun_floor = null;
    target.rankComment = null;
    target.rankComment_user_name = null;
    target.rankComment_content = null;
    target.pinglun_zan_RL = null;
    target.pinglun_user = null;
    target.discuss_line = null;
  }
}
