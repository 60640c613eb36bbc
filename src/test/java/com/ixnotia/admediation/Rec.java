package com.ixnotia.admediation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test helper: records the calls a listener interface gets ("name" or "name:ERROR_CODE"). */
public class Rec implements InvocationHandler {
    public final List<String> calls = new ArrayList<>();
    private final Map<String, Object[]> args = new HashMap<>();

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    /** Argument i of the last call of that method. */
    public Object arg(String method, int i) {
        return args.get(method)[i];
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
        if (m.getDeclaringClass() == Object.class)
            return m.invoke(this, a);
        String call = m.getName();
        for (Object o : a == null ? new Object[0] : a)
            if (o instanceof DGAdErrorCode)
                call += ":" + o;
        calls.add(call);
        args.put(m.getName(), a);
        return null;
    }

    private static ActivityController<UnityPlayerNativeActivity> sGame;

    /** The main game activity, which hands itself to DGAdUtils as the ads' context. */
    public static Activity start() {
        sGame = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        return sGame.get();
    }

    /** Closes the game activity, so no later test finds it alive. */
    public static void stop() {
        if (sGame != null)
            sGame.pause().stop().destroy();
        sGame = null;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
