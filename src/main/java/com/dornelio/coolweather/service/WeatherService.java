/*
 * Sends weather queries to the ShowAPI service and delivers each response to the caller's async
 * HTTP handler. A single instance is created lazily through a holder class. Requests go either by
 * coordinates or by area name, and both ask for multi-day, index and hourly data. A null location
 * falls back to a fixed city name.
 */
package com.dornelio.coolweather.service;

import android.location.Location;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.show.api.ShowApiRequest;

public class WeatherService
{
	private static final String TAG="WeatherService";


	public static final WeatherService getInstance()
	{
		return SingletonHolder.INSTANCE;
	}
	
	public void requestWeatherData(Location location,AsyncHttpResponseHandler resHandler)
	{
		// No position fix yet, so the area-name endpoint is used with a default city instead.
		if (location == null)
		{
			requestWeatherData("广州市",resHandler);
		}
		else
		{
			Log.v(TAG,String.valueOf(location.getLongitude()) + " " + String.valueOf(location.getLatitude()));
			// Coordinate lookup uses a different endpoint from the area lookup below; longitude
			// and latitude are sent as their decimal string forms.
			ShowApiRequest request = new ShowApiRequest("http://route.showapi.com/9-5", "YOUR_SHOWAPI_APP_ID",
					"YOUR_SHOWAPI_SECRET");
			request.setResponseHandler(resHandler)
					.addTextPara("from", "1")
					.addTextPara("lng", String.valueOf(location.getLongitude()) )
					.addTextPara("lat", String.valueOf(location.getLatitude()) )
					.addTextPara("needMoreDay", "1").addTextPara("needIndex", "1")
					.addTextPara("needHourData", "1").post();
		}
	}

	public void requestWeatherData(String area, AsyncHttpResponseHandler resHandler)
	{

		Log.v(TAG,area);
		ShowApiRequest request = new ShowApiRequest("http://route.showapi.com/9-2", "YOUR_SHOWAPI_APP_ID", "YOUR_SHOWAPI_SECRET");
		request.setResponseHandler(resHandler)
				.addTextPara("from", "1")
				.addTextPara("area", area)
				.addTextPara("needMoreDay", "1")
				.addTextPara("needIndex", "1")
				.addTextPara("needHourData", "1")
				.post();
	}

	private WeatherService()
	{
	}

	/**
	 * The holder class is initialised on the first getInstance call, so the service is built only
	 * when first requested.
	 */
	private static class SingletonHolder {
		private static final WeatherService INSTANCE = new WeatherService();
	}


}
