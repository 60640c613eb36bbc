package com.ixnotia.admediation.natives;

import android.widget.TextView;

import com.ixnotia.admediation.common.DGAdLog;

public class DGAdNativeRendererHelper {
    /**
     * A missing view is only logged; null text clears the view.
     */
    public static void addTextView(TextView textView, String text) {
        if (textView == null) {
            DGAdLog.d("addTextView: no view for \"%s\"", text);
            return;
        }
        textView.setText(text);
    }
}
