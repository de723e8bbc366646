/*
 * Renders knowledge items as cards with a title, lead, type label and icon and an optional title
 * image, and opens the knowledge content screen with the item's id, title and image URL when a
 * card is tapped. The generic list is read as Item at bind time, and the insert and remove helpers
 * change the backing list before firing the matching RecyclerView notification so the rows stay in
 * step with it.
 */
package com.welleto.clinic.mvp.knowledge.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.R;
import com.welleto.clinic.model.Item;
import com.welleto.clinic.mvp.knowledge.content.KnowledgeContentActivity;

import java.util.List;

public class Adapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private List<T> list;
    private Context context;
    /**
     * Row layout to inflate; it must contain every id ViewHolder looks up.
     */
    private int resourceId;

    public Adapter(List<T> list, int resourceId) {
        this.list = list;
        this.resourceId = resourceId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new ViewHolder(
                LayoutInflater
                        .from(context)
                        .inflate(this.resourceId, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Elements must be Item at runtime, or this cast throws.
        final Item item = (Item) this.list.get(position);

        holder.textViewTitle.setText(item.getTitle());
        holder.textViewSubject.setText(item.getLead());

        String statusStr;
        int drawable;

        // Maps the numeric type to a label and icon; type 3, for example, gives the image label
        // with ic_image_accent, and any value outside 1 to 4 falls to the unknown label.
        switch (item.getType()){
            case 1:
                statusStr = context.getString(R.string.title_knowledge_type_document);
                drawable = R.drawable.ic_description;
                break;
            case 2:
                statusStr = context.getString(R.string.title_knowledge_type_question);
                drawable = R.drawable.ic_question_answer;
                break;
            case 3:
                statusStr = context.getString(R.string.title_knowledge_type_image);
                drawable = R.drawable.ic_image_accent;
                break;
            case 4:
                statusStr = context.getString(R.string.title_knowledge_type_gallery);
                drawable = R.drawable.ic_photo_library;
                break;
            default:
                statusStr = context.getString(R.string.title_unknown);
                drawable = R.drawable.shape_circle_black;
                break;
        }

        holder.textViewStatus.setText(statusStr);
        // Only the right-hand drawable is set, so the icon sits after the status text.
        holder.textViewStatus.setCompoundDrawablesWithIntrinsicBounds(0,0,drawable,0);

        // Rows are recycled, so the image is hidden again when the item has no title image URL;
        // otherwise a previous row's picture would stay visible.
        if(item.getTitleImageUrl() != null && !item.getTitleImageUrl().isEmpty()) {
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(item.getTitleImageUrl())
                    .error(R.drawable.im_error_picture)
                    .placeholder(R.drawable.im_placeholder)
                    .into(holder.imageView);
        }else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(view
                -> context.startActivity(KnowledgeContentActivity.getKnowledgeIntent(context,item.getId(),item.getTitle(), item.getTitleImageUrl()))
        );
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * modelList is always appended at the end, so start must be the list size before the call.
     * notifyItemRangeInserted takes a start and an item count, so count is the number added.
     */
    public void insert(List<T> modelList, int start, int count) {
        this.list.addAll(modelList);
        notifyItemRangeInserted(start, count);
    }

    /**
     * index must lie between 0 and the list size, as List.add requires.
     */
    public void insert(int index, T model) {
        this.list.add(index, model);
        notifyItemInserted(index);
    }

    public void remove(T model) {
        // model must be in the list; if not, indexOf gives -1 and remove throws. Only the first
        // equal element is removed.
        int index = this.list.indexOf(model);
        this.list.remove(index);
        notifyItemRemoved(index);
    }

    public void insert(List<T> modelList) {
        this.list.addAll(modelList);
        // Unlike the ranged insert, this redraws every row rather than animating the added range.
        notifyDataSetChanged();
    }
}
