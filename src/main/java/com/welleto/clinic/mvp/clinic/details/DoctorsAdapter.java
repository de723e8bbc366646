/*
 * Feeds a grid of a clinic's doctors, each cell showing the doctor's name and a photo loaded by
 * Glide. Tapping a cell opens DoctorDetailsActivity with the clinic id, the doctor's name, the
 * doctor's id as a string and the image URL as extras. On Lollipop and newer it uses a
 * shared-element transition. The list is stored by reference, so insert and remove change it in
 * place and notify the RecyclerView of only the one changed position.
 */
package com.welleto.clinic.mvp.clinic.details;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.R;
import com.welleto.clinic.model.Doctor;
import com.welleto.clinic.mvp.clinic.doctors.DoctorDetailsActivity;

import java.util.List;

public class DoctorsAdapter extends RecyclerView.Adapter<DoctorsViewHolder> {
    private String clinicId;
    /**
     * Must be an Activity, because click handling casts it to build the scene transition and to
     * override the pending animation.
     */
    private Context context;
    private List<Doctor> list;

    public DoctorsAdapter(Context context, List<Doctor> list, String clinicId) {
        this.clinicId = clinicId;
        this.list = list;
        this.context = context;
    }

    public DoctorsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DoctorsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_grid, parent, false));
    }

    public void onBindViewHolder(DoctorsViewHolder holder, int position) {
        holder.title.setText(this.list.get(position).getName());
        // The placeholder shows while the photo loads, and the error drawable replaces it if the
        // image cannot be loaded.
        Glide.with(this.context).load(this.list.get(position).getImageUrl()).error(R.drawable.im_error_picture).placeholder(R.drawable.im_placeholder).into(holder.imageView);
        // The card's view id is set to the doctor's id, so each card carries the id of the row it
        // last bound.
        holder.cv.setId(this.list.get(position).getId());
        holder.cv.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The photo and name views are paired with the transition names image and title,
                // and the destination layout has to use the same names for the shared elements to
                // animate.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) DoctorsAdapter.this.context, new Pair[]{Pair.create(holder.imageView, "image"), Pair.create(holder.title, "title")});
                ((Activity) DoctorsAdapter.this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // The position captured at bind time is read again at click time, so the extras
                // come from whichever doctor sits at that index when the cell is tapped.
                DoctorsAdapter.this.context.startActivity(new Intent(DoctorsAdapter.this.context, DoctorDetailsActivity.class).putExtra("clinicId", DoctorsAdapter.this.clinicId).putExtra("title", DoctorsAdapter.this.list.get(position).getName()).putExtra("doctorId", String.valueOf(DoctorsAdapter.this.list.get(position).getId())).putExtra("imageUrl", DoctorsAdapter.this.list.get(position).getImageUrl()), options.toBundle());
                return;
            }
            DoctorsAdapter.this.context.startActivity(new Intent(DoctorsAdapter.this.context, DoctorDetailsActivity.class).putExtra("clinicId", DoctorsAdapter.this.clinicId).putExtra("title", DoctorsAdapter.this.list.get(position).getName()).putExtra("doctorId", String.valueOf(DoctorsAdapter.this.list.get(position).getId())).putExtra("imageUrl", DoctorsAdapter.this.list.get(position).getImageUrl()));
        });
    }

    public int getItemCount() {
        return this.list.size();
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void insert(int position, Doctor data) {
        this.list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(Doctor data) {
        int position = this.list.indexOf(data);
        this.list.remove(position);
        notifyItemRemoved(position);
    }
}
