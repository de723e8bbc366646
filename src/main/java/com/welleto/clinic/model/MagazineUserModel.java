/*
 * Adds the membership's state, address, postal code and wedding date to BaseModel's fields. Gson
 * fills them, and they have only getters.
 */
package com.welleto.clinic.model;

import com.google.gson.annotations.Expose;

/**
 * The user's magazine membership, read from MagazineResponse's "item" key.
 */
public class MagazineUserModel extends BaseModel {

    @Expose
    private String stateId;
    @Expose
    private String address;
    @Expose
    private String postalCode;
    /**
     * Kept as the raw string the server sends.
     */
    @Expose
    private String weddingDate;

    public String getStateId() {
        return stateId;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getWeddingDate() {
        return weddingDate;
    }
}
