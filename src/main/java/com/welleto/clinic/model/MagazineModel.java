/*
 * Adds publish and send dates, kept as raw strings, to BaseModel; both are marked @Expose for Gson
 * and stay null until set or parsed.
 */
package com.welleto.clinic.model;

import com.google.gson.annotations.Expose;

public class MagazineModel extends BaseModel {

    @Expose
    private String publishDate;

    @Expose
    private String sendDate;

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }
}
