/*
 * Wraps a profile-photo reply and exposes only the image URL, returning null when the reply held
 * no image object.
 */
package com.bralator.destinations.google.model;

public class GooglePlusProfilePhotoResponse {

    private Image image;

    public String getUrl() {
        if (image != null) {
            return image.url;
        }
        return null;
    }

    private static class Image {
        private String url;
        private boolean isDefault;
    }
}
