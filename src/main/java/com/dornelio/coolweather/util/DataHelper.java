/*
 * Reads the weather JSON saved in private shared preferences. It returns null when nothing is
 * stored, and a malformed stored string makes it throw JSONException.
 */
package com.dornelio.coolweather.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornelio.coolweather.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DataHelper
{
    public static JSONObject getWeatherObject(Context ctx) throws JSONException
    {
        JSONObject backup = null;

        SharedPreferences sharedPref = ctx.getSharedPreferences(
                ctx.getString(R.string.weather_preferences), Context.MODE_PRIVATE);
        String JsonString = sharedPref.getString(ctx.getString(R.string.weather_result), null);
        if (JsonString != null)
            backup = new JSONObject(JsonString);

        return backup;
    }
}
