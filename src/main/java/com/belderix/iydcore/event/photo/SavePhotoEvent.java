package com.belderix.iydcore.event.photo;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Saving a photo: tag 0 started, 1 saved, 2 failed.
 */
public class SavePhotoEvent extends BaseEvent {
}
