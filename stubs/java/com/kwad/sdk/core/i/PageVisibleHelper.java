// Stand-in for the Kuaishou ad SDK, which no registry here serves: tells listeners when the page shows or hides.
package com.kwad.sdk.core.i;

import java.util.ArrayList;
import java.util.List;

public class PageVisibleHelper {
    private final List<c> listeners = new ArrayList<>();
    private boolean visible;

    public void a(c listener) {
        listeners.add(listener);
        if (visible) {
            listener.a_();
        }
    }

    public void b(c listener) {
        listeners.remove(listener);
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        for (c listener : new ArrayList<>(listeners)) {
            if (visible) {
                listener.a_();
            } else {
                listener.e();
            }
        }
    }
}
