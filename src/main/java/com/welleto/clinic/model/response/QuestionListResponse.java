/*
 * Reply carrying a list of Question entries, empty by default rather than null.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionListResponse extends BaseResponse {
    @Expose
    private List<Question> items = new ArrayList<>();

    public List<Question> getItems() {
        return items;
    }
}
