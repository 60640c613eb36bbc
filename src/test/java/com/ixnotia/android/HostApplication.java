package com.ixnotia.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;

import com.ixnotia.android.colorio.GlobalApplication;

/**
 * The host's part of an install, done before the app's own start: Android grants the normal
 * permissions the manifest declares, and the device has its ANDROID_ID. Named in
 * robolectric.properties, so the start (AppLauncher) and every test run through it.
 */
public class HostApplication extends GlobalApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c81d4e07b36");
        super.onCreate();
    }
}
