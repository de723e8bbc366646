package com.vansuita.pickimage.bundle;

import java.io.Serializable;

/**
 * Stand-in for the PickImage library (not served by any registry): the picker's options the app
 * sets. The picker is always the system one, titled with the title; the copy of the picked image
 * is quick, so the progress text is not shown.
 */
public class PickSetup implements Serializable {

    private String title = "";
    private String progressText = "";
    private boolean systemDialog;

    public PickSetup setTitle(String title) {
        this.title = title;
        return this;
    }

    public PickSetup setProgressText(String progressText) {
        this.progressText = progressText;
        return this;
    }

    public PickSetup setSystemDialog(boolean systemDialog) {
        this.systemDialog = systemDialog;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
