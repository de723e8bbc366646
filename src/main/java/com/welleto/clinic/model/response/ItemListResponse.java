/*
 * Reply carrying a list of Item entries that defaults to an empty list.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.Item;

import java.util.ArrayList;
import java.util.List;

public class ItemListResponse extends BaseResponse {

    @Expose
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

}
