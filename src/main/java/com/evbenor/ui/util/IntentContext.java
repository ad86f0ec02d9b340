package com.evbenor.ui.util;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands an object that cannot be serialized (such as a SearchResult) to another activity through
 * an Intent extra: the object stays in this process, keyed by an id, and only the id is
 * serialized. After the process dies the data is gone and getData() returns null.
 */
public class IntentContext implements Serializable {

	/**
	 * Entries stay until the process ends; nothing here removes them.
	 */
	private static final Map<Long, Object> DATA = new ConcurrentHashMap<Long, Object>();
	private static final AtomicLong NEXT_ID = new AtomicLong();

	private final long id;
	/**
	 * Transient, so only the id is serialized; after deserialization data is null and getData
	 * fetches it by id.
	 */
	private transient Object data;

	private IntentContext(long id, Object data) {
		this.id = id;
		this.data = data;
	}

	public static IntentContext newContext(Object data) {
		// Ids start at 1 and are unique within one process.
		long id = NEXT_ID.incrementAndGet();
		// Null data is not stored; getData then returns null.
		if (data != null) {
			DATA.put(id, data);
		}
		return new IntentContext(id, data);
	}

	public Object getData() {
		if (data == null) {
			data = DATA.get(id);
		}
		return data;
	}

}
