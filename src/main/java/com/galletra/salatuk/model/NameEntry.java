/*
 * Holds one row of the name table, the name and its tafsir text, plus a checked flag that no
 * column fills.
 */
package com.galletra.salatuk.model;

public class NameEntry {

    private int id;
    private String name;
    private String tafsir;
    /**
     * Stays false unless setChecked is called; DatabaseHelper never sets it.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTafsir() {
        return tafsir;
    }

    public void setTafsir(String tafsir) {
        this.tafsir = tafsir;
    }

    public boolean isChecked() {
        return checked;
    }
}
