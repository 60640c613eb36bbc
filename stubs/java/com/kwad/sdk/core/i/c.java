// Stand-in for the Kuaishou ad SDK, which no registry here serves: a page visibility listener.
package com.kwad.sdk.core.i;

public interface c {
    void a_();

    void e();
}
