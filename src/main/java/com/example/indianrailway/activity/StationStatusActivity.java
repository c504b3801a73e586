/*
 * Lets the user pick a station from a bundled list and requests its status from
 * Constant.SEARCH_TRAIN. onClick requires a picked entry and a connection, shows the progress
 * dialog and calls getStationStatus, which sends the station code with a new AsyncHttpClient
 * stored in client. Each response handler keeps the client it was built with. Together with
 * isResponseWanted, this drops replies that come after a cancel, after onDestroy or to an older
 * request. A reply with a true Status is parsed into a StationStatus and stored in the static
 * stationStatuses list, and StationStatusDataActivity is opened; otherwise the server's Message or
 * an error text is shown.
 */
package com.example.indianrailway.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.model.StationStatus;
import com.example.indianrailway.network.ConnectivityReceiver;
import com.example.indianrailway.utils.Constant;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class StationStatusActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "StationStatusActivity";

    private LinearLayout loutMain;
    private ImageView btnBack;
    private TextView txtTitle;

    private TextView txtStationNameCode;
    private AutoCompleteTextView etStationNameCode;
    private Button btnGetStationStatus;

    /**
     * Replaced by each getStationStatus call and compared by identity in the handlers; it stays
     * null until the first request.
     */
    AsyncHttpClient client;
    String[] mStaStrings;
    private FrameLayout flAdplaceholder;
    private LinearLayout linearLayout3;
    private ProgressDialog progressDialog;
    /**
     * True while the response of the current request should be handled. The cancel listener sets
     * it to false, and getStationStatus sets it back to true. The response of an earlier request
     * is dropped all the same, as its handler's client is no longer the current one.
     */
    private boolean isResponseWanted = true;
    /**
     * Set only by picking a suggestion, so typed text alone leaves it empty and onClick refuses to
     * send. Editing the text after a pick keeps the earlier pick.
     */
    String fromStation = "";

    /**
     * Replaced on every successful reply with a new list holding exactly one StationStatus.
     */
    public static ArrayList<StationStatus> stationStatuses;
    /**
     * Used here as a request parameter name, sent with the value "Error".
     */
    public static final String HTML = "html";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stationstatus);

        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }

        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);

        findViews();
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        refreshAd(frameLayout);

        mStaStrings = getResources().getStringArray(R.array.list_of_stations);

        // Both overrides call super.getView, so the field and the drop-down use the same
        // simple_list_item_1 row, restyled to grey 15 sp text in the normal font.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, mStaStrings) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(setNormalFont());
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(setNormalFont());
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }
        };
        etStationNameCode.setAdapter(adapter);
        etStationNameCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                // The position counts rows of the filtered suggestions, and the adapter's getItem
                // returns the entry shown in that row.
                fromStation = adapter.getItem(position);
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loader));
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The running request is not aborted. Clearing isResponseWanted makes onSuccess
                // drop its response instead.
                client.setConnectTimeout(100);
                isResponseWanted = false;
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before the request is cancelled so that any reply reaching onSuccess during
        // teardown is ignored.
        isResponseWanted = false;
        cancelRequest(client, progressDialog);
        super.onDestroy();
    }

    private void findViews() {

        loutMain = findViewById(R.id.lout_main);
        btnBack = findViewById(R.id.btnBack);

        txtTitle = findViewById(R.id.txtTitle);
        txtStationNameCode = findViewById(R.id.txtStationNameCode);
        etStationNameCode = findViewById(R.id.et_StationNameCode);

        btnGetStationStatus = findViewById(R.id.btnGetStationStatus);

        linearLayout3 = findViewById(R.id.linearLayout3);
        flAdplaceholder = findViewById(R.id.fl_adplaceholder);

        btnGetStationStatus.setOnClickListener(this);
        btnBack.setOnClickListener(this);


        setMyFontNormal(findViewById(android.R.id.content));

        txtTitle.setTypeface(setBoldFont());
        btnGetStationStatus.setTypeface(setBoldFont());
        txtStationNameCode.setTypeface(setBoldFont());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnGetStationStatus:
                // Only an empty selection is refused; any picked entry is accepted.
                if (fromStation.equals("")) {
                    Toast.makeText(this, "Enter Valid Station Name or code.", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown only when a request is about to be sent, so an offline
                    // tap leaves only a toast.
                    if (ConnectivityReceiver.isConnected()) {
                        progressDialog.show();
                        getStationStatus(fromStation);
                    } else {
                        Toast.makeText(this, "No Internet Connected.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    public void getStationStatus(String from) {
        // Station entries are "name - code"; the code part is sent
        String[] fromst = from.split("-");

        // The device's ANDROID_ID is sent as deviceid, with devicetype 1.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();

        params.put("mode", "stationstatus");
        params.put("deviceid", android_id);
        params.put("devicetype", "1");
        // For an entry "Some Station - ABC", fromst is ["Some Station ", " ABC"] and "ABC" is
        // sent. An entry with no "-" makes fromst[1] throw here; with more than one "-", only the
        // piece between the first and second one is sent.
        params.put("jFromStationInput", "" + fromst[1].trim());
        params.put(HTML, "Error");
        Log.e("param", "" + params);

        // Assigned before the handler is constructed, because the handler's requestClient field
        // copies client at construction. In the other order the handler would hold the previous
        // client, and its replies would be dropped.
        client = new AsyncHttpClient();
        // 30000 ms, that is 30 seconds.
        client.setTimeout(30000);
        // Reset here because a cancel of an earlier request may have left it false.
        isResponseWanted = true;
        client.post(StationStatusActivity.this, Constant.SEARCH_TRAIN, params, new getStationStatusResponseHandler());
    }

    public class getStationStatusResponseHandler extends AsyncHttpResponseHandler {
        private final AsyncHttpClient requestClient = client;

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "onFinish: ");
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // A response that arrives after a cancel, or to an earlier request, is dropped.
                // The dialog was already dismissed by the cancel.
                if (isResponseWanted && requestClient == client) {
                    // Decoded with the platform default charset.
                    String response = new String(responseBody);
                    Log.e("search train", "" + response);

                    JSONObject json_data = new JSONObject(response);
                    // A missing or non-boolean Status makes getBoolean throw, which ends in the
                    // catch block below with the reply_error toast.
                    if (json_data.getBoolean("Status")) {
                        Log.e(TAG, "onSuccess: " + response);
                        stationStatuses = new ArrayList<>();
                        // The whole reply body, not a nested field, is mapped onto one
                        // StationStatus.
                        stationStatuses.add(new Gson().fromJson(response, StationStatus.class));

                        // Dismissed before startActivity so the dialog does not stay up when the
                        // next screen opens.
                        progressDialog.dismiss();
                        Intent intent = new Intent(StationStatusActivity.this, StationStatusDataActivity.class);
                        startActivity(intent);

                    } else {
                        progressDialog.dismiss();
                        // If Message is missing, getString throws and the catch block shows
                        // reply_error instead.
                        Toast.makeText(StationStatusActivity.this, "" + json_data.getString("Message"), Toast.LENGTH_SHORT).show();

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Reached only from inside the wanted branch, since the check itself cannot throw;
                // it dismisses the dialog and shows a generic error.
                progressDialog.dismiss();
                Toast.makeText(StationStatusActivity.this, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: " + error);
            // Dismisses the dialog whether or not the request was cancelled, but not the dialog of
            // a later request. No message is shown to the user.
            if (requestClient == client) {
                progressDialog.dismiss();
            }
        }
    }

}
