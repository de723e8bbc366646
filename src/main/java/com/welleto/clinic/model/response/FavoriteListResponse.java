/*
 * Favorites reply whose list has no default value and stays null when the key is missing.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.FavoriteModel;

import java.util.List;

public class FavoriteListResponse extends BaseResponse {
    @Expose
    private List<FavoriteModel> items = null;

    public List<FavoriteModel> getItems() {
        return items;
    }
}
