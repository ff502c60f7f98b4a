/*
 * Reflection and conversion helpers for lists: converting between arrays and lists, passing a list
 * through an Intent, finding the first element whose named fields hold given string values, and
 * comma-joining strings.
 */
package com.android.util;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 
 * @description list工具类  
 */ 
public class ListUtil {

	public static List<String> arrayToList(String[] strs){
		
		List<String> list = new ArrayList<String>();
		
		// Copies in order into a new list; a null array throws.
		for (String str : strs) {
			list.add(str);
		}
		
		return list;
	}
	
	public static String[] listToArray(List<String> list){
		
		return list.toArray(new String[list.size()]);
		
		
	} 
	
	//List与ArrayList的互转 
	public static void putListExtra(Intent intent,String key,List<?> list){
		// The whole list becomes the single element of the extra, so it is read back through
		// getListExtra, which takes element 0.
		ArrayList arrayList = new ArrayList();
		arrayList.add(list);
		intent.putCharSequenceArrayListExtra(key, arrayList);  
	}
	
	public static Object getListExtra(Intent intent,String key){
		
		return intent.getCharSequenceArrayListExtra(key).get(0);
	}
	
	/** 
	 * @description 从列表找出对象
	 */ 
	public static <T> T findBean(List list,String paramName,String paramValue){
		 
		int count = list.size();
		for (int i = 0; i < count; i++) {
			// getDeclaredFields sees only fields declared on the element's own class, not
			// inherited ones.
			Field[] fields = list.get(i).getClass().getDeclaredFields();
			 for (Field field : fields) {					
		            field.setAccessible(true);		     
		            
		            if (paramName.equals(field.getName())) {
		            	try {
		            		// Values are compared by toString, so a field holding 7 matches "7"; a
		            		// null field throws, is printed, and that element is skipped.
		            		String value = field.get(list.get(i)).toString(); 
		            		if (value.equals(paramValue)) {
								
		            			return (T) list.get(i);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}	
		            	
					}	
		     }	
		}
		
		return null;
	}
	
	public static <T> T find(List list,String paramNameStrs,String paramValueStrs){
		 
		// Names and values pair by index after splitting on "-", e.g. "id-type" with "7-sms", so
		// neither may contain a dash.
		String[] paramNames = paramNameStrs.split("-");
		String[] paramValues = paramValueStrs.split("-");
		int count = list.size();
		for (int i = 0; i < count; i++) {
			// Each element starts as a match, so one declaring none of the named fields is
			// returned.
			boolean flag = true;
			Field[] fields = list.get(i).getClass().getDeclaredFields();
			for (Field field : fields) {					
				field.setAccessible(true);		     
				int paramCount =  paramNames.length;
				for (int j = 0; j < paramCount; j++) {
					if (paramNames[j].equals(field.getName())) {
						try {
							String value = field.get(list.get(i)).toString(); 
							if (!value.equals(paramValues[j])) {
								flag = false;
							}
						} catch (Exception e) {
							// a null field or a missing value is no match
							flag = false;
							e.printStackTrace();
						}	
						
					}	
					
				}
			}
			if (flag) {
				return (T) list.get(i);
			}
		}
		
		return null;
	}
	
	public static String listToString(List<?> list,String paramName){
		   
		// ReflectUtil collects the named field from each element before the strings are joined.
		return listToString(ReflectUtil.reflectFieldList(list, paramName));
	}
	
	public static String listToString(List<String> list){
		
		String allString = "";
		for (String text : list) {
			// A comma goes before each item once the text is non-empty, so ["a","b"] gives "a,b",
			// ["","b"] gives "b", and an empty list gives "".
			if (StringUtil.isNotNullOrEmpty(allString)&&!allString.substring(allString.length()-1, allString.length()-1).equals(",")) {
				allString +=",";
			}
			allString += text;
		}
		return allString;
	}
 
}
