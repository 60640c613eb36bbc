package com.degoo.diguogameshow;

import android.content.Context;

/**
 * Holds the application context for the game show features.
 */
public class DiguoGameShow {
    private static Context sContext = null;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }
}
