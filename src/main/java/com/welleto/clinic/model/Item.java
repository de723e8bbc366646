/*
 * Carries a knowledge article's text, images, author and comment count on top of BaseModel's
 * fields. Gson fills it, and nothing here changes it afterwards.
 */
package com.welleto.clinic.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A knowledge item, listed in ItemListResponse and wrapped whole in ContentResponse.
 */
public class Item extends BaseModel {

    @Expose
    private String lead;
    @Expose
    private String body;
    @Expose
    private String titleImageUrl;
    @Expose
    private String bodyImageUrl;
    @Expose
    private String authorTitle;
    @Expose
    private String authorImageUrl;
    /**
     * Stays 0 when the key is missing.
     */
    @Expose
    private int commentsCount;
    /**
     * Has no default, so this is null rather than empty when the JSON lacks the key.
     */
    @Expose
    private List<BaseModel> images;

    public String getLead() {
        return lead;
    }

    public String getBody() {
        return body;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public String getBodyImageUrl() {
        return bodyImageUrl;
    }

    public String getAuthorTitle() {
        return authorTitle;
    }

    public String getAuthorImageUrl() {
        return authorImageUrl;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public List<BaseModel> getImages() {
        return images;
    }
}
