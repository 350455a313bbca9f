/*
 * Turns an array of daily forecast JSON objects into list rows showing weekday, weather text, a
 * low-to-high temperature range and a day icon. The array handed to the constructor is kept and
 * indexed directly by getView. Weekday codes and icon file names are translated through two
 * instance maps. An icon whose file name is in the map comes from bundled drawables; any other
 * icon is fetched by URL with Picasso.
 */
package com.dornelio.coolweather.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.coolweather.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForecastAdapter extends ArrayAdapter<JSONObject>
{
	private final Context context;
	/**
	 * Same array passed to the superclass; getView reads it by position rather than through
	 * getItem.
	 */
	private final JSONObject[] values;
	private static final String TAG = "ForecastAdapter";
	/**
	 * Maps weekday codes "1" to "7" to the numeral shown after "周", with "7" giving "日"; an
	 * unknown code yields null and the row reads "周null".
	 */
	private Map<String, String> weekDays = new HashMap<String, String>() {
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

	/**
	 * Keys are icon file names as they end the day_weather_pic URL; the drawable numbering does
	 * not follow the key numbering one to one, so each entry must be edited individually.
	 */
	private Map<String, Integer> imgReses = new HashMap<String, Integer>()
    {
        {
            put("00.png", R.drawable.a00);
            put("01.png", R.drawable.a01);
            put("02.png", R.drawable.a02);
            put("03.png", R.drawable.a04);
            put("04.png", R.drawable.a05);
            put("05.png", R.drawable.a06);
            put("06.png", R.drawable.a07);
            put("07.png", R.drawable.a08);
            put("08.png", R.drawable.a09);
            put("09.png", R.drawable.a10);
            put("10.png", R.drawable.a11);
            put("11.png", R.drawable.a12);
            put("12.png", R.drawable.a13);
            put("13.png", R.drawable.a14);
            put("14.png", R.drawable.a15);
            put("15.png", R.drawable.a16);
            put("16.png", R.drawable.a17);
            put("17.png", R.drawable.a18);
            put("18.png", R.drawable.a19);
            put("19.png", R.drawable.a21);
            put("20.png", R.drawable.a22);
            put("21.png", R.drawable.a23);
            put("22.png", R.drawable.a24);
            put("23.png", R.drawable.a25);
            put("24.png", R.drawable.a26);
            put("25.png", R.drawable.a27);
            put("26.png", R.drawable.a28);
            put("27.png", R.drawable.a29);
            put("28.png", R.drawable.a31);
        }
    };

	public ForecastAdapter(Context context, int resource,
			JSONObject[] objects)
	{
		super(context, resource, objects);
		this.context = context;
		this.values = objects;
	}

	/**
	 * A new row is inflated on every call and convertView is never reused.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		JSONObject value = values[position];
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.forecast_item_new, parent,
				false);
		try
		{
			TextView weekDateView = (TextView)rowView.findViewById(R.id.forecast_week_date);
			weekDateView.setText("周" + weekDays.get(value.getString("weekday")));

			TextView dateView = (TextView) rowView.findViewById(R.id.forecast_weather);
			dateView.setText(value.getString("day_weather"));

            String dayTemperature = value.getString("day_air_temperature");
            String nightTemperature = value.getString("night_air_temperature");
            TextView temperatureRangeView = (TextView)rowView.findViewById(R.id.forecast_temperature);

            // Orders the pair so the smaller number comes first: day "30", night "22" gives
            // "22℃-30℃", while day "5", night "8" gives "5℃-8℃". A non-numeric value throws
            // NumberFormatException, which the JSONException handler does not catch.
            if ( Integer.valueOf(dayTemperature) > Integer.valueOf(nightTemperature))
                temperatureRangeView.setText(nightTemperature + "℃-" + dayTemperature + "℃");
            else
                temperatureRangeView.setText(dayTemperature + "℃-" + nightTemperature+ "℃");

			ImageView img_day = (ImageView) rowView.findViewById(R.id.forecast_day_weather_img);
			String imgPath = value.getString("day_weather_pic");
            // the last six characters are the image file name, e.g. "00.png"
            String key = imgPath.substring(imgPath.length() - 6,imgPath.length());
            Log.v(TAG,key);
            if (imgReses.get(key) != null)
                img_day.setImageResource(imgReses.get(key));
            else
			    Picasso.with(context).load(imgPath).into(img_day);
		}
		catch (JSONException e)
		{
			// A missing key stops filling at that field, and the row is still returned with the
			// views set so far.
			e.printStackTrace();
		}		

		return rowView;
	}
}
