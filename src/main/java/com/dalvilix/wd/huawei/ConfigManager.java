/*
 * Keeps one shared, ordered list of asset-backed config sources and answers string lookups by
 * asking each in list order; all access is synchronized on the instance.
 */
package com.dalvilix.wd.huawei;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the config sources; a key is read from the newest source that holds it.
 */
public class ConfigManager {
    private static ConfigManager instance;

    private final List<AssetConfigSource> sources = new ArrayList<>();

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public synchronized void addSource(AssetConfigSource source) {
        // Index 0 puts the newest first: adding A then B gives [B, A], so B is asked before A.
        sources.add(0, source);
    }

    public synchronized String getString(String key) {
        for (AssetConfigSource source : sources) {
            String value = source.getString(key);
            // A source without the key returns null and the next one is asked; the result is null
            // when none has it.
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
