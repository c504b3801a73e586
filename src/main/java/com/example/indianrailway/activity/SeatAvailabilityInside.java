/*
 * Shows seat availability for one train of the stored search result, for a class, quota and date
 * the user picks. onCreate fills the class spinner via getTrainClass and the quota spinner from
 * Constant.seatAvailquota, takes the first date from the result's sync date and sends a first
 * request. Every spinner pick or date pick calls getSeatAvilableList again, which posts a
 * "seatavailability" request built from the train row, the class code at the spinner's position
 * and the quota code matching the picked label. Each request gets a fresh client kept by its
 * handler, and isResponseWanted lets cancel and onDestroy drop replies. A good reply is stored in
 * the static availabilityListObjectArrayList and shown in the RecyclerView.
 */
package com.example.indianrailway.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.adapter.AvalibilityInsidetAdapter;
import com.example.indianrailway.model.SearchQuotaAvalability;
import com.example.indianrailway.network.ConnectivityReceiver;
import com.example.indianrailway.utils.Constant;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Shows availability for the train at the Constant.POSTION row (0 when none is given) of
 * MainActivity.seatAvailabilityDatas.get(0). That entry and its row must exist before this screen
 * opens, because onCreate reads them while building the class spinner.
 */
public class SeatAvailabilityInside extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "SeatAvailabilityInside";
    private TextView txtTitle;
    private Spinner spClass;
    /**
     * Replaced by a one-entry list on each reply whose Status is true, and handed to the adapter
     * that fills the RecyclerView.
     */
    public static ArrayList<SearchQuotaAvalability> availabilityListObjectArrayList;
    private Spinner spQuota;
    private Button btngetDate;
    private RecyclerView recyclerView;
    private LinearLayout rootView;
    private ImageView btnBack;
    private LinearLayoutManager linearLayoutManager;
    private AvalibilityInsidetAdapter customAdapter;
    private TextView txtClass;
    private TextView txtQuota;

    /**
     * day, month and year are unpadded strings, e.g. day 5 is "5"; month is 1-based. They are sent
     * with each request and shown on the date button.
     */
    private String day;
    private String month;
    private String year;
    /**
     * The row of the search result whose train this screen shows.
     */
    private int row;


    private ProgressDialog progressDialog;

    /**
     * Replaced by every request; handlers compare their captured client to it to ignore replies to
     * older requests.
     */
    AsyncHttpClient client;

    private int firstTimeCall = 0;
    /**
     * Set true by each new request and false on cancel or destroy; onSuccess drops the reply while
     * it is false.
     */
    private boolean isResponseWanted = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seatavailabilityinside);
        // Must be read before getTrainClass runs in the adapter below, because that method indexes
        // the result rows by row.
        row = getIntent().getIntExtra(Constant.POSTION, 0);

        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        final AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        setMyFontNormal(findViewById(android.R.id.content));
        findViews();

        // Labels come out in class-list order, so a spinner position is also an index into the
        // train's class list; getSeatAvilableList relies on this.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getTrainClass()) {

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

        spClass.setAdapter(adapter);

        // Quota labels come from Constant.seatAvailquota; getSeatAvilableList maps the picked
        // label back to its code by matching the text.
        final ArrayAdapter<String> quotaadapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Constant.seatAvailquota) {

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

        spQuota.setAdapter(quotaadapter);
        // Both spinners share onItemSelected, so any pick in either one sends a new request with
        // the current day and month.
        spClass.setOnItemSelectedListener(this);
        spQuota.setOnItemSelectedListener(this);
        // One dialog serves every request; it is shown in getSeatAvilableList and closed by the
        // handler or the cancel listener.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loader));

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A cancelled request is not aborted. Its reply is ignored via isResponseWanted,
                // and the client's connect timeout is cut to 100 ms.
                client.setConnectTimeout(100);
                isResponseWanted = false;
                progressDialog.dismiss();
            }
        });

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The sync date must match "dd-MM-yyyy HH:mm:ss"; on a ParseException the stack trace is
        // printed and cal keeps the current time.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(df.parse(MainActivity.seatAvailabilityDatas.get(0).getSyncDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is 0-based, so 1 is added; index 2 becomes "3".
        month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        year = String.valueOf(cal.get(Calendar.YEAR));

        // The first request uses the sync date, or today's date when it could not be parsed.
        getSeatAvilableList(day, month);
        String dayofweek = getdayFromDate(day + "-" + month + "-" + year);
        btngetDate.setText(day + "-" + dayofweek +
                "-" + year);
    }

    @Override
    protected void onDestroy() {
        // Cleared before cancelRequest so that a reply arriving during teardown is not handled by
        // onSuccess.
        isResponseWanted = false;
        cancelRequest(client, progressDialog);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void findViews() {
        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtClass = findViewById(R.id.txtClass);
        txtQuota = findViewById(R.id.txtQuota);
        spClass = findViewById(R.id.spClass);
        spQuota = findViewById(R.id.spQuota);
        btngetDate = findViewById(R.id.btngetDate);
        recyclerView = findViewById(R.id.recycler_view);

        btnBack.setOnClickListener(this);
        btngetDate.setOnClickListener(this);

        txtTitle.setTypeface(setBoldFont());
        btngetDate.setTypeface(setBoldFont());
        txtClass.setTypeface(setBoldFont());
        txtQuota.setTypeface(setBoldFont());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btngetDate:
                getDateDialog();
                break;
        }
    }

    private void getDateDialog() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int years, int monthOfYear,
                                          int dayOfMonth) {

                        day = String.valueOf(dayOfMonth);
                        // The picker's month is 0-based like Calendar's, hence the +1 to match the
                        // month sent in the request.
                        month = String.valueOf(monthOfYear + 1);
                        year = String.valueOf(years);

                        String dayofweek = getdayFromDate(day + "-" + month + "-" + year);
                        btngetDate.setText(day + "-" + dayofweek
                                + "-" + year);
                        // Only day and month go out; the picked year is only shown on the button.
                        getSeatAvilableList(day, month);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();

    }

    public void getSeatAvilableList(String day, String month) {
        // A train with no class to pick has no availability to ask for.
        if (spClass.getSelectedItem() == null) {
            return;
        }
        // Offline, a toast is shown and no request is sent, so the list keeps whatever it showed
        // before.
        if (ConnectivityReceiver.isConnected()) {
            progressDialog.show();
            String quotaCode = "";
            String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Finds the code at the same index as the picked quota label in the parallel arrays;
            // when no label matches, quotaCode stays "" and is sent empty.
            for (int i = 0; i < Constant.seatAvailquota.length; i++) {
                if (Constant.seatAvailquota[i].equals(spQuota.getSelectedItem())) {
                    quotaCode = Constant.seatAvailquotaCode[i];
                }
            }
            RequestParams params = new RequestParams();
            params.put("mode", "seatavailability");
            params.put("DeviceId", android_id);
            params.put("DeviceType", "1");
            // Station codes and train number come from the train at row in the stored search
            // result.
            params.put("srccode", MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getSourceStationCode());
            params.put("dstncode", MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getDestinationStationCode());
            // classopt and frclass1 both get the class code at the spinner's position, e.g.
            // position 1 of ["SL","3A"] sends "3A".
            params.put("classopt", MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getClassList().get(spClass.getSelectedItemPosition()).getTrainAvailableClasses() + "");
            params.put("quota", quotaCode + "");
            params.put("trnno", MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getTrainNumber());
            params.put("frclass1", MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getClassList().get(spClass.getSelectedItemPosition()).getTrainAvailableClasses() + "");
            // age, conc and local are fixed values sent with every request.
            params.put("age", "24");
            params.put("conc", "NONE");
            params.put("local", "1");
            params.put("day", day);
            params.put("month", month);
            Log.e("params", params + "");
            // A new client per request, assigned before the handler below is built so that the
            // handler captures this client.
            client = new AsyncHttpClient();
            client.setTimeout(30000);
            // Reset so that an earlier cancel does not suppress this reply. Replies to earlier
            // requests are dropped all the same, as their handler's client is no longer this one.
            isResponseWanted = true;
            client.post(SeatAvailabilityInside.this, Constant.SEARCH_TRAIN, params, new getSeatAvilableResponseHandler());
        } else {
            Toast.makeText(SeatAvailabilityInside.this, "No Internet Connected.", Toast.LENGTH_SHORT).show();
        }
    }

    public class getSeatAvilableResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Captured at construction, after client was reassigned for this request, so it names the
         * client that sent this request.
         */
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
                if (isResponseWanted && requestClient == client) {
                    String data = new String(responseBody);
                    Log.e("search train", data + "");
                    JSONObject json_data = new JSONObject(data);
                    // getBoolean throws when Status is missing, which ends in the catch below.
                    if (json_data.getBoolean("Status")) {
                        Log.e(TAG, "onSuccess: " + data);
                        availabilityListObjectArrayList = new ArrayList<>();
                        availabilityListObjectArrayList.add(new Gson().fromJson(data, SearchQuotaAvalability.class));

                        progressDialog.dismiss();
                        // When the reply has no data, the dialog closes and the RecyclerView keeps
                        // its earlier adapter and rows.
                        if (availabilityListObjectArrayList.get(0).getData() != null) {
                            customAdapter = new AvalibilityInsidetAdapter(SeatAvailabilityInside.this, availabilityListObjectArrayList, typefaceNormal);
                            recyclerView.setAdapter(customAdapter);
                            showRateDialog();
                        }
                    } else {
                        // A false Status closes the dialog without a message, and the list shown
                        // before stays.
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached on bad JSON or a missing Status field; the dialog closes and a toast
                // reports the reply error.
                progressDialog.dismiss();
                Toast.makeText(SeatAvailabilityInside.this, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: " + error);
            // Only the latest request closes the dialog, so a failed older request does not hide
            // the dialog of a newer one.
            if (requestClient == client) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Called for picks in both spinners; each call replaces client, so a reply still pending
        // for an earlier pick is ignored.
        getSeatAvilableList(day, month);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Maps the train's class codes to labels, in list order. Codes not listed here are their own
     * label, so that there is one label per class.
     */
    public ArrayList<String> getTrainClass() {
        ArrayList<String> trainClass = new ArrayList<>();
        // E.g. class codes ["SL","3A","XY"] give ["SLEEPER CLASS","THIRD AC","XY"]. An empty class
        // list gives no labels, and getSeatAvilableList then returns without a request because
        // nothing is selected.
        for (int i = 0; i < MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getClassList().size(); i++) {
            if (MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getClassList().get(i).getTrainAvailableClasses().equals("1A")) {
                trainClass.add("FIRST AC");
            } else if (MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getClassList().get(i).getTrainAvailableClasses().equals("2A")) {
                trainClass.add("SECOND AC");
            } else if (MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getClassList().get(i).getTrainAvailableClasses().equals("3A")) {
                trainClass.add("THIRD AC");
            } else if (MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getClassList().get(i).getTrainAvailableClasses().equals("SL")) {
                trainClass.add("SLEEPER CLASS");
            } else if (MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getClassList().get(i).getTrainAvailableClasses().equals("2S")) {
                trainClass.add("SECOND SEATING");
            } else if (MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getClassList().get(i).getTrainAvailableClasses().equals("CC")) {
                trainClass.add("AC CHAIR CAR");
            } else if (MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getClassList().get(i).getTrainAvailableClasses().equals("FC")) {
                trainClass.add("FIRST CLASS");
            } else {
                trainClass.add(MainActivity.seatAvailabilityDatas.get(0).getData().get(row).getClassList().get(i).getTrainAvailableClasses());
            }
        }
        return trainClass;
    }
}
