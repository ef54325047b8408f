/*
 * Shows the promoted apps passed in the "ad_details" extra as a vertical list of cards, shuffled
 * into a new order each time the activity is created. An indefinite snackbar with an EXIT action
 * closes the screen. RecyclerViewAdapter supplies the cards and their click handling.
 */
package com.web.ads;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sample.wallpaper.R;

import java.util.ArrayList;
import java.util.Collections;

public class BackPressCardViewAds extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bpcv_ads);

        // AdManager.onBackPressAds starts this activity only with a non-empty list. The shuffle
        // reorders the deserialized list in place, and the adapter then holds that same list.
        ArrayList<AdData> adDetailsList = (ArrayList<AdData>)getIntent().getSerializableExtra("ad_details");
        Collections.shuffle(adDetailsList);

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new RecyclerViewAdapter(this, adDetailsList);
        recyclerView.setAdapter(adapter);

        showExitSnackbar();
    }

    /**
     * LENGTH_INDEFINITE keeps the bar up until it is dismissed or EXIT is pressed. The message
     * text is recolored by finding snackbar_text inside the snackbar's own view.
     */
    private void showExitSnackbar(){
        Snackbar snackbar = Snackbar.make(findViewById(R.id.snackbarPosition), "Top apps for the day", Snackbar.LENGTH_INDEFINITE)
                .setAction("EXIT", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        snackbar.setActionTextColor(Color.RED);

        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
