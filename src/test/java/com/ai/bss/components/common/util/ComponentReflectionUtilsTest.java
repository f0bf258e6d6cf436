/*
 * Tests ComponentReflectionUtils: invoking methods on a Spring bean by class and method name,
 * looking beans up, filling an object from a JSON map of strings, finding a method by name, and
 * copying properties between objects. One Spring context, started once before all tests, registers
 * SpringApplicationContext and a Greeter bean named greeter; the bean tests rely on it and it is
 * never closed. Person extends Named so lookups and copies must reach the inherited name property,
 * and Card has setters only for name and id so a skipped property can be seen.
 */
package com.ai.bss.components.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.ai.abc.core.context.SpringApplicationContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ComponentReflectionUtilsTest {
	
	public static class Named {
		private String name;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}
	
	public static class Person extends Named {
		private Date born;
		private Double height;
		private Long id;
		public Date getBorn() { return born; }
		public void setBorn(Date born) { this.born = born; }
		public Double getHeight() { return height; }
		public void setHeight(Double height) { this.height = height; }
		public Long getId() { return id; }
		public void setId(Long id) { this.id = id; }
	}
	
	/**
	 * Card has no getters; the tests read its private fields directly, which a nested class allows
	 * from its outer class.
	 */
	public static class Card {
		private String name;
		private Long id;
		private Double height;
		public void setName(String name) { this.name = name; }
		public void setId(Long id) { this.id = id; }
	}
	
	public static class Greeter {
		public String greet(String name) { return "hello " + name; }
		public int count() { return 3; }
		/**
		 * Throws so a test can check the bean's own exception type comes back to the caller.
		 */
		public void refuse(String reason) { throw new IllegalStateException(reason); }
	}
	
	private static AnnotationConfigApplicationContext context;
	
	@BeforeClass
	static public void startContext() {
		context = new AnnotationConfigApplicationContext();
		context.register(SpringApplicationContext.class);
		// The bean name "greeter" is the name later passed to getSpringBeanByClassName.
		context.registerBean("greeter", Greeter.class);
		// Refresh must follow the registrations; only then does SpringApplicationContext receive
		// the context.
		context.refresh();
	}
	
	@Test
	public void invokeMethodCallsBeanMethod() throws Throwable {
		String className = Greeter.class.getName();
		assertEquals("hello ann", ComponentReflectionUtils.invokeMethod(className, "greet", new Object[] {"ann"}));
		// count returns an int, so the result compares equal to the boxed Integer 3.
		assertEquals(3, ComponentReflectionUtils.invokeMethod(className, "count", new Object[0]));
		// The expected type is IllegalStateException itself, not a reflection wrapper around it.
		assertThrows(IllegalStateException.class, () -> ComponentReflectionUtils.invokeMethod(className, "refuse", new Object[] {"no"}));
	}
	
	@Test
	public void invokeMethodByFullMethodString() throws Throwable {
		assertEquals("hello bob", ComponentReflectionUtils.invokeMethodByFullMethodString(Greeter.class.getName() + ".greet", new Object[] {"bob"}));
		// A null string and a string without a dot must both fail with the same message.
		Exception nullString = assertThrows(Exception.class, () -> ComponentReflectionUtils.invokeMethodByFullMethodString(null, new Object[0]));
		assertEquals("methodString invalid", nullString.getMessage());
		Exception noDot = assertThrows(Exception.class, () -> ComponentReflectionUtils.invokeMethodByFullMethodString("greet", new Object[0]));
		assertEquals("methodString invalid", noDot.getMessage());
	}
	
	@Test
	public void getBeansByClassNameAndBeanName() {
		Object bean = context.getBean(Greeter.class);
		assertSame(bean, ComponentReflectionUtils.getBeanByClassName(Greeter.class.getName()));
		// Despite its name this call is given the bean name, and must return the same instance as
		// the lookup by class.
		assertSame(bean, ComponentReflectionUtils.getSpringBeanByClassName("greeter"));
	}
	
	@Test
	public void setAttributesByValueCharSetConvertsTypes() throws Exception {
		Person person = new Person();
		// The "unknown" key has no setter on Person and must be skipped without error; name goes
		// through the setter inherited from Named.
		ComponentReflectionUtils.setAttributesByValueCharSet(person, "{\"name\":\"ann\",\"born\":\"2020-01-02 03:04:05\",\"height\":\"1.5\",\"id\":\"7\",\"unknown\":\"x\"}");
		assertEquals("ann", person.getName());
		assertEquals("2020-01-02 03:04:05", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(person.getBorn()));
		assertEquals(Double.valueOf(1.5), person.getHeight());
		assertEquals(Long.valueOf(7), person.getId());
		
		// An empty string must leave earlier values in place.
		ComponentReflectionUtils.setAttributesByValueCharSet(person, "");
		assertEquals("ann", person.getName());
		// A date that does not parse must surface as ParseException.
		assertThrows(ParseException.class, () -> ComponentReflectionUtils.setAttributesByValueCharSet(person, "{\"born\":\"bad\"}"));
	}
	
	@Test
	public void getMethodOnlyByName() {
		assertEquals("setBorn", ComponentReflectionUtils.getMethodOnlyByName(Person.class, "setBorn").getName());
		// A missing method gives null rather than an exception.
		assertNull(ComponentReflectionUtils.getMethodOnlyByName(Person.class, "setWeight"));
	}
	
	@Test
	public void copyAttributeFromParentWalksSuperclasses() throws Exception {
		Person person = new Person();
		person.setName("ann");
		person.setId(7L);
		person.setHeight(1.5);
		Card card = new Card();
		ComponentReflectionUtils.copyAttributeFromParent(person, card);
		assertEquals("ann", card.name);
		assertEquals(Long.valueOf(7), card.id);
		// Card has a height field but no setHeight, so height stays null although the person's
		// height is 1.5.
		assertNull(card.height);
	}
	
	@Test
	public void copyOneAttributeFromObject() throws Exception {
		Person person = new Person();
		person.setName("ann");
		Card card = new Card();
		assertEquals("ann", ComponentReflectionUtils.copyOneAttributeFromObject(card, "name", person, "name"));
		assertEquals("ann", card.name);
		// A source property that does not exist makes the copy return null.
		assertNull(ComponentReflectionUtils.copyOneAttributeFromObject(card, "name", person, "weight"));
	}
}
