/*
 * Splits the comment screen into three roles. The view only shows state, and the model talks to
 * the comment API and reports back asynchronously. The presenter sits between them and tracks the
 * page and the adapter. The model calls commentRequestLoading, resultComment,
 * commentRequestFailed, sendLoading and commentSent on the presenter; the view and its adapter
 * call the rest.
 */
package com.welleto.clinic.mvp.comment;

import android.content.Context;

import com.welleto.clinic.model.Comment;

import java.util.List;

public interface Contract {

    interface Model {
        void attachPresenter(Presenter presenter);

        /**
         * page counts from 0, and count is the number of comments per page.
         */
        void requestComment(String id, int page, int count);

        /**
         * replyItem may be null, meaning the message answers no comment.
         */
        void sendComment(String id, Comment replyItem, String message);
    }

    interface Presenter {
        void attachView(View view);

        void viewLoaded(Context context, String id);

        void replySelected(Comment item);

        void sendComment(Comment replyItem, String message);

        void commentRequestLoading(boolean loading);

        void requestComment(int currentPage);

        /**
         * The page asked for last did not come, so the list may ask for it again.
         */
        void commentRequestFailed();

        void resultComment(List<Comment> list);

        void sendLoading(boolean loading);

        void commentSent(Comment comment);

        /**
         * The result is returned from the row's long-click listener, so true consumes the long
         * press.
         */
        boolean itemLongPressed(Comment item);

        void scrollToMessage(Comment comment);

        void voteSelected(boolean isLike);
    }

    interface View {
        void setAdapter(Adapter<Comment> adapter);

        void paginationLoading(boolean loading);

        void paginationFailed();

        void showNoItem(boolean show);

        void dismissFullLoading();

        void sendLoading(boolean loading);

        void clearComment();

        void setReply(Comment reply);

        void setTitle(String title);
    }
}
