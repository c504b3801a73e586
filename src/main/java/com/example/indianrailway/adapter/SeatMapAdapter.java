/*
 * RecyclerView adapter that shows each string of labels in a seat_map_list row. On a tap it starts
 * SeatMapImageActivity with the row's index in the POSTION extra. That index is the only thing
 * passed on, so the order of labels decides which image each row leads to.
 */
package com.example.indianrailway.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.activity.SeatMapImageActivity;
import com.example.indianrailway.utils.Constant;

/**
 * One row per coach label; tapping row i opens SeatMapImageActivity on image i.
 */
public class SeatMapAdapter extends RecyclerView.Adapter<SeatMapAdapter.ViewHolder> {
    private Activity activity;
    private Typeface typeface;
    private String[] labels;

    public SeatMapAdapter(Activity activity, Typeface typeface, String[] labels) {
        this.activity = activity;
        this.typeface = typeface;
        this.labels = labels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.seat_map_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txtSeatMapName.setText(labels[position]);
        // Every bind sets a new listener in place of the old one, so a recycled row always sends
        // the position it was last bound to. For example, a row bound at position 3 sends 3.
        holder.loutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SeatMapImageActivity.class);
                intent.putExtra(Constant.POSTION, position);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per label: an empty array shows nothing, and a null one throws.
        return labels.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout loutMain;
        private TextView txtSeatMapName;

        public ViewHolder(View rootview) {
            super(rootview);
            loutMain = rootview.findViewById(R.id.lout_main);
            txtSeatMapName = rootview.findViewById(R.id.txtSeatMapName);
            // Applied once per inflated row and kept when the row is recycled.
            txtSeatMapName.setTypeface(typeface);
        }
    }
}
