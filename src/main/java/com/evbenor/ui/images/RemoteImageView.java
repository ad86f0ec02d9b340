package com.evbenor.ui.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.evbenor.EvbeNorAplication;
import com.evbenor.commons.util.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * ImageView that shows a default drawable at once and then the picture at a URL, downloaded in the
 * background and kept in the application's cache directory. The view's tag holds the URL it waits
 * for, so a list row that was reused for another URL in the meantime keeps its new picture.
 */
public class RemoteImageView extends ImageView {

	private static final String TAG = "RemoteImageView";
	private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(final String url, final int defaultDrawableId) {
		// Set before anything else, so a download still running for an earlier URL sees the new
		// tag and drops its bitmap.
		setTag(url);
		setImageResource(defaultDrawableId);
		// With no URL the default drawable stays.
		if (url == null || url.length() == 0) {
			return;
		}
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				UI_HANDLER.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread; a row reused for another URL meanwhile ignores
						// this late bitmap.
						if (url.equals(getTag())) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(final String url) {
		// Falls back to the context's cache directory when the application gives none.
		File directory = EvbeNorAplication.get().getCacheDirectory();
		if (directory == null) {
			directory = getContext().getCacheDir();
		}
		// A name-based UUID of the URL bytes, so the same URL always maps to the same file name.
		File file = new File(directory, UUID.nameUUIDFromBytes(url.getBytes()).toString());
		try {
			if (!file.exists()) {
				download(url, file);
			}
			InputStream in = new FileInputStream(file);
			try {
				// Returns null for a file that is not an image; setImageURL then keeps the default
				// drawable.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "Could not load " + url + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Writes to a temporary file first, so a broken download never stays in the cache.
	 */
	private static void download(final String url, final File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// 15 s to connect, then up to 30 s waiting on each read.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		// Created in the cache directory itself, so renameTo moves within one file system.
		File temporary = File.createTempFile("download", ".part", file.getParentFile());
		try {
			// Any status but 200 fails the load and writes nothing to the cache.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temporary);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!temporary.renameTo(file)) {
				throw new IOException("Could not store " + file);
			}
		} finally {
			// After a successful rename the temporary file is gone and this does nothing;
			// otherwise it removes the partial file.
			temporary.delete();
			connection.disconnect();
		}
	}

}
