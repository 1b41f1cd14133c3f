/*
 * Holds one row of the category table as DatabaseHelper fills it: id, title, image, type and
 * display order.
 */
package com.galletra.salatuk.model;

public class Category {

    private int id;
    private String title;
    private String image;
    private String type;
    /**
     * Has a setter but no getter. DatabaseHelper already sorts by ca_order in SQL; type likewise
     * has no getter.
     */
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getImage() {
        return image;
    }

    public void setType(String type) {
        this.type = type;
    }
}
