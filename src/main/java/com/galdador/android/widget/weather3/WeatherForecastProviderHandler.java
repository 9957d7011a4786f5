/*
 * Parses a weather XML response with SAX and writes the result through content providers, in one
 * of two modes chosen by the type string. In forecast modes (any type except UpdateCityList and
 * GPSUpdateCityList), startElement records the current tag in preTag and sets the day and daytime
 * state. characters then maps the text under that tag into one shared ContentValues row, and
 * endDocument inserts that row with the city id into WeatherForecastProvider and stores a display
 * name for the widget. In city-list modes, startDocument clears the online city list, each
 * location element inserts its own row at once, and endDocument only issues an update. The type
 * must be non-null before parsing starts, since every callback calls equals on it.
 */
package com.galdador.android.widget.weather3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import java.math.BigDecimal;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds the state for one parse; only dayNum and values are reset in startDocument,
 * so the appended strings below would carry over if the same handler parsed a second document.
 */
public class WeatherForecastProviderHandler extends DefaultHandler {

    /**
     * Local name of the element whose text is being read; it is null in city-list modes and after
     * any end tag, which makes characters ignore the text.
     */
    private String preTag = null;
    /**
     * 0 while reading current conditions, 1 to 5 inside the matching day element, and -1 for any
     * other day number, so that day's text is dropped.
     */
    private int dayNum;
    private Context mContext = null;
    /**
     * Mode string; the handled values are UpdateWeather, AddWeather, UpdateCityList and
     * GPSUpdateCityList, and any other value parses without inserting a row.
     */
    private String mType = null;
    /**
     * Written as cityid into forecast rows; not read in city-list modes.
     */
    private String mCityId = null;
    /**
     * The single row filled during a forecast parse; in city-list modes it is reused for every
     * location insert, and each insert overwrites the same three keys.
     */
    private ContentValues values = null;
    /**
     * Format flag that produces a time-of-day string for the update time.
     */
    private static int flagsTime = DateUtils.FORMAT_SHOW_TIME;

    /**
     * Set by the first observationtime text; once set, later traditionalLink text in the
     * current-conditions part no longer extends todayweatherurl.
     */
    private String time = null;
    /**
     * True between a daytime start tag and the next nighttime start tag; it chooses which half of
     * a day's forecast is stored.
     */
    private boolean daytime = false;
    /**
     * Day codes, city, country, admin area and speed unit are built by appending, because SAX may
     * deliver one element's text over several characters calls.
     */
    private String day1 = "";
    private String day2 = "";
    private String day3 = "";
    private String day4 = "";
    private String day5 = "";
    private String cityName = "";
    private String countryName = "";
    private String adminName = "";
    private String speedUnit = "";

    /**
     * Link text gathered for the current section; it is cleared at each day element numbered 1 to
     * 5, so each day's URL starts empty.
     */
    private String mTmpUrl;
    /**
     * Read only for day 1, where it is compared with daytime to choose which half of the forecast
     * is kept.
     */
    private boolean daylight = false;
    private String currentCity = null;
    private String lastCity = null;
    /**
     * Widget whose preference receives the display name in endDocument.
     */
    private int appWidgetId;

    public WeatherForecastProviderHandler(Context context, String type,
            String cityid, int widgetId) {
        this.mContext = context;
        mType = type;
        mCityId = cityid;
        mTmpUrl = "";
        this.appWidgetId = widgetId;

    }

    @Override
    public void startDocument() throws SAXException {
        // Text that comes before the first day element belongs to current conditions.
        dayNum = 0;

        ContentResolver cr = mContext.getContentResolver();
        // A fresh row for each document, so keys from an earlier parse do not leak into this one's
        // insert.
        values = new ContentValues();

        // Clearing the online list first means that afterwards it holds only the locations from
        // this response.
        if (mType.equals("UpdateCityList")
                || mType.equals("GPSUpdateCityList"))
            cr.delete(WeatherCityListOnlineProvider.CONTENT_URI, null, null);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        String name = null;
        this.cityName = WeatherUtil.removeSuffixSpace(this.cityName);
        this.countryName = WeatherUtil.removeSuffixSpace(this.countryName);
        this.adminName = WeatherUtil.removeSuffixSpace(this.adminName);

        // Example: city Paris, country France and no admin area give Paris, France; with admin
        // area IDF the name becomes Paris, France(IDF).
        if ("".equals(this.adminName)) {
            name = String.format("%s, %s", this.cityName, this.countryName);
        } else {
            name = String.format("%s, %s(%s)", this.cityName, this.countryName,
                    this.adminName);
        }

        WeatherUtil.VMwareLog("TAG", "get settings name == " + name);

        // The name is stored in every mode, although only forecast modes fill its parts.
        WeatherUtil.setCityNameToPrefrence( mContext, this.appWidgetId, name);


        ContentResolver cr = mContext.getContentResolver();
        // UpdateWeather and AddWeather both insert the accumulated row, tagged with the city id
        // passed to the constructor.
        if (mType.equals("UpdateWeather")) {
            values.put("cityid", mCityId);
            cr.insert(WeatherForecastProvider.CONTENT_URI, values);
        } else if (mType.equals("AddWeather")) {
            values.put("cityid", mCityId);
            cr.insert(WeatherForecastProvider.CONTENT_URI, values);
        } else if (mType.equals("UpdateCityList")
                || mType.equals("GPSUpdateCityList")) {
            // In city-list modes each location element has been inserted already; the online
            // list's update only tells its observers that the list changed.
            cr.update(WeatherCityListOnlineProvider.CONTENT_URI, values, null, null);
        }
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        // for Widget
        if (!(mType.equals("UpdateCityList") || mType
                .equals("GPSUpdateCityList"))) {
            // Only this branch records the tag, so characters reads text only in forecast modes.
            preTag = localName;
            if (localName.equals("country")) {
                // The country code comes from this attribute, while the country's text is appended
                // to countryName in characters.
                values.put("country", attributes.getValue("code"));
            } else if (localName.equals("currentconditions")) {
                if (attributes.getValue("daylight").equals("False")) {
                    daylight = true;
                } else {
                    daylight = true;
                }
            } else if (localName.equals("phase")) {
                // Only the first phase element sets moonphase; any later phase is ignored, because
                // values starts empty for each document.
                if (values.getAsString("moonphase") == null) {
                    values.put("moonphase", attributes.getValue("text"));
                }
            } else if (localName.equals("day")) {
                // Day numbers are compared as strings; a day element without a number attribute
                // makes getValue return null, and equals then throws here.
                String day = attributes.getValue("number");
                if (day.equals("1")) {
                    dayNum = 1;
                    mTmpUrl = "";
                } else if (day.equals("2")) {
                    dayNum = 2;
                    mTmpUrl = "";
                } else if (day.equals("3")) {
                    dayNum = 3;
                    mTmpUrl = "";
                } else if (day.equals("4")) {
                    dayNum = 4;
                    mTmpUrl = "";
                } else if (day.equals("5")) {
                    dayNum = 5;
                    mTmpUrl = "";
                } else {
                    dayNum = -1;
                }
            } else if (localName.equals("daytime")) {
                daytime = true;
            } else if (localName.equals("nighttime")) {
                daytime = false;
            } else if (localName.equals("indice")) {
                // Each known indice name maps to one column that holds its value attribute; names
                // not listed are ignored, and matching is case-sensitive, so Biking and biking
                // count as different names.
                if ("grassGrowing".equals(attributes.getValue("name"))) {
                    values.put("grassgrowing", attributes.getValue("value"));
                } else if ("arthritis_daytime".equals(attributes
                        .getValue("name"))) {
                    values.put("arthritisdaytime", attributes.getValue("value"));
                } else if ("arthritis_nighttime".equals(attributes
                        .getValue("name"))) {
                    values.put("arthritisnighttime",
                            attributes.getValue("value"));
                } else if ("asthma".equals(attributes.getValue("name"))) {
                    values.put("asthma", attributes.getValue("value"));
                } else if ("barbeque".equals(attributes.getValue("name"))) {
                    values.put("barbeque", attributes.getValue("value"));
                } else if ("Beach Going".equals(attributes.getValue("name"))) {
                    values.put("beachgoing", attributes.getValue("value"));
                } else if ("Biking".equals(attributes.getValue("name"))) {
                    values.put("biking", attributes.getValue("value"));
                } else if ("cold".equals(attributes.getValue("name"))) {
                    values.put("cold", attributes.getValue("value"));
                } else if ("Outdoor Concert".equals(attributes.getValue("name"))) {
                    values.put("outdoorconcert", attributes.getValue("value"));
                } else if ("Fishing".equals(attributes.getValue("name"))) {
                    values.put("fishing", attributes.getValue("value"));
                } else if ("flu".equals(attributes.getValue("name"))) {
                    values.put("flu", attributes.getValue("value"));
                } else if ("Golf".equals(attributes.getValue("name"))) {
                    values.put("golf", attributes.getValue("value"));
                } else if ("Hiking".equals(attributes.getValue("name"))) {
                    values.put("hiking", attributes.getValue("value"));
                } else if ("Jogging".equals(attributes.getValue("name"))) {
                    values.put("jogging", attributes.getValue("value"));
                } else if ("Kite Flying".equals(attributes.getValue("name"))) {
                    values.put("kiteflying", attributes.getValue("value"));
                } else if ("migraine".equals(attributes.getValue("name"))) {
                    values.put("migraine", attributes.getValue("value"));
                } else if ("mosquito".equals(attributes.getValue("name"))) {
                    values.put("mosquito", attributes.getValue("value"));
                } else if ("lawnMowing".equals(attributes.getValue("name"))) {
                    values.put("lawnmowing", attributes.getValue("value"));
                } else if ("outdoor".equals(attributes.getValue("name"))) {
                    values.put("outdoor", attributes.getValue("value"));
                } else if ("Running".equals(attributes.getValue("name"))) {
                    values.put("running", attributes.getValue("value"));
                } else if ("Sailing".equals(attributes.getValue("name"))) {
                    values.put("sailing", attributes.getValue("value"));
                } else if ("sinus".equals(attributes.getValue("name"))) {
                    values.put("sinus", attributes.getValue("value"));
                } else if ("Skating".equals(attributes.getValue("name"))) {
                    values.put("skating", attributes.getValue("value"));
                } else if ("Skiing".equals(attributes.getValue("name"))) {
                    values.put("skiing", attributes.getValue("value"));
                } else if ("Star Gazing".equals(attributes.getValue("name"))) {
                    values.put("stargazing", attributes.getValue("value"));
                } else if ("Tennis".equals(attributes.getValue("name"))) {
                    values.put("tennis", attributes.getValue("value"));
                } else if ("travel".equals(attributes.getValue("name"))) {
                    values.put("travel", attributes.getValue("value"));
                } else if ("dogWalking".equals(attributes.getValue("name"))) {
                    values.put("dogwalking", attributes.getValue("value"));
                } else if ("indoorActivity".equals(attributes.getValue("name"))) {
                    values.put("indooractivity", attributes.getValue("value"));
                } else if ("frizz".equals(attributes.getValue("name"))) {
                    values.put("frizz", attributes.getValue("value"));
                }
            }
        } else {
            // for City list
            preTag = null;
            // Every location element becomes its own row immediately, rather than waiting for
            // endDocument.
            if (localName.equals("location")) {
                ContentResolver cr = mContext.getContentResolver();
                String dataCity = attributes.getValue("city");
                String dataCountry = attributes.getValue("country");
                String dataCountryCode = attributes.getValue("countryCode");
                String dataLocation = attributes.getValue("location");
                String dataAdminArea = attributes.getValue("adminArea");

                // GPS mode only adds logging; the rows it writes are the same as in
                // UpdateCityList.
                if (mType.equals("GPSUpdateCityList")) {
                    WeatherUtil.VMwareLog("DYNAMICTAG",
                            "dynamic update city");
                    WeatherUtil.VMwareLog("DYNAMICTAG",
                            "dynamic get city  name " + dataCity);
                    WeatherUtil.VMwareLog("DYNAMICTAG",
                            "dynamic get city country " + dataCountry);
                    WeatherUtil.VMwareLog("DYNAMICTAG",
                            "dynamic get dataCountryCode " + dataCountryCode);
                    WeatherUtil.VMwareLog("DYNAMICTAG",
                            "dynamic get dataLocation " + dataLocation);
                    WeatherUtil.VMwareLog("DYNAMICTAG",
                            "dynamic get dataAdminArea " + dataAdminArea);
                }
                // Example: city Paris, country France and adminArea IDF give Paris,France(IDF),
                // with no space after the comma, unlike the widget name built in endDocument.
                values.put("cityname", dataCity + "," + dataCountry + "("
                        + dataAdminArea + ")");
                values.put("cityid", dataLocation);
                values.put("countrycode", dataCountryCode);

                cr.insert(WeatherCityListOnlineProvider.CONTENT_URI, values);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // Clearing the tag here drops any text that follows a child's end tag inside its parent,
        // such as whitespace between elements.
        preTag = null;
    }

    // for transfer C and F
    public int convertFC(String tempF) {
        int tempf = Integer.parseInt(tempF);
        double tmp = (tempf - 32) * 5.0 / 9.0;
        BigDecimal b = new BigDecimal(tmp);
        int tempc = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        return tempc;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (preTag != null) {
            String content = new String(ch, start, length);
            // Empty chunks and city-list modes are skipped; chunks made only of whitespace still
            // pass this test.
            if (!content.isEmpty()
                    && !(mType.equals("UpdateCityList") || mType
                            .equals("GPSUpdateCityList"))) {
                // Current conditions: most tags overwrite their column with the latest chunk,
                // while speed, link and city are appended so that text split across calls is kept
                // whole.
                if (dayNum == 0) {
                    if (preTag.equals("dist")) {
                        values.put("distunit", content);
                    } else if (preTag.equals("speed")) {
                        speedUnit = speedUnit + content;
                        values.put("speedunit", speedUnit);
                    } else if (preTag.equals("pres")) {
                        values.put("presunit", content);
                    } else if (preTag.equals("prec")) {
                        values.put("precunit", content);
                    } else if (preTag.equals("traditionalLink")) {
                        if (time == null) {
                            mTmpUrl = mTmpUrl + content;
                            values.put("todayweatherurl", mTmpUrl);
                        }
                    } else if (preTag.equals("observationtime")) {
                        // The stored updatetime is the device's current time of day in upper case,
                        // not the observation text, which only marks time as seen.
                        time = content;
                        String timeStr = DateUtils.formatDateTime(mContext,
                                System.currentTimeMillis(), flagsTime);
                        timeStr = timeStr.toUpperCase();
                        values.put("updatetime", timeStr);
                    } else if (preTag.equals("realfeel")) {
                        values.put("realfeel", content);
                    } else if (preTag.equals("humidity")) {
                        values.put("humidity", content);
                    } else if (preTag.equals("uvindex")) {
                        values.put("uvindex", content);
                    } else if (preTag.equals("windspeed")) {
                        values.put("windspeed", content);
                    } else if (preTag.equals("temperature")) {
                        values.put("todaytemp", content);
                        // Both the Fahrenheit text and its Celsius value are stored; for example,
                        // 50 is stored alongside 10.
                        values.put("todaytempc", convertFC(content));
                    } else if (preTag.equals("city")) {
                        // The name is appended and rewritten so the column holds the whole name
                        // even if it arrives in pieces; adminArea and country are kept only in
                        // fields for endDocument.
                        this.cityName = cityName + content;
                        values.put("cityname", cityName);
                    } else if (preTag.equals("adminArea")) {
                        this.adminName = adminName + content;
                    } else if (preTag.equals("country")) {
                        this.countryName = countryName + content;
                    } else if (preTag.equals("lat")) {
                        values.put("latitude", content);
                    } else if (preTag.equals("lon")) {
                        values.put("longitude", content);
                    } else if (preTag.equals("obsDaylight")) {
                        // Tabs and newlines are stripped, so layout whitespace around the value
                        // does not create an obsdaylight entry.
                        content = content.replace("\t", "").replace("\n", "");
                        if (!content.equals("")) {
                            values.put("obsdaylight", content);
                        }
                    } else if (preTag.equals("currentGmtOffset")) {
                        values.put("currentgmtoffset", content);
                    } else if (preTag.equals("weathericon")) {
                        values.put("todayweathericonpath", content);
                    } else if (preTag.equals("weathertext")) {
                        values.put("todayweathertext", content);
                    } else if (preTag.equals("cloudcover")) {
                        values.put("cloudcover", content);
                    }
                } else if (dayNum == 1) {
                    if (preTag.equals("traditionalLink")) {
                        // The link is appended to mTmpUrl, which the day 1 start tag cleared, so
                        // firstweatherurl holds only day 1's link.
                        mTmpUrl = mTmpUrl + content;
                        values.put("firstweatherurl", mTmpUrl);
                    } else if (preTag.equals("obsdate")) {
                        values.put("obsdate", content);
                        Log.v("MyTag", "date..." + content);
                    } else if (preTag.equals("daycode")) {
                        // The day code is appended so a code delivered in pieces is stored whole
                        // in firstday.
                        day1 = day1 + content;
                        values.put("firstday", day1);
                    } else if (preTag.equals("sunrise")) {
                        values.put("todaysunrise", content);
                    } else if (preTag.equals("sunset")) {
                        values.put("todaysunset", content);
                    } else if ((daytime && daylight)
                            || (!daytime && !daylight)) {
                        if (preTag.equals("txtshort")) {
                            values.put("firstweathertext", content);
                        } else if (preTag.equals("rainamount")) {
                            values.put("rainamount", content);
                        } else if (preTag.equals("weathericon")) {
                            values.put("firstweathericonpath", content);
                        } else if (preTag.equals("hightemperature")) {
                            values.put("firsthightemp", content);
                            values.put("firsthightempc", convertFC(content));
                        } else if (preTag.equals("lowtemperature")) {
                            values.put("firstlowtemp", content);
                            values.put("firstlowtempc", convertFC(content));
                        }
                    }
                } else if (dayNum == 2) {
                    if (preTag.equals("traditionalLink")) {
                        mTmpUrl = mTmpUrl + content;
                        values.put("secondweatherurl", mTmpUrl);
                    } else if (preTag.equals("daycode")) {
                        day2 = day2 + content;
                        values.put("secondday", day2);
                    } else if (daytime) {
                        if (preTag.equals("txtshort")) {
                            values.put("secondweathertext", content);
                        } else if (preTag.equals("weathericon")) {
                            values.put("secondweathericonpath", content);
                        } else if (preTag.equals("hightemperature")) {
                            values.put("secondhightemp", content);
                            values.put("secondhightempc", convertFC(content));
                        } else if (preTag.equals("lowtemperature")) {
                            values.put("secondlowtemp", content);
                            values.put("secondlowtempc", convertFC(content));
                        }
                    }
                } else if (dayNum == 3) {
                    if (preTag.equals("traditionalLink")) {
                        mTmpUrl = mTmpUrl + content;
                        values.put("thirdweatherurl", mTmpUrl);
                    } else if (preTag.equals("daycode")) {
                        day3 = day3 + content;
                        values.put("thirdday", day3);
                    } else if (daytime) {
                        if (preTag.equals("txtshort")) {
                            values.put("thirdweathertext", content);
                        } else if (preTag.equals("weathericon")) {
                            values.put("thirdweathericonpath", content);
                        } else if (preTag.equals("hightemperature")) {
                            values.put("thirdhightemp", content);
                            values.put("thirdhightempc", convertFC(content));
                        } else if (preTag.equals("lowtemperature")) {
                            values.put("thirdlowtemp", content);
                            values.put("thirdlowtempc", convertFC(content));
                        }
                    }
                } else if (dayNum == 4) {
                    if (preTag.equals("traditionalLink")) {
                        mTmpUrl = mTmpUrl + content;
                        // Day 4 columns are spelled with the prefix forth throughout, so readers
                        // of the provider must use the same spelling.
                        values.put("forthweatherurl", mTmpUrl);
                    } else if (preTag.equals("daycode")) {
                        day4 = day4 + content;
                        values.put("forthday", day4);
                    } else if (daytime) {
                        if (preTag.equals("txtshort")) {
                            values.put("forthweathertext", content);
                        } else if (preTag.equals("weathericon")) {
                            values.put("forthweathericonpath", content);
                        } else if (preTag.equals("hightemperature")) {
                            values.put("forthhightemp", content);
                            values.put("forthhightempc", convertFC(content));
                        } else if (preTag.equals("lowtemperature")) {
                            values.put("forthlowtemp", content);
                            values.put("forthlowtempc", convertFC(content));
                        }
                    }
                } else if (dayNum == 5) {
                    // mTmpUrl was cleared by the day 5 start tag, so fifthweatherurl holds only
                    // day 5's link.
                    if (preTag.equals("traditionalLink")) {
                        mTmpUrl = mTmpUrl + content;
                        values.put("fifthweatherurl", mTmpUrl);
                    } else if (preTag.equals("daycode")) {
                        day5 = day5 + content;
                        values.put("fifthday", day5);
                    } else if (daytime) {
                        if (preTag.equals("txtshort")) {
                            values.put("fifthweathertext", content);
                        } else if (preTag.equals("weathericon")) {
                            values.put("fifthweathericonpath", content);
                        } else if (preTag.equals("hightemperature")) {
                            values.put("fifthhightemp", content);
                            // Stores the rounded Celsius high next to the Fahrenheit text, in the
                            // same way as the other days.
                            values.put("fifthhightempc", convertFC(content));
                        } else if (preTag.equals("lowtemperature")) {
                            values.put("fifthlowtemp", content);
                            values.put("fifthlowtempc", convertFC(content));
                        }
                    }
                }
            }
        }
    }
}
