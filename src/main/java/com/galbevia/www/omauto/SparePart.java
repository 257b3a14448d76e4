/*
 * Holds one spare part's name and price as strings, set once in the constructor and only read
 * afterwards.
 */
package com.galbevia.www.omauto;

public class SparePart {
    private String sparepart, price;

    public SparePart(String sparepart, String price) {
        this.sparepart = sparepart;
        this.price = price;
    }

    public String getSparepart() {
        return sparepart;
    }

    public String getPrice() {
        return price;
    }

}
