/*
 * Adds a link, price levels, start price, location, a price-request flag and a level to BaseModel
 * for Gson mapping. getPriceLevels is the only accessor that alters data: it collapses doubled
 * commas and turns null into an empty string.
 */
package com.welleto.clinic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Provider extends BaseModel{

    @Expose
    private String url;

    @SerializedName("pricelevels")
    private String priceLevels;

    @SerializedName("startprice")
    private String startPrice;

    @Expose
    private String location;

    /**
     * Defaults to false when the JSON omits it.
     */
    @Expose
    private boolean showPriceRequest;

    @Expose
    private int level;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Collapses doubled commas: "1,,2" becomes "1,2", but "1,,,2" only becomes "1,,2". A missing
     * priceLevels gives "".
     */
    public String getPriceLevels() {
        return priceLevels == null ? "" : priceLevels.replace(",,", ",");
    }

    public void setPriceLevels(String priceLevels) {
        this.priceLevels = priceLevels;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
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
}
