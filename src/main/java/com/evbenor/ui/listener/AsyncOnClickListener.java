/*
 * Turns a click into deferred work: the final onClick hands the clicked view to onAsyncRun through
 * ThreadUtils instead of running it inside the click callback.
 */
package com.evbenor.ui.listener;

import android.view.View;

import com.evbenor.commons.util.ThreadUtils;

public abstract class AsyncOnClickListener implements View.OnClickListener {

	@Override
	public final void onClick(final View view) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				onAsyncRun(view);
			}
		});
	}
	
	public abstract void onAsyncRun(View view);

}
