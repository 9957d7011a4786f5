/*
 * Writes timestamped debug lines either to logcat or, when the static toDebug switch is on, by
 * appending them to a text file in the public Downloads directory. The single static method record
 * builds a local-time stamp from Calendar. In file mode it also measures free space on external
 * storage and adds it to each line in megabytes. Each call opens, writes and closes the file on
 * its own, so nothing is kept between calls.
 */
package com.galdador.android.widget.weather3;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;

public class WeatherLog {
	
	/**
	 * Switch between file logging (true) and plain logcat output (false); with false, record never
	 * touches external storage.
	 */
	private static boolean toDebug = false;
	/**
	 * Every file-mode call appends to this one file inside Downloads, and nothing here ever
	 * truncates it.
	 */
	private static String LogFileName = "Weather_log_ver39"; 
    
	public static void record(String TAG,String text)
    {		
		if(toDebug){
	    File sdCard = new File(""+Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
	    // If Downloads already exists, the line is written straight away; otherwise the else
	    // branch below first creates the directory with mkdirs and then repeats the same steps.
	    if(sdCard.exists() && sdCard.isDirectory()) {

	    File sd = Environment.getExternalStorageDirectory();
		  // Free space is read from the external storage root rather than from Downloads, and
		  // appears only as the trailing figure on each line.
		  StatFs stat = new StatFs(sd.getPath());
		  int availBlocks = stat.getAvailableBlocks();
		  int blockSize = stat.getBlockSize();
		  
		  // Both factors are widened to long before multiplying because the int product overflows
		  // past 2 GB; for example, 250000 blocks of 4096 bytes is 1,024,000,000 bytes, which
		  // divided by 1,048,576 truncates to 976 MB.
		  long available = (long)availBlocks*(long)blockSize;
		  long available_M = available/(1024*1024);
		  
		  Calendar c = Calendar.getInstance();   
		  
		  // Builds the stamp as year/month/day AM or PM hour:minute:second,millisecond in local
		  // time. MONTH is zero-based, so the test is < 9 before adding 1: March comes back as 2
		  // and prints 03, October as 9 and prints 10. HOUR is the 12-hour field 0..11, so 12:30
		  // PM prints PM 00:30. Milliseconds are padded to three digits, so 7 gives 007 and 45
		  // gives 045.
		  String time = "" + 
				  Integer.toString(c.get(Calendar.YEAR)) + "/" +
				  (c.get(Calendar.MONTH) < 9 ? 
				  ("0" + Integer.toString(c.get(Calendar.MONTH) + 1)) : Integer.toString(c.get(Calendar.MONTH) + 1)) + "/" +
				  (c.get(Calendar.DAY_OF_MONTH) < 10 ? 
				  ("0" + Integer.toString(c.get(Calendar.DAY_OF_MONTH))):Integer.toString(c.get(Calendar.DAY_OF_MONTH))) + 
				  " " + (c.get(Calendar.AM_PM) == 1 ? "PM" : "AM") + " " + 
				  (c.get(Calendar.HOUR) < 10 ? 
				  ("0" + Integer.toString(c.get(Calendar.HOUR))) : Integer.toString(c.get(Calendar.HOUR))) + ":" + 
				  (c.get(Calendar.MINUTE) < 10 ? 
				  ("0" + Integer.toString(c.get(Calendar.MINUTE))):Integer.toString(c.get(Calendar.MINUTE))) + ":" + 
				  (c.get(Calendar.SECOND) < 10 ? 
				  ("0" + Integer.toString(c.get(Calendar.SECOND))) : Integer.toString(c.get(Calendar.SECOND))) + "," +
		  		   (c.get(Calendar.MILLISECOND) < 100 ? (c.get(Calendar.MILLISECOND) < 10 ?
				  ("00" + Integer.toString(c.get(Calendar.MILLISECOND))):("0" + Integer.toString(c.get(Calendar.MILLISECOND)))) 
				  : Integer.toString(c.get(Calendar.MILLISECOND)));
		  
		  File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/"+LogFileName);
	    try {
	        // true to set append to file flag
	        FileWriter fw = new FileWriter(file, true); 
	        PrintWriter out = new PrintWriter(fw);
	        out.println(time+": "+TAG+" - "+text+" ("+available_M+" MB)");
	        out.close();
	        
	    } catch (Exception e) {
	    	// Any exception while opening or writing drops this entry; only a fixed message goes
	    	// to logcat under the tag DEBUG.
	    	Log.d("DEBUG","Read File Failed");
	    } 
	    
	    } else {
		  
		  File sd = Environment.getExternalStorageDirectory();
		  StatFs stat = new StatFs(sd.getPath());
		  int availBlocks = stat.getAvailableBlocks();
		  int blockSize = stat.getBlockSize();
		  
		  long available = (long)availBlocks*(long)blockSize;
		  long available_M = available/(1024*1024);
		  
		  // The boolean result is not checked; if creation fails, the FileWriter below throws and
		  // the catch handles it.
		  sdCard.mkdirs();
		  Calendar c=Calendar.getInstance();
		  
		  String time = "" + 
				  Integer.toString(c.get(Calendar.YEAR)) + "/" +
				  (c.get(Calendar.MONTH) < 9 ? 
				  ("0" + Integer.toString(c.get(Calendar.MONTH) + 1)) : Integer.toString(c.get(Calendar.MONTH) + 1)) + "/" +
				  (c.get(Calendar.DAY_OF_MONTH) < 10 ? 
				  ("0" + Integer.toString(c.get(Calendar.DAY_OF_MONTH))):Integer.toString(c.get(Calendar.DAY_OF_MONTH))) + 
				  " " + (c.get(Calendar.AM_PM) == 1 ? "PM" : "AM") + " " + 
				  (c.get(Calendar.HOUR) < 10 ? 
				  ("0" + Integer.toString(c.get(Calendar.HOUR))) : Integer.toString(c.get(Calendar.HOUR))) + ":" + 
				  (c.get(Calendar.MINUTE) < 10 ? 
				  ("0" + Integer.toString(c.get(Calendar.MINUTE))):Integer.toString(c.get(Calendar.MINUTE))) + ":" + 
				  (c.get(Calendar.SECOND) < 10 ? 
				  ("0" + Integer.toString(c.get(Calendar.SECOND))) : Integer.toString(c.get(Calendar.SECOND))) + "," +
		  		   (c.get(Calendar.MILLISECOND) < 100 ? (c.get(Calendar.MILLISECOND) < 10 ?
				  ("00" + Integer.toString(c.get(Calendar.MILLISECOND))):("0" + Integer.toString(c.get(Calendar.MILLISECOND)))) 
				  : Integer.toString(c.get(Calendar.MILLISECOND)));
		  
		  File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/"+LogFileName);
		    try {
		        // true to set append to file flag
		        FileWriter fw = new FileWriter(file, true); 
		        PrintWriter out = new PrintWriter(fw);
		        out.println(time+": "+TAG+" - "+text+" ("+available_M+" MB)");
		        out.close();
		        
		    } catch (Exception e) {
		    	Log.d("DEBUG","Read File Failed");
		    }
	    }
		}else{
			// Logcat mode uses the same timestamp format, with no file access and no free-space
			// figure, and the caller's TAG becomes the logcat tag.
			Calendar c = Calendar.getInstance();   
			String time =   
					Integer.toString(c.get(Calendar.YEAR)) + "/" +
					  (c.get(Calendar.MONTH) < 9 ? 
					  ("0" + Integer.toString(c.get(Calendar.MONTH) + 1)) : Integer.toString(c.get(Calendar.MONTH) + 1)) + "/" +
					  (c.get(Calendar.DAY_OF_MONTH) < 10 ? 
					  ("0" + Integer.toString(c.get(Calendar.DAY_OF_MONTH))):Integer.toString(c.get(Calendar.DAY_OF_MONTH))) + 
					  " " + (c.get(Calendar.AM_PM) == 1 ? "PM" : "AM") + " " + 
					  (c.get(Calendar.HOUR) < 10 ? 
					  ("0" + Integer.toString(c.get(Calendar.HOUR))) : Integer.toString(c.get(Calendar.HOUR))) + ":" + 
					  (c.get(Calendar.MINUTE) < 10 ? 
					  ("0" + Integer.toString(c.get(Calendar.MINUTE))):Integer.toString(c.get(Calendar.MINUTE))) + ":" + 
					  (c.get(Calendar.SECOND) < 10 ? 
					  ("0" + Integer.toString(c.get(Calendar.SECOND))) : Integer.toString(c.get(Calendar.SECOND))) + "," +
					   (c.get(Calendar.MILLISECOND) < 100 ? (c.get(Calendar.MILLISECOND) < 10 ?
					  ("00" + Integer.toString(c.get(Calendar.MILLISECOND))):("0" + Integer.toString(c.get(Calendar.MILLISECOND)))) 
					  : Integer.toString(c.get(Calendar.MILLISECOND)));
			Log.d(TAG,time+" - "+text);
		}
		
    }

}
