/*
 * Returns the file name after the last slash of the installed package's code path.
 */
package com.xy.xypay.utils;

import android.content.Context;

import java.io.File;

public class MetaPluginUtils {

	/**
	 * 当前安装包的文件名
	 */
	public static String getApkName(Context context) {
		return new File(context.getPackageCodePath()).getName();
	}
}
