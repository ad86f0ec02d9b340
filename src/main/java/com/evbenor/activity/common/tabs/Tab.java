package com.evbenor.activity.common.tabs;

import android.app.Activity;

/**
 * This is the display properties of each tab. (enable/selected images, indicator image and the target activity)
 */
public interface Tab {

    int getIndicatorResourceId();

    int getImageResourceId();

    int getImageHighlightResourceId();

    Class<? extends Activity> getTargetActivityClass();
}
