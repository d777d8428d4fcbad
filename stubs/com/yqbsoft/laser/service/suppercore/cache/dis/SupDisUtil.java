// Stand-in for the shared cache of the outside library: one in-memory store, filled from stubs/cache.properties.
package com.yqbsoft.laser.service.suppercore.cache.dis;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class SupDisUtil {
	private static final Map<String, String> STORE = new ConcurrentHashMap<String, String>();

	static {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream("stubs/cache.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		properties.stringPropertyNames().forEach(key -> STORE.put(key, properties.getProperty(key)));
	}

	public static String getMap(String key, String field) {
		return STORE.get(key + "." + field);
	}

	public static String getRemot(String key) {
		return STORE.get(key);
	}

	public static void set(String key, String value) {
		STORE.put(key, value);
	}

	public static void del(String key) {
		STORE.remove(key);
	}
}
