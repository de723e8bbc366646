/*
 * Pairs an int type code with six boolean flags, read through the showX methods, and four title
 * strings, all filled by Gson from the keys in their SerializedName annotations. Gson binds
 * fields, not accessors, so the showX and setXShowing method names have no bearing on the JSON
 * keys. No field carries @Expose, so a Gson instance that requires that annotation leaves every
 * field at its default.
 */
package com.welleto.clinic.model;

import com.google.gson.annotations.SerializedName;

public class TodoSetting {

    @SerializedName("type")
    private int type;

    @SerializedName("budget")
    private boolean budget;

    @SerializedName("realCost")
    private boolean realCost;

    @SerializedName("prepayment")
    private boolean prepayment;

    @SerializedName("date")
    private boolean date;

    @SerializedName("day")
    private boolean day;

    @SerializedName("picture")
    private boolean picture;

    @SerializedName("dateTitle")
    private String dateTitle;

    @SerializedName("dayTitle")
    private String dayTitle;

    @SerializedName("pictureTitle")
    private String pictureTitle;

    /**
     * Keeps "" when the JSON omits the key, because Gson builds the object through the implicit
     * no-argument constructor, which runs this initializer; the other three titles stay null
     * instead.
     */
    @SerializedName("checkBoxTitle")
    private String checkBoxTitle = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reading goes through showBudget and writing through setBudgetShowing; the other five flags
     * follow the same pattern.
     */
    public boolean showBudget() {
        return budget;
    }

    public void setBudgetShowing(boolean budget) {
        this.budget = budget;
    }

    public boolean showRealCost() {
        return realCost;
    }

    public void setRealCostShowing(boolean realCost) {
        this.realCost = realCost;
    }

    public boolean showPrepayment() {
        return prepayment;
    }

    public void setPrepaymentShowing(boolean prepayment) {
        this.prepayment = prepayment;
    }

    public boolean showDate() {
        return date;
    }

    public void setDateShowing(boolean date) {
        this.date = date;
    }

    public boolean showDay() {
        return day;
    }

    public void setDayShowing(boolean day) {
        this.day = day;
    }

    public boolean showPicture() {
        return picture;
    }

    public void setPictureShowing(boolean picture) {
        this.picture = picture;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public String getDayTitle() {
        return dayTitle;
    }

    public void setDayTitle(String dayTitle) {
        this.dayTitle = dayTitle;
    }

    public String getPictureTitle() {
        return pictureTitle;
    }

    public void setPictureTitle(String pictureTitle) {
        this.pictureTitle = pictureTitle;
    }

    public String getCheckBoxTitle() {
        return checkBoxTitle;
    }

    public void setCheckBoxTitle(String checkBoxTitle) {
        this.checkBoxTitle = checkBoxTitle;
    }
}
