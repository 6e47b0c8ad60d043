/*
 * Finds the drafts row's picture, text and video-thumbnail views by id in the item view and stores
 * them on the holder, failing if any is absent. unbind sets all three fields back to null.
 */
package com.peldenor.cityhot.adapter;

import android.view.View;

import com.peldenor.cityhot.R;

public class DraftsAdapter$DraftsViewHolder$$ViewBinder<T extends com.peldenor.cityhot.adapter.DraftsAdapter.DraftsViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The picture view is stored in the holder's image field and the text view in its context
    // field, matching the names the adapter reads.
    view = finder.findRequiredView(source, R.id.drafts_picture, "field 'image'");
    target.image = finder.castView(view, R.id.drafts_picture, "field 'image'");
    view = finder.findRequiredView(source, R.id.drafts_content, "field 'context'");
    target.context = finder.castView(view, R.id.drafts_content, "field 'context'");
    view = finder.findRequiredView(source, R.id.video_image, "field 'video_image'");
    target.video_image = finder.castView(view, R.id.video_image, "field 'video_image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.context = null;
    target.video_image = null;
  }
}
