package com.evbenor.activity.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evbenor.EvbeNorAplication;
import com.evbenor.evbenor.R;
import com.evbenor.ui.util.AlertDialogUtils;

/**
 * Scans a barcode with the ZXing Barcode Scanner app (its SCAN intent, for result) from the current
 * activity; offers to install the app when it is missing.
 */
public class BarcodeIntent {

	public static final int REQUEST_CODE = 0x0000c0de;

	private static final String SCANNER_PACKAGE = "com.google.zxing.client.android";

	public static void initiateScan() {
		final Activity activity = EvbeNorAplication.get().getCurrentActivity();
		Intent intent = new Intent(SCANNER_PACKAGE + ".SCAN");
		intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			AlertDialogUtils.showDialogWithPositiveNegativeButton(R.string.installAppTitle, R.string.installAppMessage, R.string.yes,
					R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://play.google.com/store/apps/details?id=" + SCANNER_PACKAGE)));
						}
					});
		}
	}

	/**
	 * The scan result, or null when the result is not a successful scan started by initiateScan.
	 */
	public static BarcodeIntentResult parseActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		return new BarcodeIntentResult(data.getStringExtra("SCAN_RESULT"), data.getStringExtra("SCAN_RESULT_FORMAT"));
	}
}
