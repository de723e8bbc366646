/*
 * Magazine reply that maps the JSON keys mag and item onto a MagazineModel and a MagazineUserModel
 * through Gson's SerializedName.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.SerializedName;
import com.welleto.clinic.model.MagazineModel;
import com.welleto.clinic.model.MagazineUserModel;

public class MagazineResponse extends BaseResponse {
    @SerializedName("mag")
    private MagazineModel magazine;
    @SerializedName("item")
    private MagazineUserModel userItem;

    public MagazineUserModel getUserItem() {
        return userItem;
    }

    public MagazineModel getMagazine() {
        return magazine;
    }
}
