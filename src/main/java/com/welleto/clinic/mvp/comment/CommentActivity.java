/*
 * Comment thread screen: it binds the list, the compose bar and the reply preview, and passes
 * scrolling, sending and cancelling to the comment Presenter. The presenter loads page 0 when the
 * view is loaded. Later pages come from the endless scroll listener, whose page counter the
 * activity rewinds through paginationFailed. Reply state lives in replyItem: setReply fills it and
 * shows the preview, and cancelReply and clearComment drop it. The send button passes whatever
 * replyItem holds, null included, together with the typed text.
 */
package com.welleto.clinic.mvp.comment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.helper.Validator;
import com.welleto.clinic.model.Comment;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentActivity extends mAppCompatActivity implements Contract.View {

    private RecyclerView recyclerView;
    private ConstraintLayout constraintLayoutReply;
    private EditText editTextComment;
    private FloatingActionButton floatingActionButtonSend;
    private ImageButton imageButtonCancelReply;
    private ProgressBar progressBarSend, progressBarPagination;
    private RelativeLayout relativeLayoutLoading;
    private ImageView imageViewNoItem;
    private TextView textViewReplyAuthor, textViewReplyBody;
    private CircleImageView circleImageViewReplyAuthor;
    /**
     * Created in setListener, so paginationFailed needs setListener to have run first.
     */
    private EndlessRecyclerOnScrollListener scrollListener;

    private Contract.Presenter presenter = new Presenter();
    /**
     * The comment being answered, or null when the next send is a plain comment.
     */
    private Comment replyItem;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_comment;
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        // The activity must be started with extras. The thread id is the "id" extra, or "0" when
        // that key is missing.
        presenter.viewLoaded(context, getIntent().getExtras().getString("id", "0"));
    }

    @Override
    protected void bindView() {
        recyclerView = findViewById(R.id.recycler_view);
        constraintLayoutReply = findViewById(R.id.constraint_layout_reply);
        editTextComment = findViewById(R.id.edit_text_comment);
        floatingActionButtonSend = findViewById(R.id.floating_action_button_send);
        imageButtonCancelReply = findViewById(R.id.image_button_cancel_reply);
        progressBarSend = findViewById(R.id.progress_bar_send);
        textViewReplyAuthor = findViewById(R.id.text_view_reply_author);
        circleImageViewReplyAuthor = findViewById(R.id.circle_image_view_reply_author);
        textViewReplyBody = findViewById(R.id.text_view_reply_body);
        progressBarPagination = findViewById(R.id.progress_bar_pagination);
        relativeLayoutLoading = findViewById(R.id.relative_layout_loading);
        imageViewNoItem = findViewById(R.id.image_view_no_item);
    }

    @Override
    protected void setListener() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The listener starts its counter at 0 and raises it before each call, so its first
        // request is page 1, after the page 0 that viewLoaded asks for. Example: with 20 items, 8
        // on screen and the first visible at 9, 20 - 8 = 12 is within 9 + 3, so page 1 is
        // requested. A new request then waits until the item count grows past the last recorded
        // total.
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                presenter.requestComment(current_page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        //Reply
        imageButtonCancelReply.setOnClickListener(view -> cancelReply());
        //Send
        floatingActionButtonSend.setOnClickListener(view -> presenter.sendComment(replyItem, editTextComment.getText().toString()));
    }

    private void cancelReply() {
        replyItem = null;
        constraintLayoutReply.setVisibility(View.GONE);
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    public void setAdapter(Adapter<Comment> adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setReply(Comment item) {
        // Replaces any earlier reply target. The send button reads this field when tapped.
        this.replyItem = item;
        constraintLayoutReply.setVisibility(View.VISIBLE);
        textViewReplyAuthor.setText(item.getAuthor().getTitle());
        textViewReplyBody.setText(item.getBody());

        if (Validator.url(item.getAuthor().getImageUrl())) {
            circleImageViewReplyAuthor.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(item.getAuthor().getImageUrl())
                    .into(circleImageViewReplyAuthor);
        } else {
            circleImageViewReplyAuthor.setVisibility(View.GONE);
        }

        // Focus comes first so the soft keyboard has the comment field as its target.
        editTextComment.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextComment, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void sendLoading(boolean loading) {
        progressBarSend.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearComment() {
        // The presenter runs this only after a successful send, so a failed send keeps the text
        // and the reply target for another try.
        cancelReply();
        editTextComment.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //Hide keyboard
        View view = getCurrentFocus();
        // With nothing focused, getCurrentFocus returns null. A new unattached View is used so
        // getWindowToken still has a receiver.
        if (view == null) view = new View(context);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        editTextComment.clearFocus();
    }

    @Override
    public void dismissFullLoading() {
        relativeLayoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void paginationLoading(boolean loading) {
        progressBarPagination.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void paginationFailed() {
        // A failed first request moves the listener's counter from 0 to -1, so its next request
        // asks for page 0 again.
        scrollListener.loadFailed();
    }

    @Override
    public void showNoItem(boolean show) {
        imageViewNoItem.setVisibility(show ? View.VISIBLE : View.GONE);
        // The list and the empty-state image are always toggled opposite each other.
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Needed because Activity only has setTitle(CharSequence), which does not implement the
     * interface's setTitle(String).
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }
}
