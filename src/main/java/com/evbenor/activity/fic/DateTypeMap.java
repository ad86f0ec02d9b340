/*
 * Maps each date range to its localized display label for screen titles. All five entries are
 * filled from string resources when the map is built.
 */
package com.evbenor.activity.fic;

import com.evbenor.evbenor.R;
import com.evbenor.domain.DateType;
import com.evbenor.ui.util.LocalizationUtils;

import java.util.TreeMap;

public class DateTypeMap extends TreeMap<DateType, String> {

  /**
   * Labels are resolved once here, so an existing instance keeps the strings current at
   * construction.
   */
  public DateTypeMap() {
    super.put(DateType.ALL, LocalizationUtils.getString(R.string.dateAll));
    super.put(DateType.TODAY, LocalizationUtils.getString(R.string.dateToday));
    super.put(DateType.WEEK, LocalizationUtils.getString(R.string.dateWeek));
    super.put(DateType.MONTH, LocalizationUtils.getString(R.string.dateMonth));
    super.put(DateType.YEAR, LocalizationUtils.getString(R.string.dateYear));
  }

}
