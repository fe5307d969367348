/*
 * Copies the bundled SDK images from the asset folder into the app's private files directory, then
 * decodes them from there by bare name. loadImageFromAssetsToData must have run before getBitmap
 * can find anything; otherwise getBitmap returns null.
 */
package com.xy.xypay.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SDK 图片：随包放在 assets/xypay 中，init 时拷贝到应用的 files 目录，之后按名字从那里读取
 */
public class ResourceUtil {

	private static final String ASSETS_DIR = "xypay";

	private static File imageFile(Context context, String name) {
		// Callers pass names without extension, so "tfloat" maps to files/tfloat.png.
		return new File(context.getFilesDir(), name + ".png");
	}

	/**
	 * 把 assets/xypay 中的图片拷贝到应用数据目录
	 */
	public static void loadImageFromAssetsToData(Context context) throws IOException {
		AssetManager assets = context.getAssets();
		byte[] buffer = new byte[8192];
		// Each asset keeps its own file name, and an existing file of that name is overwritten, so
		// a second call refreshes the copies. The one buffer is reused across all files.
		for (String file : assets.list(ASSETS_DIR)) {
			InputStream in = assets.open(ASSETS_DIR + "/" + file);
			OutputStream out = new FileOutputStream(new File(context.getFilesDir(), file));
			try {
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// Both streams are closed even when a copy fails part way, before the IOException
				// reaches the caller.
				in.close();
				out.close();
			}
		}
	}

	/**
	 * 按名字读取已拷贝的图片，没有时返回 null
	 */
	public static Bitmap getBitmap(Context context, String name) {
		// decodeFile returns null both for a missing file and for one it cannot decode.
		return BitmapFactory.decodeFile(imageFile(context, name).getAbsolutePath());
	}
}
