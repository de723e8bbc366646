/*
 * Gson fills a clinic's title, description and doctors from the server's answer.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.Doctor;

import java.util.ArrayList;
import java.util.List;

public class ClinicResponse extends BaseResponse {

    @Expose
    private String title;
    @Expose
    private String description;
    /**
     * Defaults to an empty list, so an absent key never yields null.
     */
    @Expose
    private List<Doctor> doctors = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes the response.
     */
    public List<Doctor> getDoctors() {
        return doctors;
    }
}
