/*
 * Stand-in for the Mostone SDK's key-value cache (the SDK is not served): an in-memory map for the
 * life of the process; get returns null for a missing key.
 */
package com.obnetra.open.sdk.util;

import java.util.HashMap;
import java.util.Map;

public class DataStore {
    private static final DataStore INSTANCE = new DataStore();

    private final Map<String, String> values = new HashMap<String, String>();

    public static DataStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized String get(String key) {
        return values.get(key);
    }
}
