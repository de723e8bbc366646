package com.welleto.clinic.model;

import com.google.gson.annotations.Expose;

/**
 * A clinic's doctor as listed in ClinicResponse. The id is an int, so this does not extend
 * BaseModel, whose id is a String.
 */
public class Doctor {

    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
