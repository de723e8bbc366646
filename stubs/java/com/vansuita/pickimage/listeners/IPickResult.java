package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

/**
 * Stand-in for the PickImage library (not served by any registry): receives the picked image.
 * The activity that shows the picker gets the result when it implements this.
 */
public interface IPickResult {

    void onPickResult(PickResult result);
}
