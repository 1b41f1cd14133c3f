package com.galletra.salatuk.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default typefaces (DEFAULT, SERIF, SANS_SERIF, MONOSPACE) with a
 * font from the assets, so every view that uses that default shows the asset font.
 */
public final class FontOverride {

    /**
     * A failure to replace is logged and the platform default stays.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // Anything this call throws is outside the catch below, so it reaches the caller instead
        // of being logged.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            // The field is static, so the receiver is null, and the new typeface holds for every
            // later lookup in the process.
            staticField.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("FontOverride", "Cannot replace the " + staticTypefaceFieldName + " typeface", e);
        }
    }
}
