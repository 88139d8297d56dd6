/*
 * Holds one list row: a name fixed at construction and a drawable resource id that setImage can
 * change later, which getImage then returns.
 */
package com.lanvilio.android.infogoldenup.Nomi_per_bambini;

/**
 * One row of a name list: the name and the id of the image shown beside it.
 */
public class SingleRow {

    String name;
    int image;

    public SingleRow(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
