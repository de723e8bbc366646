/*
 * Outgoing Gson payload pairing an id with base64 image text; it has no getters, so only
 * serialization reads its fields.
 */
package com.welleto.clinic.model;

import com.google.gson.annotations.SerializedName;

public class SendImage {

    @SerializedName("base64img")
    private String base64image;

    @SerializedName("id")
    private String id;

    public SendImage(String id, String base64image){
        this.id = id;
        this.base64image = base64image;
    }
}
