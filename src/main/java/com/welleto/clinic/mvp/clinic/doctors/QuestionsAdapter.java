/*
 * Lists a doctor's questions by title. Tapping a row opens KnowledgeContentActivity through its
 * getKnowledgeIntent factory, passing the question's id and title and an empty last argument. The
 * list is stored by reference, so insert and remove edit it in place and notify only the affected
 * position.
 */
package com.welleto.clinic.mvp.clinic.doctors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.mvp.knowledge.content.KnowledgeContentActivity;

import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsViewHolder> {
    private Context context;
    private List<BaseModel> list;

    public QuestionsAdapter(List<BaseModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public QuestionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_top_question, parent, false));
    }

    public void onBindViewHolder(QuestionsViewHolder holder, int position) {
        // The click listener captures this row's model, so a tap opens the item bound here even if
        // positions shift later.
        BaseModel model = this.list.get(position);
        holder.textViewTitle.setText(model.getTitle());
        holder.cardView.setOnClickListener(view -> this.context.startActivity(KnowledgeContentActivity.getKnowledgeIntent(this.context, model.getId(), model.getTitle(), "")));
    }

    public int getItemCount() {
        return this.list.size();
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void insert(int position, BaseModel data) {
        this.list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(BaseModel data) {
        // The index has to be found before removal so that the RecyclerView can be told which row
        // disappeared.
        int position = this.list.indexOf(data);
        this.list.remove(position);
        notifyItemRemoved(position);
    }
}
