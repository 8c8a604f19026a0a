/*
 * Formats a Unix timestamp given in seconds as text in one of four patterns, using the default
 * time zone and a new formatter on each call.
 */
package com.ss.banmen.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {

	public static String getDate(long seconds){
		// Date expects milliseconds; for example, 86400 seconds becomes 86400000, which formats as
		// 1970-01-02 in UTC.
		Date d = new Date(seconds*1000);    
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");     
		return sf.format(d);    
	}
	
	public static String getYearMonth(long seconds){
		Date d = new Date(seconds*1000);    
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月");     
		return sf.format(d);    
	}
	
	public static String getDateTime(long seconds){
		Date d = new Date(seconds*1000);    
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		return sf.format(d);    
	}
	
	public static String getFormatHHmm(long seconds){
		Date d = new Date(seconds*1000);    
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");     
		return sf.format(d);    
	}
}
