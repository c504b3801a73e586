/*
 * Binds a train's schedule into cards inflated from train_schedule_list, one per stop in the route
 * list of the first element of the supplied data. Each card shows the station name with the train
 * number, station code, arrival, departure, halt, platform, distance and day number of that stop,
 * plus the train's running days, which repeat on every card. As in the route adapter, each holder
 * applies the normal typeface to all text under its main layout and then the bold face to the
 * label views. The row count drops to zero when the first element carries no data.
 */
package com.example.indianrailway.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.activity.TrainScheduleData;
import com.example.indianrailway.model.RouteList;

import java.util.ArrayList;

public class TrainScheduleDataAdapter extends RecyclerView.Adapter<TrainScheduleDataAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Activity activity;
    private static final String TAG = "TrainListAdapter";
    private ArrayList<RouteList> data;
    private Typeface typeface,boldFont;

    public TrainScheduleDataAdapter(TrainScheduleData c, ArrayList<RouteList> data, Typeface typefaceNormal) {
        // Taken from the activity's system service.
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = c;
        this.data = data;
        this.typeface = typefaceNormal;
        // Bold face loaded once here and shared by every holder this adapter creates.
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
    }

    @Override
    public TrainScheduleDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's own size parameters apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_schedule_list, parent, false);
        return new TrainScheduleDataAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TrainScheduleDataAdapter.ViewHolder holder, int position) {

        // An exception from any getter here is caught and logged under TAG with an empty message.
        // Views set before it keep their new text, while the rest keep whatever the recycled card
        // showed before.
        try {
            holder.tvStationName.setText(data.get(0).getData().getRouteListObjectsList().get(position).getStationName() + " (" + data.get(0).getData().getTrainNumber() + ") ");
            holder.tvStationCode.setText(data.get(0).getData().getRouteListObjectsList().get(position).getStationCode());
            holder.tvArrivalTime.setText(data.get(0).getData().getRouteListObjectsList().get(position).getArrivalTime());
            holder.tvDepartureTime.setText(data.get(0).getData().getRouteListObjectsList().get(position).getDepartureTime());
            holder.tvHaltTime.setText(data.get(0).getData().getRouteListObjectsList().get(position).getHaltTime()+" (Min)");
            holder.tvPlatForm.setText(data.get(0).getData().getRouteListObjectsList().get(position).getPlatForm());
            holder.tvDistance.setText(data.get(0).getData().getRouteListObjectsList().get(position).getDistance()+" (Kms)");
            // The day number gets a unit suffix, e.g. 2 shows as "2 (Day)".
            holder.tvDay.setText(data.get(0).getData().getRouteListObjectsList().get(position).getDays()+" (Day)");
            // Running days come from the train's data rather than from the stop, so every card
            // shows the same text.
            holder.tvRunsday.setText(data.get(0).getData().getRunsday());

        } catch (Exception E) {
            Log.e(TAG, "onBindViewHolder: ");
        }
    }

    @Override
    public int getItemCount() {
        // The null check covers only getData(); data itself must still hold at least one element.
        // A zero count means no cards are created and onBindViewHolder never runs.
        return data.get(0).getData() == null ? 0 : data.get(0).getData().getRouteListObjectsList().size();
    }


    /**
     * Recurses depth first through nested groups and gives every TextView descendant, buttons and
     * edit fields included, the normal typeface.
     */
    public void setMyFontNormal(ViewGroup viewTree) {
        View view;
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            view = viewTree.getChildAt(i);
            if (view instanceof ViewGroup)
                setMyFontNormal((ViewGroup) view);

            else if (view instanceof TextView)
                ((TextView) view).setTypeface(typeface);
            else if (view instanceof Button)
                ((TextView) view).setTypeface(typeface);
            else if (view instanceof EditText)
                ((TextView) view).setTypeface(typeface);
        }

    }

    /**
     * Views come in pairs: the txt* fields are labels set in bold below, and the tv* fields
     * receive the values in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStationName, tvStationCode, tvArrivalTime, tvDepartureTime, tvDistance, tvHaltTime, tvPlatForm, tvDay;
        TextView tvRunsday;
        LinearLayout loutMain;
        private TextView txtStationCode;
        private TextView txtArrivalTime;
        private TextView txtDept;
        private TextView txtHalt;
        private TextView txtDistance;
        private TextView txtPlatform;
        private TextView txtDays;
        private TextView txtRunDays;
        private CardView cardView;

        public ViewHolder(View rootview) {
            super(rootview);
            loutMain = rootview.findViewById(R.id.lout_main);
            cardView = rootview.findViewById(R.id.card_view);
            tvStationName = rootview.findViewById(R.id.tvStationName);

            txtStationCode = rootview.findViewById(R.id.txtStationCode);
            tvStationCode = rootview.findViewById(R.id.tvStationCode);
            txtArrivalTime = rootview.findViewById(R.id.txtArrivalTime);
            tvArrivalTime = rootview.findViewById(R.id.tvArrivalTime);
            txtDept = rootview.findViewById(R.id.txtDept);
            tvDepartureTime = rootview.findViewById(R.id.tvDepartureTime);
            txtHalt = rootview.findViewById(R.id.txtHalt);
            tvHaltTime = rootview.findViewById(R.id.tvHaltTime);
            txtDistance = rootview.findViewById(R.id.txtDistance);
            tvDistance = rootview.findViewById(R.id.tvDistance);
            txtPlatform = rootview.findViewById(R.id.txtPlatform);
            tvPlatForm = rootview.findViewById(R.id.tvPlatForm);
            txtDays = rootview.findViewById(R.id.txtDays);
            tvDay = rootview.findViewById(R.id.tvDay);
            txtRunDays = rootview.findViewById(R.id.txtRunDays);
            tvRunsday = rootview.findViewById(R.id.tvRunsday);
            // Must come before the bold assignments, or the recursive pass would overwrite the
            // labels with the normal face.
            setMyFontNormal(rootview.findViewById(R.id.lout_main));
            // The station name value is set in bold along with the labels, unlike the other value
            // views.
            tvStationName.setTypeface(boldFont);
            txtStationCode.setTypeface(boldFont);
            txtArrivalTime.setTypeface(boldFont);
            txtDept.setTypeface(boldFont);
            txtHalt.setTypeface(boldFont);
            txtDistance.setTypeface(boldFont);
            txtPlatform.setTypeface(boldFont);
            txtDays.setTypeface(boldFont);
            txtRunDays.setTypeface(boldFont);

        }
    }


}
