/*
 * Carries a provider's full profile as returned in JSON: engagement counts, images, body text,
 * prices, contacts, a call list and a gallery. Gson binds each field to the key in its
 * SerializedName annotation. Unlike Provider, every field here is marked @Expose, and priceLevels
 * is returned untouched, with no comma collapsing or null-to-empty replacement. Accessors only
 * store and return values, and the lists are handed out as the same objects the model holds, so
 * changes made through them show in the model.
 */
package com.welleto.clinic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderModel extends BaseModel {

    @SerializedName("likes")
    @Expose
    private int likes;
    @SerializedName("views")
    @Expose
    private int views;
    /**
     * Stays false when the JSON omits the key, the same as an explicit false, so callers cannot
     * tell the two cases apart.
     */
    @SerializedName("likeByCurrentUser")
    @Expose
    private boolean likeByCurrentUser;
    @SerializedName("commentsCount")
    @Expose
    private int commentsCount;
    @SerializedName("titleImageUrl")
    @Expose
    private String titleImageUrl;
    @SerializedName("bodyImageUrl")
    @Expose
    private String bodyImageUrl;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives, such as a String,
     * Double, Boolean, List or Map; callers must check the runtime type before use.
     */
    @SerializedName("slogan")
    @Expose
    private Object slogan;
    @SerializedName("membershipAge")
    @Expose
    private String membershipAge;
    /**
     * Uses the camel-case key "priceLevels", while Provider reads the lowercase "pricelevels"; a
     * payload using one spelling fills only the matching class's field.
     */
    @SerializedName("priceLevels")
    @Expose
    private String priceLevels;
    @SerializedName("manager")
    @Expose
    private String manager;
    /**
     * Uses the same lowercase key "startprice" as Provider's startPrice and is kept as a string
     * rather than a number.
     */
    @SerializedName("startprice")
    @Expose
    private String startprice;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("showPriceRequest")
    @Expose
    private boolean showPriceRequest;
    @SerializedName("level")
    @Expose
    private int level;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * The key is spelled "viedoScript" and must match the JSON exactly; like slogan, it is an
     * untyped Object.
     */
    @SerializedName("viedoScript")
    @Expose
    private Object viedoScript;
    @SerializedName("cellPhone")
    @Expose
    private String cellPhone;
    @SerializedName("mainPhone")
    @Expose
    private String mainPhone;
    /**
     * Null, not empty, when the JSON omits the key; gallery behaves the same, as its explicit null
     * initializer shows.
     */
    @SerializedName("calls")
    @Expose
    private List<BaseModel> calls;

    @SerializedName("gallery")
    @Expose
    private List<BaseModel> gallery = null;


    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public boolean isLikeByCurrentUser() {
        return likeByCurrentUser;
    }

    public void setLikeByCurrentUser(boolean likeByCurrentUser) {
        this.likeByCurrentUser = likeByCurrentUser;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public String getBodyImageUrl() {
        return bodyImageUrl;
    }

    public void setBodyImageUrl(String bodyImageUrl) {
        this.bodyImageUrl = bodyImageUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Object getSlogan() {
        return slogan;
    }

    public void setSlogan(Object slogan) {
        this.slogan = slogan;
    }

    public String getMembershipAge() {
        return membershipAge;
    }

    public void setMembershipAge(String membershipAge) {
        this.membershipAge = membershipAge;
    }

    public String getPriceLevels() {
        return priceLevels;
    }

    public void setPriceLevels(String priceLevels) {
        this.priceLevels = priceLevels;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    /**
     * Accessor names follow the field's lowercase p, so getStartprice differs in case from
     * Provider's getStartPrice.
     */
    public String getStartprice() {
        return startprice;
    }

    public void setStartprice(String startprice) {
        this.startprice = startprice;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isShowPriceRequest() {
        return showPriceRequest;
    }

    public void setShowPriceRequest(boolean showPriceRequest) {
        this.showPriceRequest = showPriceRequest;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getViedoScript() {
        return viedoScript;
    }

    public void setViedoScript(Object viedoScript) {
        this.viedoScript = viedoScript;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getMainPhone() {
        return mainPhone;
    }

    public void setMainPhone(String mainPhone) {
        this.mainPhone = mainPhone;
    }

    /**
     * Returns the held list itself or null, so check for null before iterating.
     */
    public List<BaseModel> getCalls() {
        return calls;
    }

    public void setCalls(List<BaseModel> calls) {
        this.calls = calls;
    }

    public List<BaseModel> getGallery() {
        return gallery;
    }

    public void setGallery(List<BaseModel> gallery) {
        this.gallery = gallery;
    }
}
