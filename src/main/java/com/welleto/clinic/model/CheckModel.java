/*
 * Holds one checklist entry's money amounts, note, hint, status, due date and day count, owning
 * group and attached images, on top of BaseModel's id, title and type. Fields marked @Expose are
 * what Gson reads and writes. The same fields travel between Android components through
 * Parcelable: writeToParcel writes them and the Parcel constructor reads them back in the same
 * order. Setters for budget, realCost, prepayment, note, dueDate and dueDays pass values through
 * Converter.valueChecked before storing them; the other setters store what they get.
 */
package com.welleto.clinic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.helper.Converter;

import java.util.ArrayList;
import java.util.List;

public class CheckModel extends BaseModel implements Parcelable{
    @Expose
    private int budget;

    @Expose
    private int realCost;

    @Expose
    private int prepayment;

    @Expose
    private String note = "";

    @Expose
    private String hint = "";

    @Expose
    private int status;

    @Expose
    private String dueDate = "";

    @Expose
    private int dueDays;

    @Expose
    private int groupId;

    @Expose
    private String groupTitle = "";

    @Expose
    private List<BaseModel> images = new ArrayList<>();

    /**
     * Starts with status 0, whereas both other public constructors set status to -1; the string
     * and list resets repeat the field initializers.
     */
    public CheckModel(){
        super("0", "", "");
        note = "";
        hint = "";
        dueDate = "";
        groupTitle = "";
        images = new ArrayList<>();
    }

    /**
     * Only id "0", title, type, group and status -1 are set here; amounts stay 0 and strings stay
     * empty from the initializers.
     */
    public CheckModel(int groupId, String checkTitle, int type){
        super("0", "", checkTitle, type);
        this.groupId = groupId;
        this.status = -1;
    }

    /**
     * Reads the parent's data first, then each field in exactly the order writeToParcel writes
     * them. A field added, removed or moved in one method must change the same way in the other,
     * or every later value is read from the wrong place.
     */
    protected CheckModel(Parcel in) {
        super(in);
        budget = in.readInt();
        realCost = in.readInt();
        prepayment = in.readInt();
        note = in.readString();
        hint = in.readString();
        status = in.readInt();
        dueDate = in.readString();
        dueDays = in.readInt();
        groupId = in.readInt();
        groupTitle = in.readString();
        images = in.createTypedArrayList(BaseModel.CREATOR);
    }

    public static final Creator<CheckModel> CREATOR = new Creator<CheckModel>() {
        @Override
        public CheckModel createFromParcel(Parcel in) {
            return new CheckModel(in);
        }

        @Override
        public CheckModel[] newArray(int size) {
            return new CheckModel[size];
        }
    };

    /**
     * Copies only id, title and type from the given model; the parent is built through its
     * no-argument constructor, and the other fields keep their initializers.
     */
    public CheckModel(BaseModel baseModel){
        super.setId(baseModel.getId());
        super.setTitle(baseModel.getTitle());
        super.setType(baseModel.getType());
        this.status = -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(budget);
        dest.writeInt(realCost);
        dest.writeInt(prepayment);
        dest.writeString(note);
        dest.writeString(hint);
        dest.writeInt(status);
        dest.writeString(dueDate);
        dest.writeInt(dueDays);
        dest.writeInt(groupId);
        dest.writeString(groupTitle);
        // Pairs with createTypedArrayList(BaseModel.CREATOR) in the Parcel constructor, so each
        // image is restored through BaseModel's creator.
        dest.writeTypedList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBudget() {
        return budget;
    }

    public void setBudget(int budget) {
        this.budget = Converter.valueChecked(budget);
    }

    public int getRealCost() {
        return realCost;
    }

    public void setRealCost(int realCost) {
        this.realCost = Converter.valueChecked(realCost);
    }

    public int getPrepayment() {
        return prepayment;
    }

    public void setPrepayment(int prepayment) {
        this.prepayment = Converter.valueChecked(prepayment);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = Converter.valueChecked(note);
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = Converter.valueChecked(dueDate);
    }

    public int getDueDays() {
        return dueDays;
    }

    public void setDueDays(int dueDays) {
        this.dueDays = Converter.valueChecked(dueDays);
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public List<BaseModel> getImages() {
        return images;
    }

    public void setImages(List<BaseModel> images) {
        this.images = images;
    }
}
