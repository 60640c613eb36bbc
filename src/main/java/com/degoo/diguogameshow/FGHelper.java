/*
 * Gathers device identifiers and the HTTP user agent for analytics calls. The advertising id is
 * read on a worker thread and handed to an FGOnDeviceIdsRead listener on the main thread, while
 * the SSAID, user agent and IMEI are read synchronously on the calling thread.
 */
package com.degoo.diguogameshow;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Device ids and the user agent for the analytics and tracking calls.
 */
public class FGHelper {
    private static String sIDFA = "";

    public static void setIDFA(String idfa) {
        sIDFA = idfa;
    }

    /**
     * Reads the Google advertising id off the main thread and answers on the main thread, with ""
     * when there is none.
     */
    public static void getGoogleAdId(Context context, final FGOnDeviceIdsRead listener) {
        final Context appContext = context.getApplicationContext();
        // AdvertisingIdClient blocks and may not be called on the main thread, hence the worker
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                try {
                    id = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
                } catch (Exception e) {
                    // Any failure leaves id null, which becomes "" below, so the listener is still
                    // called exactly once.
                    e.printStackTrace();
                }
                final String googleAdId = id != null ? id : "";
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGoogleAdIdRead(googleAdId);
                    }
                });
            }
        }).start();
    }

    public static String getSSAID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUserAgent() {
        // The VM's default HTTP user agent; DiguoSta.forwardHttpGet skips its User-Agent header
        // when this is null.
        return System.getProperty("http.agent");
    }

    /**
     * "" without the phone state permission or when the lookup fails.
     */
    public static String getIMEI(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // On newer Android versions getImei can throw SecurityException even with the permission;
        // the catch turns that, like any failure, into "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }
}
