package com.dornelio.coolweather.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dornelio.coolweather.R;
import com.dornelio.coolweather.service.WeatherService;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * City picker: a dialog listing the cities of R.array.cities. Picking one asks for that city's
 * weather, and the answer goes to the handler given to builder.
 */
public class CityPop
{
    private final Context context;
    private AlertDialog dialog;

    public CityPop(Context context)
    {
        this.context = context;
    }

    /**
     * Must run before show, which otherwise finds dialog null. Each call builds a fresh dialog,
     * and its click listener keeps resHandler.
     */
    public CityPop builder(final AsyncHttpResponseHandler resHandler)
    {
        final String[] cities = context.getResources().getStringArray(R.array.cities);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.change_city)
                .setItems(cities, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which indexes the same array given to setItems, so it always names a
                        // listed city.
                        WeatherService.getInstance().requestWeatherData(cities[which], resHandler);
                    }
                })
                .create();
        return this;
    }

    public void show()
    {
        dialog.show();
    }
}
