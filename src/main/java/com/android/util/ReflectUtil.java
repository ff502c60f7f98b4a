/*
 * Reads a field by name through reflection, searching the object's class and then each superclass.
 * The list helpers apply this to every element and return the values as text.
 */
package com.android.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 按字段名读取对象的字段值(含父类字段)
 */
public class ReflectUtil {

	/** 没有该字段时返回null */
	public static Object reflectField(Object bean, String fieldName) {
		// The first class declaring the name wins, so a subclass field hides a same-named
		// superclass field.
		for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				// Makes private fields readable as well.
				field.setAccessible(true);
				return field.get(bean);
			} catch (NoSuchFieldException e) {
				// 到父类中找
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// Reached when no class in the chain declares the field.
		return null;
	}

	/** 每个对象该字段的文字,值为null时为"" */
	public static List<String> reflectFieldList(List<?> list, String fieldName) {
		List<String> result = new ArrayList<String>();
		for (Object o : list) {
			Object value = reflectField(o, fieldName);
			// A null value and a missing field both give "".
			result.add(value == null ? "" : value.toString());
		}
		return result;
	}

	public static String[] reflectFieldArray(List<?> list, String fieldName) {
		return reflectFieldList(list, fieldName).toArray(new String[0]);
	}
}
