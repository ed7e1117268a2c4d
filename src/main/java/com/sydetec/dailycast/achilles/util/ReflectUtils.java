/*
 * Reads and writes object fields by name through reflection, using findField to locate the field
 * anywhere in the class hierarchy.
 */
package com.sydetec.dailycast.achilles.util;

import java.lang.reflect.Field;
import java.util.NoSuchElementException;

public class ReflectUtils {

	
	
	public static Object getFieldValue(Object obj,String fieldName) throws IllegalAccessException{
		
		Field field = findField(obj.getClass(), fieldName);
		
		return field.get(obj);
	}
	
	
	public static void setFieldValue(Object obj, String fieldName, Object fieldValue) throws IllegalAccessException{
		
		Field field = findField(obj.getClass(), fieldName);
		
		field.set(obj, fieldValue);
	}
	
	
	/**
	 * Walks from the given class up through its superclasses, so a subclass field shadows a
	 * superclass field with the same name. Any lookup failure on one class is swallowed and the
	 * search moves to the parent.
	 */
	public static Field findField(Class clazz, String fieldName){
		
		while(clazz != null){
			
			try{
				final Field f = clazz.getDeclaredField(fieldName);
				f.setAccessible(true);
	
				return f;
				
			}catch(Exception e){
				
			}finally{
				clazz = clazz.getSuperclass();
			}
		}
		
		// Reached only when no class up to Object declares the name.
		throw new NoSuchElementException("no the " + fieldName);
	}
}
