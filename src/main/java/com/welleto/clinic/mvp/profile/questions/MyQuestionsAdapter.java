/*
 * Binds each question to a card row. Each row shows the title, lead, a status label with a
 * coloured dot and the date. Private questions get a publish action, and posted questions with a
 * valid URL get a tap that opens that URL. Publishing asks for confirmation in a right-to-left
 * dialog and calls the API. On success it marks the question public and redraws that row. Because
 * rows are recycled, the privacy view and the card click are reset in the non-matching branch.
 */
package com.welleto.clinic.mvp.profile.questions;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.Validator;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.MyQuestion;
import com.welleto.clinic.model.response.BaseResponse;

import java.util.List;

public class MyQuestionsAdapter extends RecyclerView.Adapter<MyQuestionsViewHolder> {

    private List<MyQuestion> list;
    private Context context;

    /**
     * Keeps the caller's list itself rather than a copy, so insert and remove change the same list
     * the presenter received.
     */
    MyQuestionsAdapter(List<MyQuestion> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyQuestionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_question, parent, false);
        return new MyQuestionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyQuestionsViewHolder holder, int position) {
        MyQuestion question = list.get(position);
        holder.textViewTitle.setText(question.getTitle());
        holder.textViewSubject.setText(question.getLead());
        String status;
        Drawable drawable;
        // Maps the status code to a label and dot: 1 is gray, 5 is yellow, 2 is green and also
        // sets the eye icon, and any other value gets the unknown label with a black dot.
        switch (question.getStatus()) {
            case 1:
                status = context.getString(R.string.title_customer_question_status_new);
                drawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_gray);
                break;
            case 5:
                status = context.getString(R.string.title_customer_question_status_in_process);
                drawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_yellow);
                break;
            case 2:
                status = context.getString(R.string.title_customer_question_status_posted);
                drawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_green);
                holder.floatingActionButtonAnswer.setImageResource(R.drawable.ic_eye);
                break;
            default:
                status = context.getString(R.string.title_unknown);
                drawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_black);
                break;
        }
        holder.textViewStatus.setText(status);
        // The dot is placed on the right of the status text, and the other three sides are
        // cleared.
        holder.textViewStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // The answer button is hidden on every bind, whatever the status.
        holder.floatingActionButtonAnswer.hide();
        // A null or blank date clears the date view.
        if (question.getDate() != null && !question.getDate().trim().isEmpty())
            holder.textViewDate.setText(question.getDate());
        else
            holder.textViewDate.setText("");
        // Only private questions get the publish action. The listener captures this row's question
        // object, not its position, so it still targets the right item if rows shift.
        if (question.isPrivate()) {
            holder.textViewPrivacy.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_share_gray), null);
            holder.textViewPrivacy.setText("انتشار سوال");
            holder.textViewPrivacy.setVisibility(View.VISIBLE);
            holder.textViewPrivacy.setOnClickListener(view -> {
                // The dialog is built on each tap from the adapter's context; the positive button
                // sends the question id and cached user id. The dialog closes itself after either
                // button.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("عمومی کردن این سوال")
                        .setMessage("بدون نمایش نام و مشخصات خود این سوال را برای عموم به اشتراک بگذارید")
                        .setPositiveButton(context.getString(R.string.title_yes), (dialogInterface, i) -> ApiClient.getClient().create(ApiService.class)
                                .publicQuestion(question.getId(), Cache.getString(Constant.Cache.USER_ID)).enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        Toaster.longNormal("منتشر شد");
                                        // Flipping the local flag makes the rebind take the else
                                        // branch, which hides the publish action.
                                        question.setPrivate(false);
                                        // The position is looked up when the response arrives
                                        // instead of being captured at bind time, since rows may
                                        // have moved in between.
                                        notifyItemChanged(list.indexOf(question));
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                    }
                                })))
                        .setNegativeButton(context.getString(R.string.title_no), (dialogInterface, i) -> dialogInterface.dismiss())
                        .create();
                // The decor view is forced right-to-left, so the title, message and buttons are
                // laid out in that direction.
                dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                dialog.show();
            });
        } else {
            holder.textViewPrivacy.setVisibility(View.GONE);
            holder.textViewPrivacy.setOnClickListener(null);
        }
        // A tap opens the URL with a view intent only when the status is 2 and the URL passes
        // Validator.url; in every other case the card's click is cleared.
        if (question.getStatus() == 2 && Validator.url(question.getUrl())) {
            holder.cardView.setOnClickListener(view -> context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(question.getUrl()))));
        } else {
            holder.cardView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so insert and remove must notify after
        // changing it.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void insert(int position, MyQuestion data) {
        // Inserts into the shared list and notifies only that slot. For example, insert(0, q)
        // shifts every existing row down by one.
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(MyQuestion data) {
        // Finds the item by equality and uses the same index for removal and notification, so the
        // list and the view stay in step.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }
}
