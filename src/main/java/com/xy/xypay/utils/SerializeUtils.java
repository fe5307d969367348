/*
 * Turns the saved-accounts map into a single Base64 line of Java serialization bytes and back, so
 * it can be kept as one string value. Both methods must use the same Base64 flags, and AccountBean
 * must stay serializable and compatible, or strings stored earlier fail to read with an exception.
 */
package com.xy.xypay.utils;

import android.util.Base64;

import com.xy.xypay.bean.AccountBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 历史帐号 Map 与可存入 SharedPreferences 的字符串互转
 */
public class SerializeUtils {

	public static String serializeAccount(Map<String, AccountBean> map) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// Copying into a HashMap fixes the concrete type that is written, whatever Map the caller
		// passes, so reading always yields a HashMap.
		out.writeObject(new HashMap<String, AccountBean>(map));
		out.close();
		// NO_WRAP keeps the output free of line breaks.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, AccountBean> deSerializationAccount(String str) throws IOException,
			ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
		try {
			// The cast is unchecked: whatever object was stored comes back, and a wrong element
			// type only shows up when an entry is used.
			return (Map<String, AccountBean>) in.readObject();
		} finally {
			in.close();
		}
	}
}
