// Stand-in for the Kuaishou ad SDK, which no registry here serves: the video play listener.
package com.kwad.sdk.contentalliance.detail.video;

public interface d {
    void a();

    void a(int what, int extra);

    void a(long total, long current);

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();

    void h();
}
