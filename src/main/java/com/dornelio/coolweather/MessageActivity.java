/*
 * Shows a web page passed in through the launching intent's "title" and "url" extras, with a
 * custom action bar holding the title and a banner ad pinned to the bottom of the root layout.
 * onCreate refreshes the online config, adds the ad, and then sets up the title bar and loads the
 * URL into the WebView, but only when extras exist. MobclickAgent is told when the screen resumes
 * and pauses. Layout click handlers return to NewMainActivity or open sharing.
 */
package com.dornelio.coolweather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.dornelio.coolweather.util.MySocializeUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class MessageActivity extends AppCompatActivity {

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);

        OnlineConfigAgent.getInstance().setDebugMode(false);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        OnlineConfigAgent.getInstance().getConfigParams(this, "isAddAd");

        addAdView();

        // With no extras only the ad is set up, so the action bar keeps its default look and the
        // WebView stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            String url = bundle.getString("url");

            addActionBar(title);

            WebView webView = (WebView) findViewById(R.id.message_content);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.loadUrl(url);
        }
    }

    private void addAdView() {
        AdSettings.setKey(new String[]{
                "baidu", "中 国 "});
        String adPlaceId = "YOUR_AD_PLACE_ID";
        adView = new AdView(this, adPlaceId);

        // 将adView添加到父控件中(注：该父控件不一定为您的根控件，只要该控件能通过addView能添加广告视图即可)
        ViewGroup adViewContainer = (ViewGroup) findViewById(R.id.message_root);
        // These are RelativeLayout params, so the bottom-alignment rule only takes effect if
        // message_root is a RelativeLayout; the ad spans the full width at its own height.
        RelativeLayout.LayoutParams rllp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.addView(adView, rllp);
    }


    /**
     * Hides the default home icon and title and installs an inflated layout whose message_title
     * view shows the given title, which is null when the "title" extra is absent.
     */
    private void addActionBar(String title) {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.customer_message_actionbar, null);

        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.message_title);
        mTitleTextView.setText(title);

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent sees each time this screen
        // becomes visible and hidden.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Starts NewMainActivity with a plain explicit intent; this activity does not call finish()
     * here.
     */
    public void onBackClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, NewMainActivity.class);
        startActivity(intent);
    }

    public void onShareClick(View view) {
        MySocializeUtils.setupShare(this);
    }
}
