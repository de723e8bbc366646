/*
 * User profile reply holding identity, name, birthday, gender, image, type, state and relation
 * fields, with getters for each and one setter for email. Two JSON keys are all lower case,
 * displayname and relationstatus, and SerializedName maps them onto camel-case fields.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserResponse extends BaseResponse {

    @SerializedName("email")
    private String email;
    @SerializedName("displayname")
    private String displayName;
    @Expose
    private String name;
    @Expose
    private String birthday;
    /**
     * Gender is parsed as a boolean, so the reply must send true or false rather than a code.
     */
    @Expose
    private boolean gender;
    @Expose
    private String id;
    @Expose
    private String profileId;
    @Expose
    private String imageUrl;
    @Expose
    private int type;
    @Expose
    private String lastName;

    @Expose
    private boolean showPresenter;
    @Expose
    private int stateId;

    /**
     * The key is relationstatus in lower case; a camel-case key would not fill this field.
     */
    @SerializedName("relationstatus")
    private int relationStatus;

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getRelationStatus() {
        return relationStatus;
    }

    public boolean isGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getProfileId() {
        return profileId;
    }

    public int getType() { return type; }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isShowPresenter() {
        return showPresenter;
    }

    public int getStateId() {
        return stateId;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The only setter, which lets a caller replace the parsed email after the reply has been read.
     */
    public void setEmail(String email) {
        this.email = email;
    }
}
