/*
 * Reply that returns one image URL string, for example after a profile picture change.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;

public class ProfileImageResponse extends BaseResponse {

    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
