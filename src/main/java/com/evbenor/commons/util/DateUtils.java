package com.evbenor.commons.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formats of the server and the screens. The formats are shared between threads, so this
 * class locks each one while it is used.
 */
public final class DateUtils {

	private static final String TAG = DateUtils.class.getSimpleName();

	/**
	 * Built with the device's default locale and time zone; parsing is lenient, so a month of 13
	 * rolls into the next year.
	 */
	public static final SimpleDateFormat YYYYMMDD_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat YYYYMMDDHHMMSS_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat YYYYMMDDTHHMMSSZ_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
	public static final SimpleDateFormat YYYYMMDDHHMMSSZ_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
	public static final SimpleDateFormat MMDDYYYY_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");
	public static final SimpleDateFormat MMDDYYYYHHMM_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm");

	private DateUtils() {
	}

	/**
	 * Null for a null or unparseable text.
	 */
	public static Date transform(String text, SimpleDateFormat format) {
		if (text == null) {
			return null;
		}
		try {
			synchronized (format) {
				// parse(String) may stop early: text after a complete date is ignored.
				return format.parse(text);
			}
		} catch (ParseException e) {
			Log.w(TAG, "Unparseable date: " + text);
			return null;
		}
	}

	/**
	 * Null for a null date.
	 */
	public static String unTransform(Date date, SimpleDateFormat format) {
		if (date == null) {
			return null;
		}
		synchronized (format) {
			return format.format(date);
		}
	}

	public static String unTransform(Date date, String pattern) {
		// A new format on each call, so no lock is shared.
		return unTransform(date, new SimpleDateFormat(pattern));
	}

	public static Date now() {
		return new Date();
	}

	/**
	 * The month counts from 0, as in Calendar; the time is midnight.
	 */
	public static Date getDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the hour and milliseconds too; month 1, day 1 gives the first of February
		// at 00:00:00.000.
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTime();
	}
}
