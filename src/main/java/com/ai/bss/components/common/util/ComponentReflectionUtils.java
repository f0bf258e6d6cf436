/*
 * Invokes public methods on Spring-managed beans chosen by class and method name, and copies
 * values between objects through get/set methods found by reflection. Method lookup matches on
 * name alone, either through getMethodOnlyByName or the same loop inside invokeMethod, so
 * parameter types are never compared. Beans are fetched from SpringApplicationContext by class.
 * invokeMethodByFullMethodString only splits a dotted string and hands off to invokeMethod. The
 * class keeps no state besides its logger.
 */
package com.ai.bss.components.common.util;

import com.ai.abc.core.context.SpringApplicationContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentReflectionUtils {

    private static final Logger log = LoggerFactory.getLogger(ComponentReflectionUtils.class);
	/** 
     * 调用Spring Bean的方法
     * @param className 类名称
     * @param methodName 方法名
     * @param params 方法参数
     */
    @SuppressWarnings("unchecked")
    public static Object invokeMethod(String className, String methodName, Object[] params) throws Throwable {
        // The class is loaded by its fully qualified name and the bean is then looked up by that
        // type, so the class must be on the classpath and registered in the Spring context.
        Class<?> mClass = Class.forName(className);
        Object target = SpringApplicationContext.getBean(mClass);
        Object obj = null;

        // With no arguments the exact zero-parameter method is requested, so getMethod throws
        // NoSuchMethodException when none exists.
        if (params.length == 0) {
            Method method = mClass.getMethod(methodName);
            obj = method.invoke(target);
        } else {
            Method[] methods = mClass.getMethods();
            // Only the first method in the getMethods array whose name matches is invoked; if its
            // parameters do not fit, the IllegalArgumentException from invoke is rethrown and no
            // later method of that name is tried. When no name matches, null is returned.
            for (Method currentMethod:methods) {
                if (currentMethod.getName().equals(methodName)) {
                    // 调用第一个与方法名相同的方法
                    try {
                        obj = currentMethod.invoke(target, params);
                        break;
			        } catch (InvocationTargetException e) {
                        // Unwrapping hands callers the exception the bean method itself threw
                        // instead of the reflection wrapper.
                        throw e.getTargetException();
			        } catch (Exception e) {
                        throw e; 
			        }
                }
            }
            
        }
        return obj; 
    }
	
	/** 
     * 调用Spring Bean的方法
     * @param methodString 完整方法名（类名.方法名）
     * @param params 方法参数
     */
    @SuppressWarnings("unchecked")
    public static Object invokeMethodByFullMethodString(String methodString, Object[] params) throws Throwable {
        // A null string becomes an empty array so it fails the same length check as a string with
        // no dot.
        String[] segments = methodString==null? new String[0]:methodString.split("\\.");
        if (segments.length<2) {
            log.error("methodString invalid: {}", methodString);
            throw new Exception("methodString invalid");
        }
        // Everything after the last dot is the method name and everything before it the class
        // name: for "com.x.OrderService.submit" the method is "submit" and the class
        // "com.x.OrderService", cut by dropping the method name and its dot from the end.
        String methodName = segments[segments.length-1];
        String className = methodString.substring(0, methodString.length()-methodName.length()-1);
        log.info("className:'{}' methodName: '{}'", className, methodName);
        return invokeMethod(className, methodName, params);
    }
	
	
	
    
    /**
     * Parses a JSON object and, for each key, calls the public setter of that name on
     * targetObject, so {"price":"9.5"} calls setPrice; a null or empty string leaves the object
     * untouched.
     */
    static public void setAttributesByValueCharSet(Object targetObject, String charValueSetString) throws Exception {
        if (StringUtils.isEmpty(charValueSetString)) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(charValueSetString);
        for (String attributeKey: jsonObject.keySet()) {
            // Every value is read as text first; only Date, Double and Long setter parameters get
            // converted, and any other parameter type receives the string as is.
            Object attributeValue = jsonObject.getString(attributeKey);
            String methodName = "set" + attributeKey.substring(0, 1).toUpperCase() + attributeKey.substring( 1 );
            
            Method attributeSetMethod = getMethodOnlyByName(targetObject.getClass(), methodName);
            // Keys with no matching setter are skipped silently.
            if (attributeSetMethod == null) {
                continue;
            } 
            Class<?> parameterClass = attributeSetMethod.getParameterTypes()[0];
            if (parameterClass.equals(Date.class)){
                // Date text goes through DateTimeUtils.getDate; for Double "9.5" becomes 9.5 and
                // for Long "42" becomes 42L, with malformed numbers throwing
                // NumberFormatException.
                attributeValue = DateTimeUtils.getDate((String) attributeValue);
            } else if (parameterClass.equals(Double.class)){
                attributeValue = Double.valueOf((String) attributeValue);
            } else if (parameterClass.equals(Long.class)){
                attributeValue = Long.valueOf((String) attributeValue);
            }
            
            // 调用setter方法
            attributeSetMethod.invoke(targetObject, attributeValue);
        }
        
        return;
    }
    


    /**
     * Returns the first public method, inherited ones included, whose name equals methodName, or
     * null when none does.
     */
    static public Method getMethodOnlyByName(Class<?> aClass, String methodName) {
        Method[] methods = aClass.getMethods();
        for (Method currentMethod:methods) {
            if (currentMethod.getName().equals(methodName)) {
                return currentMethod;
            }
        }
        return null;
    }



       //通过getter/setter把father的属性复制到child
    static public void copyAttributeFromParent(Object father, Object child) throws Exception {
        // The walk starts at the runtime class of father and climbs superclasses until none is
        // left or the class name contains "java.", so fields declared by JDK classes are not
        // copied.
        for ( Class currentClass = father.getClass(); (currentClass != null)&& (currentClass.getName().indexOf("java.") < 0);currentClass = currentClass.getSuperclass()){ //沿父类向上迭代
            Field fieldArray[] = currentClass.getDeclaredFields();
             for (int i = 0; i < fieldArray.length; i++) {
                 Field field = fieldArray[i];
                 try {
                                         
                     // The getter is looked up on the class being walked and the setter on the
                     // child's runtime class; a field is copied only when both exist, whatever the
                     // field's own visibility.
                     Method readMethod = getMethodOnlyByName(currentClass, "get" + upperHeadChar(field.getName()));
                     Method writeMethod = getMethodOnlyByName(child.getClass(), "set" + upperHeadChar(field.getName()));
                     if (readMethod == null || writeMethod == null) {
                         continue;
                     } else {
                         writeMethod.invoke(child, readMethod.invoke(father));
                     }
                 } catch (SecurityException e) {
                     // Reflection failures are printed and the loop moves on to the next field, so
                     // one failing accessor does not stop the copy.
                     e.printStackTrace();
                 } catch (IllegalArgumentException e) {
                     e.printStackTrace();
                 } catch (IllegalAccessException e) {
                     e.printStackTrace();
                 } catch (InvocationTargetException e) {
                     e.printStackTrace();
                 }
             }
        }
    }
    
    
    
    // 首字母大写
    private static String upperHeadChar(String in){      
        // The input needs at least one character; "name" becomes "Name".
        return in.substring(0,1).toUpperCase() + in.substring(1,in.length());
    }
    
    /** 从一个对象中copy字段到另一个对象
    * @param targetObject
    * @param targetAttributeName
    * @param sourceObject
    * @param sourceAttributeName
    * @throws InvocationTargetException
    * @throws IllegalAccessException
    */
    static public Object copyOneAttributeFromObject(Object targetObject, String targetAttributeName, Object sourceObject, String sourceAttributeName) throws InvocationTargetException, IllegalAccessException{
        Method readMethod = getMethodOnlyByName(sourceObject.getClass(), "get" + upperHeadChar(sourceAttributeName));
        Method writeMethod = getMethodOnlyByName(targetObject.getClass(), "set" + upperHeadChar(targetAttributeName));
        // The value read is returned even when the target has no setter; null comes back both when
        // the source has no getter and when the getter returns null.
        if (readMethod == null) {
            return null;
        } else {
            Object obj = readMethod.invoke(sourceObject);
            if (writeMethod != null) {
                writeMethod.invoke(targetObject, obj);
            }           
            return obj;
        }
    }
    
    
    static public Object getBeanByClassName(String className) {
        Class<?> mClass = null;
        try {
            // A missing class is logged and rethrown as an unchecked IllegalArgumentException
            // carrying the class name and the original cause.
            mClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            log.error("类未找到：{}", className, e);
            e.printStackTrace();
            throw new IllegalArgumentException("class not found: " + className, e);
        }
        return SpringApplicationContext.getBean(mClass);
    }
    
    static public Object getSpringBeanByClassName(String className) {
        // The string goes straight to the context's String-based lookup without loading any class,
        // unlike getBeanByClassName.
        return SpringApplicationContext.getBean(className);
    }
}
