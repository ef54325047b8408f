/*
 * Binds each AdData to a card_main_1 card. The feature image loads through Picasso, the name
 * becomes the title and the short description the subtitle. The card's action button reports the
 * click with the feature flag set and opens the store page through AdLog. The adapter reads the
 * activity's list by position and never changes it.
 */
package com.web.ads;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sample.wallpaper.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder> {

    private ArrayList<AdData> ads;
    BackPressCardViewAds activity;

    public RecyclerViewAdapter(BackPressCardViewAds activity,ArrayList<AdData> ads)
    {
        this.activity = activity;
        this.ads = ads;
    }

    /**
     * Holds only the root view, so child views are looked up again on every bind.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public RecyclerViewHolder(View v) {
            super(v);
            view = v;
        }
    }

    @Override
    public RecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_main_1, parent, false);

        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // adData is final so the listener made in this bind captures this position's ad. Rebinding
        // a recycled holder replaces the listener.
        final AdData adData = ads.get(position);

        ImageView img = (ImageView) holder.view.findViewById(R.id.img_main_card_1);
        TextView title = (TextView) holder.view.findViewById(R.id.tv_card_main_1_title);
        TextView subTitle = (TextView) holder.view.findViewById(R.id.tv_card_main1_subtitle);

        Picasso.with(activity).load(adData.feature).into(img);
        title.setText(adData.name);
        subTitle.setText(adData.shortDesc);

        holder.view.findViewById(R.id.btn_card_main1_action1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends icon false and feature true, the opposite flags from the settings-row
                // clicks in LoadData.
                new AdLog(activity,adData.from_id,adData.to_id,false,true,adData.app_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

}
