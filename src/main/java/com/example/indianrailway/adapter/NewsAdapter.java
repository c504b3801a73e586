/*
 * Binds news posts into cards in a RecyclerView, one row per post, all read from the posts list of
 * the first News in data. onBindViewHolder and getItemCount both index that same list. A bind sets
 * the title, loads the thumbnail with Glide, shows the post date as day, month name and year, and
 * wires a click that opens NewsDetailActivity with the row's index. Each new ViewHolder applies
 * the adapter's typeface to every text view in its layout through setMyFontNormal.
 */
package com.example.indianrailway.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import com.bumptech.glide.Glide;
import com.example.indianrailway.R;
import com.example.indianrailway.activity.NewsDetailActivity;
import com.example.indianrailway.model.News;
import com.example.indianrailway.utils.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private static final String TAG = "TrainListAdapter";
    private LayoutInflater inflater;
    /**
     * Only element 0 is read, and its posts list supplies every row, so the list must hold at
     * least one News before the RecyclerView asks for a count.
     */
    private ArrayList<News> data;
    private Activity activity;
    private ProgressDialog progressDialog;
    private Typeface typeface;
    /**
     * Indexed by Calendar.MONTH, which counts from 0, so index 0 gives January and 11 gives
     * December.
     */
    private String[] monthstring = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    public NewsAdapter(Activity context, ArrayList<News> dataList, Typeface typefaceNormal) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        this.data = dataList;
        this.typeface = typefaceNormal;
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.train_news_list, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsAdapter.ViewHolder holder, final int position) {
        // Any exception while binding is caught and dropped, so fields set before it keep their
        // new values and the later steps, the click listener among them, are skipped.
        try {
            holder.txtNewsTitle.setText(data.get(0).getPosts().get(position).getTitle());
            Glide.with(activity)
                    .load(data.get(0).getPosts().get(position).getThumbnail())
                    .placeholder(R.color.screen_bg)
                    .crossFade()
                    .centerCrop()
                    .into(holder.imgNewsThumb);

            Date date = null;
            try {
                // The string is parsed in the device's default time zone, and Calendar.getInstance
                // below uses the same zone, so the day, month and year read back match those
                // written in the string.
                SimpleDateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = inputformat.parse(data.get(0).getPosts().get(position).getDate());
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            Calendar cl = Calendar.getInstance();
            // Shows the day unpadded, then the month name, then the year. A post dated on the 5th
            // of the third month shows "5 March" followed by the year, because MONTH is 2. A date
            // that is missing or does not parse shows none.
            if (date == null) {
                holder.txtNewsDate.setText("");
            } else {
                cl.setTime(date);
                holder.txtNewsDate.setText(cl.get(Calendar.DATE) + " " + monthstring[cl.get(Calendar.MONTH)] + " " + cl.get(Calendar.YEAR));
            }

            holder.viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries only the row's index into the first News's posts list,
                    // under Constant.POSTION, not the post itself.
                    Intent intent = new Intent(activity, NewsDetailActivity.class);
                    intent.putExtra(Constant.POSTION, position);
                    activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // This call sits outside any try, so data needs a first element with a non-null posts list
        // here as well.
        return data.get(0).getPosts().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout loutMain;
        private LinearLayout viewLayout;
        private CardView cardView;
        private ImageView imgNewsThumb;
        private TextView txtNewsTitle;
        private TextView txtNewsDate;

        public ViewHolder(View rootview) {
            super(rootview);

            loutMain = rootview.findViewById(R.id.lout_main);
            viewLayout = rootview.findViewById(R.id.viewLayout);
            cardView = rootview.findViewById(R.id.card_view);
            imgNewsThumb = rootview.findViewById(R.id.imgNewsThumb);
            txtNewsTitle = rootview.findViewById(R.id.txtNewsTitle);
            txtNewsDate = rootview.findViewById(R.id.txtNewsDate);

            // Runs once per created holder, not on each bind, so recycled rows keep the typeface.
            setMyFontNormal(rootview.findViewById(R.id.lout_main));

            // Each holder builds a non-cancelable dialog and stores it in the adapter's single
            // field, which ends up holding the most recently built one.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getResources().getString(R.string.loader));
            progressDialog.setCancelable(false);

        }
    }

    /**
     * Walks the tree depth first: it recurses into nested ViewGroups, gives the adapter's typeface
     * to every TextView leaf and leaves other views alone.
     */
    public void setMyFontNormal(ViewGroup viewTree) {

        for (int i = 0; i < viewTree.getChildCount(); ++i) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMyFontNormal(((ViewGroup) child));
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof Button) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof EditText) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
