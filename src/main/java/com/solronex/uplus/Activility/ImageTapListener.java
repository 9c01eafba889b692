/*
 * Closes the ImageDetail screen when the user taps the photo, through PhotoView's tap callback;
 * the tap coordinates are ignored.
 */
package com.solronex.uplus.Activility;

import android.view.View;

/**
 * 图片点击监听器
 */
class ImageTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final ImageDetail imageDetail;

    ImageTapListener(ImageDetail imageDetail) {
        super();
        this.imageDetail = imageDetail;
    }

    @Override
    public void onPhotoTap(View arg2, float arg3, float arg4) {
        this.imageDetail.finish();
    }
}
