/*
 * A dialog that loads a privacy-policy page, whose URL comes from manifest meta-data, into a
 * WebView and offers a close button. Back, dismiss and hidePP each re-hide the system UI through
 * UISupport before the dialog goes away. The close button calls dismiss, so it gets the same
 * treatment. showPrivacyPolicy builds a new dialog on each call and shows it.
 */
package com.ixnotia.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.calrevex.xxl.puzzlegame.R;
import com.tinypiece.android.common.app.FAppUtil;
import com.tinypiece.android.common.support.UISupport;

public class SpreadPrivacyPolicy extends Dialog{
	
	protected WebView ppWebView;
	/**
	 * This manifest meta-data key gives the URL that onCreate loads.
	 */
	protected static final String PrivacyPolicy_URL_META_DATA_KEY = "PrivacyPolicy_URL";
	protected Context context;

    public SpreadPrivacyPolicy(Context context) {
        super(context, R.style.spread_dialog);
        // The context is kept for the meta-data lookup in onCreate, which runs when the dialog is
        // first shown.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spread_privacy_policy);
        setCancelable(true);

        Button closeButton = findViewById(R.id.pp_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		dismiss();
        	}
        });
        
        TextView ppTitleTextView = findViewById(R.id.pp_title_textview);
        ppTitleTextView.setText(R.string.privacy_policy);
        
        //读取隐私政策URL并打开
        ppWebView = findViewById(R.id.ppWebView);
        String ppURL = FAppUtil.getMetaData(context, PrivacyPolicy_URL_META_DATA_KEY);
        ppWebView.loadUrl(ppURL);
		// The client is attached after loadUrl. Loading each link in the same view and returning
		// true keeps navigation inside this dialog.
		ppWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
    }

	@Override
	public void onBackPressed() {
		UISupport.getInstance().hideSystemUI();
		super.onBackPressed();
	}

	@Override
	public void dismiss() {
		UISupport.getInstance().hideSystemUI();
		super.dismiss();
	}

	public void showPP() {
    	
    	show();
    }
    
	/**
	 * Unlike dismiss, hide keeps this dialog and its WebView, so showPP can show them again.
	 */
	public void hidePP() {
		UISupport.getInstance().hideSystemUI();
		hide();
	}
    
    public static void showPrivacyPolicy(Context context) {
    	SpreadPrivacyPolicy spreadPP = new SpreadPrivacyPolicy(context);
    	spreadPP.showPP();
    }

}
