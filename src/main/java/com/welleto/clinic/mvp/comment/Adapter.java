/*
 * Renders comment rows for the comment screen and routes row actions back to the presenter. The
 * presenter creates the adapter with the first page, then appends further pages and locally sent
 * comments through insert. Each bind sets every view's visibility in both branches. RecyclerView
 * reuses holders, so a row hidden or highlighted for one comment would otherwise carry that state
 * to the next.
 */
package com.welleto.clinic.mvp.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Validator;
import com.welleto.clinic.model.Comment;

import java.util.List;

/**
 * T is generic, but onBindViewHolder casts each element to Comment, so only lists of Comment can
 * be bound.
 */
public class Adapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private List<T> list;
    /**
     * Captured from the parent in onCreateViewHolder and read during binding for colours and
     * Glide. RecyclerView creates a holder before binding it, so the field is set by the time it
     * is read.
     */
    private Context context;
    private int resourceId;
    private Contract.Presenter presenter;

    public Adapter(List<T> list, int resourceId, Contract.Presenter presenter) {
        this.list = list;
        this.resourceId = resourceId;
        this.presenter = presenter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View v = LayoutInflater.from(context)
                .inflate(resourceId, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment item = (Comment) list.get(position);

        holder.cardView.setOnLongClickListener(view -> presenter.itemLongPressed(item));
        // Matches the cached id PROFILE_ID, the same id Model gives locally sent comments. Those rows
        // get no reply button, a highlighted card and the left spacer.
        if (item.getAuthor().getId().equals(Cache.getString(Constant.Cache.PROFILE_ID))) {
            holder.imageButtonReply.setVisibility(View.GONE);
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.backgroundChecked));
            holder.spaceLeft.setVisibility(View.VISIBLE);
        } else {
            holder.imageButtonReply.setVisibility(View.VISIBLE);
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.backgroundLight));
            holder.spaceLeft.setVisibility(View.GONE);
            // Only other people's rows get a reply listener. On the user's own rows the button is
            // hidden, so a listener left from an earlier bind cannot be tapped.
            holder.imageButtonReply.setOnClickListener(view -> presenter.replySelected(item));
        }

        holder.textViewAuthor.setText(item.getAuthor().getTitle());

        if (Validator.url(item.getAuthor().getImageUrl())) {
            holder.circleImageViewAuthor.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(item.getAuthor().getImageUrl())
                    .into(holder.circleImageViewAuthor);
        } else {
            holder.circleImageViewAuthor.setVisibility(View.GONE);
        }

        holder.textViewBody.setText(item.getBody());


        if (item.getImage() != null && Validator.url(item.getImage().getImageUrl())) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setPath(item.getImage().getImageUrl());
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // The preview needs both a reply comment and its body. A locally sent comment carries the
        // comment it answered, or null when no reply was chosen, so it shows the preview only in
        // the first case.
        if (item.getReplyComment() != null && item.getReplyComment().getBody() != null) {
            holder.constraintLayoutReply.setVisibility(View.VISIBLE);
            if (Validator.url(item.getReplyComment().getAuthor().getImageUrl())) {
                holder.circleImageViewReplyAuthor.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(item.getReplyComment().getAuthor().getImageUrl())
                        .into(holder.circleImageViewReplyAuthor);
            } else {
                holder.circleImageViewReplyAuthor.setVisibility(View.GONE);
            }

            holder.textViewReplyAuthor.setText(item.getReplyComment().getAuthor().getTitle());
            holder.textViewReplyBody.setText(item.getReplyComment().getBody());
            holder.constraintLayoutReply.setOnClickListener(view -> presenter.scrollToMessage(item.getReplyComment()));
        } else {
            holder.constraintLayoutReply.setVisibility(View.GONE);
        }

        holder.textViewLike.setText(String.valueOf(item.getYesCount()));
        holder.textViewLike.setOnClickListener(view -> presenter.voteSelected(true));
        holder.textViewUnLike.setText(String.valueOf(item.getNoCount()));
        holder.textViewUnLike.setOnClickListener(view -> presenter.voteSelected(false));
        // For comments that Model builds after a send, this is the fixed date text Model sets, not
        // a server date.
        holder.textViewDate.setText(String.valueOf(item.getDate()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Appends to the end regardless of positionStart. Callers must pass the old list size as
     * positionStart and newList.size() as itemCount for the notification to match the data.
     */
    public void insert(List<T> newList, int positionStart, int itemCount) {
        list.addAll(newList);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Position must lie between 0 and the current size, or List.add throws.
     */
    public void insert(int position, T item) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The item must be in the list. indexOf gives -1 for a missing item, and list.remove(-1)
     * throws.
     */
    public void remove(T item) {
        int position = list.indexOf(item);
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Appends and redraws every row. Presenter uses this both for later pages and for single sent
     * comments.
     */
    public void insert(List<T> newList) {
        list.addAll(newList);
        notifyDataSetChanged();
    }
}
