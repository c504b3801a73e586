/*
 * Lets the user pick a train, a source and a destination from bundled string-array suggestions,
 * plus a travel date, and then posts a train search to Constant.SEARCH_TRAIN. Each chosen value is
 * stored only when a suggestion is clicked, so text that is typed but never picked fails the empty
 * checks in onClick. The request carries only the two station codes, the day and the month. When
 * the reply's Status is true, the parsed reply goes into MainActivity.seatAvailabilityDatas and
 * FareInquiryData opens with the first word of the chosen train, which that screen matches against
 * the reply. The progress dialog shown before the request is dismissed on every reply path.
 */
package com.example.indianrailway.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import com.example.indianrailway.model.SeatAvailabilityData;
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

public class FareInquiryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FareInquiryActivity";
    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;
    private AutoCompleteTextView etTrainNorName;
    private AutoCompleteTextView etTrainSource;
    private AutoCompleteTextView etTrainDestination;
    private RelativeLayout getDate;
    private TextView txtCurrentDate;
    /**
     * Suggestion arrays, filled in onCreate from list_of_stations and list_of_train.
     */
    String[] mStaStrings;
    String[] mTraintring;
    /**
     * fromStation, toStation and trainNameOrNo hold the exact suggestion text last clicked; ""
     * means nothing has been picked and blocks the search.
     */
    String fromStation = "";
    String toStation = "";
    String trainNameOrNo = "";
    private TextView txttrainnamecode, txtsource, txtdestination, txttraveldate;
    private Button btnfareInquiry;
    private ProgressDialog progressDialog;
    /**
     * Unpadded decimal strings with a 1-based month; they start as today in onCreate and the date
     * picker replaces them.
     */
    private String day, month, year;
    /**
     * Created anew for each search in getTrainList, so it stays null until the first request.
     */
    AsyncHttpClient client;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fareinquiry);
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        setMyFontNormal(findViewById(android.R.id.content));
        findViews();
        mStaStrings = getResources().getStringArray(R.array.list_of_stations);
        mTraintring = getResources().getStringArray(R.array.list_of_train);
        // One station adapter serves both the source and the destination field; every row is
        // restyled with the normal font, grey text and size 15 (sp, the default unit).
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, mStaStrings) {
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(setNormalFont());
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(setNormalFont());
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }
        };
        // Train suggestions get the same row styling as the stations.
        ArrayAdapter<String> Trainadapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, mTraintring) {
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(setNormalFont());
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(setNormalFont());
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }
        };

        etTrainNorName.setAdapter(Trainadapter);
        etTrainSource.setAdapter(adapter);
        etTrainDestination.setAdapter(adapter);
        etTrainNorName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The value comes from the adapter item, not the field text, so it is the full
                // suggestion string.
                trainNameOrNo = Trainadapter.getItem(i);
            }
        });
        etTrainSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fromStation = adapter.getItem(i);
            }
        });
        etTrainDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toStation = adapter.getItem(i);
            }
        });
        Calendar cal = Calendar.getInstance();
        day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, hence the +1: January is 0 and is stored as "1".
        month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        year = String.valueOf(cal.get(Calendar.YEAR));
        // The weekday name comes from the base helper, fed the same d-m-yyyy string that the label
        // shows.
        String stringDay = getdayFromDateSmall(day + "-" + month + "-" + year);
        txtCurrentDate.setText(stringDay + " , " + day + "-" + month + "-" + year);
        // Not cancelable, so the user cannot dismiss it while a search runs; each handler path
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loader));
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        // Hands the client, which is null until a first search, and the dialog to the base class's
        // cancelRequest before the activity is torn down.
        cancelRequest(client, progressDialog);
        super.onDestroy();
    }

    private void findViews() {
        rootView = findViewById(R.id.rootView);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        etTrainNorName = findViewById(R.id.etTrainNorName);
        etTrainSource = findViewById(R.id.et_TrainSource);
        etTrainDestination = findViewById(R.id.et_TrainDestination);
        getDate = findViewById(R.id.getDate);
        txtCurrentDate = findViewById(R.id.txtCurrentDate);
        txttrainnamecode = findViewById(R.id.txttrainnamecode);
        txtsource = findViewById(R.id.txtsource);
        txtdestination = findViewById(R.id.txtdestination);
        txttraveldate = findViewById(R.id.txttraveldate);
        btnfareInquiry = findViewById(R.id.btnfareInquiry);
        etTrainNorName.requestFocus();
        btnfareInquiry.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        getDate.setOnClickListener(this);
        txtTitle.setTypeface(setBoldFont());
        txttrainnamecode.setTypeface(setBoldFont());
        txtsource.setTypeface(setBoldFont());
        txtdestination.setTypeface(setBoldFont());
        txttraveldate.setTypeface(setBoldFont());
        btnfareInquiry.setTypeface(setBoldFont());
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

            case R.id.btnfareInquiry:
                // Checks run in the order train, source, destination, and only the first missing
                // value is reported.
                if (trainNameOrNo.equals("")) {
                    Toast.makeText(this, "Enter Valid Train Name Or No.", Toast.LENGTH_SHORT).show();
                } else if (fromStation.equals("")) {
                    Toast.makeText(this, "Enter Valid Source Station Name.", Toast.LENGTH_SHORT).show();
                } else if (toStation.equals("")) {
                    Toast.makeText(this, "Enter Valid Destination Station Name.", Toast.LENGTH_SHORT).show();
                } else {
                    // Connectivity is checked before the dialog is shown, so an offline tap only
                    // produces a toast.
                    if (ConnectivityReceiver.isConnected()) {
                        progressDialog.show();
                        // The train choice is not part of the request; FareInquiryData later
                        // matches the reply against it.
                        getTrainList(fromStation, toStation, day, month);
                    } else {
                        Toast.makeText(this, "No Internet Connected.", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    private void getDateDialog() {
        // The picker opens at today's values, not at a date chosen earlier.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int years, int monthOfYear,
                                  int dayOfMonth) {
                // Overwrites the fields that the next search reads; monthOfYear is zero-based, so
                // 1 is added, as in onCreate.
                day = String.valueOf(dayOfMonth);
                month = String.valueOf(monthOfYear + 1);
                year = String.valueOf(years);
                String dayText = getdayFromDateSmall(day + "-" + month + "-" + year);
                txtCurrentDate.setText(dayText + " , " + day + "-" + month + "-" + year);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());//CurrentDate - You can't go back.
        datePickerDialog.show();
    }

    public void getTrainList(String from, String to, String day, String month) {
        // Each station string must contain a hyphen: the split is on every hyphen and index 1 is
        // the second segment, so "Name-CODE" sends "CODE".
        String[] fromst = from.split("-");
        String[] tost = to.split("-");
        // The device's ANDROID_ID is sent as DeviceId with each search.
        final String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "findtrain");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("src_stncode", "" + fromst[1]);
        params.put("dstn_stncode", "" + tost[1]);
        params.put("classopt", "ZZ");
        params.put("day", day);
        params.put("month", month);
        Log.e("params", "" + params);
        client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 60000 means 60 seconds.
        client.setTimeout(60000);
        // The handler is created here on the UI thread, and its callbacks update views and the
        // dialog directly.
        client.post(FareInquiryActivity.this, Constant.SEARCH_TRAIN, params, new getTrainResponseHandler());
    }

    /**
     * Handles the search reply; only onSuccess and onFailure change state, while onStart and
     * onFinish just defer to the base class, onFinish after logging.
     */
    public class getTrainResponseHandler extends AsyncHttpResponseHandler {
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

                // The bytes are decoded with the platform default charset.
                String response = new String(responseBody);
                Log.e("search train", "" + response);
                JSONObject json_data = new JSONObject(response);
                // getBoolean throws if Status is missing or not a boolean, which leads to the
                // catch and the reply_error toast.
                boolean status = json_data.getBoolean("Status");
                if (status) {
                    Log.e(TAG, "onSuccess: " + response);
                    // Replaces the shared list with a new one holding a single element;
                    // FareInquiryData reads it at index 0.
                    MainActivity.seatAvailabilityDatas = new ArrayList<>();
                    MainActivity.seatAvailabilityDatas.add(new Gson().fromJson(response, SeatAvailabilityData.class));
                    etTrainNorName.setText("");
                    etTrainSource.setText("");
                    etTrainDestination.setText("");
                    // trainNameOrNo is kept here because it is split below to build the intent
                    // extra; the station picks are reset.
                    fromStation = "";
                    toStation = "";
                    // The extra is the first space-separated word of the picked train suggestion,
                    // so "A B C" passes "A".
                    String[] trainWords = trainNameOrNo.split(" ");
                    progressDialog.dismiss();
                    Intent intent = new Intent(FareInquiryActivity.this, FareInquiryData.class);
                    intent.putExtra(Constant.TRAIN_NAME_OR_NO, trainWords[0]);
                    startActivity(intent);
                } else {
                    // When Status is false, all three picks and their fields are cleared and the
                    // server's Message is shown.
                    trainNameOrNo = "";
                    fromStation = "";
                    toStation = "";
                    etTrainNorName.setText("");
                    etTrainSource.setText("");
                    etTrainDestination.setText("");
                    progressDialog.dismiss();
                    Toast.makeText(FareInquiryActivity.this, "" + json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(FareInquiryActivity.this, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: " + error);
            progressDialog.dismiss();
        }
    }
}
