/*
 * Runs a subclass action when Enter is released on a view, hiding the soft keyboard first. The
 * action goes through ThreadUtils unless the listener was built with async false.
 */
package com.evbenor.ui.listener;

import android.view.KeyEvent;
import android.view.View;

import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.ui.util.AndroidUtils;

public abstract class OnEnterKeyListener implements View.OnKeyListener {

	private Boolean async = true;
	
	public OnEnterKeyListener() {
	}
	
	public OnEnterKeyListener(final Boolean async) {
		this.async = async;
	}
	
	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		boolean consumed = true;
		
		// Only the Enter release is consumed; the Enter press and every other key return false, so
		// default handling continues.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					AndroidUtils.hideSoftInput(v);
					onRun(v);
				}
			};

			// True unless the one-argument constructor set it otherwise.
			if (async) {
				ThreadUtils.execute(runnable);
			} else {
				runnable.run();
			}
			
		} else {
			consumed = false;
		}
		
		return consumed;
	}
	
	public abstract void onRun(View view);

}
