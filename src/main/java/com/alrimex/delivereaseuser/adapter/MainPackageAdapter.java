/*
 * Shows each PackageItem's name and photo on a card, with Glide showing a small box image until
 * the photo loads. Taps act only when the adapter's context is a PackageSelectionActivity: that
 * screen clears all highlights, this card gets the selected background, and the screen loads sub
 * packages for the item's id. With any other context a tap does nothing.
 */
package com.alrimex.delivereaseuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.activity.PackageSelectionActivity;
import com.alrimex.delivereaseuser.model.PackageItem;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows the main package kinds as cards. Tapping one highlights it and loads its sub packages in
 * PackageSelectionActivity.
 */
public class MainPackageAdapter extends RecyclerView.Adapter<MainPackageAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount follows its current size.
     */
    private List<PackageItem> packageList;
    Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        CardView main_layout;
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            main_layout = view.findViewById(R.id.main_layout);
            image = view.findViewById(R.id.package_image);
        }
    }

    public MainPackageAdapter(List<PackageItem> packageList, Context mContext) {
        this.packageList = packageList;
        this.mContext = mContext;
    }

    @Override
    public MainPackageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_package, parent, false);
        return new MainPackageAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // As in SubPackageAdapter, holders are not reused, so a highlight stays on its own card.
        holder.setIsRecyclable(false);
        holder.name.setText(packageList.get(position).getName());
        // Glide uses the constructor's context; if that is an activity, requests follow its
        // lifecycle.
        Glide.with(mContext).load(packageList.get(position).getPhoto()).placeholder(R.mipmap.small_box).into(holder.image);

        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast is made only after the instanceof check, so an adapter built with
                // another context never throws here. deselectall runs before the highlight is set,
                // so clearing every card does not wipe this one.
                if (mContext instanceof PackageSelectionActivity) {
                    ((PackageSelectionActivity) mContext).deselectall();
                    holder.main_layout.setBackgroundResource(R.drawable.package_selected);
                    ((PackageSelectionActivity) mContext).loadsubcategory(packageList.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }
}
