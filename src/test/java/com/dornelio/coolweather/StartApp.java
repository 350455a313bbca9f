/*
 * Runs the app once and prints what it shows instead of checking it. It can set a last known
 * network position from the location property, then launches the main screen, waits until its
 * title shows, and prints the city and publish time, the current and daily weather, the air
 * quality and one line per forecast row.
 */
package com.dornelio.coolweather;

import static com.dornelio.coolweather.StandInServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app under Robolectric against the stand-in ShowAPI server and prints what the
 * main screen shows. mvn -q test -Dtest=StartApp [-Dlocation=lat,lng]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        String location = System.getProperty("location");
        if (location != null)
        {
            // location is split on its comma and each half parsed, so a value without a comma
            // throws ArrayIndexOutOfBoundsException and a half that is not a number throws
            // NumberFormatException.
            Location device = StandInServer.at(Double.parseDouble(location.split(",")[0]),
                    Double.parseDouble(location.split(",")[1]));
            // Set before launch so the activity finds the position as it starts; without the
            // property no position is set here.
            shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, device);
        }
        final NewMainActivity activity = StandInServer.launch();
        final View bar = activity.getActionBar().getCustomView();
        View screen = activity.findViewById(R.id.new_main_root);
        // Waiting for the title gives the answer time to arrive before the fields are read;
        // waitFor fails after ten seconds.
        StandInServer.waitFor(() -> bar.findViewById(R.id.title_text).isShown());

        System.out.println(text(bar, R.id.title_text) + "  " + text(bar, R.id.title_date));
        System.out.println("现在 " + text(screen, R.id.now_temperature) + "℃ " + text(screen, R.id.weather_now));
        System.out.println("今天 " + text(screen, R.id.temperature) + " " + text(screen, R.id.weather)
                + " 降水 " + text(screen, R.id.jiangshui) + " 紫外线 " + text(screen, R.id.uv)
                + " 风 " + text(screen, R.id.wind));
        System.out.println("空气 " + text(screen, R.id.quality) + " " + text(screen, R.id.pm2_5));
        ListView list = (ListView) activity.findViewById(R.id.forecastItems);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++)
        {
            // Each row view is built fresh, with no view to recycle, so all rows can be printed.
            View row = rows.getView(i, null, list);
            System.out.println(text(row, R.id.forecast_week_date) + " " + text(row, R.id.forecast_weather)
                    + " " + text(row, R.id.forecast_temperature));
        }
    }
}
