/*
 * Hosts an app-offers wall beneath a custom action bar and reports screen visits to an analytics
 * agent. onCreate inflates the layout, titles the bar, names the offers user after the device's
 * line-1 phone number, adds the offers view to the root layout, registers a points listener and
 * then asks for the point total. The listener only logs, so the total is not shown anywhere on
 * screen. onResume and onPause pair the analytics session calls, and the two click handlers are
 * bound from the layout.
 */
package com.dornelio.coolweather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.OffersView;
import com.baidu.mobads.appoffers.PointsUpdateListener;
import com.dornelio.coolweather.util.MySocializeUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Screen showing recommended apps; holds no fields, so all state lives in the views and the offers
 * SDK.
 */
public class OffersActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.offers);

        // Must run after setContentView, since the custom bar view is built against this
        // activity's support action bar.
        addActionBar("最酷|应用推荐");

        TelephonyManager tMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        String mPhoneNumber = tMgr.getLine1Number();

        // The phone number read just above becomes the offers user name; when the device reports
        // none, whatever getLine1Number returned is passed through unchanged.
        OffersManager.setUserName(OffersActivity.this,
                mPhoneNumber);
        OffersView ov = new OffersView(OffersActivity.this, false, "YOUR_BAIDU_APP_ID");

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        // Places the wall below the sibling whose view id is 100; if the root has no such child,
        // the wall fills the layout from the top.
        rllp.addRule(RelativeLayout.BELOW, 100);
        RelativeLayout offersRoot = (RelativeLayout)findViewById(R.id.offers_root);
        offersRoot.addView(ov, rllp);

        // The listener is registered before getPoints is called so the points query has a
        // receiver; both callbacks only write to the debug log under an empty tag.
        OffersManager.setPointsUpdateListener(this, new PointsUpdateListener() {

            @Override
            public void onPointsUpdateFailed(String error) {
                Log.d("", "onPointsUpdateFailed:" + error);
            }

            @Override
            public void onPointsUpdateSuccess(int totalPoints) {
                Log.d("", "onPointsUpdate:" + totalPoints);
            }
        });

        OffersManager.getPoints(this);
    }

    /**
     * Replaces the default home icon and title with an inflated custom view whose message_title
     * text is the given string.
     */
    private void addActionBar(String title)
    {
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

    protected void onResume()
    {
        super.onResume();
        // Each resume is matched by the onPause call below, so the analytics agent can time how
        // long this screen is visible.
        MobclickAgent.onResume(this);
    }

    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Starts the main screen with a new explicit intent; this activity is not finished, so it
     * stays on the back stack.
     */
    public void onBackClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(this, NewMainActivity.class);
        startActivity(intent);
    }

    public void onShareClick(View view)
    {
        MySocializeUtils.setupShare(this);
    }
}
