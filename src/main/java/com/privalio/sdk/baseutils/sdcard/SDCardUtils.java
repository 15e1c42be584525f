/*
 * Resolves Android storage locations and reports free or total space, with every method catching
 * any exception and returning "", false or 0 instead of throwing. Path getters build on
 * Environment or Context directories, and most add a trailing separator. The size methods build a
 * StatFs for a mount path and multiply block size by a block count. getSDCardFreeSize and
 * getTotalExternalMemorySize report megabytes, while getPathFreeSize reports bytes.
 */
package com.privalio.sdk.baseutils.sdcard;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.io.File;

public class SDCardUtils implements NotProguard {
	/**
	 * 判断 sd card 是否存在
	 * @return {@link boolean}
	 */
	public static boolean isSDCardEnable(){
		try {
			// Any state other than MEDIA_MOUNTED gives false, including read-only mounting.
			return Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 返回当前SDcard 路径
	 * @return {@link String}
	 */
	public static String getSDCardPath(){
		try {
			// The trailing separator lets callers append file names directly, and getPathFreeSize
			// uses this string as a prefix to test paths.
			return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 获取 整个程序缓存目录
	 * @param context
	 * @return
	 */
	public static String getSelfCache(Context context){
		try {
			// getExternalCacheDir can return null when external storage is unavailable; the
			// resulting NullPointerException lands in the catch and "" is returned.
			return context.getExternalCacheDir().getPath() + File.separator;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * 获取 整个程序目录
	 * @param context
	 * @return
	 */
	public static String getSelfDir(Context context){
		try {
			// Passing "" asks for the root of the app's external files directory; a null result is
			// handled like the cache case above.
			return context.getExternalFilesDir("").getPath() + File.separator;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 返回数据缓存目录 例如：/data/data/packagename/cache/
	 * @return {@link String}
	 */
	public static String getDataCachePath(Context context){
		try {
			return context.getCacheDir().getAbsolutePath() + File.separator;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 返回数据文件目录 例如：/data/data/packagename/files/
	 * @return {@link String}
	 */
	public static String getDataFilePath(Context context){
		try {
			return context.getFilesDir().getAbsolutePath() + File.separator;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 返回 system root 目录
	 * @return {@link String}
	 */
	public static String getRootDirectoryPath(){
		try {
			// Unlike the other getters, no trailing separator is added here.
			return Environment.getRootDirectory().getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	
	/**
	 * 计算sdcard上的剩余空间
	 * @return
	 */
	public  static long getSDCardFreeSize(){
		try {
			// Checking the mount first keeps StatFs off an unavailable volume; an unmounted card
			// reports 0 MB.
			if (isSDCardEnable()){
		        StatFs stat = new StatFs(getSDCardPath());
		        // 获取空闲的数据块的数量
		        long availableBlocks = stat.getAvailableBlocks();
		        // 获取单个数据块的大小（byte）
		        long blockSize = stat.getBlockSize();
		        // Integer division turns bytes into whole megabytes, e.g. 262144 free blocks of
		        // 4096 bytes give 1073741824 bytes, which is 1024 MB; both factors are long, so
		        // the product does not overflow int.
		        return (blockSize * availableBlocks)/1024/1024;
			} else {
			    return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
    }

	/**
	 * 获取指定路径所在空间的剩余可用容量字节数，单位byte
	 * @param filePath
	 * @return 容量字节 SDCard可用空间，内部存储可用空间
	 */
	public static long getPathFreeSize(String filePath) {
		try {
			String path = Environment.getDataDirectory().getAbsolutePath();
			// Only paths under the external storage root measure that volume; relative paths and
			// anything else measure the data partition, and a null filePath throws and yields 0.
			if (filePath.startsWith(getSDCardPath())) {
				// 如果指定路径就是外部存储路径，则返回外部存储剩余容量
				path = getSDCardPath();
			}
			StatFs sdcardInfo = new StatFs(path);
			// 可用block数，预留4块
			long availableBlocks = sdcardInfo.getAvailableBlocks() - 4;
			// 每个block的字节数
			long blockByteSize = sdcardInfo.getBlockSize();
			// 计算剩余空间大小
			long availableSize = availableBlocks * blockByteSize;
			// The result is in bytes, unlike the megabyte methods, e.g. 1000 available blocks of
			// 4096 bytes give 996 × 4096 = 4079616.
			return availableSize;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	/***
     * 获取外存总容量
     * 
     * @return
     */
    public static long getTotalExternalMemorySize(){
    	try {
    		if (isSDCardEnable()) {
        		File path = Environment.getExternalStorageDirectory();
        		StatFs stat = new StatFs(path.getPath());
        		long blockSize = stat.getBlockSize();
        		long totalBlocks = stat.getBlockCount();
        		// Uses the total block count, not the available count, so this is capacity in
        		// whole megabytes.
        		return (blockSize * totalBlocks) / 1024 / 1024;
    		} else {
    			return 0;
    		}
        } catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
    }
}
