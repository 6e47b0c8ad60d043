// Stands in for OnPhotoTapListener of PhotoDraweeView (me.relex.photodraweeview), which no
// registry serves: told when the user taps the photo.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {

    /**
     * @param view the PhotoDraweeView
     * @param x    where the tap fell, as a fraction of the shown image's width
     * @param y    where the tap fell, as a fraction of the shown image's height
     */
    void onPhotoTap(View view, float x, float y);
}
