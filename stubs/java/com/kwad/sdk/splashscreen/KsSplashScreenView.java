// Stand-in for the Kuaishou ad SDK, which no registry here serves: the splash view that hosts the sound presenter.
package com.kwad.sdk.splashscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.kwad.sdk.R;
import com.kwad.sdk.core.i.PageVisibleHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.splashscreen.sound.SplashSoundPresenter;

public class KsSplashScreenView extends FrameLayout {
    private final d splashContext = new d();
    private final Presenter presenter = new SplashSoundPresenter();

    public KsSplashScreenView(Context context, AdTemplate template, SplashShowListener listener,
            SplashVideoPlayer player) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ksad_splash_screen, this, true);
        splashContext.a_4 = listener;
        splashContext.d = template;
        splashContext.e = this;
        splashContext.f = player;
        splashContext.i = new PageVisibleHelper();
        presenter.bind(context, splashContext);
    }

    /** The ad is destroyed; the view may still be on screen. */
    public void destroy() {
        presenter.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        splashContext.i.setVisible(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        splashContext.i.setVisible(false);
        presenter.unbind();
    }
}
