/*
 * Loads the properties file on first access and keeps it in a static field for every later lookup.
 */
package com.evbenor.commons.util;

import com.evbenor.commons.exception.UnexpectedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the app, read once from "/evbenor.properties" on the classpath.
 */
public final class PropertiesUtils {

	private static final String PROPERTIES_FILE = "/evbenor.properties";

	private static Properties properties;

	private PropertiesUtils() {
	}

	public static String getProperty(String key) {
		return getProperties().getProperty(key);
	}

	/**
	 * False when the key is missing.
	 */
	public static Boolean getPropertyBoolean(String key) {
		return getPropertyBoolean(key, false);
	}

	public static Boolean getPropertyBoolean(String key, boolean defaultValue) {
		String value = getProperty(key);
		// The text is trimmed, and only "true" in any letter case reads as true, so a value such
		// as "yes" gives false.
		return value == null ? defaultValue : Boolean.valueOf(value.trim());
	}

	/**
	 * Synchronized so that concurrent first calls load the file only once; a missing file or a
	 * read error throws on every call, because properties stays null.
	 */
	private static synchronized Properties getProperties() {
		if (properties == null) {
			Properties loaded = new Properties();
			InputStream stream = PropertiesUtils.class.getResourceAsStream(PROPERTIES_FILE);
			if (stream == null) {
				throw new IllegalStateException(PROPERTIES_FILE + " is not on the classpath");
			}
			try {
				try {
					loaded.load(stream);
				} finally {
					stream.close();
				}
			} catch (IOException e) {
				throw new UnexpectedException(e);
			}
			properties = loaded;
		}
		return properties;
	}
}
