/*
 * Holds one row of the tasabih table: id, content text, a note and a count.
 */
package com.galletra.salatuk.model;

public class Tasabih {

    private int id;
    private String content;
    private String note;
    /**
     * Filled from the ta_tasabih column, not from a column named count.
     */
    private int count;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
