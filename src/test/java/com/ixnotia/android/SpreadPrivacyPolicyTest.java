/*
 * Checks that showPrivacyPolicy, called on a plain activity, opens a dialog with a WebView showing
 * the bundled policy page, handles links inside that WebView, and closes from its button.
 * ShadowDialog.getLatestDialog gets hold of the dialog without the code under test returning it.
 */
package com.ixnotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrevex.xxl.puzzlegame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpreadPrivacyPolicyTest {
    @Test
    public void dialogShowsThePolicyKeepsLinksInsideAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpreadPrivacyPolicy.showPrivacyPolicy(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Privacy Policy", ((TextView) dialog.findViewById(R.id.pp_title_textview)).getText().toString());
        WebView webView = dialog.findViewById(R.id.ppWebView);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());

        String link = "file:///android_asset/privacy_policy.html#terms";
        // true means the client handled the link itself. The last loaded URL shows the link was
        // loaded in the same WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        // Clicking close must dismiss the dialog.
        dialog.findViewById(R.id.pp_close_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
