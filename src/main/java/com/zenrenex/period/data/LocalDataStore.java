/*
 * Stores the user and period data as Java-serialized objects in private app files, and a device id
 * in shared preferences. Reads go through readObjectFromFile, which returns null on any failure,
 * and writes replace the whole file. User info and the current period are also cached in static
 * fields. The getters hand out copies from cloneInfo or deepCopy rather than the cached objects,
 * so changes reach neither cache nor file until saved. clearAll and clearPeriod drop caches and
 * files together.
 */
package com.zenrenex.period.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenrenex.period.skin.SkinManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class LocalDataStore {

	private static UserInfo currentUserInfo = null;

	private static Period currentPeriod = null;

	public static void saveDeviceId(Context context, int deviceId){
		// The shared id is set too, so readers of AppConstants.deviceId see the new value at once.
		AppConstants.deviceId=deviceId+"";
		// The id is stored as text.
		context.getSharedPreferences("deviceid", Context.MODE_PRIVATE).edit().putString("deviceId", deviceId+"").commit();
	}

	public static void saveCurrentPeriod(Context context, Period p)
			throws IOException {
		currentPeriod = (Period) p.deepCopy();
		p.setUpdateTime(System.currentTimeMillis());
		writeObjectToFile(context, "CurrentPeriod", p);
	}

	public static void savePeriodCycleData(Context context, PeriodCycleData cycle)
			throws IOException {
		writeObjectToFile(context, "PeriodCycleData", cycle);
	}
	
	public static void saveUserInfo(Context context, UserInfo info) throws IOException {
		// The cache holds a shallow clone, so later assignments to info's fields do not reach it.
		currentUserInfo = info.cloneInfo();
		writeObjectToFile(context, "UserInfo", info);
	}

	private static void deleteFile(Context context, String fileName) {
		File f = context.getFileStreamPath(fileName);
		if (f.exists()) {
			f.delete();
		}
	}

	public static void saveEntry(Context context, String fileName, int year,
			int month, Object[] entry) throws IOException {
		// The whole map is read, changed and rewritten; if the file is missing or unreadable this
		// starts from an empty map, dropping any earlier entries.
		HashMap<String, Object[]> map = (HashMap<String, Object[]>) readObjectFromFile(
				context, fileName);
		if (map == null) {
			map = new HashMap<String, Object[]>();
		}
		// Key is year, underscore, month, e.g. year 7 and month 11 give "7_11"; saving the same
		// pair again replaces the entry.
		map.put(year + "_" + month, entry);
		writeObjectToFile(context, fileName, map);
	}

	private static void writeObjectToFile(Context context, String fileName,
			Serializable object) throws IOException {
		// MODE_PRIVATE opens the file for overwrite, so each write replaces the previous content
		// instead of appending.
		FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(object);
		oos.close();
		fos.close();
	}

	public static void saveHistoryPeriods(Context context,
			ArrayList<Period> list) throws IOException {
		writeObjectToFile(context, "HistoryPeriod", list);
	}

	/**
	 * Checks existence only; getUserInfo can still return null if the file fails to deserialize.
	 */
	public static boolean hasUserInfo(Context context) {
		File file = context.getFileStreamPath("UserInfo");
		return file.exists();
	}

	public static Object[] getEntry(Context context, String fileName,
			int year, int month) {
		HashMap<String, Object[]> map = (HashMap<String, Object[]>) readObjectFromFile(
				context, fileName);
		if (map == null) {
			return null;
		}
		return map.get(year + "_" + month);
	}

	/* 读取失败时删除该文件 */
	private static Object readObjectFromFile(Context context, String fileName) {
		Object object = null;
		FileInputStream in = null;
		try {
			in = context.openFileInput(fileName);
			ObjectInputStream ois = new ObjectInputStream(in);
			object = ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
			deleteFile(context, fileName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			deleteFile(context, fileName);
		} finally {
			// in stays null when openFileInput throws, e.g. FileNotFoundException for a missing
			// file, which the IOException branch catches.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}

	public static boolean hasCurrentPeriod(Context context) {
		File file= context.getFileStreamPath("CurrentPeriod");
		return file.exists();
	}

	public static String getDeviceId(Context context){
		SharedPreferences sp=context.getSharedPreferences("deviceid", Context.MODE_PRIVATE);
		if(sp.contains("deviceId")){
			// Without the key the shared id is returned unchanged.
			AppConstants.deviceId=sp.getString("deviceId", "-1");
		}
		return AppConstants.deviceId;
	}
	public static UserInfo getUserInfo(Context context) {
		UserInfo info = null;
		// A miss loads the file, caches that instance and returns a clone, so the cached object
		// itself is never handed out.
		if (currentUserInfo != null) {
			info = currentUserInfo.cloneInfo();
		} else {
			info = (UserInfo) readObjectFromFile(context, "UserInfo");
			if (info != null) {
				currentUserInfo = info;
				info = info.cloneInfo();
			}
		}
		return info;
	}

	public static ArrayList<Period> getHistoryPeriods(Context context) {
		return (ArrayList<Period>) readObjectFromFile(context,
				"HistoryPeriod");
	}

	public static PeriodCycleData getPeriodCycleData(Context context) {
		return (PeriodCycleData) readObjectFromFile(context,  "PeriodCycleData" );
	}

	public static Period getCurrentPeriod(Context context) {
		Period p = null;
		if (currentPeriod != null) {
			p = (Period) currentPeriod.deepCopy();
		} else {
			p = (Period) readObjectFromFile(context, "CurrentPeriod");
			if (p != null) {
				currentPeriod = p;
				p = (Period) p.deepCopy();
			}
		}
		return p;
	}
	
	public static Period reloadCurrentPeriod(Context context) {
		Period p = null;
		// Bypasses the cache; if the read fails the old cache is kept rather than cleared.
		p = (Period) readObjectFromFile(context, "CurrentPeriod");
		if (p != null) {
			currentPeriod = p;
			p = (Period) p.deepCopy();
		}
		return p;
	}

	public static void clearAll(Context context) {
		// Dropping the singleton along with the "setting" preferences below keeps a later
		// OtherSettings.load from returning stale values.
		OtherSettings.clearInstance();
		((SkinManager)context.getApplicationContext()).clearSkin(context);
		SharedPreferences setting= context.getSharedPreferences("setting", Activity.MODE_PRIVATE);
		setting.edit().clear().commit();

		deleteFile(context, "UserInfo");
		deleteFile(context, "CurrentPeriod");
		deleteFile(context, "HistoryPeriod");
		// Every direct entry of the files directory is then deleted; preference files such as
		// "deviceid" live elsewhere and survive.
		File[] files = context.getFilesDir().listFiles();
		if(files!=null){
			for (File file : files) {
				file.delete();
			}
		}

		currentUserInfo = null;
		clearPeriod(context);
	}

	public static void clearPeriod(Context context) {
		currentPeriod = null;
		deleteFile(context, "CurrentPeriod");
		deleteFile(context, "PeriodCycleData");
	}
	
}
