package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * View helper for ad layouts: findView(id) makes a view current, the setters act on it.
 *
 * @param <T> the concrete builder, returned by the chained calls
 */
public class BaseAdBuilder<T extends BaseAdBuilder<T>> {

    private static final String TAG = "BaseAdBuilder";

    /**
     * Decoded images by URL, for loadImage(url, true, ...).
     */
    private static final Map<String, Bitmap> memoryCache = new ConcurrentHashMap<>();

    private final Context context;
    private final Activity activity;
    private final View root;
    private View view;

    public BaseAdBuilder(Context context) {
        this(context, context instanceof Activity ? (Activity) context : null, null);
    }

    public BaseAdBuilder(View view) {
        this(view.getContext(), null, view);
    }

    public BaseAdBuilder(Activity activity) {
        this(activity, activity, null);
    }

    public BaseAdBuilder(Activity activity, View view) {
        this(activity, activity, view);
    }

    private BaseAdBuilder(Context context, Activity activity, View root) {
        this.context = context;
        this.activity = activity;
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * Finds the view in the root view, or in the activity without one; null when not found.
     */
    public T findView(int id) {
        if (root != null) {
            view = root.findViewById(id);
        } else {
            view = activity != null ? activity.findViewById(id) : null;
        }
        return self();
    }

    public View get() {
        return view;
    }

    public T setText(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return self();
    }

    public T setOnClickListener(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return self();
    }

    /**
     * Loads the image at url (file:, jar: or http:) on a background thread and sets it on the
     * current ImageView on the main looper.
     *
     * @param useMemoryCache keep the decoded image in memory by url
     * @param useFileCache   keep the bytes in the cache dir by url.hashCode()
     */
    public T loadImage(final String url, final boolean useMemoryCache, boolean useFileCache) {
        if (!(view instanceof ImageView) || TextUtils.isEmpty(url)) {
            Logger.e(TAG, "loadImage---no ImageView or url:" + url);
            return self();
        }
        final ImageView imageView = (ImageView) view;
        Bitmap cached = useMemoryCache ? memoryCache.get(url) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return self();
        }
        final File cacheFile = useFileCache ? new File(context.getCacheDir(), "ad_img_" + url.hashCode()) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url, cacheFile);
                if (bitmap == null) {
                    return;
                }
                if (useMemoryCache) {
                    memoryCache.put(url, bitmap);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
        return self();
    }

    /**
     * Reads the bytes from cacheFile if it exists, else from url (writing them to cacheFile when
     * given); null on failure.
     */
    private static Bitmap decode(String url, File cacheFile) {
        try {
            byte[] bytes;
            if (cacheFile != null && cacheFile.exists()) {
                bytes = readAll(new FileInputStream(cacheFile));
            } else {
                bytes = readAll(new URL(url).openStream());
                if (cacheFile != null) {
                    try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                        out.write(bytes);
                    }
                }
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                Logger.e(TAG, "loadImage---not an image:" + url);
            }
            return bitmap;
        } catch (IOException e) {
            Logger.logException(TAG, "loadImage---failed:" + url, e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
