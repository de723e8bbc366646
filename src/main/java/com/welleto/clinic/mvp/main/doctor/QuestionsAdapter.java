/*
 * Binds a list of questions to doctor question rows. Each row shows its title, text, date and a
 * colored status label. Its action button either opens the answer dialog or, for posted questions,
 * views the question's URL. The adapter keeps the caller's list reference, so insert and remove
 * change that same list and notify the RecyclerView.
 */
package com.welleto.clinic.mvp.main.doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.dialog.mDialogAnswer;
import com.welleto.clinic.model.Question;

import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsViewHolder> {
    private List<Question> list;
    private Context context;

    /**
     * Stores the list without copying it, so outside changes are visible here unless the adapter
     * is notified.
     */
    public QuestionsAdapter(List<Question> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public QuestionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_question_doctor, parent, false);
        return new QuestionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionsViewHolder holder, int position) {
        // Captured by the click listener below, so each listener acts on the item that was bound
        // to it.
        final Question item = list.get(position);

        holder.textViewTitle.setText(item.getTitle());
        holder.textViewSubject.setText(item.getQuestion());
        try {
            // A date with a T between date and time is shown as date, " - ", then time. If getDate
            // returns null, replace throws and the catch shows the raw value instead.
            holder.textViewDate.setText(item.getDate().replace("T", " - "));
        } catch (Exception e) {
            holder.textViewDate.setText(item.getDate());
        }

        String status;
        Drawable statusDrawable;
        // Status codes 1, 5 and 2 match the spinner filters and show the answer button, with the
        // eye icon for posted questions. Any other code shows "unknown" and hides the button.
        switch (item.getStatus()) {
            case 1:
                status = context.getString(R.string.title_doctor_question_status_new);
                statusDrawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_red);
                holder.floatingActionButtonAnswer.setImageResource(R.drawable.ic_question_answer);
                holder.floatingActionButtonAnswer.show();
                break;

            case 2:
                status = context.getString(R.string.title_doctor_question_status_posted);
                statusDrawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_green);
                holder.floatingActionButtonAnswer.setImageResource(R.drawable.ic_eye);
                holder.floatingActionButtonAnswer.show();
                break;

            case 5:
                status = context.getString(R.string.title_doctor_question_status_in_process);
                statusDrawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_yellow);
                holder.floatingActionButtonAnswer.setImageResource(R.drawable.ic_question_answer);
                holder.floatingActionButtonAnswer.show();
                break;

            default:
                status = context.getString(R.string.title_unknown);
                statusDrawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_black);
                // Every branch sets the button's visibility, because recycled holders may still
                // carry the state of an earlier row.
                holder.floatingActionButtonAnswer.hide();
        }
        holder.textViewStatus.setText(status);
        holder.textViewStatus.setCompoundDrawablesWithIntrinsicBounds(statusDrawable, null, null, null);

        // Status 2 opens the question URL in an external viewer. Other statuses open the answer
        // dialog, filled with the trimmed existing answer.
        holder.floatingActionButtonAnswer.setOnClickListener(view -> {
            if (item.getStatus() == 2) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(item.getUrl()));
                context.startActivity(i);
            } else {
                try {
                    new mDialogAnswer(context, item.getId(), (!item.getAnswer().trim().isEmpty() ? item.getAnswer().trim() : ""));
                } catch (Exception e) {
                    // Reached when getAnswer returns null and trim throws, so the dialog opens
                    // with an empty answer.
                    new mDialogAnswer(context, item.getId(), "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The position must be between 0 and the list size. Later rows shift down by one.
     */
    public void insert(int position, Question item) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(Question item) {
        // The item must be in the list, matched by equals. Otherwise indexOf gives -1 and remove
        // throws IndexOutOfBoundsException.
        int position = list.indexOf(item);
        list.remove(position);
        notifyItemRemoved(position);
    }
}
