/*
 * Resolves the interstitial adapter class for a DGAdPlatform and instantiates it through
 * reflection, so no compile-time reference to the adapter exists. getClassName supplies the name
 * that buildCustomEvent loads and constructs. isImplemented answers whether a given name loads as
 * a DGAdInterstitialCustomEvent and remembers the result per name.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdInterstitialCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdInterstitialFactory {
    /**
     * Static memo of isImplemented results keyed by class name; once an entry exists, the answer
     * is returned from here without touching the class loader.
     */
    private static HashMap<String, Boolean> sClassQuery = new HashMap<>();

    public static String getClassName(DGAdPlatform platform) {
        if (DGAdPlatform.TopOn == platform) {
            return "com.ixnotia.admediation.TopOnInterstitial";
        }
        // Only TopOn has a mapping, so any other platform lands here, is reported via DGAdAssert
        // and, if that returns, yields null.
        DGAdAssert.checkState(false,
                String.format("DGAdInterstitialFactory:getClassName from %s is null", platform));
        return null;
    }

    public static DGAdInterstitialCustomEvent buildCustomEvent(DGAdPlatform platform) {
        String className = getClassName(platform);

        DGAdInterstitialCustomEvent instance = null;
        if (className != null) {
            try {
                final Class<? extends DGAdInterstitialCustomEvent> customEventClass = Class.forName(className)
                        .asSubclass(DGAdInterstitialCustomEvent.class);
                final Constructor<? extends DGAdInterstitialCustomEvent> customEventConstructor = customEventClass
                        .getDeclaredConstructor();
                // Makes a private or package-private no-argument constructor callable.
                customEventConstructor.setAccessible(true);
                instance = customEventConstructor.newInstance();
            } catch (Exception exception) {
                DGAdLog.e("buildCustomEvent:%s", exception);
            }
        }
        return instance;
    }

    public static boolean isImplemented(String className) {
        if (sClassQuery.containsKey(className)) {
            return sClassQuery.get(className);
        }
        boolean isImplemented = false;
        try {
            Class<? extends DGAdInterstitialCustomEvent> customEventClass = Class.forName(className)
                    .asSubclass(DGAdInterstitialCustomEvent.class);
            isImplemented = customEventClass != null;
        } catch (ClassNotFoundException exception) {
        }
        sClassQuery.put(className, isImplemented);
        return isImplemented;
    }
}
