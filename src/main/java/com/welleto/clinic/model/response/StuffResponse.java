/*
 * Reply carrying a list of Stuff entries, empty by default rather than null.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.Stuff;

import java.util.ArrayList;
import java.util.List;

public class StuffResponse extends BaseResponse {

    @Expose
    private List<Stuff> items = new ArrayList<>();

    public List<Stuff> getItems() {
        return items;
    }

}
