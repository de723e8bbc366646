/*
 * Holds the shared list-item fields. Gson fills them from JSON, and the constructors fill them in
 * code. The Parcel constructor and writeToParcel pass items between screens, and they must handle
 * the same seven fields in the same order.
 */
package com.welleto.clinic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * The common item of the app's lists (id, title, image), also read from the sync's lists.
 */
public class BaseModel implements Parcelable {
    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String imageUrl;
    /**
     * ConstantTest reads a location back by its query and parentId, so these fields carry lookup
     * keys as well as display text.
     */
    @Expose
    private String query;
    @Expose
    private int type;
    @Expose
    private String shortTitle;
    @Expose
    private int parentId;

    /**
     * Subclasses such as Item declare no constructors, so they reach this one implicitly.
     */
    public BaseModel() {
    }

    /**
     * Each larger constructor chains to this one. Any field not passed stays null or 0, and
     * parentId is never set by a constructor.
     */
    public BaseModel(String id, String imageUrl, String title) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public BaseModel(String id, String imageUrl, String title, int type) {
        this(id, imageUrl, title);
        this.type = type;
    }

    public BaseModel(String id, String query, String imageUrl, String title, int type, String shortTitle) {
        this(id, imageUrl, title, type);
        this.query = query;
        this.shortTitle = shortTitle;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering one side without
     * the other shifts every value after the change.
     */
    protected BaseModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        query = in.readString();
        type = in.readInt();
        shortTitle = in.readString();
        parentId = in.readInt();
    }

    /**
     * Always builds a plain BaseModel.
     */
    public static final Creator<BaseModel> CREATOR = new Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel in) {
            return new BaseModel(in);
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };

    /**
     * Writes only BaseModel's own seven fields, so a subclass's extra fields are not carried
     * through a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(query);
        dest.writeInt(type);
        dest.writeString(shortTitle);
        dest.writeInt(parentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
