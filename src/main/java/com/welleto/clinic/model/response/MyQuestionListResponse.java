/*
 * Reply carrying the user's own questions as a list of MyQuestion that defaults to empty.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.MyQuestion;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionListResponse extends BaseResponse {

    @Expose
    private List<MyQuestion> items = new ArrayList<>();

    public List<MyQuestion> getItems() {
        return items;
    }
}
