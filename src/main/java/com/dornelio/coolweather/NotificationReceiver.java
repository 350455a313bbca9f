/*
 * Push-message receiver that turns an incoming message into a weather notification and sends
 * notification clicks to one of three activities. onMessage gets a network location, either the
 * last known one or the first update, and requestWeatherData posts its coordinates to the weather
 * API. resHandler parses the reply, and showNotification builds a custom notification on a
 * background thread. The context from the latest onMessage is kept in a field because that later
 * asynchronous path needs it. The other push callbacks only log.
 */
package com.dornelio.coolweather;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.show.api.ShowApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends PushMessageReceiver {
    private static final String TAG = "NotificationReceiver";
    /**
     * A fixed id, so each new weather notification replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Set in onMessage and read by showNotification when the reply arrives; null until this
     * instance has received a message.
     */
    private Context context;

    @Override
    public void onBind(Context context, int errorCode, String appId, String userId,
                       String channelId, String requestId) {
        Log.v(TAG,"onBind:");
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Log.v(TAG,"onUnbind:");
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags,
                          List<String> failTags, String requestId) {
        Log.v(TAG,"onSetTags:");
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        Log.v(TAG,"onDelTags:");
    }

    @Override
    public void onListTags(Context context, int errorCode,
                           List<String> tags, String requestId) {
        Log.v(TAG,"onListTags:");
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        Log.v(TAG, "onMessage:");

        // Updates are registered before the last known location is read, so a later fix can still
        // trigger the request when no cached location exists.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.context = context;
        LocationListener locationListener = new LocationListener() {

            public void onLocationChanged(Location location) {
                // The listener removes itself on its first fix, so one message leads to one
                // request rather than one per update.
                locationManager.removeUpdates(this);
                requestWeatherData(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                0, 1000,
                locationListener
        );
        // 获取当前的位置，尚无定位结果时等待监听回调
        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // With a cached location the listener is removed and the request sent at once; otherwise
        // the request waits for the listener's first update.
        if (lastLocation != null) {
            locationManager.removeUpdates(locationListener);
            requestWeatherData(lastLocation);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        Log.v(TAG, "onNotificationClicked:");
        Log.v(TAG, "title is :" + title);
        Log.v(TAG, "description is :" + description);
        Log.v(TAG, "customContentString is :" + customContentString);

        // The title alone decides the target: a "|" anywhere opens MessageActivity, otherwise 应用
        // opens OffersActivity, otherwise the main weather screen opens.
        if (-1 != title.indexOf("|")) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), MessageActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver's
            // context, not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", title);
            // customContentString must be a JSON object with a "url" string; if parsing fails the
            // activity still starts, only without the url extra.
            try {
                intent.putExtra("url", new JSONObject(customContentString).getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            context.getApplicationContext().startActivity(intent);
        } else if (-1 != title.indexOf("应用")) {

            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), OffersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), NewMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        Log.v(TAG, "onNotificationArrived:");
    }


    /**
     * Posts the location's longitude and latitude, plus fixed flag parameters, to the weather API;
     * the reply is handled by resHandler.
     */
    private void requestWeatherData(Location location) {

        Log.v(TAG, String.valueOf(location.getLongitude()) + " " + String.valueOf(location.getLatitude()));

        new ShowApiRequest("http://route.showapi.com/9-5", "YOUR_SHOWAPI_APP_ID", "YOUR_SHOWAPI_SECRET")
                .setResponseHandler(resHandler)
                .addTextPara("from", "1")
                .addTextPara("lng", String.valueOf(location.getLongitude()))
                .addTextPara("lat", String.valueOf(location.getLatitude()))
                .addTextPara("needMoreDay", "1")
                .addTextPara("needIndex", "1")
                .addTextPara("needHourData", "1")
                .post();
    }


    /**
     * Relies on the context field set by onMessage; the now and aqiDetail lookups run on the
     * caller's thread, so a missing key throws to resHandler before any thread starts.
     */
    private void showNotification(JSONObject weatherResult)
            throws JSONException, IOException {

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification);

        final JSONObject nowJsonObject =
                weatherResult.getJSONObject("showapi_res_body").getJSONObject("now");

        final JSONObject aqiDetailObject =
                weatherResult.getJSONObject("showapi_res_body").getJSONObject("now").getJSONObject("aqiDetail");

        Log.v(TAG, "weather_pic is :" + nowJsonObject.getString("weather_pic"));

        // The image download and notification build run on a new thread so the blocking network
        // read stays off the thread that delivered the reply.
        new Thread() {

            @Override
            public void run() {
                try {
                    URL newurl = new URL(nowJsonObject.getString("weather_pic"));

                    InputStream picture = newurl.openConnection().getInputStream();
                    Bitmap mBitmap = BitmapFactory.decodeStream(picture);
                    picture.close();
                    remoteView.setImageViewBitmap(R.id.ic_notification, mBitmap);

                    remoteView.setTextViewText(R.id.txt_qdi_notification,
                            aqiDetailObject.getString("quality") + " " +
                                    aqiDetailObject.getString("aqi") );

                    remoteView.setTextViewText(R.id.txt_location_notification,
                            weatherResult.getJSONObject("showapi_res_body").getJSONObject("cityInfo").getString("c3"));

                    remoteView.setTextViewText(R.id.txt_time_notification,
                            nowJsonObject.getString("temperature_time") + "发布" + " 最酷天气" );

                    remoteView.setTextViewText(R.id.txt_weather_notification,
                           nowJsonObject.getString("weather") + " " +
                                   nowJsonObject.getString("temperature") + "°" );

                    // The pending intent opens NewMainActivity on a back stack built from its
                    // declared parent activities; request code 0 with FLAG_UPDATE_CURRENT reuses
                    // and updates an existing matching pending intent.
                    Intent resultIntent = new Intent(context, NewMainActivity.class);

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addParentStack(NewMainActivity.class);
                    stackBuilder.addNextIntent(resultIntent);

                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                    // A small icon is set beside the custom RemoteViews content because Android
                    // rejects a notification without one.
                    builder.setSmallIcon(R.mipmap.ic_weather_01);

                    builder.setContentIntent(resultPendingIntent);

                    builder.setContent(remoteView);

                    NotificationManager mNotificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(NOTIFICATION_ID, builder.build());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Runs for every weather reply: the body is logged, parsed as UTF-8 JSON and passed to
     * showNotification; failures are only logged.
     */
    final AsyncHttpResponseHandler resHandler = new AsyncHttpResponseHandler() {

        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                Log.v(TAG, "response is :" + new String(response, "utf-8"));

                JSONObject weatherResult = new JSONObject(new String(response, "utf-8"));

                try {
                    NotificationReceiver.this.showNotification(weatherResult);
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
}
