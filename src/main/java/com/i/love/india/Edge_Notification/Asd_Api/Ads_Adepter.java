/*
 * Fills RecyclerView rows inflated from ads_item with a list of Grid_AdModel.CategoryData entries.
 * Each AdHolder looks up its image and name views once. onBindViewHolder fills them for the entry
 * at the position and sets a click that hands the entry's AppUrl to ACTION_VIEW. The adapter keeps
 * the list reference it is given, so getItemCount reports that list's size at each call.
 */
package com.i.love.india.Edge_Notification.Asd_Api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i.love.india.Edge_Notification.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The grid of promoted apps: each item shows the app's image and name, and a tap opens its
 * AppUrl.
 */
public class Ads_Adepter extends RecyclerView.Adapter<Ads_Adepter.AdHolder> {

    private final Context context;
    private final List<Grid_AdModel.CategoryData> categoryData;

    public Ads_Adepter(Context context, List<Grid_AdModel.CategoryData> categoryData) {
        this.context = context;
        this.categoryData = categoryData;
    }

    @NonNull
    @Override
    public AdHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's own layout params apply.
        return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdHolder holder, int position) {
        final Grid_AdModel.CategoryData app = categoryData.get(position);
        holder.name.setText(app.getName());
        // Picasso loads off the main thread and drops any earlier request for the same ImageView,
        // so a recycled row doesn't end up showing an older image.
        Picasso.with(context).load(app.getImage()).into(holder.image);
        // The listener is set again on each bind, so a recycled row opens the URL of the entry it
        // now shows, captured through the final app.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryData.size();
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        AdHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ad_image);
            name = itemView.findViewById(R.id.ad_name);
        }
    }
}
