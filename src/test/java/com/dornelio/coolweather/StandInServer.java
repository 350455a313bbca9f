package com.dornelio.coolweather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.show.api.ShowApiServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Points the app at the stand-in ShowAPI server on loopback, and runs the app as its launcher starts it. */
class StandInServer
{
    /**
     * Set up once, when the class is first used. This is before any request, since ShowApiRequest
     * reads showapi.url when it is built.
     */
    static final String URL = start();

    private static String start()
    {
        try
        {
            String url = ShowApiServer.start();
            System.setProperty("showapi.url", url);
            return url;
        }
        catch (Exception e)
        {
            // Rethrown unchecked, so that a server that fails to start fails class setup.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    static NewMainActivity launch() throws ClassNotFoundException
    {
        // Fails here if the manifest has no launcher, and fails at the cast if the launcher is not
        // NewMainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (NewMainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Runs the main looper and its clock until done holds, for ten seconds at most. */
    static void waitFor(Callable<Boolean> done) throws Exception
    {
        // 200 rounds of 50 ms make ten seconds. The real sleep lets HTTP threads answer, and
        // idleFor runs the callbacks they posted.
        for (int i = 0; i < 200 && !done.call(); i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails the test once the ten seconds are up.
        assertTrue(done.call());
    }

    /** The text of the TextView with that id under view. */
    static String text(View view, int id)
    {
        // Throws if id is missing under view or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A network location at latitude, longitude, as the device would report it. */
    static Location at(double latitude, double longitude)
    {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
