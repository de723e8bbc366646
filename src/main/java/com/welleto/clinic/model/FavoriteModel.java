package com.welleto.clinic.model;

import com.google.gson.annotations.Expose;

/**
 * A favorite provider. objectId is the provider's id, opened by ProviderDetailsActivity.
 */
public class FavoriteModel extends BaseModel {

    @Expose
    private String objectId;

    public String getObjectId() {
        return objectId;
    }
}
