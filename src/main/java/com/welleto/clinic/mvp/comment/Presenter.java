/*
 * Coordinates the comment screen: viewLoaded sets the title from the comment count extra and
 * requests page 0, and scroll callbacks request later pages. Every fetched page or sent comment
 * passes through resultComment. The first non-empty result creates the adapter and gives it to the
 * view, and later ones are appended to it. The page field, written by requestComment, decides
 * whether an empty result means an empty thread and whether finished loading dismisses the
 * full-screen loader.
 */
package com.welleto.clinic.mvp.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.model.Comment;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

import java.util.ArrayList;
import java.util.List;

public class Presenter implements Contract.Presenter {

    private Contract.View view;
    private Contract.Model model = new Model();

    /**
     * The last page requested. It stays 0 until the scroll listener asks for page 1.
     */
    private int page = 0;
    /**
     * Comments per page sent to the API.
     */
    private int count = 20;
    private String id;
    private Adapter<Comment> adapter;
    private Context context;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context, String id) {
        this.context = context;
        this.id = id;

        int commentsCount = 0;
        try {
            // Any failure here, such as missing extras or a context that is not an Activity,
            // leaves the count at 0.
            commentsCount = ((Activity) context).getIntent().getExtras().getInt("commentsCount", 0);
        } catch (Exception ignored) {
        }
        view.setTitle(commentsCount + " نظر");
        model.requestComment(id, page, count);
    }

    @Override
    public void replySelected(Comment item) {
        view.setReply(item);
    }

    @Override
    public void sendComment(Comment replyItem, String message) {
        if (Cache.getBoolean(Constant.Cache.SIGNED_IN)) {
            // Messages of two characters or fewer are dropped without feedback; a three-character
            // message is sent.
            if (message.length() > 2) {
                model.sendComment(id, replyItem, message);
            }
        } else
            ((Activity) context).startActivityForResult(new Intent(context, SignUpActivity.class), 0);
    }

    @Override
    public void commentRequestLoading(boolean loading) {
        // Only the end of the first page's request hides the full-screen loader. For page 0 this
        // runs on both success and failure.
        if (page == 0 && !loading)
            view.dismissFullLoading();
        view.paginationLoading(loading);
    }

    @Override
    public void requestComment(int currentPage) {
        page = currentPage;
        model.requestComment(id, page, count);
    }

    @Override
    public void commentRequestFailed() {
        view.paginationFailed();
    }

    @Override
    public void resultComment(List<Comment> newList) {
        // A null or empty first page shows the empty state. An empty later page appends nothing
        // and only keeps the empty image hidden.
        if (page == 0 && (newList == null || newList.isEmpty())) {
            view.showNoItem(true);
        } else {
            view.showNoItem(false);
            if (adapter == null) {
                // The first list passed in becomes the adapter's own list, so later inserts add to
                // it.
                adapter = new Adapter<>(newList, R.layout.row_layout_comment, this);
                view.setAdapter(adapter);
            } else {
                adapter.insert(newList);
            }
        }
    }

    @Override
    public void sendLoading(boolean loading) {
        view.sendLoading(loading);
    }

    @Override
    public void commentSent(Comment comment) {
        Toaster.longNormal("نظر شما ثبت شد");

        // Wrapped in a fresh one-item list so it follows the page path. With no adapter yet, as in
        // an empty thread, this list becomes the adapter's list and the empty state is hidden.
        List<Comment> list = new ArrayList<>();
        list.add(comment);
        resultComment(list);

        view.clearComment();
    }

    @Override
    public boolean itemLongPressed(Comment item) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void scrollToMessage(Comment comment) {

    }

    @Override
    public void voteSelected(boolean isLike) {

    }
}
