/*
 * Connects the comment-row holder's fields to the views of its inflated layout, in the form
 * ButterKnife.bind uses for RecyclerViewHolder. bind looks up each of the eight views by resource
 * id in the source and casts it to its field's type. unbind sets those same eight fields back to
 * null, so the holder no longer refers to the views.
 */
package com.peldenor.cityhot.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.ui.widget.RmdTextView;

/**
 * The holder type is generic, so a subclass of RecyclerViewHolder is bound by the same code.
 */
public class RecyclerFragmentAdapter$RecyclerViewHolder$$ViewBinder<T extends RecyclerFragmentAdapter.RecyclerViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is missing from
        // the layout, so each of these ids must exist in the row layout. castView reuses the same
        // text if the view's type does not match the field.
        view = finder.findRequiredView(source, R.id.pinlun_user_logo_xq, "field 'simpleDraweeView'");
        target.simpleDraweeView = finder.castView(view, R.id.pinlun_user_logo_xq, "field 'simpleDraweeView'");
        view = finder.findRequiredView(source, R.id.pinlun_user_name_xq, "field 'user_name'");
        target.user_name = finder.castView(view, R.id.pinlun_user_name_xq, "field 'user_name'");
        view = finder.findRequiredView(source, R.id.discuss_zan, "field 'pinlun_zan_imgbtn_xq'");
        target.pinlun_zan_imgbtn_xq = finder.castView(view, R.id.discuss_zan, "field 'pinlun_zan_imgbtn_xq'");
        view = finder.findRequiredView(source, R.id.pinglunxq_zan_num, "field 'pinglun_zan_num_xq'");
        target.pinglun_zan_num_xq = finder.castView(view, R.id.pinglunxq_zan_num, "field 'pinglun_zan_num_xq'");
        view = finder.findRequiredView(source, R.id.rankComment, "field 'rankComment'");
        target.rankComment = finder.castView(view, R.id.rankComment, "field 'rankComment'");
        view = finder.findRequiredView(source, R.id.rankComment_user_name, "field 'rankComment_user_name'");
        target.rankComment_user_name = finder.castView(view, R.id.rankComment_user_name, "field 'rankComment_user_name'");
        view = finder.findRequiredView(source, R.id.rankComment_content, "field 'rankComment_content'");
        target.rankComment_content = finder.castView(view, R.id.rankComment_content, "field 'rankComment_content'");
        view = finder.findRequiredView(source, R.id.pinlun_content_xq, "field 'pinlun_content_xq'");
        target.pinlun_content_xq = finder.castView(view, R.id.pinlun_content_xq, "field 'pinlun_content_xq'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the views are not changed.
        target.simpleDraweeView = null;
        target.user_name = null;
        target.pinlun_zan_imgbtn_xq = null;
        target.pinglun_zan_num_xq = null;
        target.rankComment = null;
        target.rankComment_user_name = null;
        target.rankComment_content = null;
        target.pinlun_content_xq = null;
    }
}
