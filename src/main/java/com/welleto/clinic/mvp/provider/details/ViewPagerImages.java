/*
 * Feeds a ViewPager with one full-size image page per list entry. Each page is an ImageFragment
 * that gets its URL through its arguments.
 */
package com.welleto.clinic.mvp.provider.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.welleto.clinic.R;
import com.welleto.clinic.model.BaseModel;

import java.util.List;

/**
 * Pages of the provider's gallery, one image each, in the order of the thumbnails.
 */
public class ViewPagerImages extends FragmentStatePagerAdapter {
    private final List<BaseModel> list;

    public ViewPagerImages(FragmentManager fragmentManager, List<BaseModel> list) {
        // Only the visible page is resumed. The state adapter drops fragments that move off screen
        // and keeps their saved state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Stores the caller's list itself, so a change to it must be followed by
        // notifyDataSetChanged.
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // The URL goes in the arguments, not a field, because the framework recreates the fragment
        // from its arguments after a restore.
        arguments.putString("imageUrl", list.get(position).getImageUrl());
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Public and static, so the framework can rebuild it without an adapter instance.
     */
    public static class ImageFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide tied to this fragment stops the load when the page is destroyed. The
            // placeholder shows while loading and the error image when loading fails.
            Glide.with(this).load(requireArguments().getString("imageUrl")).error(R.drawable.im_error_picture).placeholder(R.drawable.im_placeholder).into(imageView);
            return imageView;
        }
    }
}
