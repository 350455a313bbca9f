// Stand-in for the ShowAPI weather server (route.showapi.com), on loopback: answers 9-2 (by area) and
// 9-5 (by lng and lat: the nearest city) from the few cities of cities.json, and serves the weather
// pictures its answers point at. An unknown area gets an error answer without a body.
package com.show.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowApiServer {

    /** Starts the server on a free loopback port and returns its base URL, to take the place of route.showapi.com. */
    public static String start() throws IOException, JSONException {
        final JSONArray cities = new JSONArray(
                new String(ShowApiServer.class.getResourceAsStream("cities.json").readAllBytes(), "UTF-8"));
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        final String base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                boolean picture = path.endsWith(".png");
                byte[] answer;
                try {
                    answer = picture ? picture(path)
                            : answer(find(cities, path, form(exchange)), base).toString().getBytes("UTF-8");
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type",
                        picture ? "image/png" : "application/json;charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        return base;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        return form;
    }

    /** 9-5: the city nearest to lng, lat; 9-2: the city named by area, or null. */
    private static JSONObject find(JSONArray cities, String path, Map<String, String> form) throws JSONException {
        JSONObject found = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (path.endsWith("9-5")) {
                double lng = Double.parseDouble(form.get("lng")) - city.getDouble("lng");
                double lat = Double.parseDouble(form.get("lat")) - city.getDouble("lat");
                if (lng * lng + lat * lat < best) {
                    best = lng * lng + lat * lat;
                    found = city;
                }
            } else if (city.getString("c3").equals(form.get("area"))) {
                found = city;
            }
        }
        return found;
    }

    /** The answer for one city, as of now: f1 is today, f2 to f7 the days after it. */
    private static JSONObject answer(JSONObject city, String base) throws JSONException {
        JSONObject answer = new JSONObject();
        if (city == null) {
            return answer.put("showapi_res_code", -1).put("showapi_res_error", "未找到该地区");
        }
        Calendar calendar = Calendar.getInstance();
        JSONObject body = new JSONObject();
        body.put("cityInfo", new JSONObject().put("c3", city.getString("c3")));
        body.put("time", new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime()));
        JSONObject now = new JSONObject(city.getJSONObject("now").toString());
        now.put("temperature_time", new SimpleDateFormat("HH:mm").format(calendar.getTime()));
        now.put("weather_pic", base + "/" + now.getString("weather_pic") + ".png");
        body.put("now", now);
        JSONArray days = city.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = new JSONObject(days.getJSONObject(i).toString());
            // Calendar counts Sunday as 1; the answer counts Monday as 1 and Sunday as 7.
            day.put("weekday", (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
            day.put("day_weather_pic", base + "/" + day.getString("day_weather_pic") + ".png");
            body.put("f" + (i + 1), day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return answer.put("showapi_res_code", 0).put("showapi_res_error", "").put("showapi_res_body", body);
    }

    /** A small PNG in one colour a picture number, for /NN.png. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor(path.hashCode() % 32 / 32f, 0.8f, 0.8f));
        graphics.fillRect(0, 0, 16, 16);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
