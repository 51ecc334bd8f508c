/*
 * Holds the app-wide services. onCreate stores the instance in a static field, so getInstance can
 * hand it to fragments, and registers a push-notification handler that opens MainActivity. The
 * request queue, the image loader and the Analytics tracker are each made on first use and then
 * reused, so every caller shares one queue, and the image loader is built on that same queue.
 * Requests enter through addToRequestQueue with a tag, and cancelPendingRequests cancels by tag. A
 * caller that wants to cancel must pass the same tag it added with.
 */
package com.raldalia.beisbolpuertorico;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.raldalia.beisbolpuertorico.activity.MainActivity;

import org.json.JSONObject;

/**
 * The application: one Volley request queue and image loader, the Analytics tracker, and the push
 * notifications, whose opened notification starts MainActivity with its data.
 */
public class AppController extends Application {

    /**
     * Default tag for requests queued with no tag or an empty one; cancelling by it cancels all of
     * those requests together.
     */
    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Set in onCreate; getInstance returns null until the Application has been created.
     */
    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        // MainActivity reads the notification's data from "onesignal_data".
                        JSONObject data = result.notification.payload.additionalData;
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // The activity is started from the Application context rather than from an
                        // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A notification without additional data still opens MainActivity, just
                        // without the extra.
                        if (data != null) {
                            intent.putExtra("onesignal_data", data.toString());
                        }
                        startActivity(intent);
                    }
                })
                .init();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // LruCache counts one per entry by default, so this keeps at most 20 bitmaps and drops
            // the least recently used when a 21st is put.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so the request can still be cancelled with
        // cancelPendingRequests(TAG).
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Before the first request the queue is still null; this check makes cancelling a no-op
        // then instead of creating a queue.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * The Analytics tracker of the app, made once from R.xml.global_tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        // Combined with synchronized, this check makes sure that only one tracker is ever created,
        // even when it is called from several threads.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
