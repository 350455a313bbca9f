/*
 * Sends push broadcasts to the app and checks what its receiver does: a message leads to a one-off
 * location fix, a weather request to the local ShowAPI server and a custom notification, and a
 * click opens the screen that the notification's title selects. The broadcasts go through
 * Robolectric inside the test process, so the main looper must be idled before the receiver's work
 * is seen.
 */
package com.dornelio.coolweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dornelio.coolweather.StandInServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushMessagePostsTheWeatherNotification() throws Exception
    {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        final NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The stub PushMessageReceiver passes the message extra of this broadcast to onMessage.
        Intent message = new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra("message", "天气");

        app.sendBroadcast(message);
        // The receiver must register for location updates before the position is simulated, so the
        // looper is idled first and the update then reaches that listener.
        ShadowLooper.idleMainLooper();
        shadowOf(locationManager).simulateLocation(StandInServer.at(23.1, 113.3));

        StandInServer.waitFor(() -> shadowOf(notifications).size() == 1);
        // Once the notification is posted, the location listener must already be removed.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // The notification is expected under id 1.
        Notification notification = shadowOf(notifications).getNotification(1);
        // contentView is inflated into a throwaway parent so its texts can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("广州市", text(view, R.id.txt_location_notification));
        assertEquals("良 62", text(view, R.id.txt_qdi_notification));
        assertTrue(text(view, R.id.txt_time_notification).matches("\\d\\d:\\d\\d发布 最酷天气"));
        assertEquals("多云 28°", text(view, R.id.txt_weather_notification));
        ImageView picture = (ImageView) view.findViewById(R.id.ic_notification);
        assertEquals(16, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        notifications.cancelAll();
        app.sendBroadcast(message);
        // A second message, with no new position simulated, must still post a notification and
        // again leave no location listener.
        StandInServer.waitFor(() -> shadowOf(notifications).size() == 1);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void clickedNotificationOpensTheScreenItsTitleNames()
    {
        // The title picks the screen: each 最酷 title opens its own screen and 天气 opens
        // NewMainActivity.
        Object[][] clicks = {
                {"最酷|今日天气", MessageActivity.class}, {"最酷应用", OffersActivity.class}, {"天气", NewMainActivity.class}};
        for (Object[] click : clicks)
        {
            app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_CLICK).putExtra("title", (String) click[0])
                    .putExtra("custom_content", "{\"url\":\"http://localhost/news\"}"));
            // Idling runs the broadcast through the receiver before the started activity is read.
            ShadowLooper.idleMainLooper();

            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) click[1]).getName(), opened.getComponent().getClassName());
            if (click[1] == MessageActivity.class)
            {
                // MessageActivity must also get the title and the url from custom_content as
                // extras.
                assertEquals("最酷|今日天气", opened.getStringExtra("title"));
                assertEquals("http://localhost/news", opened.getStringExtra("url"));
            }
        }
    }
}
