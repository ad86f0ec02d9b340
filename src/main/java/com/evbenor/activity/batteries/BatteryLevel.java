/*
 * Maps a battery's color string to the drawable for its progress bar and the text color for its
 * percentage. BatteriesAdapter looks up a level with findById, using the color id each battery
 * reports.
 */
package com.evbenor.activity.batteries;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.evbenor.EvbeNorAplication;
import com.evbenor.evbenor.R;

/**
 * 
 * This class has different levels for a Battery in order to know which progressBar 
 * should be shown
 * 
 */
public enum BatteryLevel {

    GREEN("green", R.drawable.progress_bar_green, Color.BLACK),
    BLUE("blue", R.drawable.progress_bar_blue, Color.BLACK),
    YELLOW("yellow", R.drawable.progress_bar_yellow, Color.BLACK),
    RED("red", R.drawable.progress_bar_red, Color.BLACK),
    LIGHT_GREY("lightGray", R.drawable.progress_bar_light_grey, Color.BLACK),
    MEDIUM_GREY("mediumGray", R.drawable.progress_bar_medium_grey, Color.BLACK),
    /**
     * The two darkest bars get white text so the percentage stays readable; all the other levels
     * use black.
     */
    DARK_GREY("darkGray", R.drawable.progress_bar_dark_grey, Color.WHITE),
    BLACK("black", R.drawable.progress_bar_black, Color.WHITE);
    
    private int progressBarId;
    private String colorId;
    private int progressTextColorId;

    
    BatteryLevel(String colorStringId, int progressBarId, int progressTextColorId) {
        this.colorId= colorStringId;
        this.progressBarId=progressBarId;
        this.progressTextColorId=progressTextColorId;
    }
    
    public static BatteryLevel findById(String colorId) {
        for (BatteryLevel bl : BatteryLevel.values()) {
            // Matching is exact and case-sensitive; an unknown or null id finds nothing, and the
            // method then returns null.
            if (bl.colorId.equals(colorId)) {
                return bl;
            }
        }
        return null;
    }

    public Drawable getProgressBarDrawable() {
        // The drawable is resolved through the application's resources on each call, so the
        // application must already be set up.
        return EvbeNorAplication.get().getResources().getDrawable(progressBarId);
    }
    
    public int getProgressTextColorId() {
        return progressTextColorId;
    }
    
    
}
