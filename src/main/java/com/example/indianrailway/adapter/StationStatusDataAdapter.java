/*
 * Binds station arrival and departure rows into a RecyclerView, reading every row from the first
 * StationStatus in the list. Each row is a station_status_list card whose text fields are filled
 * from the matching entry of that status's data list. getItemCount and onBindViewHolder both index
 * through data.get(0), so the list needs at least one element. Creating a holder sets the whole
 * card to the normal font by a recursive walk and then switches five title fields to bold. It also
 * prepares a loader dialog whose cancel handler shortens the HTTP client's connect timeout and
 * clears isResponseWanted.
 */
package com.example.indianrailway.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.activity.StationStatusDataActivity;
import com.example.indianrailway.model.StationStatus;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

public class StationStatusDataAdapter extends RecyclerView.Adapter<StationStatusDataAdapter.ViewHolder> {
    private static final String TAG = "TrainListAdapter";
    private ArrayList<StationStatus> data;
    private Activity activity;
    private LayoutInflater inflater;
    // Creating Typeface to show Text //
    private Typeface typeface, typefaceBold;

    /**
     * Starts true and is set to false only by the loader dialog's cancel handler.
     */
    private boolean isResponseWanted = true;

    private ProgressDialog progressDialog;
    private AsyncHttpClient client;

    /**
     * Only the normal typeface comes from the caller; the bold one is loaded from assets inside
     * each ViewHolder.
     */
    public StationStatusDataAdapter(StationStatusDataActivity c, ArrayList<StationStatus> data, Typeface typefaceNormal) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = c;
        this.data = data;
        typeface = typefaceNormal;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.station_status_list, parent, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // All nine setText calls go through data.get(0).getData().get(position); any exception
        // ends binding at that field and leaves the row's remaining views showing whatever they
        // held before.
        try {

            holder.txtTrainName.setText(data.get(0).getData().get(position).getTrainName());
            // The number is wrapped in parentheses, so 12345 is shown as "(12345)".
            holder.txtTrainNumber.setText("("+data.get(0).getData().get(position).getTrainNumber()+")");
            holder.txtSourceDestination.setText(data.get(0).getData().get(position).getSrcDstn());
            holder.txtSchArr.setText(data.get(0).getData().get(position).getSchArr());
            holder.txtExpArr.setText(data.get(0).getData().get(position).getExpArr());
            holder.txtArrDelay.setText(data.get(0).getData().get(position).getArrDelay());
            holder.txtSchDep.setText(data.get(0).getData().get(position).getSchDep());
            holder.txtExpDep.setText(data.get(0).getData().get(position).getExpDep());
            holder.txtDepDelay.setText(data.get(0).getData().get(position).getDepDelay());

        } catch (Exception e) {

        }
    }


    @Override
    public int getItemCount() {
        // Row count is the size of the first status's data list; an empty outer list makes get(0)
        // throw.
        return data.get(0).getData().size();
    }

    /**
     * Recurses into nested ViewGroups so text views at any depth get the normal typeface; Button
     * and EditText are TextView subclasses, so they are set as well.
     */
    public void setMyFontNormal(ViewGroup viewTree) {
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMyFontNormal((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof Button) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof EditText) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView routeListCardView;
        private LinearLayout loutMain;


        private TextView txtTrainNumber,txtTrainName,txtSourceDestination,txtArrival,txtSchArr,txtExpArr,txtArrDelay,txtDestinationName,txtSchDep,txtExpDep,txtDepDelay;

        public ViewHolder(View rootview) {
            super(rootview);
            // Card View and LinearLayout Findviewbyid
            loutMain = rootview.findViewById(R.id.lout_main);
            routeListCardView = rootview.findViewById(R.id.routeListCardView);


            txtTrainNumber = rootview.findViewById(R.id.txtTrainNumber);
            txtTrainName = rootview.findViewById(R.id.txtTrainName);
            txtSourceDestination= rootview.findViewById(R.id.txtSourceDestination);
            txtArrival= rootview.findViewById(R.id.txtArrival);
            txtSchArr= rootview.findViewById(R.id.txtSchArr);
            txtExpArr= rootview.findViewById(R.id.txtExpArr);
            txtArrDelay= rootview.findViewById(R.id.txtArrDelay);
            txtDestinationName= rootview.findViewById(R.id.txtDestinationName);
            txtSchDep= rootview.findViewById(R.id.txtSchDep);
            txtExpDep= rootview.findViewById(R.id.txtExpDep);
            txtDepDelay= rootview.findViewById(R.id.txtDepDelay);

            // Stored in the adapter's field, so each new holder loads the bold font from assets
            // again and replaces the previous one.
            typefaceBold = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Bold.ttf");

            // Setting Font Bold and Normal Normal//
            setMyFontNormal(rootview.findViewById(R.id.lout_main));
            // These bold calls must come after setMyFontNormal, which would otherwise overwrite
            // them with the normal typeface.
            txtTrainNumber.setTypeface(typefaceBold);
            txtTrainName.setTypeface(typefaceBold);
            txtArrival.setTypeface(typefaceBold);
            txtDestinationName.setTypeface(typefaceBold);
            txtSourceDestination.setTypeface(typefaceBold);

            // Each holder builds its own dialog but stores it in the single adapter field, so the
            // field keeps the one from the most recently created holder.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getResources().getString(R.string.loader));


            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {

                    client.setConnectTimeout(100);  //set connection Timeout  to very low so that old connections will be timed out immediately.
                    isResponseWanted = false;
                    progressDialog.dismiss();

                }
            });

        }

    }
}
