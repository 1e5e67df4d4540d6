package cn.velvinor.common.fileselector;

/**
 * Receiver of a picture chosen for the host (MainTab.imgSelecCallback).
 */
public interface ImageSelectCallback {
}
