/*
 * Adds a question's lead, status, date, privacy flag and link to BaseModel's fields.
 */
package com.welleto.clinic.model;

import com.google.gson.annotations.Expose;

/**
 * A question the user asked, as listed in MyQuestionListResponse.
 */
public class MyQuestion extends BaseModel {

    @Expose
    private String lead;
    @Expose
    private int status;
    @Expose
    private String date;
    /**
     * The only field with a setter, so the privacy flag can change locally after parsing. All
     * other fields are set by Gson alone.
     */
    @Expose
    private boolean isPrivate;
    @Expose
    private String url;

    public String getLead() {
        return lead;
    }

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getUrl() {
        return url;
    }
}
