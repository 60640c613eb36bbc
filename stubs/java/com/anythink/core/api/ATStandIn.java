// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: helpers the stand-in's ad classes share (not SDK API).
package com.anythink.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.UUID;

public class ATStandIn {
    public static final String TAG = "ATSDK";
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    // Null when a load for this placement fills.
    public static AdError loadError(String placementId) {
        if (!ATSDK.sInited)
            return new AdError("9990", "SDK not initialised");
        if (TextUtils.isEmpty(placementId))
            return new AdError("4001", "no fill: empty placement id");
        return null;
    }

    public static AdError notReady() {
        return new AdError("4003", "no ad ready to show");
    }

    public static ATAdInfo adInfo(String placementId, String format, ATMediationRequestInfo req, String customData) {
        String networkPlacementId = req != null && req.mNetworkPlacementId != null ? req.mNetworkPlacementId : placementId;
        String adsourceId = req != null && req.mAdSourceId != null ? req.mAdSourceId : "";
        return new ATAdInfo(placementId, format, "CNY", 0.0, 0, networkPlacementId, 0, "exact",
                adsourceId, UUID.randomUUID().toString(), 0, customData);
    }

    // A solid view with a word on it, tagged "ad"; a click runs onClick.
    public static TextView placeholder(Context context, String word, int color, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setTag("ad");
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    // A full-screen dialog holding a placeholder and a "Close" button (tagged "close"); dismissing it runs onClose.
    public static Dialog showDialog(Activity activity, String word, int color, Runnable onClick, Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.addView(placeholder(activity, word, color, onClick), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setTag("close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
