/*
 * Shows a train's route as a list of station cards, taking every row from the route list inside
 * the first element of the supplied data. Each card shows the station name with the train number,
 * arrival and departure times, halt minutes and distance, plus a map button that opens the
 * station's coordinates in a maps app. Fonts are set once per holder when it is built.
 * setMyFontNormal first gives all text under the card's main layout the normal typeface, then the
 * label views are switched to the bold face loaded in the constructor.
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

import java.util.ArrayList;

public class TrainRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes compared in onCreateViewHolder to choose between the header and item
     * layouts.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 2;
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<RouteList> data;
    private Typeface typeface,boldFont;

    public TrainRouteAdapter(Activity c, ArrayList<RouteList> data, Typeface typefaceNormal) {
        this.activity = c;
        this.data = data;
        this.typeface = typefaceNormal;
        // Loaded once per adapter from the app assets and shared by every holder this adapter
        // creates.
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports TYPE_ITEM, so each row is inflated from route_item_layout and
        // bound as an ItemViewHolder.
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the first element's route list, so data must hold at least one
        // element whose getData() is non-null, or this throws.
        return data.get(0).getData().getRouteListObjectsList().size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder = null;
        // Returns null for any view type other than the two constants.
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_item_layout, parent, false);
            viewHolder = new ItemViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_header_layout, parent, false);
            viewHolder = new HeaderViewHolder(v);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.txtHeaderTrainName.setText(data.get(0).getData().getTrainName());
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder routeViewHolder = (ItemViewHolder) holder;
            // Appends the train number to each station name, e.g. name "Agra" and number "12345"
            // give "Agra (12345) " with a trailing space.
            routeViewHolder.txtStationName.setText(data.get(0).getData().getRouteListObjectsList().get(position).getStationName() + " (" + data.get(0).getData().getTrainNumber() + ") ");

            routeViewHolder.txtRouteArr.setText(data.get(0).getData().getRouteListObjectsList().get(position).getArrivalTime());
            routeViewHolder.txtRouteDep.setText(data.get(0).getData().getRouteListObjectsList().get(position).getDepartureTime());
            // Units are appended as text, e.g. a halt of "5" shows "5 (Min)" and a distance of
            // "200" shows "200( Kms)".
            routeViewHolder.txtRouteHalt.setText(data.get(0).getData().getRouteListObjectsList().get(position).getHaltTime()+" (Min)");
            routeViewHolder.txtRouteDistance.setText(data.get(0).getData().getRouteListObjectsList().get(position).getDistance()+"( Kms)");
            // A new listener is set on every bind and replaces the one a recycled card had, so the
            // click reads the stop at the position of this bind.
            routeViewHolder.btnShowonMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String lati = data.get(0).getData().getRouteListObjectsList().get(position).getLattitude();
                    String longi = data.get(0).getData().getRouteListObjectsList().get(position).getLongitude();


                    // Builds a geo URI from the raw strings, e.g. latitude "28.6" and longitude
                    // "77.2" give "geo:28.6,77.2".
                    Uri gmmIntentUri = Uri.parse("geo:"+lati+","+longi);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Limits the intent to that one maps app package instead of letting the system
                    // offer a chooser.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    // resolveActivity returns null when no installed app can handle the intent,
                    // and the click then does nothing; calling startActivity anyway would throw
                    // ActivityNotFoundException.
                    if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(mapIntent);
                    }
                }
            });
        }
    }



    /**
     * Walks the view tree depth first, recursing into each nested group and giving every TextView
     * descendant, buttons and edit fields included, the normal typeface; other leaf views are left
     * as they are.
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
     * Looks up the card's views once per inflated row so binding can set text without repeated
     * findViewById calls.
     */
    private class ItemViewHolder extends  RecyclerView.ViewHolder {
        private CardView routeListCardView;
        private TextView txtStationName;
        private ImageView btnShowonMap;
        private TextView txtRouteArr;
        private TextView txtRouteDep;
        private TextView txtRouteHalt;
        private TextView txtRouteDistance;
        TextView tArrival,tDept,tHalt,tDistance;
        LinearLayout loutMain;


        public ItemViewHolder(View rootview) {
            super(rootview);
            loutMain = rootview.findViewById(R.id.lout_main);
            routeListCardView = rootview.findViewById(R.id.routeListCardView);
            txtStationName = rootview.findViewById(R.id.txtStationName);
            btnShowonMap = rootview.findViewById(R.id.btnShowonMap);
            tArrival=rootview.findViewById(R.id.tArrival);
            txtRouteArr = rootview.findViewById(R.id.txtRouteArr);
            tDept=rootview.findViewById(R.id.tDept);
            txtRouteDep = rootview.findViewById(R.id.txtRouteDep);
            tHalt=rootview.findViewById(R.id.tHalt);
            txtRouteHalt = rootview.findViewById(R.id.txtRouteHalt);
            tDistance=rootview.findViewById(R.id.tDistance);
            txtRouteDistance = rootview.findViewById(R.id.txtRouteDistance);

            // Must run before the bold assignments below, since the recursive pass would otherwise
            // reset those labels to the normal face.
            setMyFontNormal(rootview.findViewById(R.id.lout_main));

            txtStationName.setTypeface(boldFont);
            tArrival.setTypeface(boldFont);
            tDept.setTypeface(boldFont);
            tHalt.setTypeface(boldFont);
            tDistance.setTypeface(boldFont);
        }
    }



    /**
     * Holds the title view of the header layout, whose text is the train name.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView txtHeaderTrainName;

        public HeaderViewHolder(View view) {
            super(view);
            txtHeaderTrainName = view.findViewById(R.id.txtHeaderTrainName);
        }
    }
}
