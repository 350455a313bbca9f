/*
 * Static helper that fills a forecast row from one day's JSON object. It sets the weekday label
 * and a low-to-high temperature range, and loads the day icon with Picasso. Unlike the list
 * adapter, it does not set the weather text and always fetches the icon by URL, with no bundled
 * fallback. Missing keys raise JSONException to the caller before later fields are filled.
 */
package com.dornelio.coolweather.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.coolweather.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UIHelper
{
    /**
     * Static copy of the weekday table; code "7" shows "日", and unknown codes show "周null".
     */
    private static Map<String, String> weekDays = new HashMap<String, String>() {
        {
            this.put("1", "一");
            this.put("2", "二");
            this.put("3", "三");
            this.put("4", "四");
            this.put("5", "五");
            this.put("6", "六");
            this.put("7", "日");
        }
    };

    public static void fillForecastView(Context context, View rowView, JSONObject value) throws JSONException
    {
        TextView weekDateView = (TextView) rowView
                .findViewById(R.id.forecast_week_date);
        weekDateView.setText("周"
                + weekDays.get(value.getString("weekday")));

        String dayTemperature = value.getString("day_air_temperature");
        String nightTemperature = value
                .getString("night_air_temperature");
        TextView temperatureRangeView = (TextView) rowView
                .findViewById(R.id.forecast_temperature);

        // Smaller value first: day "18", night "25" shows "18℃-25℃"; non-numeric strings throw
        // NumberFormatException.
        if (Integer.valueOf(dayTemperature) > Integer
                .valueOf(nightTemperature))
            temperatureRangeView.setText(nightTemperature + "℃-"
                    + dayTemperature + "℃");
        else
            temperatureRangeView.setText(dayTemperature + "℃-"
                    + nightTemperature + "℃");

        ImageView img_day = (ImageView) rowView
                .findViewById(R.id.forecast_day_weather_img);

        // The URL is loaded as given with no local drawable lookup, so each row's icon depends on
        // network access or Picasso's cache.
        Picasso.with(context)
                .load(value.getString("day_weather_pic"))
                .into(img_day);
    }
}
