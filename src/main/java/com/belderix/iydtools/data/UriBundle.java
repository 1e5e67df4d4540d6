package com.belderix.iydtools.data;

import android.os.Bundle;

/**
 * An app link taken apart: its action and every query parameter in bundle.
 */
public class UriBundle {
    public String action;
    public Bundle bundle;

    @Override
    public String toString() {
        return "UriBundle{action=" + action + ", bundle=" + bundle + "}";
    }
}
