package com.evbenor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small menu to pick a picture: take a photo with the camera or choose one from the gallery. The
 * caller, started for SET_PICTURE, gets RESULT_OK with the picture's Uri under PICTURE_URI.
 */
public class PictureMenuActivity extends AbstractActivity {

	public static final int SET_PICTURE = 100;

	public static final String PICTURE_URI = "pictureUri";

	/**
	 * These request codes are used only between this menu and the camera or gallery. They are kept
	 * apart from SET_PICTURE, which the caller uses.
	 */
	private static final int TAKE_PHOTO = 101;

	private static final int CHOOSE_FROM_LIBRARY = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_menu_activity);

		findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			}
		});
		findViewById(R.id.chooseFromLibrary).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, CHOOSE_FROM_LIBRARY);
			}
		});
		findViewById(R.id.cancelPicture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Callers act only on RESULT_OK, so they keep their current picture.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty answer leaves this menu open, so another choice can be made.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Uri pictureUri = null;
		if (requestCode == CHOOSE_FROM_LIBRARY) {
			pictureUri = data.getData();
		} else if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
			// Without EXTRA_OUTPUT the camera returns a small bitmap, enough for the 120x120
			// pictures the callers make; it is kept in a cache file.
			pictureUri = saveBitmap((Bitmap) data.getExtras().get("data"));
		}
		// When no picture could be obtained, for example because saving failed, the menu stays
		// open.
		if (pictureUri != null) {
			setResult(RESULT_OK, new Intent().putExtra(PICTURE_URI, pictureUri));
			finish();
		}
	}

	private Uri saveBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Every photo uses the same file name, so a new photo overwrites the previous one. Callers
		// read it in their onActivityResult.
		File file = new File(getCacheDir(), "picture.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality argument has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// The stream is closed even when compress throws.
				out.close();
			}
		} catch (IOException e) {
			Log.e(PictureMenuActivity.class.getSimpleName(), "Cannot save the photo", e);
			return null;
		}
		return Uri.fromFile(file);
	}
}
