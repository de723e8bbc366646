/*
 * Adds a question's text, date, status, link and answer to BaseModel's fields. Gson sets them all,
 * and they have only getters.
 */
package com.welleto.clinic.model;

import com.google.gson.annotations.Expose;

/**
 * A question addressed to the doctor, as listed in QuestionListResponse.
 */
public class Question extends BaseModel {

    @Expose
    private String question;
    @Expose
    private String date;
    @Expose
    private int status;
    @Expose
    private String url;
    @Expose
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getAnswer() {
        return answer;
    }
}
