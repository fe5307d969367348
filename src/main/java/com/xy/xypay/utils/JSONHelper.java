/*
 * Serializes objects to JSON text and parses JSON arrays back into objects, both by reflection
 * over a class's own declared fields, with field names used as keys.
 */
package com.xy.xypay.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;

/**
 * bean 与 JSON 互转：按 bean 的字段名读写，静态字段除外
 */
public class JSONHelper {

	/**
	 * bean 转成 JSON 对象，集合转成 JSON 数组；值为 null 的字段不写出
	 */
	public static String toJSON(Object obj) throws JSONException, IllegalAccessException {
		if (obj instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection<?>) obj) {
				array.put(toJSONObject(item));
			}
			return array.toString();
		}
		return toJSONObject(obj).toString();
	}

	static JSONObject toJSONObject(Object obj) throws JSONException, IllegalAccessException {
		JSONObject json = new JSONObject();
		// getDeclaredFields lists only the class's own fields, so inherited fields are never
		// written.
		for (Field field : obj.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			// setAccessible lets private fields, such as those of the request beans, be read.
			field.setAccessible(true);
			json.put(field.getName(), field.get(obj));
		}
		return json;
	}

	/**
	 * JSON 数组转成 clazz 对象的集合；collectionClazz 为接口时用 ArrayList
	 */
	@SuppressWarnings("unchecked")
	public static <T> Collection<T> parseCollection(String json, Class<?> collectionClazz, Class<T> clazz)
			throws Exception {
		// A collection class that is not an interface must have a public no-argument constructor;
		// an interface such as List falls back to ArrayList.
		Collection<T> result = collectionClazz.isInterface() ? new ArrayList<T>()
				: (Collection<T>) collectionClazz.newInstance();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// clazz needs an accessible no-argument constructor. Keys with no matching field are
			// ignored, and fields with no key keep their defaults.
			T obj = clazz.newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || !item.has(field.getName())) {
					continue;
				}
				Object value = item.get(field.getName());
				field.setAccessible(true);
				// String fields take value.toString(), so the JSON number 5 becomes "5" and a JSON
				// null becomes "null". Other fields get the raw value, which must already match
				// the field type or set throws.
				field.set(obj, field.getType() == String.class ? value.toString() : value);
			}
			result.add(obj);
		}
		return result;
	}
}
