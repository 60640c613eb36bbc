// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: the content of one native ad.
package com.anythink.nativead.unitgroup.api;

import android.graphics.Bitmap;
import android.view.View;

public class CustomNativeAd {
    private final String mTitle;
    private final String mDescription;
    private final String mCallToAction;
    private final String mIconImageUrl;
    private final String mMainImageUrl;

    public CustomNativeAd(String title, String description, String callToAction, String iconImageUrl, String mainImageUrl) {
        mTitle = title;
        mDescription = description;
        mCallToAction = callToAction;
        mIconImageUrl = iconImageUrl;
        mMainImageUrl = mainImageUrl;
    }

    // A stand-in ad is always a self-rendered one with no SDK views, logo or AdChoices.
    public boolean isNativeExpress() { return false; }
    public String getTitle() { return mTitle; }
    public String getDescriptionText() { return mDescription; }
    public String getCallToActionText() { return mCallToAction; }
    public View getAdIconView() { return null; }
    public String getAdChoiceIconUrl() { return null; }
    public Bitmap getAdLogo() { return null; }
    public String getIconImageUrl() { return mIconImageUrl; }
    public View getAdMediaView(Object... parents) { return null; }
    public String getMainImageUrl() { return mMainImageUrl; }
}
