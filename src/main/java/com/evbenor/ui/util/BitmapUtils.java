/*
 * Decodes images from a content URI at reduced size, and encodes bitmaps into PNG byte streams.
 */
package com.evbenor.ui.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {

	public static Bitmap fromUri(final Activity activity,final Uri data, int reqWidth, int reqHeight) {
		 Bitmap bitmap = null;
			try{
					//First decode with inJustDecodeBounds=true to check dimensions
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					InputStream inputStream = activity.getContentResolver().openInputStream(data);
					// This pass only fills outWidth and outHeight, but it consumes the stream, so
					// a second stream is opened for the real decode.
					BitmapFactory.decodeStream(inputStream, null, options);
					inputStream.close();
					
					// The smaller ratio wins: a 1000x800 image requested at 250x400 gives
					// min(0.25, 0.5) = 0.25, so inSampleSize becomes round(1/0.25) = 4.
					float scale = Math.min(((float)reqWidth / options.outWidth), ((float)reqHeight / options.outHeight));
					options.inJustDecodeBounds = false;
					//inSampleSize trabaja en potencia de 2 (1,2,4,8,16)
					options.inSampleSize = Math.round(1/scale);
					inputStream = activity.getContentResolver().openInputStream(data);
			        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
					inputStream.close();
			}catch(Exception e){
				// Any failure, from opening the URI to decoding, is logged, and the method returns
				// null.
				Log.e(BitmapUtils.class.getSimpleName() , String.valueOf(e.getMessage()));
			}
		return bitmap;
	}
	
	public static ByteArrayInputStream toPNGInputStream(final Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return new ByteArrayInputStream(bos.toByteArray());
	}

}
