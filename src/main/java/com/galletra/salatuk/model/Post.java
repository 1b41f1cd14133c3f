/*
 * Holds one row of the post table: id, title, note, content, category id and favorite flag.
 * DatabaseHelper fills each one from the po_ columns and reads getFavorite and getId back when it
 * toggles the flag.
 */
package com.galletra.salatuk.model;

public class Post {

    private int id;
    private String title;
    private String note;
    private String content;
    /**
     * Set from po_category, but there is no getter for it.
     */
    private int categoryId;
    /**
     * Copied as stored from po_favorite; toggleFavorite treats 0 as not favorite and any other
     * value as favorite.
     */
    private int favorite;

    public int getFavorite() {
        return favorite;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getNote() {
        return note;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
