/*
 * Shares a file over Bluetooth by launching an ACTION_SEND intent aimed at the system Bluetooth
 * sharing activity. sendSelfApk finds the app's own installed APK path and passes it to sendFile.
 */
package com.autonavi.xmgd.utility;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class BlueToothSender {


	private static final String BLUETOOTH_CLASS = "com.android.bluetooth.opp.BluetoothOppLauncherActivity";

    private static final String BLUETOOTH_PKG = "com.android.bluetooth";

    private static final String TAG = "BlueToothSender";

	public static void sendFile(Context context , String apkPath){

		File f = new File(apkPath);
		BluetoothAdapter bta=BluetoothAdapter.getDefaultAdapter();
		// If there is no Bluetooth adapter, the user only sees a toast and nothing is sent.
		if (bta==null)
		{
			Toast.makeText(context, "该设备可能不支持蓝牙功能...", Toast.LENGTH_SHORT).show();	
		}
		else
		{
			Intent intent = new Intent();
			try
			{	
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("*/*");
				// An explicit component skips the app picker. If that activity does not exist on
				// the device, startActivity throws and the catch block below runs.
				intent.setClassName(BLUETOOTH_PKG, BLUETOOTH_CLASS);
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
				// This flag is required when context is not an Activity, such as an application
				// context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			catch (Exception e)
			{
				// fall back to the system chooser for ACTION_SEND
				intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("*/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// This retry is not wrapped in a try, so any exception from it reaches the caller.
				context.startActivity(intent);
			}
		}
    }

    private static String getSelfAPKPath(Context context, String pkgName) {
        PackageManager pkgMgr = context.getPackageManager();
        List<PackageInfo> pkgList = pkgMgr.getInstalledPackages(0);

        for (PackageInfo pi : pkgList) {
            // Matches on the exact package name and returns the installed package that matches.
            // Returns "" if none does.
            if (pi.packageName.equals(pkgName)) {
                Log.e(TAG, "getSelfAPKPath : ApkPath = " + pi.applicationInfo.sourceDir);
                return pi.applicationInfo.sourceDir;
            }
        }
        return "";
    }

    public static void sendSelfApk(Context context) {
        // If no installed package matches, getSelfAPKPath returns "" and sendFile is still called
        // with it.
        String slefPkgName = context.getPackageName();
        Log.e(TAG, "sendSelfApk :slefPkgName = " + slefPkgName);

        String apkPath = getSelfAPKPath(context, slefPkgName);

        sendFile(context, apkPath);
    }
}
