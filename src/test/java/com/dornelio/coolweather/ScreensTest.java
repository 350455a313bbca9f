/*
 * Checks the screens around the weather itself: the share button on the main, message and offers
 * screens, the recommend button that leads to offers, and the message screen's web view. Each
 * screen is built through Robolectric with the intent the app would send, and the activity it
 * starts next is read from its shadow.
 */
package com.dornelio.coolweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dornelio.coolweather.StandInServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.mobads.appoffers.OffersView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shareOpensTheShareSheetFromEachScreen() throws Exception
    {
        // All three screens must put a share button in their custom action bar, and each must
        // start a chooser wrapping a send intent with the same download text.
        Activity[] screens = {StandInServer.launch(), message(), Robolectric.setupActivity(OffersActivity.class)};
        for (Activity screen : screens)
        {
            screen.getActionBar().getCustomView().findViewById(R.id.share).performClick();

            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("最酷天气，出行无忧，点击下载： http://www.wandoujia.com/apps/com.dornelio.coolweather",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void recommendOpensOffersWithUserAndPoints() throws Exception
    {
        // The line number is set before launch because it is expected to become the offers user
        // name, which the OffersManager stub logs.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800138000");
        NewMainActivity main = StandInServer.launch();
        main.findViewById(R.id.tuijian).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();

        // The intent the recommend button started is used to build OffersActivity, so that screen
        // sees the same extras.
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class, opened).setup().get();

        View bar = offers.getActionBar().getCustomView();
        assertEquals("最酷|应用推荐", text(bar, R.id.message_title));
        ViewGroup root = (ViewGroup) offers.findViewById(R.id.offers_root);
        // The offers view must be the first child of offers_root.
        assertTrue(root.getChildAt(0) instanceof OffersView);
        assertTrue(logged("user name: 13800138000"));
        // The OffersManager stub reports 0 points to the listener when getPoints is called, so
        // this log line shows that the screen asked for points and logged the result.
        assertTrue(logged("onPointsUpdate:0"));
        // Back must start NewMainActivity.
        bar.findViewById(R.id.back).performClick();
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageShowsTitleAndLoadsUrl() throws Exception
    {
        MessageActivity activity = message();

        View bar = activity.getActionBar().getCustomView();
        assertEquals("最酷|今日天气", text(bar, R.id.message_title));
        WebView content = (WebView) activity.findViewById(R.id.message_content);
        assertEquals("http://localhost/news", shadowOf(content).getLastLoadedUrl());
        // The url extra must be loaded into the web view with JavaScript enabled.
        assertTrue(content.getSettings().getJavaScriptEnabled());
        bar.findViewById(R.id.back).performClick();
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MessageActivity plain = Robolectric.setupActivity(MessageActivity.class);
        // Without extras, the message screen loads nothing into its web view.
        assertNull(shadowOf((WebView) plain.findViewById(R.id.message_content)).getLastLoadedUrl());
    }

    /**
     * Builds a MessageActivity with the title and url extras that a push click gives.
     */
    private MessageActivity message()
    {
        Intent intent = new Intent(app, MessageActivity.class)
                .putExtra("title", "最酷|今日天气").putExtra("url", "http://localhost/news");
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    /**
     * True when any log line that Robolectric captured has exactly this message; tag and level are
     * not checked.
     */
    private static boolean logged(String message)
    {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
        {
            if (item.msg.equals(message))
            {
                return true;
            }
        }
        return false;
    }
}
