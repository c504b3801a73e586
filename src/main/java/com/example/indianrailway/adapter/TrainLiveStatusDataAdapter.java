/*
 * Lists the stops of a train's route as cards in a RecyclerView. All rows read from the first
 * RouteList in data, whose stop list gives both the row count and each row's content by adapter
 * position. onCreateViewHolder inflates a header or a stop layout by view type, and
 * onBindViewHolder fills whichever holder it gets. getItemViewType reports TYPE_ITEM for every
 * position, so each row is a stop card. Each card's map button opens the stop's coordinates in
 * Google Maps when that app can handle them.
 */
package com.example.indianrailway.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.model.RouteList;
import com.example.indianrailway.model.RouteListObjectsList;

import java.util.ArrayList;

public class TrainLiveStatusDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Typeface typeface,boldFont;
    /**
     * View type values: onCreateViewHolder picks route_item_layout for 2 and route_header_layout
     * for 0, and any other value yields a null holder.
     */
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_HEADER = 0;
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<RouteList> data;

    public TrainLiveStatusDataAdapter(Activity context, ArrayList<RouteList> data, Typeface typeface) {
        this.activity = context;
        this.data = data;
        this.typeface = typeface;
        // Loaded once here and applied to the labels of every stop card in ItemViewHolder.
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_item_layout, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_header_layout, parent, false);
            holder = new HeaderViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A header row shows only the train name.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.txtHeaderTrainName.setText(data.get(0).getData().getTrainName());
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The station name is followed by the train number in parentheses, e.g. a stop X on
            // train 12345 reads X (12345).
            itemViewHolder.txtStationName.setText(data.get(0).getData().getRouteListObjectsList().get(position).getStationName()+" ("+data.get(0).getData().getTrainNumber()+")");
            itemViewHolder.txtRouteArr.setText(data.get(0).getData().getRouteListObjectsList().get(position).getArrivalTime());
            itemViewHolder.txtRouteDep.setText(data.get(0).getData().getRouteListObjectsList().get(position).getDepartureTime());
            // Units are appended as text, e.g. a halt of 5 shows 5 (Min) and a distance of 120
            // shows 120 (Kms).
            itemViewHolder.txtRouteHalt.setText(data.get(0).getData().getRouteListObjectsList().get(position).getHaltTime()+" (Min)");
            itemViewHolder.txtRouteDistance.setText(data.get(0).getData().getRouteListObjectsList().get(position).getDistance()+" (Kms)");
            // Every bind sets a new listener, replacing the recycled card's old one, so the tap
            // uses this position.
            itemViewHolder.btnShowonMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coordinates are read when the button is tapped, not when the row is
                    // bound.
                    String lati = data.get(0).getData().getRouteListObjectsList().get(position).getLattitude();
                    String longi = data.get(0).getData().getRouteListObjectsList().get(position).getLongitude();

                    // Builds a URI of the form geo:latitude,longitude from the stored strings as
                    // they are.
                    Uri gmmIntentUri = Uri.parse("geo:" + lati + "," + longi );
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Limiting the intent to the Maps package makes resolveActivity return null
                    // when Maps is missing, and the tap then does nothing.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(mapIntent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position therefore indexes straight into the stop list, with no offset for a header.
        return TYPE_ITEM;
    }
    @Override
    public int getItemCount() {
        // data must hold at least one RouteList with route data, because get(0) and getData() are
        // called directly.
        return data.get(0).getData().getRouteListObjectsList().size();
    }
    /**
     * Walks the view tree depth-first, recursing into each ViewGroup and giving each TextView leaf
     * the regular typeface.
     */
    public void setMyFontNormal(ViewGroup viewTree) {
        View view = null;
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            view = viewTree.getChildAt(i);
            if (view instanceof ViewGroup) {
                setMyFontNormal((ViewGroup) view);
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            } else if (view instanceof Button) {
                ((TextView) view).setTypeface(typeface);
            } else if (view instanceof EditText) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }
    /**
     * Holds the train-name view of route_header_layout.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeaderTrainName;

        public HeaderViewHolder(View view) {
            super(view);
            txtHeaderTrainName = view.findViewById(R.id.txtHeaderTrainName);
        }
    }

    /**
     * Caches a stop card's views; the caption labels get boldFont and the value views keep the
     * layout's face.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout loutMain;
        private CardView routeListCardView;
        private TextView txtStationName;
        private ImageView btnShowonMap;
        private TextView tArrival;
        private TextView txtRouteArr;
        private TextView tDept;
        private TextView txtRouteDep;
        private TextView tHalt;
        private TextView txtRouteHalt;
        private TextView tDistance;
        private TextView txtRouteDistance;

        public ItemViewHolder(View rootview) {
            super(rootview);
            loutMain = rootview.findViewById(R.id.lout_main);
            routeListCardView = rootview.findViewById(R.id.routeListCardView);
            txtStationName = rootview.findViewById(R.id.txtStationName);
//Show lat_lang
            btnShowonMap = rootview.findViewById(R.id.btnShowonMap);
            tArrival = rootview.findViewById(R.id.tArrival);
            txtRouteArr = rootview.findViewById(R.id.txtRouteArr);
            tDept = rootview.findViewById(R.id.tDept);
            txtRouteDep = rootview.findViewById(R.id.txtRouteDep);
            tHalt = rootview.findViewById(R.id.tHalt);
            txtRouteHalt = rootview.findViewById(R.id.txtRouteHalt);
            tDistance = rootview.findViewById(R.id.tDistance);
            txtRouteDistance = rootview.findViewById(R.id.txtRouteDistance);


            // Only the station name and the four caption views are set bold.
            txtStationName.setTypeface(boldFont);
            tArrival.setTypeface(boldFont);
            tDept.setTypeface(boldFont);
            tHalt.setTypeface(boldFont);
            tDistance.setTypeface(boldFont);
        }
    }
}
