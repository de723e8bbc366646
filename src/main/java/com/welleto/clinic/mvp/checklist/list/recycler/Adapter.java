package com.welleto.clinic.mvp.checklist.list.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.LogEvent;
import com.welleto.clinic.model.CheckModel;
import com.welleto.clinic.mvp.checklist.details.TodoDetailsActivity;
import com.welleto.clinic.mvp.checklist.list.Contract;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Contract.RecyclerAdapter {
    /**
     * Label shown on items whose status is 2.
     */
    private final String statusOk;

    /**
     * The caller's list itself, not a copy, so inserts and removes made here also change the
     * caller's data.
     */
    private List<CheckModel> list;
    private Contract.Presenter presenter;
    /**
     * Selects the header background (1, 2 or 3) and is passed on to the details screen.
     */
    private int type;
    /**
     * Null until onCreateViewHolder first runs.
     */
    private Context context;

    public Adapter(List<CheckModel> list, Contract.Presenter presenter, int type, String statusOk) {
        this.list = list;
        this.presenter = presenter;
        this.type = type;
        this.statusOk = statusOk;
    }

    /**
     * getItemViewType gives the model's type, so the same three-way rule picks both the layout and
     * the holder class that onBindViewHolder casts to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        this.context = parent.getContext();
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.row_layout_stuff_type, parent, false);
            return new ViewHolderType(view);
        } else if (viewType == -1) {
            view = LayoutInflater.from(context).inflate(R.layout.row_layout_stuff_add, parent, false);
            return new ViewHolderAdd(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.row_layout_todo, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Each branch casts the holder to the class that onCreateViewHolder built for the same type,
     * so the list must not change between those two calls for a position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, final int position) {
        if (getItemViewType(position) == 1) {
            CheckModel itemData = list.get(position);
            ViewHolderType vh = ((ViewHolderType) itemHolder);
            vh.textViewTitle.setText(itemData.getTitle());
            // A type value other than 1, 2 or 3 sets no background here.
            switch (type) {
                case 1:
                    vh.textViewTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_header_1));
                    break;
                case 2:
                    vh.textViewTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_header_2));
                    break;
                case 3:
                    vh.textViewTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_header_3));
                    break;
            }
            return;
        }
        if (getItemViewType(position) == -1) {
            CheckModel itemData = list.get(position);
            // The details screen gets a fresh model that carries only the group id of this row's
            // item, so the new entry is created inside that group.
            CheckModel addModel = new CheckModel();
            addModel.setGroupId(itemData.getGroupId());
            ViewHolderAdd vh = ((ViewHolderAdd) itemHolder);
            // Label is a fixed prefix followed by the row's title.
            vh.textView.setText("\u0627\u0641\u0632\u0648\u062f\u0646 \u0628\u0647 " + itemData.getTitle());
            vh.constraintLayout.setOnClickListener(view -> context.startActivity(TodoDetailsActivity.getIntent(context, presenter.getTitle(), addModel, type, false)));
            return;
        }

        final CheckModel itemData = list.get(position);
        ViewHolder vh = ((ViewHolder) itemHolder);
        vh.textViewTitle.setText(itemData.getTitle());
        // Status 2 both shows the label and, below, switches the background to the checked colour.
        if (itemData.getStatus() == 2) {
            vh.textViewStatus.setText(statusOk);
            vh.textViewStatus.setVisibility(View.VISIBLE);
        } else vh.textViewStatus.setVisibility(View.GONE);

        // Both the cost and its unit are hidden when the cost is zero or negative.
        if (itemData.getRealCost() > 0) {
            vh.textViewRealCost.setText(String.valueOf(itemData.getRealCost()));
            vh.textViewRealCost.setVisibility(View.VISIBLE);
            vh.textViewRealCostUnit.setVisibility(View.VISIBLE);
        } else {
            vh.textViewRealCost.setVisibility(View.GONE);
            vh.textViewRealCostUnit.setVisibility(View.GONE);
        }

        vh.constraintLayout.setBackgroundColor(context.getResources().getColor(itemData.getStatus() == 2 ? R.color.backgroundChecked : R.color.backgroundLight));

        // Null and empty dates are both treated as no date.
        if (itemData.getDueDate() != null && !itemData.getDueDate().isEmpty()) {
            vh.textViewDate.setText(itemData.getDueDate());
            vh.textViewDate.setVisibility(View.VISIBLE);
        } else vh.textViewDate.setVisibility(View.GONE);

        // Glide shows the placeholder while loading and the error drawable if the load fails.
        if (itemData.getImageUrl() != null && !itemData.getImageUrl().isEmpty()) {
            vh.imageView.setVisibility(View.VISIBLE);
            Glide
                    .with(context)
                    .load(itemData.getImageUrl())
                    .error(R.drawable.im_error_picture)
                    .placeholder(R.drawable.im_placeholder)
                    .into(vh.imageView);
        } else vh.imageView.setVisibility(View.GONE);

        vh.constraintLayout.setOnClickListener(v ->
                context.startActivity(TodoDetailsActivity.getIntent(context, presenter.getTitle(), itemData, type, false)));

        // The confirmation reads getAdapterPosition when the user confirms, not the position used
        // for binding, so it removes the correct row even if rows shifted after this bind.
        vh.imageButtonDelete.setOnClickListener(v -> {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setMessage("\u062d\u0630\u0641 \u0634\u0648\u062f\u061f")
                    .setPositiveButton("\u0628\u0644\u0647", (dialogInterface, i) -> remove(itemHolder.getAdapterPosition()))
                    .setNegativeButton("\u062e\u06cc\u0631", (dialogInterface, i) -> dialogInterface.dismiss())
                    .create();
            // Lays the dialog out right to left.
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            alertDialog.show();
            LogEvent.put(LogEvent.LogName.DELETE.toString(), "ListButtonClick");
        });

        // Returns true so the long press is consumed and no click follows it.
        vh.constraintLayout.setOnLongClickListener(view -> {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setMessage("\u062d\u0630\u0641 \u0634\u0648\u062f\u061f")
                    .setPositiveButton("\u0628\u0644\u0647", (dialogInterface, i) -> remove(itemHolder.getAdapterPosition()))
                    .setNegativeButton("\u062e\u06cc\u0631", (dialogInterface, i) -> dialogInterface.dismiss())
                    .create();
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            alertDialog.show();
            LogEvent.put(LogEvent.LogName.DELETE.toString(), "ListLongClick");
            return true;
        });
    }

    /**
     * Used by SwipeToDeleteCallback to load its icon.
     */
    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Always appends at the end. position and count only drive the notification, so with 5
     * existing items and 3 new ones the caller would pass 5 and 3.
     */
    public void insert(List<CheckModel> checkList, int position, int count) {
        this.list.addAll(checkList);
        notifyItemRangeInserted(position, count);
    }

    public void insert(int position, CheckModel stuff) {
        this.list.add(position, stuff);
        notifyItemInserted(position);
    }

    /**
     * The model must be in the list: indexOf gives -1 for a missing one, and remove(-1) throws.
     */
    public void remove(CheckModel stuff) {
        int position = this.list.indexOf(stuff);
        this.list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Header and "add" rows are ignored. Removing a row also changes the later positions, so the
     * whole list is refreshed instead of just one row.
     */
    public void remove(int position) {
        if (list.get(position).getType() != -1 && list.get(position).getType() != 1) {
            CheckModel itemData = this.list.get(position);
            this.list.remove(position);
            notifyDataSetChanged();
            // The presenter gets the index the item had before it was removed.
            presenter.itemDeleted(position, itemData);
        }
    }

    /**
     * Changes made through this reference send no notification to the RecyclerView.
     */
    public List<CheckModel> getList() {
        return list;
    }

    /**
     * Appends the items and redraws every row.
     */
    public void insert(List<CheckModel> checkList) {
        this.list.addAll(checkList);
        notifyDataSetChanged();
    }
}
