package com.ixnotia.admediation.common;

import java.util.ArrayList;

/**
 * Last in, first out; pop and peek give null when empty.
 */
public class DGAdStack<T> {
    private final ArrayList<T> mItems = new ArrayList<>();

    public void push(T item) {
        mItems.add(item);
    }

    public T pop() {
        return mItems.isEmpty() ? null : mItems.remove(mItems.size() - 1);
    }

    public T peek() {
        return mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public void clear() {
        mItems.clear();
    }
}
