/*
 * Thread-safe item buffer. Every method locks the same instance, so taking a snapshot and clearing
 * it cannot lose an item added by another thread at the same moment.
 */
package com.lantalio.atom.sighthome.framework.statistics;

import java.util.ArrayList;
import java.util.List;

// 缓存网络请求的item，默认容量为12
public class TraceItemCache {

	/**
	 * Only the initial array size; the list grows past twelve as needed.
	 */
	private static final int DEFAULT_CAPACITY = 12;
	private final List<TraceItem> cache = new ArrayList<TraceItem>(DEFAULT_CAPACITY);

	public synchronized void add(TraceItem traceItem) {
		cache.add(traceItem);
	}

	public synchronized int size() {
		return cache.size();
	}

	public synchronized List<TraceItem> getAllAndRemove() {
		final ArrayList<TraceItem> items = new ArrayList<TraceItem>(cache);
		cache.clear();
		return items;
	}

	public synchronized void addAll(List<TraceItem> traceItems){
		// A null list is ignored.
		if (traceItems != null)
			cache.addAll(traceItems);
	}
}
