/*
 * Builds an ad object either from a context and placement id, or around an already loaded data
 * model and config, which also sets the volatile flag i. Two nested helpers turn JSON into a
 * value/scale pair and an image url/size record, and return null when the input is missing or
 * unusable.
 */
package com.facebook.ads;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.ads.internal.b.y;
import com.facebook.ads.internal.e_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class j implements Ad {
    private static final e_2 b;
    private static final String c;
    /**
     * Weak keys and weak-referenced values mean an entry keeps neither the View nor the j alive,
     * so both can be collected.
     */
    private static WeakHashMap<View, WeakReference<j>> d;
    /**
     * Generated per instance at construction.
     */
    private final String g = UUID.randomUUID().toString();
    private final String f;
    @Nullable
    protected y a;
    private final Context e;
    private final List<View> k = new ArrayList<>();
    private final com.facebook.ads.internal.m.g l = new com.facebook.ads.internal.m.g();
    private final com.facebook.ads.internal.d.b h;
    private com.facebook.ads.internal.g.e j;
    private volatile boolean i;
    private boolean m = false;

    /**
     * Delegates with a null placement id, so f stays null; the config, the flag and the data model
     * are set only on this path.
     */
    public j(Context context, y adDataModel, com.facebook.ads.internal.g.e adConfig) {
        this(context, null);
        this.j = adConfig;
        this.i = true;
        this.a = adDataModel;
    }

    public j(Context context, String placementId) {
        this.e = context;
        this.f = placementId;
        this.h = new com.facebook.ads.internal.d.b(context);
    }

    static {
        b = e_2.ADS;
        c = j.class.getSimpleName();
        d = new WeakHashMap<>();
    }

    public static class b {
        private final double a;
        private final double b;

        public b(double value, double scale) {
            this.a = value;
            this.b = scale;
        }

        /**
         * Both keys default to 0.0, and a zero in either gives no result: {"value": 2.5, "scale":
         * 100} yields b(2.5, 100), while {"value": 2.5} alone returns null, as does a null json.
         */
        public static j.b a(JSONObject json) {
            j.b scaledValue = null;
            if (json != null) {
                double value = json.optDouble("value", 0.0D);
                double scale = json.optDouble("scale", 0.0D);
                if (value != 0.0D && scale != 0.0D) {
                    scaledValue = new j.b(value, scale);
                }
            }

            return scaledValue;
        }
    }

    public static class a {
        private final String a;
        private final int b;
        private final int c;

        public a(String url, int width, int height) {
            this.a = url;
            this.b = width;
            this.c = height;
        }

        /**
         * A missing width or height becomes 0, so {"url": "u", "width": 50} yields a(u, 50, 0); a
         * null json returns null.
         */
        public static j.a a(JSONObject json) {
            j.a imageInfo = null;
            if (json != null) {
                String url = json.optString("url");
                if (url != null) {
                    int width = json.optInt("width", 0);
                    int height = json.optInt("height", 0);
                    imageInfo = new j.a(url, width, height);
                }
            }

            return imageInfo;
        }
    }
}
