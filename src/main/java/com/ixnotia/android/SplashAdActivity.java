/*
 * Shows a TopOn splash ad through the TopOnSplash instance before handing off to the main game
 * activity, with this activity acting as the ad listener. onCreate sizes the views to the real
 * screen size and initialises TopOnSplash once, using ids from manifest meta-data. The first
 * launch skips the ad entirely. Later launches show a cached ad or request one. The load, dismiss
 * and click callbacks work with onPause and onResume through shared flags, so an event that
 * arrives while the screen is paused is acted on at the next resume. Every exit goes through
 * jumpToMainActivity, which runs its work only once.
 */
package com.ixnotia.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.cocos2d.diguo.template.SHUtil;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.TopOnSplash;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.calrevex.xxl.puzzlegame.R;
import com.tinypiece.android.common.support.AdInfo;
import com.tinypiece.android.common.support.UISupport;
import com.zenbevio.diguo.UnityThinkingData;

import java.util.HashMap;
import java.util.Map;

public class SplashAdActivity extends Activity implements ATSplashAdListener {

	/**
	 * This preferences file holds one key, kAdShow. Only whether the key exists is checked, never
	 * its stored value.
	 */
	static final String kPreferences = "com.ixnotia.android.SplashAdActivity";
	static final String kAdShow = "show";

	/**
	 * These are manifest meta-data keys read in onCreate. The Pangle app id and unit id are both
	 * needed to build a TTATRequestInfo. The source id is optional and applies only when those two
	 * are present.
	 */
	static final String TOPON_SPLASH_UNIT_ID = "com.diguo.topon.splashad.unitid";
	static final String TOPON_SOURCE_ID = "com.diguo.topon.splashad.sourceid";
	static final String TOPON_SPLASH_PANGLE_APP_ID = "com.diguo.topon.splashad.pangle.appid";
	static final String TOPON_SPLASH_PANGLE_UNIT_ID = "com.diguo.topon.splashad.pangle.unitid";

	/**
	 * These flags are written by the ad callbacks and by onPause and onResume. mAdLoaded becomes
	 * true only when a load arrives while the screen is paused.
	 */
	private boolean mAdClicked = false;
	private boolean mAdLoaded = false;
	private boolean mAdDismissed = false;
	private boolean mIsPaused = false;

	/**
	 * This one-shot guard lets several callbacks call jumpToMainActivity while only the first call
	 * starts or finishes anything.
	 */
	boolean hasHandleJump = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this step comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        SHUtil.enableDisplayCutout(this, true);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_ad);

		ViewGroup contentView = findViewById(android.R.id.content);
		UISupport.getInstance().hideSystemUI(contentView);

		FrameLayout adContainer = findViewById(R.id.splash_ad_container);

		ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
		Point point = new Point();
		Display display = getWindowManager().getDefaultDisplay();
		// getRealSize includes the system bars, which matters because the system UI is hidden.
		// Below API 17 only getSize is available, and it excludes the bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealSize(point);
		} else {
			display.getSize(point);
		}
		// The ad container is sized to the whole physical screen.
		layoutParams.width = point.x;
		layoutParams.height = point.y;
		
		ImageView iv = findViewById(R.id.ic_title);
        // The title is 90% of the screen width, and its height keeps a 705:243 ratio. For example,
        // on a 1080-wide screen it becomes 972 by 335.
        iv.getLayoutParams().width = (int) (point.x * 0.9f);
        iv.getLayoutParams().height = (int) (point.x * 0.9f * 243f / 705f);
		
		ImageView ivjh = findViewById(R.id.ic_jh);
        // This image is 55% of the screen width, with height at a 469:706 ratio. For example, at
        // width 1080 it becomes 594 by 894.
        ivjh.getLayoutParams().width = (int) (point.x * 0.55f);
        ivjh.getLayoutParams().height = (int) (point.x * 0.55f * 706f / 469f);

		// The isInited check keeps a re-created splash screen from initialising TopOnSplash a
		// second time.
		if(!TopOnSplash.getInstance().isInited()) {
			String unitId = DGAdUtils.getMetaData(this, TOPON_SPLASH_UNIT_ID);
			ATMediationRequestInfo info = null;
			String appId = DGAdUtils.getMetaData(this, TOPON_SPLASH_PANGLE_APP_ID);
			String pangleUnitId = DGAdUtils.getMetaData(this, TOPON_SPLASH_PANGLE_UNIT_ID);
			// If either Pangle id is empty, info stays null and is passed to init as null.
			if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pangleUnitId)){
				info = new TTATRequestInfo(appId, pangleUnitId, false);
				String sourceID = DGAdUtils.getMetaData(this, TOPON_SOURCE_ID);
				if(!TextUtils.isEmpty(sourceID)){
					info.setAdSourceId(sourceID);
				}
			}
			TopOnSplash.getInstance().init(point, unitId, info);
		}

		SharedPreferences sp = getSharedPreferences(kPreferences, MODE_PRIVATE);
		if(null != sp && !sp.contains(kAdShow)) {
			// First launch: skip the splash ad and remember that it was skipped
			SharedPreferences.Editor preEdit = sp.edit();
			preEdit.putBoolean(kAdShow, true);
			preEdit.apply();
			jumpToMainActivity();
		} else {
			// This event is tracked only on launches after the first, before the ad is shown or
			// requested.
			UnityThinkingData.trackEvent("splash_page");
			if(TopOnSplash.getInstance().hasSplashAd()) {
				TopOnSplash.getInstance().showSplashAd(this, adContainer, this);
			} else {
				// The outcome comes back through onAdLoaded or onNoAdError, which continue the
				// flow.
				TopOnSplash.getInstance().cacheSplashAd(this, this, 5000);
			}
		}
	}

	@Override
	public void onAdLoaded() {
		// This method also runs when onResume replays a load that arrived while paused. If the ad
		// has gone by then, the activity moves on.
		if (TopOnSplash.getInstance().hasSplashAd()) {
			// Showing is deferred while paused; mAdLoaded lets onResume show it later, once.
			mAdLoaded = mIsPaused;
			if(!mIsPaused) {
				FrameLayout adContainer = findViewById(R.id.splash_ad_container);
				TopOnSplash.getInstance().showSplashAd(this, adContainer, this);
			}
		} else {
			jumpToMainActivity();
		}
	}

	@Override
	public void onNoAdError(AdError adError) {
		Sta.onSplashNoAd();
		jumpToMainActivity();
	}

	@Override
	public void onAdShow(ATAdInfo atAdInfo) {
		Map<String, Object> map = new HashMap<>();
		if(null != atAdInfo) {
			map.put("sdk_info", atAdInfo);
		}
		DGAdInfo dgAdInfo = new DGAdInfo(DGAdPlatform.TopOn, map);
		Sta.onSplashAdShow(new AdInfo(dgAdInfo, null));
	}

	@Override
	public void onAdClick(ATAdInfo atAdInfo) {
		// This flag is read only by onAdDismiss.
		mAdClicked = true;
	}

	@Override
	public void onAdDismiss(ATAdInfo atAdInfo) {
		mAdDismissed = true;
		// The jump is deferred only when the ad was clicked and the activity is paused. In that
		// case clicked is true and paused is true, so the condition is false and onResume does the
		// jump through mAdDismissed.
		if(!mAdClicked || !mIsPaused) {
			jumpToMainActivity();
		}
	}

	public void jumpToMainActivity() {
		if(!hasHandleJump) {
			hasHandleJump = true;
			// Clearing the listener stops later TopOnSplash callbacks from reaching this finishing
			// activity.
			TopOnSplash.getInstance().setListener(null);
			// If the game activity is already alive, finishing this activity returns to it.
			// Otherwise launchActivityCls is started.
			if(UnityPlayerNativeActivity.isAlive()) {
				finish();
			} else {
				Intent intent = new Intent();
				// The intent flag and overridePendingTransition(0, 0) together remove the
				// transition animation.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.setClass(this, Res.launchActivityCls);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
	}
	
    @Override
	protected void onPause() {
		super.onPause();
		mIsPaused = true;
	}
	
    @Override
	protected void onResume() {
		super.onResume();
		mIsPaused = false;
		// A dismissed ad takes priority over a load that is still pending.
		if(mAdDismissed) {
			jumpToMainActivity();
		} else if(mAdLoaded){
			// mIsPaused is already false here, so the replayed onAdLoaded shows the ad and clears
			// mAdLoaded.
			onAdLoaded();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
