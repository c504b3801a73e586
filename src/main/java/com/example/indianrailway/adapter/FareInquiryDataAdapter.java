/*
 * Shows a single fare card for the train whose number matches the one passed to the constructor,
 * chosen from the first element of the data list. The card lists route, times, days, a chip for
 * each travel class and the fare of the checked class, and picking a chip swaps the fare. Three
 * icons open the booking screen, open the seat-availability screen with the train's index, or
 * start a route lookup. getRouteList posts the train number to the search service, and
 * getRouteListResponseHandler stores the parsed route in MainActivity.routeLists before opening
 * the route screen. The progress dialog used by that lookup is created in the ViewHolder, so a row
 * must exist before a lookup starts.
 */
package com.example.indianrailway.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.activity.MainActivity;
import com.example.indianrailway.activity.SeatAvailabilityInside;
import com.example.indianrailway.activity.SeatBookActivity;
import com.example.indianrailway.activity.TrainRouteActivity;
import com.example.indianrailway.model.ClassList;
import com.example.indianrailway.model.Datum;
import com.example.indianrailway.model.RouteList;
import com.example.indianrailway.model.SeatAvailabilityData;
import com.example.indianrailway.network.ConnectivityReceiver;
import com.example.indianrailway.utils.Constant;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import fisk.chipcloud.ChipCloud;
import fisk.chipcloud.ChipCloudConfig;
import fisk.chipcloud.ChipListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class FareInquiryDataAdapter extends RecyclerView.Adapter<FareInquiryDataAdapter.ViewHolder> {
    private Activity activity;
    private static final String TAG = "TrainListAdapter";
    private LayoutInflater inflater;
    private ArrayList<SeatAvailabilityData> data;
    private Typeface typeface,boldFont;
    private String trainNumber;
    /**
     * Shared by the route button and the response handler: it is shown before the request and
     * dismissed on every result path. It is assigned when a ViewHolder is constructed.
     */
    private ProgressDialog progressDialog;
    private int oneTime = 0;

    public FareInquiryDataAdapter(Activity context, ArrayList<SeatAvailabilityData> data,
                                  Typeface typefaceNormal,String trainNumber) {
        this.inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        this.data = data;
        this.typeface = typefaceNormal;
        this.trainNumber = trainNumber;

        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fare_inquiry_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each bind scans the full train list; if several entries share the number, each match
        // overwrites the card so the last one wins, and if none match the card keeps its layout
        // defaults.
        try {
            // Only the train matching the searched number is shown
            for (int i = 0; i < data.get(0).getData().size(); i++) {
                // pos is a final copy of the loop index so the listeners below can capture it; it
                // is the train's index in the list, not the adapter position.
                final int pos=i;
                if (trainNumber.equals(data.get(0).getData().get(pos).getTrainNumber())) {
                    holder.txtTrainNumber.setText("(" + data.get(0).getData().get(pos).getTrainNumber() + ")");
                    holder.txtTrainName.setText(data.get(0).getData().get(pos).getTrainName());
                    holder.txtFrom.setText(data.get(0).getData().get(pos).getFrom());
                    holder.txtTo.setText(data.get(0).getData().get(pos).getTo());
                    holder.txtDay.setText(data.get(0).getData().get(pos).getRunsday());
                    // The first fare shown is that of class 0, which matches the chip checked
                    // below. A train with no class shows none.
                    holder.tvFare.setText(data.get(0).getData().get(pos).getClassList().isEmpty() ? "" : activity.getResources().getString(R.string.txt_rs) +data.get(0).getData().get(pos).getClassList().get(0).getFare());
                    holder.tvDepartureTime.setText(data.get(0).getData().get(pos).getDepartureTime()+"(Dep)");
                    holder.tvArrivalTime.setText(data.get(0).getData().get(pos).getArrivalTime()+"(Arr)");
                    holder.tvTravelTime.setText(data.get(0).getData().get(pos).getTravelTime());

                    // Clearing the flexbox first keeps a rebind from stacking a second set of
                    // chips onto the first.
                    holder.flexbox.removeAllViews();
                    // Single select mode allows one checked chip at a time; checked chips use the
                    // selected colour with white text, unchecked ones the unselected colour with
                    // grey text, all in the bold font.
                    final ChipCloud chipCloud = new ChipCloud(activity, holder.flexbox, new ChipCloudConfig()
                            .selectMode(ChipCloud.SelectMode.single)
                            .typeface(boldFont)
                            .checkedChipColor(activity.getResources().getColor(R.color.class_selected))
                            .checkedTextColor(activity.getResources().getColor(R.color.white))
                            .uncheckedChipColor(activity.getResources().getColor(R.color.class_unselected))
                            .uncheckedTextColor(activity.getResources().getColor(R.color.grey))
                    );
                    // Chips are added in class-list order, so chip index k maps to class k, which
                    // the fare listener relies on.
                    for (int k = 0; k < data.get(0).getData().get(pos).getClassList().size(); k++) {
                        chipCloud.addChip(data.get(0).getData().get(pos).getClassList().get(k).getTrainAvailableClasses());
                    }

                    // Class 0 is checked before the listener is attached, so this initial check
                    // never reaches the listener below.
                    chipCloud.setChecked(0);
                    chipCloud.setListener(new ChipListener() {
                        @Override
                        public void chipCheckedChange(int index, boolean checked, boolean userClick) {
                            // Only user taps change the fare, because checks made in code arrive
                            // with userClick false; the new fare is rendered from HTML as the
                            // rupee sign followed by the underlined amount.
                            if (userClick) {
                                holder.tvFare.setText(Html.fromHtml("\u20B9" + " <u>" + data.get(0).getData().get(pos).getClassList().get(index).getFare() + "</u>"));
                            }
                        }
                    });
                    holder.btnBook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The booking screen is opened with no extras, so it receives nothing
                            // about this train.
                            Intent bookActivity = new Intent(activity, SeatBookActivity.class);
                            activity.startActivity(bookActivity);
                        }
                    });
                    holder.btnTrainRoute.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                             // Without a connection the request is not sent and no dialog is
                             // shown; the user sees a toast instead.
                             if (ConnectivityReceiver.isConnected()){
                                 progressDialog.show();
                                 getRouteList(data.get(0).getData().get(pos).getTrainNumber());
                             }else {
                                 Toast.makeText(activity,"No Internet Connected.",Toast.LENGTH_SHORT).show();
                             }
                        }
                    });
                    holder.btnAvailability.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent availability = new Intent(activity, SeatAvailabilityInside.class);
                            // The extra carries pos, the train's index within
                            // data.get(0).getData(), not the adapter position, which is always 0.
                            availability.putExtra(Constant.POSTION, pos);
                            activity.startActivity(availability);
                        }
                    });
                }
            }
        }catch(Exception e){
            }
    }

    @Override
    public int getItemCount() {
        // Always one row: the card content comes from the matching train, not from the adapter
        // position.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout loutMain;
        private CardView cardView;
        private TextView txtTrainNumber;
        private TextView txtTrainName;
        private TextView txtFrom;
        private TextView txtTo;
        private TextView txtTravelTime;
        private TextView txtDay;
        private TextView tvFare, tvDepartureTime, tvArrivalTime, tvTravelTime;
        private FlexboxLayout flexbox;
        private ImageView btnAvailability, btnTrainRoute, btnBook;


        public ViewHolder(View rootview) {
            super(rootview);
            this.loutMain = rootview.findViewById(R.id.lout_main);
            this.cardView = rootview.findViewById(R.id.card_view);
            this.txtTrainNumber = rootview.findViewById(R.id.txtTrainNumber);
            this.txtTrainName = rootview.findViewById(R.id.txtTrainName);
            this.txtFrom = rootview.findViewById(R.id.txtFrom);
            this.tvDepartureTime = rootview.findViewById(R.id.tvDepartureTime);
            this.txtTo = rootview.findViewById(R.id.txtTo);
            this.tvArrivalTime = rootview.findViewById(R.id.tvArrivalTime);
            this.txtTravelTime = rootview.findViewById(R.id.txtTravelTime);
            this.tvTravelTime = rootview.findViewById(R.id.tvTravelTime);
            this.txtDay = rootview.findViewById(R.id.txtDay);
            this.tvFare = rootview.findViewById(R.id.tvFare);
            this.flexbox = rootview.findViewById(R.id.flexbox);
            this.btnAvailability = rootview.findViewById(R.id.btnAvailability);
            this.btnTrainRoute = rootview.findViewById(R.id.btnTrainRoute);
            this.btnBook = rootview.findViewById(R.id.btnBook);

            // Normal font goes over the whole card first; the seven bold views are set afterwards
            // so the recursive pass does not undo them.
            setMyFontNormal(rootview.findViewById(R.id.lout_main));
            txtTrainNumber.setTypeface(boldFont);
            txtTrainName.setTypeface(boldFont);
            tvFare.setTypeface(boldFont);
            txtFrom.setTypeface(boldFont);
            txtTo.setTypeface(boldFont);
            txtTravelTime.setTypeface(boldFont);
            txtDay.setTypeface(boldFont);

            // Each new holder replaces the adapter's progressDialog; it cannot be cancelled by the
            // user, so only the response handler closes it.
            progressDialog=new ProgressDialog(activity);
            progressDialog.setMessage(activity.getResources().getString(R.string.loader));
            progressDialog.setCancelable(false);

        }
    }

    /**
     * Recurses through nested ViewGroups and sets the caller's typeface on every TextView leaf,
     * Buttons and EditTexts included since both extend TextView.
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

    public void getRouteList(String trainNumber) {
        // The device's ANDROID_ID and the fixed DeviceType value 1 go with each request, alongside
        // the mode and the train number; the call returns at once and the result arrives in
        // getRouteListResponseHandler.
        String android_id = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", trainNumber);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // The timeout is 60000 ms, that is 60 seconds.
        httpClient.setTimeout(60000);
        httpClient.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            Log.e(TAG, "onStart: ");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            Log.e(TAG, "onFinish: ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The body is decoded with the platform default charset and must be a JSON object
                // with a boolean Status; a missing field or bad JSON falls into the catch below.
                String res = new String(responseBody);
                Log.e("fare",""+res);
                JSONObject jsonObject = new JSONObject(res);
                Boolean status = jsonObject.getBoolean("Status");

                if (status) {
                    // A fresh list holding only this route replaces MainActivity.routeLists, and
                    // the whole response body, not a sub-object, is mapped onto RouteList before
                    // the route screen starts.
                    MainActivity.routeLists = new ArrayList<>();
                    MainActivity.routeLists.add(new Gson().fromJson(res, RouteList.class));
                    progressDialog.dismiss();
                    Intent routeIntent = new Intent(activity, TrainRouteActivity.class);
                    activity.startActivity(routeIntent);
                } else {
                    progressDialog.dismiss();
                    // When Status is false, the server's Message text is shown and no screen is
                    // opened.
                    Toast.makeText(activity, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A malformed response is logged, and the user is told.
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A transport failure or error status only closes the dialog; no message is shown.
            Log.e(TAG, "onFailure: ");
            progressDialog.dismiss();
        }
    }
}
