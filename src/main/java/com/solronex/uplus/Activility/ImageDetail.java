/*
 * Shows one goods image full screen with zoom via PhotoView, loading it with Glide from a URL
 * built from the "goodsid" extra (0 when absent); taps go to ImageTapListener.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.solronex.uplus.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetail extends Activity {

	private PhotoView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the screen lock while this viewer keeps it on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		setContentView(R.layout.imageviewer);
		photoView = (PhotoView) findViewById(R.id.imageView);
		PhotoViewAttacher attacher = new PhotoViewAttacher(photoView, true);
		String imgUrl = Util.ApiHelper.buildImageUrl(Integer.toString(getIntent().getIntExtra("goodsid", 0)));
		loadImage(imgUrl);
		attacher.setOnPhotoTapListener(new ImageTapListener(this));
	}

	private void loadImage(final String imageUrl) {
		Glide.with(this).load(imageUrl).into(photoView);
	}
}
