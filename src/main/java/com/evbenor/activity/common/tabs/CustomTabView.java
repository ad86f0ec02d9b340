package com.evbenor.activity.common.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Custom design of tabs in the Navigation Menu
 */
public class CustomTabView extends LinearLayout {

  /**
   * Builds a vertical tab cell: a state-dependent icon above a label that takes the remaining
   * height. textColor must be an XML color-state-list resource id, and backgroundResourceId a
   * drawable resource id, not color values.
   */
  public CustomTabView(Context context, int imageResourceEnabled, int imageResourceSelected, String text, int textSize,
      int textColor, int backgroundResourceId) {
    super(context);
    ImageView imageView = new ImageView(context);

    // Setting images and text
    StateListDrawable stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(SELECTED_STATE_SET, getResources().getDrawable(imageResourceSelected));
    stateListDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(imageResourceEnabled));
    imageView.setImageDrawable(stateListDrawable);
    imageView.setBackgroundColor(Color.TRANSPARENT);
    addView(imageView);

    TextView textView = new TextView(context);
    textView.setText(text);
    textView.setGravity(Gravity.CENTER);
    textView.setBackgroundColor(Color.TRANSPARENT);
    XmlResourceParser xrp = getResources().getXml(textColor);

    // If the color resource cannot be parsed or read, the label falls back to plain white instead
    // of failing tab creation.
    try {
      ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
      textView.setTextColor(csl);
    } catch (XmlPullParserException e) {
      textView.setTextColor(Color.WHITE);
    } catch (IOException e) {
      textView.setTextColor(Color.WHITE);
    } finally {
      xrp.close();
    }
    textView.setTextSize(textSize);
    // Weight 1 lets the label absorb the cell's spare space below the icon.
    textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        1));
    addView(textView);

    // Setting layout
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER);
    // This argument is resolved as a drawable resource, so a color resource or drawable both
    // work.
    Drawable drawable = getResources().getDrawable(backgroundResourceId);
    setBackgroundDrawable(drawable);
  }
}
