/*
 * Parses date-time text in the single pattern yyyy-MM-dd HH:mm:ss, the pattern the library's date
 * output uses.
 */
package com.ai.bss.components.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {
	
	// The format that JsonUtils.toJSONStringByDateFormat writes.
	static public Date getDate(String dateString) throws ParseException {
		// A fresh SimpleDateFormat per call means no instance is shared between callers; text such
		// as "bad" throws ParseException.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString);
	}
}
