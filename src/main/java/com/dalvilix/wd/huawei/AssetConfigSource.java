package com.dalvilix.wd.huawei;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A JSON config source read once from the stream that openStream gives, e.g. a file in assets.
 */
public abstract class AssetConfigSource {
    private static final String TAG = "AssetConfigSource";

    private final Context context;
    private JSONObject json;

    public AssetConfigSource(Context context) {
        this.context = context;
    }

    public abstract InputStream openStream(Context context);

    /**
     * @return the value of a top-level key, or null when the source or the key is missing
     */
    public String getString(String key) {
        if (json == null) {
            json = read();
        }
        return json.has(key) ? json.optString(key) : null;
    }

    private JSONObject read() {
        InputStream in = openStream(context);
        if (in == null) {
            return new JSONObject();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Logger.logException(TAG, "config read failed", e);
            return new JSONObject();
        }
    }
}
