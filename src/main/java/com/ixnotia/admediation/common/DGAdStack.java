package com.ixnotia.admediation.common;

import java.util.ArrayList;

/**
 * A stack of items; its owners only empty it.
 */
public class DGAdStack<T> {
    private final ArrayList<T> mItems = new ArrayList<>();

    public void clear() {
        mItems.clear();
    }
}
