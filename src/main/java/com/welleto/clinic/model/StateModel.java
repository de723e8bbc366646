package com.welleto.clinic.model;

/**
 * A selectable grid entry (a state, or a wedding-timing option) with its selection flag.
 */
public class StateModel extends BaseModel {

    private boolean selected;

    public StateModel(String id, String imageUrl, String title, boolean selected) {
        super(id, imageUrl, title);
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
