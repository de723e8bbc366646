package com.welleto.clinic.model.response;

import com.google.gson.annotations.Expose;
import com.welleto.clinic.model.Comment;

import java.util.List;

public class CommentResponse extends BaseResponse {
    /**
     * Stays null when the key is absent; comment.Model passes it on as is.
     */
    @Expose
    private List<Comment> items = null;

    public List<Comment> getItems() {
        return items;
    }
}
