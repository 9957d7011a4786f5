/*
 * Sets up the widget's SQLite database by copying a prebuilt file from the app assets into the
 * app's database directory, and hands out one shared helper instance. The first getInstance call
 * deletes a database file that is too small, and the constructor then copies the asset when the
 * file is missing. After a fresh copy, any weather.db found beside it is read row by row with
 * city.db and merged. Each row becomes widget preferences, a provider insert and a weather
 * refresh. The static execCreateDb flag links setup to openDataBase, which opens a handle only
 * once setup has marked the file as present.
 */
package com.galdador.android.widget.weather3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

class WeatherDBHepler extends SQLiteOpenHelper {
	
	static final String TAG = "WeatherDBHepler";
	
	/**
	 * When the stored database version is lower than this, the base helper calls onUpgrade, which
	 * replaces the whole file with the asset copy.
	 */
	public static final int DATABASE_VERSION = 5;
	public static final String DATABASE_NAME = "linpus_weather_widget.db";
	
    private static final String ACER_DATABASE_NAME = "weather.db";
    private static final String ACER_CITY_DATABASE_NAME = "city.db";
	
    
    public static final boolean[] DB_LOCK = new boolean[0];
    /**
     * Static, so it is shared by every instance in the process and stays true once set. It is set
     * after a fresh copy or when the file already exists, and openDataBase opens nothing while it
     * is false.
     */
    public static boolean execCreateDb = false;
    
    private static WeatherDBHepler mInstance = null;
    /**
     * City code of the weather.db row being merged, passed to updateWeather. It is reset to null
     * for each row and stays null for dynamic cities and for ids that city.db does not resolve.
     */
    String contentId;
    private final Context context;
    /**
     * Handle opened by openDataBase or copyAcerDatabase, and released by close().
     */
    private SQLiteDatabase localDataBase = null;

	/**
	 * The base constructor does not open the database; createDataBase does the file work here. A
	 * copy failure is raised as an Error, which this catch of IOException does not intercept.
	 */
	private WeatherDBHepler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
		this.context = context;
		
		try {
			createDataBase (context);
		} catch (IOException e) {
			//do nothing
		}

	}
	
	/**
	 * Lazily creates the single helper under the class lock, so concurrent first calls build only
	 * one instance.
	 */
	public static synchronized WeatherDBHepler getInstance(Context context) {
		if(mInstance == null){

			File fp = context.getDatabasePath(DATABASE_NAME);
			// File.length() returns 0 for a missing file, so a missing file also enters this
			// branch. Delete then returns false, and the constructor copies the asset afresh; for
			// example, a 1 MB file is deleted and replaced.
			if (fp.length() < 5307392) {
				boolean deleted = fp.delete();
				WeatherLog.record("WeatherDBHelper::getInstance", "delete: " + deleted);
			}
			
			synchronized (WeatherDBHepler.class) {
				// The application context is stored, so the singleton holds the app-wide context
				// rather than the caller's.
				mInstance = new WeatherDBHepler(context.getApplicationContext());
			}
		}
		
		return mInstance;
	}
	
	/**
	 * Runs once per process while execCreateDb is false. If the file exists it only sets the flag;
	 * otherwise it creates the file, copies the asset over it, starts a background sync and merges
	 * weather.db when present.
	 */
	private void createDataBase(final Context context) throws IOException {
	    

	    Log.v("MyTag", "createDataBase");
	    if(!execCreateDb){
    		File file = context.getDatabasePath(WeatherDBHepler.DATABASE_NAME);
    		Log.v("MyTag", "createDataBase file exists" + file.exists());
    		if(!file.exists())
    		{
	    	    // Lets the base helper create the database directory and an empty file (onCreate
	    	    // adds no tables), which copyDataBase then overwrites byte for byte.
	    	    this.getWritableDatabase();
	    	    try {
	                copyDataBase(context, DATABASE_NAME);
	            } catch (IOException e) {
	                // Turns the checked failure into an Error, so a failed copy is not treated as
	                // a finished setup and execCreateDb stays false.
	                throw new Error("Error copying database");
	            }
	    	    // Set before the background sync and the merge, so openDataBase calls made from
	    	    // them can open the new file.
	    	    execCreateDb = true;
                //sync Color clock database
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Syncs the recent city list from the clock database only when the clock
                        // package check passes and the recent list is empty. This runs on a
                        // background thread, after the constructor has returned.
                        if (WeatherUtil.isInstallRightClockPackage(context) && WeatherUtil.isRecentEmpty(context)) {
                            Log.v("MyTag", "sync");
                            WeatherUtil.syncRecentCityListFromClockDB(context);
                        }
                    }
                });
	    	    
	    	    //copy acer database
	    	    file = context.getDatabasePath(ACER_DATABASE_NAME);
	    	    // The merge runs synchronously inside the constructor, so getInstance blocks until
	    	    // every weather.db row is processed.
	    	    if (file.exists()) {
	    	        copyAcerDatabase();
	    	    }
	    	    
	    	    Log.v("MyTag", "datebase set up");
    		}
    		else
    		{
    			execCreateDb = true;
    		}
	    }
	}


	/**
	 * Copies the database from the local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 */
	private synchronized void copyDataBase(Context ctx, String dbname) throws IOException {
	    //Open your local db as the input stream
	    InputStream myInput = context.getAssets().open(dbname);
	    // Path to the just created empty db
	    String outFileName = context.getDatabasePath(dbname).getPath();
	    //Open the empty db as the output stream
	    OutputStream myOutput = new FileOutputStream(outFileName);
	    //transfer bytes from the inputfile to the outputfile
	    byte[] buffer = new byte[1024];
	    int length;
	    // read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
	    // actually read.
	    while ((length = myInput.read(buffer)) > 0) {
	        myOutput.write(buffer, 0, length);
	    }
	    //Close the streams
	    myOutput.flush();
	    // Any existing file at the target path has already been truncated by FileOutputStream, so
	    // a copy that stops early leaves a partial file.
	    myOutput.close();
	    myInput.close();
	}
	
	public void openDataBase() throws SQLException {

	    Log.v("MyTag", "open dataDataBase");
	    // Java assert statements run only when assertions are enabled; the if below repeats the
	    // check either way.
	    assert execCreateDb;
	    // An existing open handle is reused, so repeated calls open at most one database.
	    if (execCreateDb && (localDataBase == null || !localDataBase.isOpen())) {
            Log.v("MyTag", "open data base method on " + Thread.currentThread().getName());
            String path = context.getDatabasePath(DATABASE_NAME).getPath();
            try {

                // On an SQLException the file is treated as unusable: it is deleted and copied
                // again from the assets, and the city list is resynced. localDataBase is not
                // reassigned on that path.
                localDataBase = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
            } catch (SQLException e) {
                this.getWritableDatabase();
                File file = context.getDatabasePath(DATABASE_NAME);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    copyDataBase(context, DATABASE_NAME);
                    WeatherUtil.syncRecentCityListFromClockDB(context);
                } catch (IOException ioE) {
                    ioE.printStackTrace();
                }
            }
	    } else {
            // Reached when setup has not run or a handle is already open.
            Log.v("MyTag", "open data base not set up");
	    }
	}

	@Override
	public synchronized void close() {
		// localDataBase is cleared as well as closed, so the next openDataBase opens a new handle.
		if(localDataBase != null)
			localDataBase.close();
		localDataBase = null;
	    super.close();
	}
	
	/**
	 * Intentionally empty: the tables come from the asset copy, not from SQL run here.
	 */
	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Replaces the entire database file with the asset copy instead of migrating tables. Any error
	 * is printed and swallowed, so the upgrade never fails the caller.
	 */
	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
	    
	    WeatherUtil.VMwareLog("TAG", "prepare to add a new column to weatherinfo");
	    try {
            openDataBase();
    	    // Deleting and then copying means every row written since the last copy is lost on an
    	    // upgrade.
    	    File file = this.context.getDatabasePath(DATABASE_NAME);
    	    if(file.exists())
    	    {
    	        file.delete();
    	    }
    	    copyDataBase(context, DATABASE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Merges weather.db into the new database. Per-widget settings come from two preference files,
     * the interval and scale are mapped to this widget's constants, and each weather row is
     * rebuilt as ContentValues. City ids are resolved through city.db, preferences are saved per
     * widget, a refresh is requested and the row is inserted through the provider.
     */
    private synchronized void copyAcerDatabase() {
	    String linpusDBPath = context.getDatabasePath(DATABASE_NAME).getPath();
	    String acerDBPath = context.getDatabasePath(ACER_DATABASE_NAME).getPath();
	    String acerCityDBPath = context.getDatabasePath(ACER_CITY_DATABASE_NAME).getPath();
	    
	    SharedPreferences acerPref = context.getSharedPreferences("com.android.widget.DigitalAppWidgetConfigureActivity",
	            Context.MODE_PRIVATE);
	    SharedPreferences acerConfPref = context.getSharedPreferences("com.galdador.android.widget.weather3",
	            Context.MODE_PRIVATE);
	    WeatherSettingsPreference pref = WeatherSettingsPreference.getInstance();
	    int realUpdateInterval = WeatherSettingsPreference.ONE_HOUR;
	    //acer interval to intel interval
	    int acerUpdateInterval = acerConfPref.getInt("TempInterval", 0);
	    // Maps stored codes 0 to 5 onto intervals; for example, a stored 2 becomes SIX_HOUR. A
	    // missing key reads as 0, and any other number keeps the ONE_HOUR default set above.
	    switch (acerUpdateInterval) {
            case 0:
                realUpdateInterval = WeatherSettingsPreference.ONE_HOUR;
                break;
            case 1:
                realUpdateInterval = WeatherSettingsPreference.THREE_HOUR;
                break;
            case 2:
                realUpdateInterval = WeatherSettingsPreference.SIX_HOUR;
                break;
            case 3:
                realUpdateInterval = WeatherSettingsPreference.TWELVE_HOUR;
                break;
            case 4:
                realUpdateInterval = WeatherSettingsPreference.ONE_DAY;
                break;
            case 5:
                realUpdateInterval = WeatherSettingsPreference.MANUALLY;
                break;
	    }
	    
	    //acer temperature scale to intel temperature scale
	    int tempScale = acerConfPref.getInt("TempScale",
	            WeatherUtil.inUnitedStates(WeatherUtil.getLocalCountryCode())
	            ? WeatherSettingsPreference.FAHRENHEIT : WeatherSettingsPreference.CENTIGRADE);
	    // A stored 0 becomes FAHRENHEIT and 1 becomes CENTIGRADE. Other values, including the
	    // country-based default used when no value is stored, pass through this switch unchanged.
	    switch (tempScale) {
            case 0: //ACER_DEFAULT_TEMP_SCALE_FAHRENHEIT
                tempScale = WeatherSettingsPreference.FAHRENHEIT;
                WeatherUtil.VMwareLog("TAG", "tempScale--->"+0);
                break;
            case 1://ACER_DEFAULT_TEMP_SCALE_CELSIUS
                tempScale = WeatherSettingsPreference.CENTIGRADE;
                WeatherUtil.VMwareLog("TAG", "tempScale--->"+1);
                break;
        }
    WeatherUtil.VMwareLog("TAG", "tempScale == " + tempScale);
	    
    	// These three opens sit outside the try, so if one fails the exception leaves this method
    	// and reaches the constructor.
    	localDataBase = SQLiteDatabase.openDatabase(linpusDBPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    	SQLiteDatabase acerDB = SQLiteDatabase.openDatabase(acerDBPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        SQLiteDatabase acerCityDB = SQLiteDatabase.openDatabase(acerCityDBPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    	// Source names are index-aligned with the target names below: the column at index j is
    	// written to the target at index j. For example, daytwoicon at index 4 goes to
    	// secondweathericonpath.
    	String[] ACER_NAME = {"week", "icon", "url", 
    	        "daytwoweek", "daytwoicon", "daytwourl",
    	        "daythreeweek", "daythreeicon", "daythreeurl",
    	        "dayfourweek", "dayfouricon", "dayfoururl",
    	        "dayfiveweek", "dayfiveicon", "dayfiveurl", "updatetime"};
    	String[] LINPUS_NAME = new String[16];
    	LINPUS_NAME[0] = "firstday";
    	LINPUS_NAME[1] = "firstweathericonpath";
    	LINPUS_NAME[2] = "firstweatherurl";
    	LINPUS_NAME[3] = "secondday";
    	LINPUS_NAME[4] = "secondweathericonpath";
    	LINPUS_NAME[5] = "secondweatherurl";
    	LINPUS_NAME[6] = "thirdday";
    	LINPUS_NAME[7] = "thirdweathericonpath";
    	LINPUS_NAME[8] = "thirdweatherurl";
    	LINPUS_NAME[9] = "forthday";
    	LINPUS_NAME[10] = "forthweathericonpath";
    	LINPUS_NAME[11] = "forthweatherurl";
    	LINPUS_NAME[12] = "fifthday";
    	LINPUS_NAME[13] = "fifthweathericonpath";
    	LINPUS_NAME[14] = "fifthweatherurl";
    	LINPUS_NAME[15] = "updatetime";
    	
    	
        // The 11 source temperatures map onto 22 targets: source j fills targets 2j and 2j+1. For
        // example, daytwohightemp at index 3 fills secondhightemp and secondhightempc.
        String[] ACER_TEMP_NAME = {"currenttemp", "hightemp", "lowtemp",
                "daytwohightemp", "daytwolowtemp", "daythreehightemp",
                "daythreelowtemp", "dayfourhightemp", "dayfourlowtemp",
                "dayfivehightemp", "dayfivelowtemp"};
        String[] LINPUS_TEMP_NAME = new String[22];
        LINPUS_TEMP_NAME[0] = "todaytemp";
        LINPUS_TEMP_NAME[1] = "todaytempc";
        LINPUS_TEMP_NAME[2] = "firsthightemp";
    	LINPUS_TEMP_NAME[3] = "firsthightempc";
    	LINPUS_TEMP_NAME[4] = "firstlowtemp";
    	LINPUS_TEMP_NAME[5] = "firstlowtempc";
    	LINPUS_TEMP_NAME[6] = "secondhightemp";
    	LINPUS_TEMP_NAME[7] = "secondhightempc";
    	LINPUS_TEMP_NAME[8] = "secondlowtemp";
    	LINPUS_TEMP_NAME[9] = "secondlowtempc";
    	LINPUS_TEMP_NAME[10] = "thirdhightemp";
    	LINPUS_TEMP_NAME[11] = "thirdhightempc";
    	LINPUS_TEMP_NAME[12] = "thirdlowtemp";
    	LINPUS_TEMP_NAME[13] = "thirdlowtempc";
    	LINPUS_TEMP_NAME[14] = "forthhightemp";
    	LINPUS_TEMP_NAME[15] = "forthhightempc";
    	LINPUS_TEMP_NAME[16] = "forthlowtemp";
    	LINPUS_TEMP_NAME[17] = "forthlowtempc";
    	LINPUS_TEMP_NAME[18] = "fifthhightemp";
    	LINPUS_TEMP_NAME[19] = "fifthhightempc";
    	LINPUS_TEMP_NAME[20] = "fifthlowtemp";
    	LINPUS_TEMP_NAME[21] = "fifthlowtempc";

    	
    	// A null selection with null arguments makes the query return every row of the weather
    	// table.
    	String selection = null;
    	String[] selectionArgs = null;
    	
    	int widgetId = 0;
		String content = "";
    	
    	ContentResolver resolver = context.getContentResolver();
    	try{
    	    Cursor c = acerDB.query("weather", null, selection, selectionArgs, null, null, null);
    	    int totalLength = c.getCount();
    	    WeatherUtil.VMwareLog("TAG", "totalLength for weather " + totalLength);
    	    for(int i=0; i<totalLength; i++) {
    	        // A new ContentValues for each row keeps columns from one widget out of the next
    	        // widget's insert.
    	        ContentValues values = new ContentValues();
    	        contentId = null;
    	        
    	        c.moveToPosition(i);
    	        int widgetIdIndex = c.getColumnIndex("widgetid");
    	        widgetId = c.getInt(widgetIdIndex);
    	        String acerCityId = getCursorContent(c, "cityid");
    	        WeatherUtil.VMwareLog("AcerWeatherTAG", "acerCityId === " + acerCityId);
    	        // A city id of "0" marks a dynamic city. Its name comes from preferences rather
    	        // than city.db, and the flag is later stored as the widget's GPS setting.
    	        boolean isDynamicCity = acerCityId.equals("0");
                if (isDynamicCity) {
                    WeatherUtil.VMwareLog("TAG", "iiiii0 -->" + i + "widgetId -->" + widgetId);
                    content = "cityId:0";
                    // Falls back to a fixed timestamp when no last update time is stored.
                    long acerUpdateTime = acerConfPref.getLong("last_update_time",
                            1349947084377L); //set a random value for local cast
                    Date date = new Date(acerUpdateTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/d/yyyy HH:mm", Locale.getDefault());
                    String dateTime = sdf.format(date);
                    // The formatted value is "month/day/year hours:minutes"; for example,
                    // "10/5/2012 14:30" splits on the space, and "10/5/2012" becomes obsdate.
                    String[] dateTimeParts = dateTime.split(" ");
                    int flagsTime = DateUtils.FORMAT_SHOW_TIME;
                    String timeStr= DateUtils.formatDateTime(context, acerUpdateTime, flagsTime).toUpperCase();
                    
                    WeatherUtil.VMwareLog("TAG", "dateTimeParts[0] == " + dateTimeParts[0] + "." + "timeStr == " + timeStr);
                    
                    // The same city id is saved under two preference keys, so both readers of a
                    // widget's city see the same value.
                    WeatherPreferences.saveConfigurePref(context, widgetId, content, WeatherPreferences.CONFIGURE_CITYID_PREF_PREFIX_KEY);
                    WeatherPreferences.saveConfigurePref(context, widgetId, content, WeatherSettingsPreference.DISPLAY_CITY_ID);
                    String cityName = acerPref.getString("prefix_dynamic_city_2", context.getString(R.string.local));
                    WeatherPreferences.saveConfigurePref(context, widgetId, cityName, WeatherPreferences.CONFIGURE_CITYNAME_PREF_PREFIX_KEY);
                    values.put("cityname", cityName);
                    values.put("cityid", content);
                    values.put("obsdate", dateTimeParts[0]);
                    values.put("updatetime", timeStr);
                    
                } else {
                    WeatherUtil.VMwareLog("TAG", "iiiiii -->" + i + "widgetId -->" + widgetId);
                    WeatherUtil.VMwareLog("TAG", "get cityid::((" + acerCityId + "))");
                    
                    // Looks up one city.db row whose _id equals the stored city id, reading its
                    // code and its name.
                    Cursor cityC  = acerCityDB.query("city", new String[]{"citycode", "cityname"}, "_id=?", new String[]{acerCityId}, null, null, null);
                    
                    WeatherUtil.VMwareLog("TAG", "query city result::" + cityC.getCount());
                    cityC.moveToFirst();
                    // When no row matches the city id, cityname and cityid are left out of values
                    // and contentId stays null.
                    if(cityC.getCount() >= 1){
                        // The city code, not the _id, becomes the stored city id and the contentId
                        // passed to updateWeather.
                        content = cityC.getString(0);
                        contentId = cityC.getString(0);
                        String cityName = cityC.getString(1);
                        WeatherUtil.VMwareLog("TAG", "city Name == " + cityName);
                        
                        // A name of the form "a,b,c" is shown as "a, c(b)", or as "a, c" when b is
                        // empty. Only cityNameParts[0] is written to the cityname column.
                        String[] cityNameParts = cityName.split(",");
                        WeatherUtil.VMwareLog("TAG", "cityNameParts.length == " + cityNameParts.length);
                        if (cityNameParts.length == 3) {
                            WeatherUtil.VMwareLog("TAG", "cityNameParts[0] = " + cityNameParts[0] + "." + "cityNameParts[1] = " + cityNameParts[1] + "." + "cityNameParts[2] =" + cityNameParts[2]);
                            if("".equals(cityNameParts[1])) {
                                cityName = String.format("%s, %s", cityNameParts[0], cityNameParts[2]);
                            } else {
                                cityName = String.format("%s, %s(%s)", cityNameParts[0], cityNameParts[2], cityNameParts[1]);
                            }
                        }
                        WeatherUtil.VMwareLog("TAG", "get real cityId::" + content);
                        WeatherPreferences.saveConfigurePref(context, widgetId, content, WeatherPreferences.CONFIGURE_CITYID_PREF_PREFIX_KEY);
                        WeatherPreferences.saveConfigurePref(context, widgetId, content, WeatherSettingsPreference.DISPLAY_CITY_ID);
                        WeatherPreferences.saveConfigurePref(context, widgetId, cityName, WeatherPreferences.CONFIGURE_CITYNAME_PREF_PREFIX_KEY);
                        values.put("cityname", cityNameParts[0]);
                        values.put("cityid", content);
                    }else{
                        WeatherUtil.VMwareLog("TAG", "No Data");
                    }
                    cityC.close();
                    
                }
    	        
    	        //sync common settings
    	        pref.putPreferenceInt(context, widgetId, WeatherSettingsPreference.AUTO_SYNC_INTERVAL_PREFIX, realUpdateInterval);
    	        pref.putPreferenceInt(context, widgetId, WeatherSettingsPreference.TEMPERATURE_SCALE_PREFIX, tempScale);
     
    	        WeatherUtil.setUsegpsToPrefrence(context, widgetId, isDynamicCity);
    	        
    	        final int ALENGTH = ACER_NAME.length;
    	        for (int j = 0; j < ALENGTH; ++j) {
    	            
    	            content = getCursorContent(c, ACER_NAME[j]);
    	            WeatherUtil.VMwareLog("TAG", "get " + ACER_NAME[j] + "::" + content);
    	            // Single digits "1" to "9" are zero-padded; for example, "7" becomes "07",
    	            // while "0" and "10" are left unchanged.
    	            if (content.equals("1") || content.equals("2") || content.equals("3") ||
    	                    content.equals("4") || content.equals("5") || content.equals("6") ||
    	                    content.equals("7") || content.equals("8") || content.equals("9")) {
    	                content = "0" + content;
    	                values.put(LINPUS_NAME[j], content);
    	            } else {
    	                // A 13-character value is read as epoch milliseconds and written to
    	                // obsdate and updatetime instead of the mapped column. For a dynamic city
    	                // this overwrites the values set above. A 13-character value that is not
    	                // numeric throws, and the catch below stops the merge of all remaining
    	                // rows.
    	                if(content.length() == 13){
    	                    long time = Long.parseLong(content);
                            Date date = new Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/d/yyyy HH:mm",
                                    Locale.getDefault());
                            String dateTime = sdf.format(date);
                            String[] dateTimeParts = dateTime.split(" ");
                            int flagsTime = DateUtils.FORMAT_SHOW_TIME;
                            String timeStr = DateUtils.formatDateTime(context, time, flagsTime).toUpperCase();
                            
                            WeatherUtil.VMwareLog("TAG", "dateTimeParts[0] == " + dateTimeParts[0] + "." + "timeStr == " + timeStr);
    	                    values.put("obsdate", dateTimeParts[0]);
    	                    values.put("updatetime", timeStr);
    	                }else{
    	                    values.put(LINPUS_NAME[j], content);
    	                }
    	            }
    	        }
    	        
    	        final int BLENGTH = ACER_TEMP_NAME.length;
    	        
    	        // each acer temperature fills a fahrenheit and a centigrade column
    	        for (int j = 0; j < BLENGTH; ++j) {
    	            content = getCursorContent(c, ACER_TEMP_NAME[j]);
    	            WeatherUtil.VMwareLog("TAG", "get " + ACER_TEMP_NAME[j] + "::" + content);
    	            
                	// The source value goes unchanged into the Fahrenheit column and is converted
                	// for the centigrade column; for example, "50" fills todaytemp with "50" and
                	// todaytempc with the conversion of "50".
                	values.put(LINPUS_TEMP_NAME[j * 2], content);
                    content = WeatherUtil.fahrenheitToCentigrade(content);
                    values.put(LINPUS_TEMP_NAME[j * 2 + 1], content);
                }
    	        
    	        WeatherUtil.setShowErrorIconToPrefrence(context, widgetId, true);
    	        
    	        WeatherUtil.VMwareLog("TAG", "contentId === " + contentId);
                // The refresh is requested before the row is inserted through the provider below,
                // and it receives a null contentId for dynamic or unresolved cities.
                WeatherAppWidgetProvider.updateWeather(context, widgetId, contentId, false, false);

    	        
    	        // Each row is inserted through the content provider, so whatever the provider does
    	        // on insert applies to every migrated row.
    	        resolver.insert(WeatherForecastProvider.CONTENT_URI, values);
    	    }
    	    
    	    c.close();
    	    acerDB.close();
    	    acerCityDB.close();
    	    // Closed but not set to null; openDataBase checks isOpen, so it will still open a new
    	    // handle later.
    	    localDataBase.close();
    	} catch (Exception e) {
    	    e.printStackTrace();
    	    WeatherLog.record("WeatherDBHelper::copyAcerDatabase", "[Exception] " + e.toString());
    	}
    	
    	
    }
	
    /**
     * Returns the named column of the cursor's current row as a string, and never returns null, so
     * callers can call equals on the result directly.
     */
    private String getCursorContent(Cursor c, String str) {
        String result = "";
        if(c != null && str != null && !"".equals(str)){
            int index = c.getColumnIndex(str);
            // A missing column, a NULL value, or a null or empty column name yields "".
            if (index != -1 && !c.isNull(index))
                result = c.getString(index);
        }
        return result;
    }
}
