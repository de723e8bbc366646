package com.vansuita.pickimage.bean;

/**
 * Stand-in for the PickImage library (not served by any registry): a picked image, as a readable
 * file on disk.
 */
public class PickResult {

    private final String path;

    public PickResult(String path) {
        this.path = path;
    }

    /** Absolute path of the picked image file. */
    public String getPath() {
        return path;
    }
}
