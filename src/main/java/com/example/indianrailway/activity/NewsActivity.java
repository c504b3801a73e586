/*
 * Fetches train story posts from the news service as soon as the screen opens and shows them in a
 * RecyclerView. onCreate sets up the loader and, when connected, calls getNewsList, which sends a
 * GET with a fresh client. getNewsResponseHandler parses the whole JSON reply into one News
 * object, stores it in the static newsArrayList and builds the NewsAdapter and layout manager.
 * Cancelling the loader or destroying the screen clears isResponseWanted, so a late reply is
 * ignored.
 */
package com.example.indianrailway.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.adapter.NewsAdapter;
import com.example.indianrailway.model.News;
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

public class NewsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "NewsActivity";
    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;
    private ProgressDialog progressDialog;

    AsyncHttpClient client;
    private boolean isResponseWanted = true;

    private RecyclerView recyclerView;
    /**
     * Public and static, so it outlives the activity; each successful reply replaces it with a new
     * one-element list.
     */
    public static ArrayList<News> newsArrayList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        setMyFontNormal(findViewById(android.R.id.content));
        findViews();

        // The loader must exist before the connectivity check below, which shows it right away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loader));
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cuts the connect timeout to 100 ms and marks the reply as unwanted, so a reply
                // that still arrives changes nothing.
                client.setConnectTimeout(100);
                isResponseWanted = false;
                progressDialog.dismiss();

            }
        });


        // Without a connection nothing is requested and the list stays empty; this screen offers
        // no retry.
        if (ConnectivityReceiver.isConnected()) {
            progressDialog.show();
            getNewsList(1);
        } else {
            Toast.makeText(this, "No Internet Connected.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before cancelRequest so onSuccess drops a reply that is still in flight.
        isResponseWanted = false;
        cancelRequest(client, progressDialog);
        super.onDestroy();
    }

    private void findViews() {
        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recycler_view);

        btnBack.setOnClickListener(this);
        txtTitle.setTypeface(setBoldFont());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    public void getNewsList(int page) {
        RequestParams params = new RequestParams();
        client = new AsyncHttpClient();
        client.setTimeout(30000);
        isResponseWanted = true;
        // The whole request is in the query string and params stays empty; isResponseWanted was
        // set true just above so this fresh request is not dropped.
        client.get(NewsActivity.this, Constant.NEWS_URL + "?json=get_category_posts&slug=train-stories&status=publish&count=50", params,
                new getNewsResponseHandler());
    }

    public class getNewsResponseHandler extends AsyncHttpResponseHandler {

        public getNewsResponseHandler() {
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
                // Only isResponseWanted is checked here; replies are not matched to a particular
                // client.
                if (isResponseWanted) {
                    String response = new String(responseBody);
                    JSONObject json_data = new JSONObject(response);
                    String status = json_data.getString("status");
                    // Only the status "ok" fills the list. Any other status is logged, and the user
                    // is told.
                    if (status.equals("ok")) {
                        // The whole reply becomes one News object in a fresh one-element list, and
                        // the adapter gets that list along with typefaceNormal.
                        newsArrayList = new ArrayList<News>();
                        newsArrayList.add(new Gson().fromJson(response, News.class));
                        Log.e(TAG, "onSuccess: " + response);
                        progressDialog.dismiss();
                        NewsAdapter newsAdapter = new NewsAdapter(NewsActivity.this, newsArrayList, typefaceNormal);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(newsAdapter);
                        // The base class's rate dialog is offered once the list is on screen.
                        showRateDialog();

                    } else {
                        Log.e(TAG, "fail: " + response);
                        progressDialog.dismiss();
                        Toast.makeText(NewsActivity.this, R.string.reply_error, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(NewsActivity.this, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: " + error);
            // The loader is dismissed on any failure, including one caused by cancelling, and no
            // message is shown.
            progressDialog.dismiss();
        }
    }
}
