/*
 * Reply carrying a list of Provider entries, empty by default rather than null.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.Provider;

import java.util.ArrayList;
import java.util.List;

public class ProvidersResponse extends BaseResponse {

    @Expose
    private List<Provider> items = new ArrayList<>();

    public List<Provider> getItems() {
        return items;
    }
}
