/*
 * Looks up the rewarded video adapter class name for a DGAdPlatform and creates an instance of it
 * reflectively, so the adapter is bound only at run time. getClassName provides the name,
 * buildCustomEvent loads it and calls its no-argument constructor, and isImplemented reports
 * whether a name loads as a DGAdRewardedVideoCustomEvent, caching each answer per name.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdRewardedVideoCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdRewardedVideoFactory {
    /**
     * Shared static cache of isImplemented answers; an entry, once written, is returned directly
     * for that class name on every later call.
     */
    private static HashMap<String, Boolean> sClassQuery = new HashMap<>();

    public static String getClassName(DGAdPlatform platform) {
        if (DGAdPlatform.TopOn == platform) {
            return "com.ixnotia.admediation.TopOnRewardedVideo";
        }
        // Any platform other than TopOn reaches this DGAdAssert report; if it returns, the result
        // is null.
        DGAdAssert.checkState(false,
                String.format("DGAdRewardedVideoFactory:getClassName from %s is null", platform));
        return null;
    }

    public static DGAdRewardedVideoCustomEvent buildCustomEvent(DGAdPlatform platform) {
        String className = getClassName(platform);

        DGAdRewardedVideoCustomEvent instance = null;
        if (className != null) {
            try {
                final Class<? extends DGAdRewardedVideoCustomEvent> customEventClass = Class.forName(className)
                        .asSubclass(DGAdRewardedVideoCustomEvent.class);
                final Constructor<? extends DGAdRewardedVideoCustomEvent> customEventConstructor = customEventClass
                        .getDeclaredConstructor();
                // Allows the reflective call even when the adapter's no-argument constructor is
                // not public.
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
            Class<? extends DGAdRewardedVideoCustomEvent> customEventClass = Class.forName(className)
                    .asSubclass(DGAdRewardedVideoCustomEvent.class);
            isImplemented = customEventClass != null;
        } catch (ClassNotFoundException exception) {
        }
        sClassQuery.put(className, isImplemented);

        return isImplemented;
    }
}
