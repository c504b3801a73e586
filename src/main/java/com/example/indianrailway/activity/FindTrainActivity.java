/*
 * Lets the user pick a source station, a destination station and a travel date, then posts a train
 * search to the server and opens the seat availability screen with the reply. onCreate feeds both
 * station boxes from one shared suggestion list and records a station only when a suggestion is
 * tapped. onClick checks those picks and the connection before getTrainList sends the request. The
 * date fields start at today and are replaced by the date dialog. Each request gets a fresh
 * client, and getTrainResponseHandler acts on a reply only while isResponseWanted is true and its
 * client is still the current one, so cancelling the loader or searching again silences older
 * replies.
 */
package com.example.indianrailway.activity;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.network.ConnectivityReceiver;
import com.example.indianrailway.utils.Constant;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class FindTrainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FindTrainActivity";
    private LinearLayout rootView;
    private RelativeLayout getDate;
    private ImageView btnBack;
    private TextView txtTitle, txtsource, txtDestination, txtCurrentDate, txtTDate;
    private AutoCompleteTextView etTrainSource, etTrainDestination;
    private Button btnSearch;
    private ProgressDialog progressDialog;

    /**
     * Set only by tapping a suggestion in the matching box and reset to empty after a successful
     * search; an empty value blocks the search in onClick.
     */
    String fromStation = "";
    String toStation = "";

    /**
     * Day, month and year held as unpadded numbers in text, with the month counted from 1; only
     * day and month go into a search, while year is used for the label.
     */
    private String day;
    private String month;
    private String year;

    String[] mStaStrings;

    AsyncHttpClient client;
    /**
     * Cleared by the loader's cancel listener and by onDestroy, and set again before each request;
     * onSuccess drops replies while it is false.
     */
    private boolean isResponseWanted = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen flag is put on the window before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findtrain);
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);

        // The normal font goes on the whole content tree first; findViews runs after it and sets
        // bold on the titles and the button, so those keep the bold face.
        setMyFontNormal(findViewById(android.R.id.content));
        findViews();

        mStaStrings = getResources().getStringArray(R.array.list_of_stations);

        // One adapter serves both boxes, and the overrides restyle each row of the platform's
        // simple_list_item_1 layout with the normal font, grey text and size 15.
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
        etTrainSource.setAdapter(adapter);
        etTrainDestination.setAdapter(adapter);

        etTrainSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter.getItem reads the filtered list shown while typing, so the tapped
                // position maps to the entry the user sees.
                fromStation = adapter.getItem(position);
            }
        });

        etTrainDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toStation = adapter.getItem(position);
            }
        });

        final Calendar cal = Calendar.getInstance();

        day = String.valueOf(cal.get(Calendar.DATE));
        // Calendar.MONTH counts from 0, so adding 1 turns January's 0 into "1".
        month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        year = String.valueOf(cal.get(Calendar.YEAR));

        // The label is the day name from getdayFromDateSmall, then the day, month and year joined
        // with hyphens.
        String stringDay = getdayFromDateSmall(day + "-" + month + "-" + year);
        txtCurrentDate.setText(stringDay + " , " + day + "-" + month + "-" + year);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loader));
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Shortens the client's connect timeout to 100 ms and marks the reply as unwanted,
                // so a reply that still arrives changes nothing.
                client.setConnectTimeout(100);
                // false makes onSuccess ignore the reply.
                isResponseWanted = false;
                progressDialog.dismiss();

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cleared before the request is cancelled so a reply in flight does not touch the views of
        // a destroyed screen.
        isResponseWanted = false;
        cancelRequest(client, progressDialog);
        super.onDestroy();
    }

    private void findViews() {
        rootView = findViewById(0);
        getDate = findViewById(R.id.getDate);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        etTrainSource = findViewById(R.id.et_TrainSource);
        etTrainDestination = findViewById(R.id.et_TrainDestination);
        txtCurrentDate = findViewById(R.id.txtCurrentDate);
        txtsource = findViewById(R.id.txtsource);
        txtDestination = findViewById(R.id.txtDestination);
        txtTDate = findViewById(R.id.txtTDate);
        btnSearch = findViewById(R.id.btnSearch);

        // The source box gets focus first, so typing starts with the source station.
        etTrainSource.requestFocus();
        btnBack.setOnClickListener(this);
        getDate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        txtTitle.setTypeface(setBoldFont());
        txtsource.setTypeface(setBoldFont());
        txtDestination.setTypeface(setBoldFont());
        txtTDate.setTypeface(setBoldFont());
        btnSearch.setTypeface(setBoldFont());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.getDate:
                getDateDialog();
                break;
            case R.id.btnSearch:
                // Both checks test the picked values, not the box text, so text typed but never
                // chosen from the suggestions counts as empty.
                if (fromStation.equals("")) {
                    Toast.makeText(this, "Enter Valid Source Station Name or code.", Toast.LENGTH_SHORT).show();
                } else if (toStation.equals("")) {
                    Toast.makeText(this, "Enter Valid Destination Station Name or code.", Toast.LENGTH_SHORT).show();
                } else {
                    // The loader is shown before the request starts and is later dismissed by the
                    // response handler or by cancelling it.
                    if (ConnectivityReceiver.isConnected()) {
                        progressDialog.show();
                        getTrainList(fromStation, toStation, day, month);
                    } else {
                        Toast.makeText(this, "No Internet Connected.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void getDateDialog() {
        final Calendar c = Calendar.getInstance();

        int mYear = c.get(Calendar.YEAR);
        // The dialog opens on today's date, and the zero-based month is passed as the DatePicker
        // expects it.
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int years,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based too, so 1 is added to match the format
                        // set in onCreate.
                        day = String.valueOf(dayOfMonth);
                        month = String.valueOf(monthOfYear + 1);
                        year = String.valueOf(years);
                        String stringDay = getdayFromDateSmall(day + "-" + month + "-" + year);
                        txtCurrentDate.setText(stringDay + " , " + day + "-" + month + "-" + year);
                    }
                }, mYear, mMonth, mDay);

        // past dates cannot be picked
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());

        datePickerDialog.show();

    }

    public void getTrainList(String from, String to, String day, String month) {
        // station entries have the form "Name-CODE"
        String fromst[] = from.split("-");
        String tost[] = to.split("-");

        // The form carries the device's ANDROID_ID and fixed mode, device type and class values
        // alongside the station codes and the day and month.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "findtrain");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        // Index 1 is the part after the first hyphen, so an entry such as "Town-ABC" sends ABC.
        params.put("src_stncode", "" + fromst[1]);
        params.put("dstn_stncode", "" + tost[1]);
        params.put("classopt", "ZZ");
        params.put("day", day);
        params.put("month", month);

        Log.e("params", "" + params);
        // A new client for each search; the handler built in the post call captures this client,
        // and that is how stale replies are told apart.
        client = new AsyncHttpClient();
        client.setTimeout(30000);
        // Set again here because a cancelled earlier search left it false.
        isResponseWanted = true;
        client.post(FindTrainActivity.this, Constant.SEARCH_TRAIN, params, new getTrainResponseHandler());

    }

    /**
     * Each handler is bound to one request through the client it captures when it is built.
     */
    public class getTrainResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Captured at construction, right after getTrainList assigns client; later comparison with
         * client tells whether a newer search has replaced this one.
         */
        private final AsyncHttpClient requestClient = client;

        public getTrainResponseHandler() {
        }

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
                // A reply that arrives after the loader was cancelled, or to an earlier search, is
                // dropped without any UI change.
                if (isResponseWanted && requestClient == client) {
                    String response = new String(responseBody);
                    Log.e("search train", "" + response);
                    // Non-JSON bodies and missing keys throw here. They are caught at the end, and
                    // the user is told.
                    JSONObject json_data = new JSONObject(response);
                    Boolean Status = json_data.getBoolean("Status");
                    if (Status) {
                        Log.e(TAG, "onSuccess: " + response);
                        // Gson parses the whole reply into one SeatAvailabilityData object, stored
                        // in a fresh one-element list on MainActivity that replaces any earlier
                        // result.
                        MainActivity.seatAvailabilityDatas = new ArrayList<com.example.indianrailway.model.SeatAvailabilityData>();
                        MainActivity.seatAvailabilityDatas.add(new Gson().fromJson(response, com.example.indianrailway.model.SeatAvailabilityData.class));
                        // Both boxes and the picked stations are cleared, so a new search needs
                        // both stations picked again.
                        etTrainSource.setText("");
                        etTrainDestination.setText("");
                        fromStation = "";
                        toStation = "";
                        progressDialog.dismiss();
                        Intent intent = new Intent(FindTrainActivity.this, SeatAvailabilityData.class);
                        startActivity(intent);

                    } else {
                        // On a false Status the server's Message is shown in a toast, and the box
                        // text is cleared here too.
                        etTrainSource.setText("");
                        etTrainDestination.setText("");
                        progressDialog.dismiss();
                        Toast.makeText(FindTrainActivity.this, "" + json_data.getString("Message"), Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(FindTrainActivity.this, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: " + error);
            // The loader is dismissed on failure whether or not the request was cancelled, but
            // not the loader of a later search.
            if (requestClient == client) {
                progressDialog.dismiss();
            }
        }
    }


}
