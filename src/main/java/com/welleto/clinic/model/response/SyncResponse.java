package com.welleto.clinic.model.response;

import com.google.gson.annotations.SerializedName;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.TodoSetting;
import com.welleto.clinic.model.UserAccountingModel;

import java.util.List;

public class SyncResponse extends BaseResponse {

    /**
     * appVersionNumber fills appVersionCode, minimumAppVersionNumber fills appMinVersionCode, and
     * dbVersionNumber fills dbVersion, so code and JSON names differ.
     */
    @SerializedName("appVersionNumber")
    private int appVersionCode;
    @SerializedName("minimumAppVersionNumber")
    private int appMinVersionCode;
    @SerializedName("dbVersionNumber")
    private int dbVersion;
    @SerializedName("downloadLink")
    private String appDownloadUrl;
    @SerializedName("clinics")
    private List<BaseModel> clinic;
    @SerializedName("categories")
    private List<BaseModel> category;
    @SerializedName("knowledges")
    private List<BaseModel> knowledge;
    @SerializedName("locations")
    private List<BaseModel> location;
    @SerializedName("states")
    private List<BaseModel> state;
    @SerializedName("checkListBudgets")
    private List<BaseModel> budget;
    @SerializedName("checkListGroups")
    private List<BaseModel> todo;
    @SerializedName("checkListSettings")
    private List<TodoSetting> todoSetting;
    @SerializedName("userAccountings")
    private List<UserAccountingModel> userAccounting;

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public int getAppMinVersionCode() {
        return appMinVersionCode;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public List<BaseModel> getClinic() {
        return clinic;
    }

    public List<BaseModel> getCategory() {
        return category;
    }

    public List<BaseModel> getKnowledge() {
        return knowledge;
    }

    public List<BaseModel> getLocation() {
        return location;
    }

    public List<BaseModel> getState() {
        return state;
    }

    public List<BaseModel> getBudget() {
        return budget;
    }

    public List<BaseModel> getTodo() {
        return todo;
    }

    public List<TodoSetting> getTodoSetting() {
        return todoSetting;
    }

    public List<UserAccountingModel> getUserAccounting() {
        return userAccounting;
    }




}
