package com.evbenor.activity.intent;

/**
 * What the barcode scanner read: the contents and the barcode format name.
 */
public class BarcodeIntentResult {

	private final String contents;

	private final String formatName;

	public BarcodeIntentResult(String contents, String formatName) {
		this.contents = contents;
		this.formatName = formatName;
	}

	public String getContents() {
		return contents;
	}

	public String getFormatName() {
		return formatName;
	}
}
