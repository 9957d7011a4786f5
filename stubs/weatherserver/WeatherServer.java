/*
 * Stand-in for the weather server that the widget's URLs name, which can't be reached here. A small
 * HTTP server (the JDK's com.sun.net.httpserver) that answers the two requests the widget makes, in the
 * XML that WeatherForecastProviderHandler reads, from its own data file of cities (cities.txt):
 *   city-find.asp?location=TEXT&langid=N           cities whose name begins with TEXT
 *   city-find.asp?latitude=LAT&longitude=LON&langid=N   the nearest city
 *   weather-data.asp?location=ID&langid=N&xmlVersion=5  that city's conditions, five days and indices
 * An unknown id gets 404, a request without its parameters 400. The app reaches it through the JVM's
 * http.proxyHost and http.proxyPort, so the URLs in the code stay as they are.
 * Run: java -cp target/classes weatherserver.WeatherServer [port] [data file]
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA = "stubs/weatherserver/cities.txt";

    private final HttpServer server;
    private final List<City> cities = new ArrayList<>();
    private String[] indexNames;

    /** One city of the data file: where it is, its conditions now and its next five days. */
    private static final class City {
        String id, name, country, code, admin, uv, text, moon;
        double lat, lon, rain;
        int gmtOffset, icon, temp, humidity, wind, cloud;
        int[] indices;
        int[][] days = new int[5][];
    }

    public WeatherServer(int port, Path data) throws IOException {
        load(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void load(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.isBlank()) continue;
            if (line.startsWith("indices:")) {
                indexNames = line.substring(8).trim().split(",");
                continue;
            }
            String[] f = line.split("\\|");
            City c = new City();
            c.id = f[0]; c.name = f[1]; c.country = f[2]; c.code = f[3]; c.admin = f[4];
            c.lat = Double.parseDouble(f[5]); c.lon = Double.parseDouble(f[6]); c.gmtOffset = Integer.parseInt(f[7]);
            String[] now = f[8].split(",");
            c.icon = Integer.parseInt(now[0]); c.temp = Integer.parseInt(now[1]); c.humidity = Integer.parseInt(now[2]);
            c.wind = Integer.parseInt(now[3]); c.uv = now[4]; c.cloud = Integer.parseInt(now[5]);
            c.rain = Double.parseDouble(now[6]); c.text = now[7];
            c.moon = f[9];
            c.indices = ints(f[10].split(" "));
            String[] days = f[11].split(" ");
            for (int d = 0; d < 5; d++) c.days[d] = ints(days[d].split("/"));
            cities.add(c);
        }
    }

    private static int[] ints(String[] parts) {
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = Integer.parseInt(parts[i]);
        return out;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        if (path.endsWith("/city-find.asp") && query.containsKey("location")) {
            body = cityList(find(query.get("location")));
        } else if (path.endsWith("/city-find.asp") && query.containsKey("latitude") && query.containsKey("longitude")) {
            City near = nearest(Double.parseDouble(query.get("latitude")), Double.parseDouble(query.get("longitude")));
            body = cityList(near == null ? List.of() : List.of(near));
        } else if (path.endsWith("/weather-data.asp") && query.containsKey("location")) {
            City city = byId(query.get("location"));
            if (city == null) {
                status = 404;
                body = "unknown location";
            } else {
                body = weather(city);
            }
        } else {
            status = path.endsWith(".asp") ? 400 : 404;
            body = "bad request";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private List<City> find(String text) {
        String start = text.trim().toLowerCase(Locale.ROOT);
        List<City> out = new ArrayList<>();
        for (City c : cities) {
            if (!start.isEmpty() && c.name.toLowerCase(Locale.ROOT).startsWith(start)) out.add(c);
        }
        return out;
    }

    private City nearest(double lat, double lon) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City c : cities) {
            // great-circle angle between the two points
            double a = Math.sin(Math.toRadians(c.lat - lat) / 2), b = Math.sin(Math.toRadians(c.lon - lon) / 2);
            double d = a * a + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.lat)) * b * b;
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    private City byId(String id) {
        for (City c : cities) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static String cityList(List<City> found) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><adc_database><citylist>");
        for (City c : found) {
            x.append("<location city=\"").append(esc(c.name)).append("\" country=\"").append(esc(c.country))
                    .append("\" countryCode=\"").append(c.code).append("\" adminArea=\"").append(esc(c.admin))
                    .append("\" location=\"").append(esc(c.id)).append("\"/>");
        }
        return x.append("</citylist></adc_database>").toString();
    }

    private static void tag(StringBuilder x, String name, Object value) {
        x.append('<').append(name).append('>').append(esc(String.valueOf(value))).append("</").append(name).append('>');
    }

    /** Sunrise or sunset in the city's local time, from its latitude, longitude and the day of the year. */
    private static String sun(City c, ZonedDateTime day, boolean rise) {
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI / 365 * (day.getDayOfYear() + 10)));
        double cosHour = -Math.tan(Math.toRadians(c.lat)) * Math.tan(declination);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHour)))) / 15;
        double noon = 12 - (c.lon / 15 - c.gmtOffset);
        double hours = rise ? noon - halfDay : noon + halfDay;
        int minutes = (int) Math.round(((hours % 24) + 24) % 24 * 60) % (24 * 60);
        return String.format(Locale.US, "%d:%02d %s", (minutes / 60 + 11) % 12 + 1, minutes % 60, minutes < 720 ? "AM" : "PM");
    }

    private String weather(City c) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.ofHours(c.gmtOffset));
        String link = "https://forecast.example.com/" + c.id.replace("cityId:", "");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><adc_database>");
        x.append("<units><temp>F</temp><dist>MI</dist><speed>MPH</speed><pres>IN</pres><prec>IN</prec></units>");
        x.append("<local>");
        tag(x, "city", c.name);
        tag(x, "adminArea", c.admin);
        x.append("<country code=\"").append(c.code).append("\">").append(esc(c.country)).append("</country>");
        tag(x, "lat", c.lat);
        tag(x, "lon", c.lon);
        tag(x, "currentGmtOffset", c.gmtOffset);
        x.append("</local>");
        boolean daylight = now.getHour() >= 6 && now.getHour() < 18;
        x.append("<currentconditions daylight=\"").append(daylight ? "True" : "False").append("\">");
        tag(x, "traditionalLink", link + "/current");
        tag(x, "observationtime", now.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US)));
        tag(x, "temperature", c.temp);
        tag(x, "realfeel", c.temp - c.wind / 3);
        tag(x, "humidity", c.humidity + "%");
        tag(x, "weathertext", c.text);
        tag(x, "weathericon", String.format("%02d", c.icon));
        tag(x, "windspeed", c.wind);
        tag(x, "uvindex", c.uv);
        tag(x, "cloudcover", c.cloud + "%");
        tag(x, "obsDaylight", daylight ? "True" : "False");
        x.append("</currentconditions>");
        x.append("<planets><moon><phase text=\"").append(esc(c.moon)).append("\"/></moon></planets><forecast>");
        for (int d = 0; d < 5; d++) {
            ZonedDateTime day = now.plusDays(d);
            x.append("<day number=\"").append(d + 1).append("\">");
            tag(x, "obsdate", day.format(DateTimeFormatter.ofPattern("M/d/yyyy", Locale.US)));
            tag(x, "daycode", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
            tag(x, "sunrise", sun(c, day, true));
            tag(x, "sunset", sun(c, day, false));
            tag(x, "traditionalLink", link + "/day" + (d + 1));
            x.append("<daytime>");
            tag(x, "weathericon", String.format("%02d", c.days[d][0]));
            tag(x, "hightemperature", c.days[d][1]);
            tag(x, "lowtemperature", c.days[d][2]);
            tag(x, "rainamount", d == 0 ? c.rain : 0);
            x.append("</daytime></day>");
        }
        x.append("</forecast><indices>");
        for (int i = 0; i < indexNames.length; i++) {
            x.append("<indice name=\"").append(esc(indexNames[i])).append("\" value=\"").append(c.indices[i]).append("\"/>");
        }
        return x.append("</indices></adc_database>").toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        WeatherServer server = new WeatherServer(port, data);
        System.out.println("Weather stand-in on 127.0.0.1:" + server.port() + " with " + server.cities.size() + " cities from " + data);
    }
}
