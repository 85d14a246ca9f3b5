/*
 * Static helpers that report free and total byte counts for internal data storage and external
 * storage, each computed as a StatFs block count times the block size.
 */
package com.sellatec.smartorder.paid.update;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
	/**
	 * Both factors are widened to long before multiplying, e.g. 4096-byte blocks × 1,000,000
	 * blocks = 4,096,000,000 bytes, beyond the int range.
	 */
	public static long getAvailableDataBytes() {
		File path = Environment.getDataDirectory();
	    StatFs stat = new StatFs(path.getPath());
	    long blockSize = stat.getBlockSize();
	    long availableBlocks = stat.getAvailableBlocks();
	    return availableBlocks * blockSize;
	}
	
	public static long getTotalDataBytes() {
		File path = Environment.getDataDirectory();
	    StatFs stat = new StatFs(path.getPath());
	    long blockSize = stat.getBlockSize();
	    long totalBlocks = stat.getBlockCount();
	    return totalBlocks * blockSize;
	}
	
	/**
	 * Returns 0 when external storage is not mounted, so callers cannot tell an absent card from a
	 * full one.
	 */
	public static long getAvailableSdBytes() {
		long flash = 0;
		
		if (isSdCardMounted()) {
			File path = Environment.getExternalStorageDirectory();
		    StatFs stat = new StatFs(path.getPath());
		    long blockSize = stat.getBlockSize();
		    long availableBlocks = stat.getAvailableBlocks();
		    flash = availableBlocks * blockSize;
		}
		
	    return flash ;
	}
	
	public static long getTotalSdBytes() {
		long flash = 0;
		
		if (isSdCardMounted()) {
			File path = Environment.getExternalStorageDirectory();
		    StatFs stat = new StatFs(path.getPath());
		    long blockSize = stat.getBlockSize();
		    long totalBlocks = stat.getBlockCount();
		    flash = totalBlocks * blockSize;
		}
		
	    return flash ;
	}
	
	
	/**
	 * Only the fully mounted state counts; a read-only card returns false.
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
