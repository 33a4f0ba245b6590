package com.lanrenia.sdk.market.utils;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's code does not depend on the app's R class.
 * SdkEntry.init hands it the application context.
 */
public class ResUtils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStyle(String name) {
        return getIdentifier(name, "style");
    }

    private static int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
