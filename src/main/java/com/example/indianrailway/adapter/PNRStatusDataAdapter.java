/*
 * Shows a single PNR booking as one card and lets the user fetch that train's route.
 * onBindViewHolder fills every view from data.get(0).getData(), and getItemCount fixes the row
 * count at one. The route button shows the shared progress dialog and calls getRouteList, which
 * posts the train number through a fresh AsyncHttpClient. Its response handler parses a successful
 * reply into MainActivity.routeLists and opens TrainRouteActivity. The client field, the
 * isResponseWanted flag and the dialog are shared by getRouteList, the dialog's cancel listener
 * and the handler, which together make a cancelled or superseded lookup end without effect.
 */
package com.example.indianrailway.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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
import com.example.indianrailway.activity.AlarmActivity;
import com.example.indianrailway.activity.MainActivity;
import com.example.indianrailway.activity.RefundPolicyActivity;
import com.example.indianrailway.activity.TrainRouteActivity;
import com.example.indianrailway.model.PNRStatus;
import com.example.indianrailway.model.RouteList;
import com.example.indianrailway.network.ConnectivityReceiver;
import com.example.indianrailway.utils.Constant;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class PNRStatusDataAdapter extends RecyclerView.Adapter<PNRStatusDataAdapter.ViewHolder> {

    private static final String TAG = "TrainListAdapter";
    /**
     * Client of the most recent route lookup, replaced on each call to getRouteList; every
     * response handler compares the client it was built with against this field to tell whether it
     * still answers the current lookup.
     */
    AsyncHttpClient client;
    private LayoutInflater inflater;
    private ArrayList<PNRStatus> data;
    private Activity activity;
    /**
     * One dialog shared by all holders: the route button shows it, and the response handler or the
     * cancel listener closes it.
     */
    private ProgressDialog progressDialog;
    private Typeface typeface;
    /**
     * Loaded from the assets folder each time a ViewHolder is created.
     */
    private Typeface typefaceBold;
    /**
     * True while a route response should be acted on. The progress dialog's cancel listener clears
     * it so that a late success is dropped. A response to an earlier lookup is dropped all the
     * same, as its handler's client is no longer the current one.
     */
    private boolean isResponseWanted = true;

    public PNRStatusDataAdapter(Activity context, ArrayList<PNRStatus> dataList, Typeface typefaceNormal) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        this.data = dataList;
        this.typeface = typefaceNormal;
    }

    @Override
    public PNRStatusDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PNRStatusDataAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pnr_status_data_list, parent, false));
    }

    @Override
    public void onBindViewHolder(PNRStatusDataAdapter.ViewHolder holder, final int position) {
        // position plays no part in the lookup, as the single row always shows
        // data.get(0).getData(). Any exception is caught and dropped, leaving the fields set
        // before it filled and skipping the rest, the button listeners included.
        try {
            holder.txtPnrNumber.setText("PNR # " + data.get(0).getData().getPnr());
            holder.txtBoardingName.setText(data.get(0).getData().getBoardingName());
            holder.txtTrainNumber.setText(data.get(0).getData().getNumber());
            holder.txtTrainName.setText(data.get(0).getData().getTrainName());
            // Shown beside the train name in brackets with a leading space, so a type of X reads "
            // (X)".
            holder.txtTrainType.setText(" (" + data.get(0).getData().getTrainType() + ")");
            holder.txtBoardingCode.setText(data.get(0).getData().getBoardingCode());
            holder.txtBoardingDateTime.setText(data.get(0).getData().getBoardingDate() + " " + data.get(0).getData().getBoardingTime());
            holder.txtDepartureHaltTime.setText(data.get(0).getData().getDepartureHaltTime());
            // Labelled fields join a string resource, a colon and a space, then the value; a fare
            // of 500 shows the txt_rs text followed by ": 500".
            holder.txtTotalFare.setText(activity.getResources().getString(R.string.txt_rs)+": "+data.get(0).getData().getTotalFare());
            holder.txtClasss.setText(activity.getResources().getString(R.string.txt_class)+": "+data.get(0).getData().getClasss());
            holder.txtDestinationName.setText(data.get(0).getData().getDestinationName());
            holder.txtDestinationCode.setText(data.get(0).getData().getDestinationCode());
            holder.txtArrivalDateTime.setText(data.get(0).getData().getArrivalDate() + " " + data.get(0).getData().getArrivalTime());
            holder.txtArrivalHaltTime.setText(data.get(0).getData().getArrivalHaltTime());
            holder.txtTravelDistance.setText(activity.getResources().getString(R.string.txt_distance)+": "+data.get(0).getData().getTravelDistance());
            holder.txtPantry.setText(activity.getResources().getString(R.string.txt_panety)+": "+data.get(0).getData().getPantry());

            // Only the first entry of the status list is shown. A list with several passengers
            // still fills just these three fields, and an empty one none.
            if (!data.get(0).getData().getStatusList().isEmpty()) {
                holder.txtBookingData.setText(data.get(0).getData().getStatusList().get(0).getBookingStatus());
                holder.txtCurrentData.setText(data.get(0).getData().getStatusList().get(0).getStatus());
                holder.txtSeat.setText(data.get(0).getData().getStatusList().get(0).getDetail());
            }

            holder.btnRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked first, so when offline no dialog appears and no
                    // request is sent, and the user sees only a toast.
                    if (ConnectivityReceiver.isConnected()) {
                        // The dialog is shown before the request starts, so cancelling it during
                        // the lookup reaches the cancel listener.
                        progressDialog.show();
                        getRouteList(data.get(0).getData().getNumber());
                    } else {
                        Toast.makeText(activity, "No Internet Connected.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.btnAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AlarmActivity.class);
                    activity.startActivity(intent);
                }
            });

            holder.btnRefundPloicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, RefundPolicyActivity.class);
                    activity.startActivity(intent);
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Always a single card, whatever the size of data, as onBindViewHolder reads only its
        // first element.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout loutMain;
        private CardView cardView;
        private TextView txtPnrNumber;
        private LinearLayout linearLayout2;
        private ImageView btnRoute;
        private ImageView btnLiveStatus;
        private ImageView btnRefundPloicy;
        private ImageView btnAlarm;
        private TextView txtTrainNumber;
        private TextView txtTrainName;
        private TextView txtTrainType;
        private TextView txtBoardingName;
        private TextView txtBoardingCode;
        private TextView txtBoardingDateTime;
        private TextView txtDepartureHaltTime;
        private TextView txtTotalFare;
        private TextView txtClasss;
        private TextView txtDestinationName;
        private TextView txtDestinationCode;
        private TextView txtArrivalDateTime;
        private TextView txtArrivalHaltTime;
        private TextView txtTravelDistance;
        private TextView txtPantry;
        private TextView tbooking;
        private TextView txtBookingData;
        private TextView tcurrent;
        private TextView txtCurrentData;
        private TextView tseat;
        private TextView txtSeat;

        public ViewHolder(View rootview) {
            super(rootview);

            loutMain = rootview.findViewById(R.id.lout_main);
            cardView = rootview.findViewById(R.id.card_view);
            txtPnrNumber = rootview.findViewById(R.id.txtPnrNumber);
            linearLayout2 = rootview.findViewById(R.id.linearLayout2);
            btnRoute = rootview.findViewById(R.id.btnRoute);
            btnLiveStatus = rootview.findViewById(R.id.btnLiveStatus);
            btnRefundPloicy = rootview.findViewById(R.id.btnRefundPloicy);
            btnAlarm = rootview.findViewById(R.id.btnAlarm);
            txtTrainNumber = rootview.findViewById(R.id.txtTrainNumber);
            txtTrainName = rootview.findViewById(R.id.txtTrainName);
            txtTrainType = rootview.findViewById(R.id.txtTrainType);
            txtBoardingName = rootview.findViewById(R.id.txtBoardingName);
            txtBoardingCode = rootview.findViewById(R.id.txtBoardingCode);
            txtBoardingDateTime = rootview.findViewById(R.id.txtBoardingDateTime);
            txtDepartureHaltTime = rootview.findViewById(R.id.txtDepartureHaltTime);
            txtTotalFare = rootview.findViewById(R.id.txtTotalFare);
            txtClasss = rootview.findViewById(R.id.txtClasss);
            txtDestinationName = rootview.findViewById(R.id.txtDestinationName);
            txtDestinationCode = rootview.findViewById(R.id.txtDestinationCode);
            txtArrivalDateTime = rootview.findViewById(R.id.txtArrivalDateTime);
            txtArrivalHaltTime = rootview.findViewById(R.id.txtArrivalHaltTime);
            txtTravelDistance = rootview.findViewById(R.id.txtTravelDistance);
            txtPantry = rootview.findViewById(R.id.txtPantry);
            tbooking = rootview.findViewById(R.id.tbooking);
            txtBookingData = rootview.findViewById(R.id.txtBookingData);
            tcurrent = rootview.findViewById(R.id.tcurrent);
            txtCurrentData = rootview.findViewById(R.id.txtCurrentData);
            tseat = rootview.findViewById(R.id.tseat);
            txtSeat = rootview.findViewById(R.id.txtSeat);

            // Rebuilt for each holder and stored in the adapter's field, so the last holder
            // created sets it.
            typefaceBold = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Bold.ttf");

            // The normal typeface goes on the whole layout first and the bold faces after it; in
            // the other order the recursive pass would overwrite the bold ones.
            setMyFontNormal(rootview.findViewById(R.id.lout_main));

            txtPnrNumber.setTypeface(typefaceBold);
            txtTrainName.setTypeface(typefaceBold);
            txtTrainNumber.setTypeface(typefaceBold);
            txtTrainType.setTypeface(typefaceBold);
            tbooking.setTypeface(typefaceBold);
            tcurrent.setTypeface(typefaceBold);
            tseat.setTypeface(typefaceBold);
            txtTotalFare.setTypeface(typefaceBold);
            txtClasss.setTypeface(typefaceBold);
            txtTravelDistance.setTypeface(typefaceBold);
            txtPantry.setTypeface(typefaceBold);
            txtDestinationName.setTypeface(typefaceBold);
            txtBoardingName.setTypeface(typefaceBold);

            // Each holder replaces the shared dialog. This one is left cancelable, so the back key
            // cancels it and fires the listener below.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getResources().getString(R.string.loader));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Sets a 100 ms connect timeout on the current lookup's client before the flag
                    // is cleared and the dialog closed.
                    client.setConnectTimeout(100);
                    isResponseWanted = false;
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Walks the tree depth first: it recurses into nested ViewGroups, gives the normal typeface to
     * every TextView leaf and leaves other views alone.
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

    /**
     * Posts a routebynumber lookup for trainNum to Constant.SEARCH_TRAIN, sending the device's
     * ANDROID_ID and a DeviceType of 1 along with the train number. Callers show the progress
     * dialog first, since the handler only ever dismisses it.
     */
    public void getRouteList(String trainNum) {
        String android_id = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", trainNum);

        // A new client for each lookup gives every handler a distinct client to compare, which is
        // how replies to earlier lookups are told apart; 30000 ms is set as its timeout.
        client = new AsyncHttpClient();
        client.setTimeout(30000);
        // Reset so that a cancel during an earlier lookup does not suppress this one.
        isResponseWanted = true;
        // The handler must be created after client is reassigned above, because its field
        // initializer copies client at construction; built earlier, it would hold the previous
        // client and drop its own reply.
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Copied from the adapter's client when the handler is constructed, which fixes the lookup
         * this handler answers.
         */
        private final AsyncHttpClient requestClient = client;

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
                // Skips the response when the user cancelled the dialog, or when it answers an
                // earlier lookup.
                if (isResponseWanted && requestClient == client) {
                    // Decodes the body with the platform default charset before parsing it as
                    // JSON.
                    String response = new String(responseBody);
                    Log.e("fare", "" + response);
                    JSONObject jObj = new JSONObject(response);
                    // Navigation happens only when Status is true; otherwise the server's Message
                    // is shown. A missing key throws and is caught below, which tells the user.
                    boolean status = jObj.getBoolean("Status");
                    if (status) {
                        // A fresh list replaces the static one, so it holds only this reply's
                        // route, which Gson maps from the whole body, when TrainRouteActivity
                        // starts.
                        MainActivity.routeLists = new ArrayList<>();

                        MainActivity.routeLists.add(new Gson().fromJson(response, RouteList.class));

                        progressDialog.dismiss();
                        Intent intent = new Intent(activity, TrainRouteActivity.class);
                        activity.startActivity(intent);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(activity, "" + jObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Also reached when the body is not valid JSON or Gson cannot map it to RouteList;
                // the dialog closes and the reply_error message is shown.
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: ");
            // Covers network errors and error status codes alike; the dialog closes without any
            // message to the user, unless it is a later lookup's.
            if (requestClient == client) {
                progressDialog.dismiss();
            }
        }
    }
}
