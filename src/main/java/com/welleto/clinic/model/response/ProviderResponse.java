/*
 * Reply wrapping a single ProviderModel under the key item.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.ProviderModel;

public class ProviderResponse extends BaseResponse {

    @Expose
    private ProviderModel item;

    public ProviderModel getItem() {
        return item;
    }

}
