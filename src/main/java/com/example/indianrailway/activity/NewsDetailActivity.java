/*
 * Detail screen for one news post. It reads NewsActivity.newsArrayList directly instead of
 * receiving the post in the intent, so that list must still hold the loaded feed when this screen
 * opens. Only the posts of the list's first News entry are used, indexed by the POSTION extra,
 * which defaults to 0.
 */
package com.example.indianrailway.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.model.Post;
import com.example.indianrailway.utils.Constant;
import com.google.android.gms.ads.AdView;

/**
 * Shows one story of NewsActivity.newsArrayList, chosen by the "position" extra: its title, and
 * its HTML content in a WebView.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView txtTitle;
    private TextView txtNewsTitle;
    private WebView wvNewsContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsdetail);
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        setMyFontNormal(findViewById(android.R.id.content));
        findViews();
        // Requires a non-empty list and an index within the first entry's posts; otherwise get
        // throws.
        Post post = NewsActivity.newsArrayList.get(0).getPosts().get(getIntent().getIntExtra(Constant.POSTION, 0));
        // fromHtml turns the title's tags and entities into styled text.
        txtNewsTitle.setText(Html.fromHtml(post.getTitle()));
        // loadDataWithBaseURL takes the content as it is, without the percent-encoding that
        // loadData needs. Because the base URL is null, relative links and images in the content
        // have nothing to resolve against.
        wvNewsContent.loadDataWithBaseURL(null, post.getContent(), Constant.WEBVIEW_MIME_TYPE, "UTF-8", null);
    }

    private void findViews() {
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtNewsTitle = findViewById(R.id.txtNewsTitle);
        wvNewsContent = findViewById(R.id.wvNewsContent);
        btnBack.setOnClickListener(this);
        txtTitle.setTypeface(setBoldFont());
        txtNewsTitle.setTypeface(setBoldFont());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }
}
