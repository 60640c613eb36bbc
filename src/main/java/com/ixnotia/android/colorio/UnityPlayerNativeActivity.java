/*
 * Creates the Unity player as the whole content view, registers itself with DGAdUtils as the ad
 * context, hides the system bars through UISupport, and keeps a static flag telling whether it is
 * alive.
 */
package com.ixnotia.android.colorio;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.ixnotia.admediation.common.DGAdUtils;
import com.tinypiece.android.common.support.UISupport;
import com.unity3d.player.UnityPlayer;

/**
 * The main game screen: hosts the Unity player and is the activity the ads load and show with.
 */
public class UnityPlayerNativeActivity extends Activity {
    private static boolean sAlive = false;
    protected UnityPlayer mUnityPlayer;

    public static boolean isAlive() {
        return sAlive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // isAlive reports true from here until onDestroy.
        sAlive = true;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        DGAdUtils.setContext(this);
        UISupport.getInstance().hideSystemUI(mUnityPlayer);
    }

    @Override
    protected void onDestroy() {
        sAlive = false;
        super.onDestroy();
    }
}
