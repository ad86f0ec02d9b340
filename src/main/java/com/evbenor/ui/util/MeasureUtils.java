/*
 * Converts dp to pixels for the device display.
 */
package com.evbenor.ui.util;

import android.content.res.Resources;

import com.evbenor.EvbeNorAplication;

public class MeasureUtils {

	public static int dpToPx(final int dp) {
		Resources r = EvbeNorAplication.get().getResources();
		
		// Adding 0.5 rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * r.getDisplayMetrics().density + 0.5f);
	}
	
}
