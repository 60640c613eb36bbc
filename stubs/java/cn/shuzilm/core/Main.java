// Stand-in for the shuzilm (Du) device-id SDK, which no registry here serves: one id per install, answered on the main looper.
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class Main {
    private static final String TAG = "shuzilm";
    private static Context sContext;

    public static void init(Context context, String apiKey) {
        sContext = context;
        Log.i(TAG, "init: apiKey=" + apiKey);
    }

    public static void getQueryID(Context context, String channel, String message, int flag, final Listener listener) {
        Context c = context != null ? context : sContext;
        if (c == null) {
            Log.w(TAG, "getQueryID: no context and no init, no answer");
            return;
        }
        final String id = deviceId(c);
        Log.i(TAG, "getQueryID: channel=" + channel + " message=" + message + " id=" + id);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.handler(id);
            }
        });
    }

    private static synchronized String deviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
