package com.welleto.clinic.model;

import com.google.gson.annotations.Expose;

/**
 * The account's question quota: how many free questions it has and how many it used.
 */
public class UserAccountingModel {
    @Expose
    private int maxQuestions;
    @Expose
    private int usedQuestions;

    public int getMaxQuestions() {
        return maxQuestions;
    }

    public int getUsedQuestions() {
        return usedQuestions;
    }
}
