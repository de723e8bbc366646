/*
 * Maps one user comment from JSON through Gson, with each field bound to the key named in its
 * SerializedName annotation. A comment may carry another Comment as replyComment, so replies nest
 * to whatever depth the JSON gives; image and author reuse BaseModel. The no-argument constructor
 * leaves every field at its Java default for Gson to fill, and the five-argument constructor sets
 * only id, body, date, reply and author.
 */
package com.welleto.clinic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("noCount")
    @Expose
    private int noCount;
    @SerializedName("yesCount")
    @Expose
    private int yesCount;
    @SerializedName("rate")
    @Expose
    private double rate;
    /**
     * Same type as the enclosing class, so a reply can itself hold a reply; it is null when absent
     * from the JSON.
     */
    @SerializedName("replyComment")
    @Expose
    private Comment replyComment;
    @SerializedName("image")
    @Expose
    private BaseModel image;
    @SerializedName("author")
    @Expose
    private BaseModel author;

    public Comment(){

    }

    /**
     * Leaves noCount, yesCount and rate at 0 and image at null.
     */
    public Comment(int id, String body, String date, Comment replyComment, BaseModel author){
        this.id = id;
        this.body = body;
        this.date = date;
        this.replyComment = replyComment;
        this.author = author;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNoCount() {
        return noCount;
    }

    public void setNoCount(int noCount) {
        this.noCount = noCount;
    }

    public int getYesCount() {
        return yesCount;
    }

    public void setYesCount(int yesCount) {
        this.yesCount = yesCount;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public Comment getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(Comment replyComment) {
        this.replyComment = replyComment;
    }

    public BaseModel getImage() {
        return image;
    }

    public void setImage(BaseModel image) {
        this.image = image;
    }

    public BaseModel getAuthor() {
        return author;
    }

    public void setAuthor(BaseModel author) {
        this.author = author;
    }
}
