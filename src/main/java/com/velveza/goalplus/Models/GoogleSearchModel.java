/*
 * Holds a single image address string behind a plain getter and setter pair.
 */
package com.velveza.goalplus.Models;

public class GoogleSearchModel {
    String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
