/*
 * Reads values from the app's manifest meta-data. Each method looks up the ApplicationInfo with
 * GET_META_DATA, so a missing package surfaces as NameNotFoundException.
 */
package com.xy.xypay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaUtils {
    
    public static String getAppID(Context context) throws PackageManager.NameNotFoundException{
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // Falls back to "6" when the read throws, for example when there is no meta-data bundle.
        String key = "6";
        try{
            // Bundle.getInt returns 0 for a missing key, so that case yields "0", not the
            // fallback.
            key = appInfo.metaData.getInt("XOPENSDK_APPKEY") + "";
        }catch(Exception e){}
        return key;
    }
    public static int getSource(Context context) throws PackageManager.NameNotFoundException{
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // No catch here: a missing key returns 0.
        return appInfo.metaData.getInt("qd_code");
    }
    public static String getAccountTip(Context context) throws PackageManager.NameNotFoundException{
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return appInfo.metaData.getString("ACCOUNT_TIP");
    }
}
