/*
 * Reads and updates JSON text with fastjson and JsonPath, loads a classpath resource as a string,
 * serializes objects with a fixed date pattern, and maintains string tag arrays inside a
 * JSONObject. Each tag method finds or creates the JSONArray under tagFieldName, changes its
 * membership, then sorts it ascending or descending by String.compareTo. Both serialization
 * methods assign fastjson's global default date format before writing.
 */
package com.ai.bss.components.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;

import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JsonUtils {
	
	static public String fetchJsonValueString(String jsonString, String key) {
		JSONObject jsonObject = JSON.parseObject(jsonString);
		// getString returns a missing key as null and renders non-string values as their text.
		return jsonObject.getString(key);
	}
	
	static public String readJsonValueByPath(String jsonString, String jsonPath) {
		// The generic result is typed as String here, so the path should select a string value.
		return JsonPath.read(jsonString, jsonPath);
	}
	
	static public String setJsonValueByPath(String jsonString, String jsonPath, String newValue) {
		DocumentContext documentContext = JsonPath.parse(jsonString);
		// The new value is stored as a JSON string and the whole document is serialized again:
		// setting "$.a" to "2" on {"a":1} gives {"a":"2"}.
		documentContext.set(jsonPath, newValue);
		return documentContext.jsonString();
	}
	
	static public String loadStringFromResourceFile(String fileName) throws Exception {
		// Resolved through Class.getResourceAsStream, so a name without a leading slash is
		// relative to this class's package.
		InputStream fileInputStream = JsonUtils.class.getResourceAsStream(fileName);
		if (fileInputStream == null)
			throw new Exception("resource file not found!");
		//读取文件内容，最多fileLength字节
		int fileLength = 65536;
		byte []fileBytes = new byte[fileLength];
		int length = 0;
		try {
			// The stream may deliver the file in several chunks: read until the buffer is full or the stream ends.
			int count;
			while (length < fileLength && (count = fileInputStream.read(fileBytes, length, fileLength - length)) > 0) {
				length += count;
			}
			// A file that fills the whole 65536-byte buffer is rejected.
			if(length >= fileLength) {
				throw new Exception("File length too long, current max length:"+ fileLength);
			}
		} finally {
			fileInputStream.close();
		}
		// An empty file yields "".
		return new String(fileBytes, 0, length);
	}
	
	static public String toJSONStringByDateFormat(Object object) {
		// This assigns a static field of JSON, so the pattern also becomes the default for later
		// fastjson serialization elsewhere in the process.
		JSON.DEFFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
		return JSON.toJSONString(object, SerializerFeature.WriteDateUseDateFormat, SerializerFeature.PrettyFormat);
	}
	

	static public String toJSONStringByDateFormat(Object object, boolean prettyFormat) {
		JSON.DEFFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
		if(prettyFormat)
			return JSON.toJSONString(object, SerializerFeature.WriteDateUseDateFormat, SerializerFeature.PrettyFormat);
		else
			return JSON.toJSONString(object, SerializerFeature.WriteDateUseDateFormat);
	}
	
	public static void addOneTagToJsonObject(JSONObject jsonObject, final String tagFieldName, String tagValue, final boolean isAscOrder) {
		@SuppressWarnings("unchecked")
		JSONArray tagArray = (JSONArray) jsonObject.get(tagFieldName);
		if(tagArray == null) {
			tagArray = new JSONArray();
			jsonObject.put(tagFieldName, tagArray);
		}
		// The array is re-sorted only when the value is new; adding "c" to ["b","d"] gives
		// ["b","c","d"] ascending or ["d","c","b"] descending.
		if(!tagArray.contains(tagValue)) {
			tagArray.add(tagValue);
			//对tag排序
			Collections.sort((List) tagArray, new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					if(isAscOrder)
						return o1.compareTo(o2);
					else
						return o2.compareTo(o1);
				}
			});
		}
	}
	
	public static void addTagListToJsonObject(JSONObject jsonObject, final String tagFieldName, List<String> tagValueList, final boolean isAscOrder) {
		@SuppressWarnings("unchecked")
		JSONArray tagArray = (JSONArray) jsonObject.get(tagFieldName);
		if(tagArray == null) {
			tagArray = new JSONArray();
			jsonObject.put(tagFieldName, tagArray);
		}
		// Values already present are skipped, and the array is sorted afterwards even if nothing
		// was added.
		for(String tagValue:tagValueList) {
			if(!tagArray.contains(tagValue)) 
				tagArray.add(tagValue);
		}
		
		Collections.sort((List) tagArray, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				if(isAscOrder)
					return o1.compareTo(o2);
				else
					return o2.compareTo(o1);
			}
		});
	}
	
	public static void deleteTagListFromJsonObject(JSONObject jsonObject, final String tagFieldName, List<String> tagValueList, final boolean isAscOrder) {
		@SuppressWarnings("unchecked")
		JSONArray tagArray = (JSONArray) jsonObject.get(tagFieldName);
		// A missing field is created as an empty array here too, so deleting from an absent field
		// leaves an empty array under that name.
		if(tagArray == null) {
			tagArray = new JSONArray();
			jsonObject.put(tagFieldName, tagArray);
		}
		for(String tagValue:tagValueList) {
			// remove drops only the first equal element, so a value stored twice keeps one copy.
			tagArray.remove(tagValue);
		}
		
		Collections.sort((List) tagArray, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				if(isAscOrder)
					return o1.compareTo(o2);
				else
					return o2.compareTo(o1);
			}
		});
	}
	
	public static boolean isTagAvabileInJsonObject(JSONObject jsonObject, String tagFieldName, String tagValue) {
		// Membership is tested with equals, and a missing field counts as the tag being absent.
		JSONArray tagArray = (JSONArray) jsonObject.get(tagFieldName);
		if(tagArray == null)
			return false;
		if(tagArray.contains(tagValue)) {
			return true;
		}
		return false;
	}
}
