/*
 * Drives NewMainActivity under Robolectric against the ShowAPI server that StandInServer starts,
 * and checks what the main screen shows: the action bar and ad, the weather for the device's
 * position or, with none, for 广州市, a city picked from the dialog, the forecast rows, and the
 * fallbacks and backgrounds chosen from an answer. The weather answer arrives asynchronously, so
 * most tests launch through StandInServer.launch and then wait in shows until the title names the
 * expected city before reading any view. The answer kept by DataHelper and the shared preferences
 * are read back to check that the shown weather was also stored.
 */
package com.dornelio.coolweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dornelio.coolweather.StandInServer.at;
import static com.dornelio.coolweather.StandInServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mobads.AdView;
import com.dornelio.coolweather.util.DataHelper;
import com.dornelio.coolweather.util.UIHelper;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest
{
    /**
     * Robolectric builds a new application for each test, so nothing one test saves is seen by
     * another.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchShowsActionBarRecommendAndAd() throws Exception
    {
        // Launching through the manifest's launcher intent also checks that NewMainActivity is the
        // launcher activity, because launch casts the started activity to it.
        NewMainActivity activity = StandInServer.launch();

        // The manifest must name MyApplication as the application class, or Robolectric builds a
        // plain Application and this fails.
        assertTrue(app instanceof MyApplication);
        View bar = activity.getActionBar().getCustomView();
        assertNotNull(bar.findViewById(R.id.loading));
        assertTrue(bar.findViewById(R.id.change_city).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tuijian).getVisibility());
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.new_main_root);
        // The ad is expected as the root's last child, so it has to be added after every other
        // child.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void weatherWhereTheDeviceIsIsShownAndSaved() throws Exception
    {
        // Nothing is saved before launch, so the saved answer read at the end of this test can
        // only come from this run.
        assertNull(DataHelper.getWeatherObject(app));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Set before launch so the activity finds a last known network position as it starts; this
        // position is expected to give 北京市.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(39.9, 116.4));

        NewMainActivity activity = shows(StandInServer.launch(), "北京市");

        // Only the format of the publish time is checked, year, month, day and hour:minute
        // followed by a suffix, not its value.
        assertTrue(text(activity.mCustomView, R.id.title_date).matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d发布"));
        // The loading spinner must be hidden once an answer is shown.
        assertEquals(View.GONE, activity.mCustomView.findViewById(R.id.loading).getVisibility());
        assertEquals("3", text(activity.new_main_root, R.id.now_temperature));
        assertEquals("晴", text(activity.new_main_root, R.id.weather_now));
        assertEquals("-5℃-6℃", text(activity.new_main_root, R.id.temperature));
        assertEquals("0%", text(activity.new_main_root, R.id.jiangshui));
        assertEquals("弱", text(activity.new_main_root, R.id.uv));
        assertEquals("4级", text(activity.new_main_root, R.id.wind));
        assertEquals("轻度污染 128", text(activity.new_main_root, R.id.quality));
        assertEquals("PM2.5  96", text(activity.new_main_root, R.id.pm2_5));
        // The answer must give exactly six forecast rows.
        assertEquals(6, activity.forecastItems.getAdapter().getCount());
        // The shown city is saved in preferences under the key R.string.current_city, and the
        // whole answer is kept with the city at showapi_res_body.cityInfo.c3.
        assertEquals("北京市", activity.sharedPref.getString(app.getString(R.string.current_city), null));
        assertEquals("北京市", DataHelper.getWeatherObject(app)
                .getJSONObject("showapi_res_body").getJSONObject("cityInfo").getString("c3"));

        // A new position while the screen is open must bring new weather, so the activity keeps
        // listening for updates after its first answer.
        shadowOf(locationManager).simulateLocation(at(31.2, 121.5));
        shows(activity, "上海市");

        // Pausing must remove the location listener and resuming must register exactly one again,
        // so a pause and resume never leaves two listeners.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void withNoLocationTheWeatherIsGuangzhous() throws Exception
    {
        // With no last known position set, the screen is expected to fall back to 广州市.
        NewMainActivity activity = shows(StandInServer.launch(), "广州市");

        assertEquals("28", text(activity.new_main_root, R.id.now_temperature));
        // weather holds today's description, unlike weather_now, which holds the current one.
        assertEquals("多云转阵雨", text(activity.new_main_root, R.id.weather));
    }

    @Test
    public void pickingACityShowsItsWeather() throws Exception
    {
        NewMainActivity activity = shows(StandInServer.launch(), "广州市");

        activity.mCustomView.findViewById(R.id.change_city).performClick();
        // Item 3 is the fourth entry of R.array.cities in CityPop's dialog and is expected to be
        // 成都市, so reordering that array breaks this test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);

        shows(activity, "成都市");
    }

    @Test
    public void forecastRowsShowWeekdayRangeAndBundledIcon() throws Exception
    {
        NewMainActivity activity = shows(StandInServer.launch(), "广州市");
        ListView list = activity.forecastItems;
        // Row i is for the day i + 1 days after today: day starts at today and moves forward one
        // day before each row is checked.
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 6; i++)
        {
            day.add(Calendar.DAY_OF_MONTH, 1);
            View row = list.getAdapter().getView(i, null, list);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
            // 日一二三四五六; a Monday gives 2, index 1, hence 周一.
            assertEquals("周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1),
                    text(row, R.id.forecast_week_date));
        }
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("阵雨", text(row, R.id.forecast_weather));
        assertEquals("23℃-29℃", text(row, R.id.forecast_temperature));
        ImageView icon = (ImageView) row.findViewById(R.id.forecast_day_weather_img);
        // The icon is expected to be the bundled drawable a04, not a downloaded picture.
        assertEquals(R.drawable.a04, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void forecastRowHelperFillsAnInflatedRow() throws Exception
    {
        // fillForecastView works on any inflated forecast_item_new row, not only on rows the
        // activity's adapter builds.
        View row = LayoutInflater.from(app).inflate(R.layout.forecast_item_new, null);
        final ImageView picture = (ImageView) row.findViewById(R.id.forecast_day_weather_img);

        UIHelper.fillForecastView(app, row, new JSONObject().put("weekday", "7")
                .put("day_air_temperature", "12").put("night_air_temperature", "20")
                .put("day_weather_pic", StandInServer.URL + "/00.png"));

        // A weekday of "7" gives 周日, and the temperatures are joined day first, then night: 12 and
        // 20 give 12℃-20℃.
        assertEquals("周日", text(row, R.id.forecast_week_date));
        assertEquals("12℃-20℃", text(row, R.id.forecast_temperature));
        // The picture is fetched from the local server's /00.png in the background, so the test
        // waits until the ImageView holds a bitmap 16 pixels wide.
        StandInServer.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 16);
    }

    @Test
    public void answerRulesForMissingFieldsWeatherRangeAndBackground() throws Exception
    {
        NewMainActivity activity = shows(StandInServer.launch(), "广州市");
        // The saved answer is edited and handed straight to the activity's response handler, so
        // each rule is tested without a new request.
        JSONObject answer = DataHelper.getWeatherObject(app);
        JSONObject body = answer.getJSONObject("showapi_res_body");
        JSONObject f1 = body.getJSONObject("f1");
        // Removing jiangshui and ziwaixian makes the precipitation and UV fields missing from the
        // answer.
        f1.remove("jiangshui");
        f1.remove("ziwaixian");
        f1.put("day_weather", "阴").put("night_weather", "阴")
                .put("day_air_temperature", "12").put("night_air_temperature", "20");
        // "-1:00|24:00": day at any time; "24:00|-1:00": night at any time
        Object[][] backgrounds = {
                {"-1:00|24:00", "晴", R.drawable.sun}, {"-1:00|24:00", "小雨", R.drawable.rain},
                {"-1:00|24:00", "多云", R.drawable.bg7}, {"24:00|-1:00", "晴", R.drawable.night_sun},
                {"24:00|-1:00", "小雨", R.drawable.rain}, {"24:00|-1:00", "多云", R.drawable.cloud_night}};
        for (Object[] background : backgrounds)
        {
            f1.put("sun_begin_end", background[0]);
            body.getJSONObject("now").put("weather", background[1]);
            // onSuccess is called on the test thread with status 200 and no headers, so the
            // background is set before the assertion runs.
            activity.resHandler.onSuccess(200, null, answer.toString().getBytes("UTF-8"));
            // The message names the sun_begin_end value and weather of the case that fails.
            assertEquals(background[0] + " " + background[1], background[2],
                    shadowOf(activity.new_main_root.getBackground()).getCreatedFromResId());
        }

        // Missing precipitation and UV fields are shown as 暂无 instead of stopping the update.
        assertEquals("暂无", text(activity.new_main_root, R.id.jiangshui));
        assertEquals("暂无", text(activity.new_main_root, R.id.uv));
        // With day and night weather both 阴, the weather line shows 阴 once.
        assertEquals("阴", text(activity.new_main_root, R.id.weather));
        assertEquals("12℃-20℃", text(activity.new_main_root, R.id.temperature));
    }

    /**
     * Runs the main looper until the action bar title shows city, then returns the activity so a
     * call can be chained.
     */
    private static NewMainActivity shows(final NewMainActivity activity, final String city) throws Exception
    {
        StandInServer.waitFor(() -> city.equals(text(activity.mCustomView, R.id.title_text)));
        return activity;
    }
}
