package com.evbenor.activity.common.tabs;

/**
 * Listener called when the tab is already selected
 */
public interface OnTabReselectListener {
  void onTabReselect();
}
