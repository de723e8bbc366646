/*
 * Reply that wraps one Item under the key item.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.Item;

public class ContentResponse extends BaseResponse {
    @Expose
    private Item item;

    public Item getItem() {
        return item;
    }
}
