/*
 * Holds one row of the image table: its id, title and the im_image string.
 */
package com.galletra.salatuk.model;

public class GalleryImage {

    private int id;
    private String title;
    private String image;

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
