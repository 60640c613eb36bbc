// Stand-in for the Kuaishou ad SDK, which no registry here serves: the presenter base it binds.
package com.kwad.sdk.mvp;

import android.content.Context;

public class Presenter {
    private Context context;
    private Object callerContext;

    public final void bind(Context context, Object callerContext) {
        this.context = context;
        this.callerContext = callerContext;
        a();
    }

    public final void unbind() {
        c();
    }

    public final void destroy() {
        d();
    }

    protected void a() {
    }

    protected void c() {
    }

    protected void d() {
    }

    protected Object k() {
        return callerContext;
    }

    protected Context l() {
        return context;
    }
}
