/*
 * Main weather screen: it finds the device's network location, asks WeatherService for weather
 * data, and renders the JSON reply into the action bar, a current-conditions area, a forecast list
 * and a day or night background. Requests from onResume and the location listener, and any the
 * city popup makes with the handler it is given, all share resHandler. resHandler saves the city
 * and raw reply to shared preferences and then calls updateWeatherInfo. onCreate must run first:
 * it binds the views, inflates the custom action bar and creates the listener that onResume
 * registers and onPause removes.
 */
package com.dornelio.coolweather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.dornelio.coolweather.adapter.ForecastAdapter;
import com.dornelio.coolweather.service.WeatherService;
import com.dornelio.coolweather.util.MySocializeUtils;
import com.dornelio.coolweather.view.CityPop;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMainActivity extends AppCompatActivity {
    private static final String TAG = "WeatherActivity";

    TextView txt_now_temperature;
    TextView weather_now;
    ListView forecastItems;
    TextView jiangshuiView;
    TextView ziwaixianView;
    TextView windView;
    TextView qualityView;
    TextView pm_25View;
    TextView weatherView;
    View new_main_root;
    TextView temperatureView;
    LayoutInflater mInflater;
    View mCustomView;
    ActionBar mActionBar;

    SharedPreferences sharedPref;

    LocationManager locationManager;
    LocationListener locationListener;

    CityPop pop;
    AdView adView;
    private GoogleApiClient client;

    /**
     * Handles every weather reply this activity asks for; the body is decoded as UTF-8 and must
     * hold a showapi_res_body object.
     */
    final AsyncHttpResponseHandler resHandler = new AsyncHttpResponseHandler() {

        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                JSONObject weatherResult = new JSONObject(new String(response, "utf-8"));

                // The city and full raw reply are committed before the UI update, so they stay
                // stored even when updateWeatherInfo then fails on a missing field; a
                // JSONException from either step ends in the outer catch.
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(getString(R.string.current_city),weatherResult.getJSONObject("showapi_res_body").getJSONObject("cityInfo").getString("c3"));

                editor.putString(getString(R.string.weather_result),new String(response, "utf-8"));
                editor.commit();
                try {
                    NewMainActivity.this.updateWeatherInfo(weatherResult);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
            throwable.printStackTrace();
            Log.v(TAG, String.valueOf(throwable.getMessage()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        //百度推送
        PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");

        OnlineConfigAgent.getInstance().setDebugMode(false);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.update(this);


        // Inflated once and kept, because addActionBar installs this view and updateWeatherInfo
        // later looks up its title, date and loading children.
        mInflater = LayoutInflater.from(this);
        mCustomView = mInflater.inflate(R.layout.customer_actionbar, null);

        findTheFields();
        // Must exist before any reply arrives; requests only start in onResume or from the city
        // popup, both after onCreate.
        sharedPref = getSharedPreferences(
                getString(R.string.weather_preferences), Context.MODE_PRIVATE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        registerLocationListener();
        addActionBar();

        OnlineConfigAgent.getInstance().getConfigParams(this, "isAddAd");

        addAdView();
        findViewById(R.id.tuijian).setVisibility(View.VISIBLE);


    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Network-provider updates with no minimum interval and a minimum distance of 1000 metres;
        // each update triggers a fresh weather request through locationListener.
        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                0, 1000, locationListener
        );
        // 获取当前的位置
        try {
            // Requests weather for the last known location at once instead of waiting for an
            // update; if the lookup or request throws, a request by a fixed city name is sent
            // instead so the screen still fills in.
            WeatherService.getInstance().requestWeatherData(
                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER), resHandler);
        } catch (Exception e) {
            WeatherService.getInstance().requestWeatherData("广州市", resHandler);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops location updates while hidden; onResume registers them again.
        locationManager.removeUpdates(locationListener);
    }

    private void registerLocationListener() {
        locationListener = new LocationListener() {
            // implement required interface methods
            public void onLocationChanged(Location location) {
                // Ignores the Location it receives and re-reads the provider's last known
                // location, with the same fixed-city fallback as onResume.
                try {
                    WeatherService.getInstance().requestWeatherData(
                            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER), resHandler);
                } catch (Exception e) {
                    WeatherService.getInstance().requestWeatherData("广州市", resHandler);
                }
            }

            public void onProviderDisabled(String provider) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

        };
    }


    /**
     * Builds a banner for the fixed place id and adds it over the existing children of
     * new_main_root, full width and aligned to the bottom; that rule only applies if the container
     * is a RelativeLayout.
     */
    private void addAdView() {
        AdSettings.setKey(new String[]{
                "baidu", "中 国 "});
        String adPlaceId = "YOUR_AD_PLACE_ID";
        adView = new AdView(this, adPlaceId);

        // 将adView添加到父控件中(注：该父控件不一定为您的根控件，只要该控件能通过addView能添加广告视图即可)
        RelativeLayout.LayoutParams rllp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ViewGroup adViewContainer = (ViewGroup) findViewById(R.id.new_main_root);
        adViewContainer.addView(adView, rllp);
    }

    /**
     * Replaces the default home icon and title with mCustomView; its title and date stay as
     * inflated until the first successful reply runs updateWeatherInfo.
     */
    private void addActionBar() {
        mActionBar = getSupportActionBar();

        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        mActionBar.setCustomView(mCustomView);

    }

    public void onChangeCityClick(View view) {
        asyncShow();
    }

    public void onShareClick(View view) {
        MySocializeUtils.setupShare(this);
    }

    public void onOpenOffers(View view) {
        Log.v(TAG, "onOpenOffers");
        Intent intent = new Intent();
        intent.setClass(this, OffersActivity.class);
        startActivity(intent);
    }

    /**
     * 显示城市选择器
     */
    private void asyncShow() {
        // A new popup is built on each click and given resHandler, so any request it makes with
        // that handler is saved and rendered like a location-based one.
        pop = new CityPop(this).builder(resHandler);
        pop.show();
    }

    private void findTheFields() {
        txt_now_temperature = (TextView) findViewById(R.id.now_temperature);
        weather_now = (TextView) findViewById(R.id.weather_now);
        forecastItems = (ListView) findViewById(R.id.forecastItems);
        jiangshuiView = (TextView) findViewById(R.id.jiangshui);
        ziwaixianView = (TextView) findViewById(R.id.uv);
        windView = (TextView) findViewById(R.id.wind);
        qualityView = (TextView) findViewById(R.id.quality);
        pm_25View = (TextView) findViewById(R.id.pm2_5);
        weatherView = (TextView) findViewById(R.id.weather);
        temperatureView = (TextView) findViewById(R.id.temperature);
        new_main_root = findViewById(R.id.new_main_root);
    }

    /**
     * Renders one reply: resBody needs f1 to f7, now with aqiDetail, cityInfo and time. The first
     * missing key throws JSONException, which leaves every later view unchanged.
     */
    private void updateWeatherInfo(JSONObject weatherResult) throws JSONException, IOException {

        JSONObject resBody = weatherResult.getJSONObject("showapi_res_body");
        JSONObject f1 = resBody.getJSONObject("f1");
        JSONObject nowJsonObject = resBody.getJSONObject("now");

        updateBackground(nowJsonObject, f1);

        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText(resBody.getJSONObject("cityInfo").getString("c3"));
        mTitleTextView.setVisibility(View.VISIBLE);

        // Once data arrives the loading indicator is hidden and the city title, made visible
        // above, replaces it.
        mCustomView.findViewById(R.id.loading).setVisibility(View.GONE);

        String publishTime = resBody.getString("time");

        String templateTime = resBody.getJSONObject("now").getString("temperature_time");

        TextView mTitleDate = (TextView) mCustomView.findViewById(R.id.title_date);
        // publishTime needs at least 8 characters and templateTime at least 5: characters 0-3, 4-5
        // and 6-7 of publishTime are joined with 年, 月 and 日, then the first five characters of
        // temperature_time follow, e.g. a value starting "14:30" adds "14:30", before 发布.
        String date = publishTime.substring(0, 4) + "年" + publishTime.substring(4, 6) + "月" + publishTime.substring(6, 8) + "日"
                + " " + templateTime.substring(0, 5) + "发布";
        mTitleDate.setText(date);

        mActionBar.setCustomView(mCustomView);

        txt_now_temperature.setText(nowJsonObject.getString("temperature"));
        weather_now.setText(nowJsonObject.getString("weather"));


        // The six objects f2 to f7 become the rows of forecastItems in that order, each laid out
        // with forecast_item_new.
        ForecastAdapter adapter =
                new ForecastAdapter(
                        this, R.layout.forecast_item_new,
                        new JSONObject[]{
                                resBody.getJSONObject("f2"), resBody.getJSONObject("f3"),
                                resBody.getJSONObject("f4"), resBody.getJSONObject("f5"),
                                resBody.getJSONObject("f6"), resBody.getJSONObject("f7")
                        }
                );

        forecastItems.setAdapter(adapter);


        // Only these two f1 fields have a fallback: a missing value shows 暂无 instead of ending the
        // rest of the update.
        try {
            jiangshuiView.setText(f1.getString("jiangshui"));
        } catch (Exception e) {
            jiangshuiView.setText("暂无");
        }

        try {
            ziwaixianView.setText(f1.getString("ziwaixian"));
        } catch (Exception e) {
            ziwaixianView.setText("暂无");
        }

        windView.setText(f1.getString("day_wind_power"));

        qualityView.setText(nowJsonObject.getJSONObject("aqiDetail").getString("quality") + " " + nowJsonObject.getJSONObject("aqiDetail").getString("aqi"));

        pm_25View.setText("PM2.5" + "  " + nowJsonObject.getJSONObject("aqiDetail").getString("pm2_5"));

        String dayTemperature = f1.getString("day_air_temperature");
        String nightTemperature = f1.getString("night_air_temperature");

        // Both values must parse as integers, and the lower one is printed first: day "30" and
        // night "22" give "22℃-30℃", while equal values print day first.
        if (Integer.valueOf(dayTemperature) > Integer.valueOf(nightTemperature)) {
            temperatureView.setText(nightTemperature + "℃" + "-" + dayTemperature + "℃");
        } else {
            temperatureView.setText(dayTemperature + "℃" + "-" + nightTemperature + "℃");
        }

        String dayWeather = f1.getString("day_weather");
        String nightWeather = f1.getString("night_weather");

        // Identical day and night weather is shown once; otherwise the two are joined with 转.
        if (dayWeather.equals(nightWeather)) {
            weatherView.setText(dayWeather);
        } else {

            weatherView.setText(dayWeather + "转" + nightWeather);
        }

    }

    /**
     * Picks the root background from the current weather text and from whether the device's local
     * time lies between sunrise and sunset.
     */
    private void updateBackground(JSONObject nowJsonObject, JSONObject f1) throws JSONException {
        String temperature_time = nowJsonObject.getString("temperature_time");
        String sun_begin_end = f1.getString("sun_begin_end");

        String nowWeather = nowJsonObject.getString("weather");

        // sun_begin_end must have the form "HH:mm|HH:mm", sunrise before the bar and sunset after;
        // the bar is escaped because split takes a regex.
        String beginDate = sun_begin_end.split("\\|")[0];
        String endDate = sun_begin_end.split("\\|")[1];

        // Each time becomes minutes since midnight, e.g. "06:10" gives 6*60+10 = 370.
        Integer sunRiseValue = Integer.valueOf(beginDate.split(":")[0]) * 60 +
                Integer.valueOf(beginDate.split(":")[1]);

        Integer sunSetValue = Integer.valueOf(endDate.split(":")[0]) * 60 +
                Integer.valueOf(endDate.split(":")[1]);

        // The current time comes from the device clock and default time zone, not from the reply.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        Integer nowValue = hours * 60 + minutes;

        // Both comparisons are strict, so the exact sunrise or sunset minute counts as night; with
        // sunrise 370, sunset 1110 and now 12:00 = 720, it is day.
        boolean isDay = nowValue < sunSetValue && nowValue > sunRiseValue;

        if (isDay) {
            // 晴 is tested before 雨, so text containing both gets the sun background by day and
            // night_sun at night; rain uses the same drawable day and night.
            if (nowWeather.indexOf("晴") != -1) {
                new_main_root.setBackgroundResource(R.drawable.sun);
            } else if (nowWeather.indexOf("雨") != -1) {
                new_main_root.setBackgroundResource(R.drawable.rain);

            } else {
                new_main_root.setBackgroundResource(R.drawable.bg7);
            }
        } else {
            if (nowWeather.indexOf("晴") != -1) {
                new_main_root.setBackgroundResource(R.drawable.night_sun);
            } else if (nowWeather.indexOf("雨") != -1) {

                new_main_root.setBackgroundResource(R.drawable.rain);

            } else {
                new_main_root.setBackgroundResource(R.drawable.cloud_night);
            }
        }
    }
}
