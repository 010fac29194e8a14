/*
 * Shows package options as cards from item_envelope, each with a name and a photo that Glide
 * loads, with a small box image shown until the photo arrives. Tapping a card inside
 * PackageSelectionActivity clears the highlight on every sub-package and highlights the tapped
 * card. It also saves the card's name as the order's package type in shared preferences and passes
 * the package's details to the activity's setprice. Outside that activity a tap does nothing.
 */
package com.alrimex.delivereaseuser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alrimex.delivereaseuser.R;
import com.alrimex.delivereaseuser.activity.PackageSelectionActivity;
import com.alrimex.delivereaseuser.model.PackageItem;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import java.util.List;

public class SubPackageAdapter extends RecyclerView.Adapter<SubPackageAdapter.ViewHolder> {

    private List<PackageItem> packageList;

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
    Context mContext;
    SharedPresencesUtility sharedPresencesUtility;
    public SubPackageAdapter(List<PackageItem> packageList, Context mContext) {
        this.packageList = packageList;
        this.mContext = mContext;
        sharedPresencesUtility = new SharedPresencesUtility(mContext);
    }

    @Override
    public SubPackageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_envelope, parent, false);
        return new SubPackageAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {
        // Holders are kept out of the recycling pool, so a highlighted background set by a tap is
        // never reused for another package's row while scrolling; the cost is one view per item.
        holder.setIsRecyclable(false);
        holder.name.setText(packageList.get(position).getName());
        Glide.with(mContext).load(packageList.get(position).getPhoto()).placeholder(R.mipmap.small_box).into(holder.image);

        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mContext instanceof PackageSelectionActivity) {
                    ((PackageSelectionActivity) mContext).deselectallsubpackage();
                holder.main_layout.setBackgroundResource(R.drawable.package_selected);
                    // The name is stored through the static helper keyed by context, and the log
                    // line reads it back to show what was saved.
                    SharedPresencesUtility.setorder_item_package_type(mContext,packageList.get(position).getName());
                    // setprice receives the name, photo, cost, delivery fee and purpose, followed
                    // by the package's lt, wt and ht fields, in the argument order it expects.
                    Log.d("package_type",SharedPresencesUtility.getorder_item_package_type(mContext));
                    ((PackageSelectionActivity) mContext).setprice(
                            packageList.get(position).getName(),
                            packageList.get(position).getPhoto(),
                            packageList.get(position).getPackage_cost(),
                            packageList.get(position).getPackage_delivery_fee(),
                            packageList.get(position).getPackage_purpose(),
                            packageList.get(position).getPackage_lt(),
                            packageList.get(position).getPackage_wt(),
                            packageList.get(position).getPackage_ht()

                    );
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }
}
