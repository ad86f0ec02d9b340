/*
 * A Battery that also carries a change amount, delta, for previews.
 */
package com.evbenor.domain;

import android.util.Log;

public class PreviewBattery extends Battery {

    
	private static final String TAG = "PreviewBattery";

	private Integer delta;
    
     public PreviewBattery(String batteryType, String batteryName, Integer percentage, Integer value, String 
             unit, String colorId, Integer goal, Boolean remainder, Integer delta) {
         super(batteryType, batteryName, percentage, value, unit, colorId, goal, remainder);
         this.delta = delta;
         // Logs the color id at info level on every construction.
         Log.i(TAG, "ColorID for the Battery is - " + colorId);
     }

     /**
      * A null delta prints as "null" before the unit.
      */
     public String getDeltawUnit() {
        return (delta + " " + getUnit());
    }

    public Integer getDelta() {
        return delta;
    }
    
    /**
     * Returns the same value as getDelta.
     */
    public Integer getRawDelta() {
        return this.delta;
    }   
}
