// Stand-in for the app server's weather endpoint: answers a city's weather from the seeded cities (weather.json).
package stubserver;

import com.google.gson.JsonObject;

/**
 * v4/weather/info: the weather of the city param, or of the server's default city when the
 * request names none; a city the server doesn't know answers code 404.
 */
public class WeatherEndpoints implements StubServer.Module {

    private final JsonObject seed = StubServer.seed("weather");

    @Override
    public void register(StubServer server) {
        server.route("v4/weather/info", req -> {
            String city = req.param("city", seed.get("default_city").getAsString());
            JsonObject cities = seed.getAsJsonObject("cities");
            if (!cities.has(city)) {
                return StubServer.reply("404", "no weather for " + city, null);
            }
            JsonObject weather = cities.getAsJsonObject(city).deepCopy();
            weather.addProperty("address", city);
            return StubServer.ok(weather);
        });
    }
}
