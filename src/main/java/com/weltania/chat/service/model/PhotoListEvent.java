package com.weltania.chat.service.model;

import com.weltania.chat.ui.event.IEvent;

/**
 * A photo was chosen in the album's preview; the photo list closes on it.
 */
public class PhotoListEvent implements IEvent {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
