/*
 * Callback that is passed true once the popup image has finished loading.
 */
package com.belderix.iydcore.event.push;

public interface PushPopListener {
    public void onImageReady(boolean ready);
}
