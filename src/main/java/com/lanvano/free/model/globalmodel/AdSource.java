/*
 * Holds one ad source entry as four public strings. The constructor sets every field except size,
 * which stays null.
 */
package com.lanvano.free.model.globalmodel;

public class AdSource{
    public String adPlaceID;
    public String weight;
    public String type;
    public String size;

    public AdSource(String adPlaceID, String weight, String type) {
        this.adPlaceID = adPlaceID;
        this.weight = weight;
        this.type = type;
    }
}
