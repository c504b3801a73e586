/*
 * Binds one row per availability entry held in the first element of the data list, showing the
 * departure date prefixed with its weekday, the class label and the status text.
 * onCreateViewHolder always builds an ItemViewHolder, whose constructor applies the normal
 * typeface to its whole layout and then the bold one to the date. onBindViewHolder fills the row
 * from the entry at the same position. getItemCount reads that same nested list, so data must hold
 * at least one element whose data is set before the list is shown.
 */
package com.example.indianrailway.adapter;

import android.app.Activity;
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
import com.example.indianrailway.model.AvailabilityListObject;
import com.example.indianrailway.model.SearchQuotaAvalability;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AvalibilityInsidetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<SearchQuotaAvalability> data;
    /**
     * typeface comes from the caller and goes to every text view in a row; boldFont is loaded from
     * the app's assets in the constructor and is used only for the date.
     */
    private Typeface typeface,boldFont;

    public AvalibilityInsidetAdapter(Activity context, ArrayList<SearchQuotaAvalability> data,
                                   Typeface typefaceNormal) {
        this.activity = context;
        this.data = data;
        this.typeface = typefaceNormal;
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.availbility_inside__item_layout, parent, false);
            return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder){
            HeaderViewHolder headerViewHolder=(HeaderViewHolder)holder;
        }else if (holder instanceof ItemViewHolder){
            final ItemViewHolder itemViewHolder=(ItemViewHolder)holder;
            // The stored departure date is parsed as day-month-year and re-formatted with the
            // pattern EEEE, which gives the full weekday name in the default locale; the row then
            // reads that name, a space, and the original date string.
            SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy");
            Date oneWayTripDate = null;
            try {
                oneWayTripDate = input.parse(data.get(0).getData().getAvailabilityListObjects().get(position).getTrainDateOfDeparture());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat parser = new SimpleDateFormat("EEEE");
            String day = parser.format(oneWayTripDate);
            itemViewHolder.txtTrainDateOfDeparture.setText(day+" "+data.get(0).getData().getAvailabilityListObjects().get(position).getTrainDateOfDeparture());
            // Every row shows the same class label, taken from the shared data object rather than
            // from the row's entry.
            itemViewHolder.txtClassOne.setText(data.get(0).getData().getClassOne());
            itemViewHolder.txtTrainStatus.setText(data.get(0).getData().getAvailabilityListObjects().get(position).getTrainStatus());
        }
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder for the position it was first created for.
     */
    @Override
    public int getItemViewType(int position) {
            return position;
    }

    @Override
    public int getItemCount() {
        // The count comes from the same nested list that onBindViewHolder indexes, so every
        // position maps to an entry.
        return data.get(0).getData().getAvailabilityListObjects().size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout loutMain;
        private CardView cardView;
        private TextView txtTrainDateOfDeparture;
        private TextView txtClassOne;
        private TextView txtTrainStatus;
        public ItemViewHolder(View rootview) {
            super(rootview);
            loutMain = rootview.findViewById(R.id.lout_main);
            cardView = rootview.findViewById(R.id.card_view);
            txtTrainDateOfDeparture = rootview.findViewById(R.id.txtTrainDateOfDeparture);
            txtClassOne = rootview.findViewById(R.id.txtClassOne);
            txtTrainStatus = rootview.findViewById(R.id.txtTrainStatus);
            // The normal typeface is applied to the whole layout first; setting the bold date
            // afterwards keeps the recursive pass from overwriting it.
            setMyFontNormal(rootview.findViewById(R.id.lout_main));

            txtTrainDateOfDeparture.setTypeface(boldFont);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeaderTrainName;
        public HeaderViewHolder(View view) {
            super(view);
            this.txtHeaderTrainName = view.findViewById(R.id.txtHeaderTrainName);
        }
    }


    /**
     * Walks the view tree depth-first, recursing into each nested ViewGroup and giving the normal
     * typeface to every TextView leaf, including Buttons and EditTexts, which extend TextView.
     */
    public void setMyFontNormal(ViewGroup viewTree) {

        View view;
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

}
