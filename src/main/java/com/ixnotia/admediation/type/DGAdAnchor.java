package com.ixnotia.admediation.type;

/**
 * Horizontal anchor of a banner placed at the top or bottom.
 */
public enum DGAdAnchor {
    Left,
    Center,
    Right
}
