/*
 * Common reply envelope holding a numeric status, a success flag and a message, extended by every
 * other response class shown here.
 */
package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;

public class BaseResponse {

    @Expose
    private int status;
    @Expose
    private boolean result;
    @Expose
    private String message;

    public int getStatus() {
        return status;
    }

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }


}
