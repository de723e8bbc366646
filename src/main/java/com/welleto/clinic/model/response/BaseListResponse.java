/*
 * Response body carrying a list of generic BaseModel entries and a change version number, on top
 * of the status fields inherited from BaseResponse.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class BaseListResponse extends BaseResponse {

    @Expose
    private List<BaseModel> items = new ArrayList<>();
    @Expose
    private int changeVersionNumber;

    public List<BaseModel> getItems() {
        return items;
    }

    public int getChangeVersionNumber() {
        return changeVersionNumber;
    }
}
