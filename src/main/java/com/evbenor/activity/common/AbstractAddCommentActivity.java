package com.evbenor.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.PictureMenuActivity;
import com.evbenor.evbenor.R;
import com.evbenor.ui.util.BitmapUtils;

import java.io.ByteArrayInputStream;

/**
 * Comment screen (R.layout.add_comment_activity): a comment field, an optional rating bar and an
 * optional picture picked through PictureMenuActivity. Subclasses set the sub-header title and
 * the header button that sends the comment.
 */
public class AbstractAddCommentActivity extends AbstractActivity {

	private EditText commentEditText;

	private RatingBar ratingBar;

	private ImageView pictureView;

	private Bitmap picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_comment_activity);

		commentEditText = findView(R.id.comment);
		ratingBar = findView(R.id.rating);
		pictureView = findView(R.id.image);
		View addPicture = findView(R.id.addPicture);

		// These hooks are read only here in onCreate, so overrides cannot rely on fields set
		// later.
		if (!displayRatingBar()) {
			ratingBar.setVisibility(View.GONE);
		}
		if (displayAddPicture()) {
			addPicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityLauncher.launchPictureMenuActivity();
				}
			});
		} else {
			// Without picture support, the button is hidden and getImageInputStream always returns
			// null.
			addPicture.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new picture replaces any earlier one. A bitmap that cannot be read keeps the previous
		// picture.
		if (requestCode == PictureMenuActivity.SET_PICTURE && resultCode == RESULT_OK) {
			Uri imageUri = (Uri) data.getExtras().get(PictureMenuActivity.PICTURE_URI);
			Bitmap bitmap = BitmapUtils.fromUri(this, imageUri, 120, 120);
			if (bitmap != null) {
				picture = bitmap;
				pictureView.setImageBitmap(bitmap);
				// The image view is shown only once a picture exists.
				pictureView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The result is unboxed in onCreate, so an override returning null throws NullPointerException
	 * there.
	 */
	protected Boolean displayRatingBar() {
		return Boolean.TRUE;
	}

	protected Boolean displayAddPicture() {
		return Boolean.FALSE;
	}

	protected EditText getCommentEditText() {
		return commentEditText;
	}

	protected RatingBar getRatingBar() {
		return ratingBar;
	}

	/**
	 * The chosen picture as PNG, a new stream on each call; null when no picture was chosen.
	 */
	protected ByteArrayInputStream getImageInputStream() {
		return picture == null ? null : BitmapUtils.toPNGInputStream(picture);
	}
}
