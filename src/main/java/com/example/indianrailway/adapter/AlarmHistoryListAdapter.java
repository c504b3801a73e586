/*
 * RecyclerView adapter over a list of AddReminderData that shows each reminder's date and time
 * strings in an alarm_history_list row. It keeps the list it is given by reference, so rows
 * reflect later changes to that list only after the adapter is notified.
 */
package com.example.indianrailway.adapter;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.model.AddReminderData;

import java.util.ArrayList;

/**
 * One row per journey reminder already set: its date and time.
 */
public class AlarmHistoryListAdapter extends RecyclerView.Adapter<AlarmHistoryListAdapter.ViewHolder> {
    private ArrayList<AddReminderData> data;
    private Typeface typeface;

    public AlarmHistoryListAdapter(FragmentActivity activity, ArrayList<AddReminderData> data, Typeface typeface) {
        // data must not be null, since getItemCount calls size on it.
        this.data = data;
        this.typeface = typeface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_history_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Shows the stored strings as they are; a null value shows as empty text.
        holder.txtAlarmDate.setText(data.get(position).getDate());
        holder.txtAlarmTime.setText(data.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAlarmDate;
        private TextView txtAlarmTime;

        public ViewHolder(View rootview) {
            super(rootview);
            txtAlarmDate = rootview.findViewById(R.id.txtAlarmDate);
            txtAlarmTime = rootview.findViewById(R.id.txtAlarmTime);
            // The face is applied once, when a row is inflated. Recycled rows keep it, so binding
            // only has to set text.
            txtAlarmDate.setTypeface(typeface);
            txtAlarmTime.setTypeface(typeface);
        }
    }
}
