/*
 * Connects each widget field of a movie row holder to the view with the matching id in that row,
 * and later clears those fields. bind walks sixteen ids in a fixed order. For each one it finds a
 * view that must exist under source and casts it to the field's declared type, so a layout missing
 * any of these ids fails during binding instead of leaving a field null. unbind sets the same
 * sixteen fields back to null, so the holder no longer references the row's views.
 */
package com.peldenor.cityhot.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.peldenor.cityhot.R;

/**
 * Typed on T, so the binder serves MovieViewHolder and any subclass of it. It assigns the holder's
 * package-private fields directly, which only works from inside this package.
 */
public class MovieRecycleViewAdapter$MovieViewHolder$$ViewBinder<T extends MovieRecycleViewAdapter.MovieViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * ButterKnife.bind(this, contentView) in MovieViewHolder's constructor leads here, with that
     * holder as target and the row view as source, the object the finder searches.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only names the field in the error raised when the id is absent; castView
        // then casts to the field's type, e.g. the view at R.id.videoplayer becomes a
        // JCVideoPlayerStandardFresco.
        view = finder.findRequiredView(source, R.id.tv_author, "field 'tvAuthor'");
        target.tvAuthor = finder.castView(view, R.id.tv_author, "field 'tvAuthor'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
        target.videoplayer = finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
        view = finder.findRequiredView(source, R.id.tv_comments_name, "field 'tvCommentsName'");
        target.tvCommentsName = finder.castView(view, R.id.tv_comments_name, "field 'tvCommentsName'");
        view = finder.findRequiredView(source, R.id.tv_comments_content, "field 'tvCommentsContent'");
        target.tvCommentsContent = finder.castView(view, R.id.tv_comments_content, "field 'tvCommentsContent'");
        view = finder.findRequiredView(source, R.id.tv_support_des, "field 'tvSupportDes'");
        target.tvSupportDes = finder.castView(view, R.id.tv_support_des, "field 'tvSupportDes'");
        view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
        target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
        view = finder.findRequiredView(source, R.id.ll_support, "field 'llSupport'");
        target.llSupport = finder.castView(view, R.id.ll_support, "field 'llSupport'");
        view = finder.findRequiredView(source, R.id.tv_un_support_des, "field 'tvUnSupportDes'");
        target.tvUnSupportDes = finder.castView(view, R.id.tv_un_support_des, "field 'tvUnSupportDes'");
        view = finder.findRequiredView(source, R.id.tv_unlike, "field 'tvUnlike'");
        target.tvUnlike = finder.castView(view, R.id.tv_unlike, "field 'tvUnlike'");
        view = finder.findRequiredView(source, R.id.ll_unsupport, "field 'llUnsupport'");
        target.llUnsupport = finder.castView(view, R.id.ll_unsupport, "field 'llUnsupport'");
        view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
        target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
        view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'");
        target.llComment = finder.castView(view, R.id.ll_comment, "field 'llComment'");
        view = finder.findRequiredView(source, R.id.img_share, "field 'imgShare'");
        target.imgShare = finder.castView(view, R.id.img_share, "field 'imgShare'");
        view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
        target.bottom = finder.castView(view, R.id.bottom, "field 'bottom'");
        view = finder.findRequiredView(source, R.id.card, "field 'card'");
        target.card = finder.castView(view, R.id.card, "field 'card'");
    }

    /**
     * Clears the fields in the same order bind set them; using the widgets after this without
     * binding again would hit null.
     */
    @Override public void unbind(T target) {
        target.tvAuthor = null;
        target.tvTime = null;
        target.videoplayer = null;
        target.tvCommentsName = null;
        target.tvCommentsContent = null;
        target.tvSupportDes = null;
        target.tvLike = null;
        target.llSupport = null;
        target.tvUnSupportDes = null;
        target.tvUnlike = null;
        target.llUnsupport = null;
        target.tvCommentCount = null;
        target.llComment = null;
        target.imgShare = null;
        target.bottom = null;
        target.card = null;
    }
}
