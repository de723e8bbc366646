/*
 * Gson fills a doctor's name, bio, link and question list from the server's answer.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DoctorResponse extends BaseResponse {

    @Expose
    private String fullName;
    @Expose
    private String bio;
    @Expose
    private String url;
    /**
     * Defaults to an empty list, so an absent key never yields null.
     */
    @Expose
    private List<BaseModel> questions = new ArrayList<>();

    public String getFullName() {
        return fullName;
    }

    public String getBio() {
        return bio;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<BaseModel> getQuestions() {
        return questions;
    }
}
