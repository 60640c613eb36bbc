/*
 * Turns a DGAdPlatform into the name of its native ad adapter class and constructs that adapter by
 * reflection at run time. buildCustomEvent relies on getClassName for the name and returns null
 * when the name is null or construction fails. isImplemented checks whether a name loads as a
 * DGAdNativeCustomEvent and caches the answer in a static map.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdNativeCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdNativeFactory {
    /**
     * Remembers isImplemented answers by class name for the life of the process, so repeated
     * checks skip class loading.
     */
    private static HashMap<String, Boolean> sClassQuery = new HashMap<>();

    public static String getClassName(DGAdPlatform platform) {
        if (DGAdPlatform.TopOn == platform) {
            return "com.ixnotia.admediation.natives.TopOnNative";
        }
        // Every platform other than TopOn falls through to this report; if DGAdAssert returns,
        // null goes back to the caller.
        DGAdAssert.checkState(false,
                String.format("DGAdNativeFactory:getClassName from %s is null", platform));
        return null;
    }

    public static DGAdNativeCustomEvent buildCustomEvent(DGAdPlatform platform) {
        String className = getClassName(platform);

        DGAdNativeCustomEvent instance = null;
        if (className != null) {
            try {
                final Class<? extends DGAdNativeCustomEvent> customEventClass = Class.forName(className)
                        .asSubclass(DGAdNativeCustomEvent.class);
                final Constructor<? extends DGAdNativeCustomEvent> customEventConstructor = customEventClass
                        .getDeclaredConstructor();
                // Needed so a non-public no-argument constructor on the adapter can still be
                // called.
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
            Class<? extends DGAdNativeCustomEvent> customEventClass = Class.forName(className)
                    .asSubclass(DGAdNativeCustomEvent.class);
            isImplemented = customEventClass != null;
        } catch (ClassNotFoundException exception) {
        }
        sClassQuery.put(className, isImplemented);
        return isImplemented;
    }
}
