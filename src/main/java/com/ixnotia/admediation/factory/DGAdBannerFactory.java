/*
 * Maps a DGAdPlatform to the fully qualified name of its banner adapter class and builds that
 * adapter by reflection, so the adapter needs only to be on the classpath at run time.
 * buildCustomEvent asks getClassName for the name, then loads and constructs the class.
 * isImplemented checks a name on its own and caches each answer in a static map.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdBannerCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdBannerFactory {
    /**
     * Cache for isImplemented, keyed by class name and shared across all callers, so each name is
     * loaded at most once per process.
     */
    private static HashMap<String, Boolean> sClassQuery = new HashMap<>();

    public static String getClassName(DGAdPlatform platform) {
        if (DGAdPlatform.TopOn == platform) {
            return "com.ixnotia.admediation.TopOnBanner";
        }
        // Reached for every platform except TopOn; the miss is reported through DGAdAssert, and if
        // that returns, callers get null.
        DGAdAssert.checkState(false,
                String.format("DGAdBannerFactory:getClassName from %s is null", platform));
        return null;
    }

    public static DGAdBannerCustomEvent buildCustomEvent(DGAdPlatform platform) {
        String className = getClassName(platform);

        DGAdBannerCustomEvent instance = null;
        if (className != null) {
            try {
                final Class<? extends DGAdBannerCustomEvent> customEventClass = Class.forName(className)
                        .asSubclass(DGAdBannerCustomEvent.class);
                final Constructor<? extends DGAdBannerCustomEvent> customEventConstructor = customEventClass
                        .getDeclaredConstructor();
                // Lets the no-argument constructor be invoked even when it is not public.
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
            Class<? extends DGAdBannerCustomEvent> customEventClass = Class.forName(className)
                    .asSubclass(DGAdBannerCustomEvent.class);
            isImplemented = customEventClass != null;
        } catch (ClassNotFoundException exception) {
        }
        sClassQuery.put(className, isImplemented);
        return isImplemented;
    }
}
