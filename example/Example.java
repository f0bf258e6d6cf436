/*
 * Runs a short tour of the library's reflection and JSON helpers from the command line. A Spring
 * context holding SpringApplicationContext and Greeter is opened first, and closed right after the
 * one call that invokes a Greeter method by name. The later steps need no context: they fill an
 * Order from a JSON map of text values, print it back with its date formatted, read and replace a
 * nested value by JSONPath, and add a tag to an empty object.
 */
import com.ai.abc.core.context.SpringApplicationContext;
import com.ai.bss.components.common.util.ComponentReflectionUtils;
import com.ai.bss.components.common.util.JsonUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

// A caller of the library: run by "mvn -B -q test-compile exec:java" (see README.md).
public class Example {
	
	public static class Greeter {
		public String greet(String name) { return "hello " + name; }
	}
	
	public static class Order {
		private String name;
		private Date created;
		private Long amount;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Date getCreated() { return created; }
		public void setCreated(Date created) { this.created = created; }
		public Long getAmount() { return amount; }
		public void setAmount(Long amount) { this.amount = amount; }
	}
	
	public static void main(String[] args) throws Throwable {
		// Registering SpringApplicationContext as a bean is what hands it this context through
		// setApplicationContext, so its static lookups work only while the context is open.
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SpringApplicationContext.class, Greeter.class);
		// The target string is the class's binary name, a dot, then the method name; for this
		// nested class that is Example$Greeter.greet, called with "world".
		System.out.println("invokeMethodByFullMethodString: " + ComponentReflectionUtils.invokeMethodByFullMethodString(Greeter.class.getName() + ".greet", new Object[] {"world"}));
		context.close();
		
		Order order = new Order();
		// Every value is text here; name, date and number fields are each converted to the field's
		// type, and the date text follows the yyyy-MM-dd HH:mm:ss pattern.
		ComponentReflectionUtils.setAttributesByValueCharSet(order, "{\"name\":\"book\",\"created\":\"2026-12-16 10:30:00\",\"amount\":\"3\"}");
		System.out.println("setAttributesByValueCharSet: " + JsonUtils.toJSONStringByDateFormat(order, false));
		
		String json = "{\"customer\":{\"city\":\"Paris\"}}";
		System.out.println("readJsonValueByPath: " + JsonUtils.readJsonValueByPath(json, "$.customer.city"));
		System.out.println("setJsonValueByPath: " + JsonUtils.setJsonValueByPath(json, "$.customer.city", "Rome"));
		
		JSONObject tagged = new JSONObject();
		// With true the tag array is kept in ascending order, as the tests for this method check.
		JsonUtils.addOneTagToJsonObject(tagged, "tags", "new", true);
		System.out.println("addOneTagToJsonObject: " + tagged);
	}
}
