/*
 * Checklist reply: a list of CheckModel entries plus a date string and a budget string, both kept
 * as text and left null when absent.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.CheckModel;

import java.util.ArrayList;
import java.util.List;

public class CheckListResponse extends BaseResponse {

    @Expose
    private List<CheckModel> items = new ArrayList<>();

    @Expose
    private String date = null;

    @Expose
    private String budget = null;

    public List<CheckModel> getItems() {
        return items;
    }

    public String getDate() {
        return date;
    }

    public String getBudget() {
        return budget;
    }
}
