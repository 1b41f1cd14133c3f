/*
 * Pairs two strings, primary and secondary; both stay null until their setters are called.
 */
package com.galletra.salatuk.model;

public class Phrase {

    private String secondary;
    private String primary;

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

}
