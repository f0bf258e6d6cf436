/*
 * Tests JsonUtils: reading a top-level value as text, reading and writing values by JSONPath,
 * loading resource files with a size limit, writing dates in one pattern in pretty or compact
 * layout, and keeping a string array of tags under a key. The resource test writes its own
 * oversized files into the test classes folder at run time, then loads JsonUtils in a separate
 * class loader so a jar on that loader's path is searched for the resource. The tag tests show the
 * boolean argument choosing ascending or descending order, with duplicates dropped.
 */
package com.ai.bss.components.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class JsonUtilsTest {
	
	@Test
	public void fetchJsonValueStringReadsTopLevelValueAsString() {
		// The number 2 comes back as the text "2"; the nested object under "a" is not involved.
		assertEquals("2", JsonUtils.fetchJsonValueString("{\"a\":{\"b\":1},\"c\":2}", "c"));
	}
	
	@Test
	public void readJsonValueByPathReadsNestedValue() {
		assertEquals("x", JsonUtils.readJsonValueByPath("{\"a\":{\"b\":\"x\"}}", "$.a.b"));
	}
	
	@Test
	public void setJsonValueByPathReturnsNewJson() {
		assertEquals("{\"a\":{\"b\":\"y\"}}", JsonUtils.setJsonValueByPath("{\"a\":{\"b\":\"x\"}}", "$.a.b", "y"));
	}
	
	@Test
	public void loadStringFromResourceFile() throws Exception {
		// The trailing newline is part of the file, so the loader must keep it.
		assertEquals("{\"name\":\"sample\"}\n", JsonUtils.loadStringFromResourceFile("/sample.json"));
		Exception missing = assertThrows(Exception.class, () -> JsonUtils.loadStringFromResourceFile("/missing.json"));
		assertEquals("resource file not found!", missing.getMessage());
		
		File classesFolder = new File(JsonUtilsTest.class.getResource("/sample.json").toURI()).getParentFile();
		// A 65536-byte file of zeros, placed beside sample.json so it resolves as /big.json.
		FileOutputStream bigFile = new FileOutputStream(new File(classesFolder, "big.json"));
		bigFile.write(new byte[65536]);
		bigFile.close();
		Exception tooLong = assertThrows(Exception.class, () -> JsonUtils.loadStringFromResourceFile("/big.json"));
		assertTrue(tooLong.getMessage().startsWith("File length too long"));
		
		// A resource packed in a jar is read from an inflater stream that delivers it in chunks.
		File jar = new File(classesFolder, "resources.jar");
		JarOutputStream jarOutput = new JarOutputStream(new FileOutputStream(jar));
		// The entry sits at the jar root so it resolves as /long.json.
		jarOutput.putNextEntry(new JarEntry("long.json"));
		// A fixed seed gives the same 100000 letters on every run.
		Random random = new Random(1);
		for (int i = 0; i < 100000; i++) {
			jarOutput.write('a' + random.nextInt(26));
		}
		jarOutput.close();
		// The loader's path holds the new jar, the location of the JsonUtils classes and the
		// location of fastjson.
		URL[] urls = {jar.toURI().toURL(), JsonUtils.class.getProtectionDomain().getCodeSource().getLocation(),
				JSONObject.class.getProtectionDomain().getCodeSource().getLocation()};
		// The parent is the system loader's parent, so JsonUtils is not found on the normal class
		// path first and is loaded again from these URLs, whose resources include the jar.
		URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getSystemClassLoader().getParent());
		Method load = loader.loadClass(JsonUtils.class.getName()).getMethod("loadStringFromResourceFile", String.class);
		// Reflective calls wrap any exception the method throws in InvocationTargetException; the
		// original message is on its target.
		InvocationTargetException tooLongInJar = assertThrows(InvocationTargetException.class, () -> load.invoke(null, "/long.json"));
		assertTrue(tooLongInJar.getTargetException().getMessage().startsWith("File length too long"));
		// Closing the loader releases the jar file.
		loader.close();
	}
	
	@Test
	public void toJSONStringByDateFormatWritesDatesPrettyOrCompact() {
		// GregorianCalendar months count from zero, so 0 is January; both this date and the output
		// use the local time zone.
		Date born = new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTime();
		// The one-argument form writes the pretty layout, with a tab for each indent level.
		assertEquals("{\n\t\"born\":\"2020-01-02 03:04:05\"\n}", JsonUtils.toJSONStringByDateFormat(Collections.singletonMap("born", born)));
		assertEquals("{\"born\":\"2020-01-02 03:04:05\"}", JsonUtils.toJSONStringByDateFormat(Collections.singletonMap("born", born), false));
	}
	
	@Test
	public void addTagsCreatesSortedArrayWithoutDuplicates() {
		JSONObject object = new JSONObject();
		JsonUtils.addOneTagToJsonObject(object, "tags", "b", true);
		JsonUtils.addOneTagToJsonObject(object, "tags", "a", true);
		JsonUtils.addOneTagToJsonObject(object, "tags", "b", true);
		// Adding b a second time keeps one b, and true keeps the array ascending.
		assertEquals(Arrays.asList("a", "b"), object.getJSONArray("tags"));
		
		JSONObject other = new JSONObject();
		JsonUtils.addTagListToJsonObject(other, "tags", Arrays.asList("b", "c", "a", "c"), false);
		// With false the order is descending, and the second c is dropped.
		assertEquals(Arrays.asList("c", "b", "a"), other.getJSONArray("tags"));
	}
	
	@Test
	public void deleteTagListRemovesTags() {
		JSONObject object = new JSONObject();
		JsonUtils.addTagListToJsonObject(object, "tags", Arrays.asList("a", "b", "c"), true);
		// "x" is not in the array and is ignored.
		JsonUtils.deleteTagListFromJsonObject(object, "tags", Arrays.asList("b", "x"), true);
		assertEquals(Arrays.asList("a", "c"), object.getJSONArray("tags"));
	}
	
	@Test
	public void isTagAvabileInJsonObject() {
		JSONObject object = new JSONObject();
		// A key that is absent gives false rather than an error.
		assertFalse(JsonUtils.isTagAvabileInJsonObject(object, "tags", "a"));
		JsonUtils.addOneTagToJsonObject(object, "tags", "a", true);
		assertTrue(JsonUtils.isTagAvabileInJsonObject(object, "tags", "a"));
		assertFalse(JsonUtils.isTagAvabileInJsonObject(object, "tags", "b"));
	}
}
