/*
 * Static helpers for images and the running process. They write raw bytes to a timestamp-named
 * JPEG in the image cache directory, encode a Bitmap as PNG bytes, find this process's name by its
 * pid, and resolve a drawable by name with a fallback package.
 */
package com.xw.common.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ImageUtils {
    
    /**
     * save image to phone cache
     * 
     * @param data
     * @return image file name
     * @throws IOException 
     */
    @SuppressLint("SimpleDateFormat")
	public static String saveImage(final byte[] data  ) throws IOException{
    	Date date = new Date();
    	SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
    	// Names have one-second resolution, so two saves in the same second share a name and the
    	// second overwrites the first. Only the name is returned, not the directory.
    	final String fileName = simpleDateFormat.format(date)+".jpg";
    	final File imageDir = new File(CacheConfig.imageCacheDir);
		if(!imageDir.exists()){
			imageDir.mkdirs();
		}
		final File imageFile = new File(imageDir, fileName);
		final FileOutputStream fos = new FileOutputStream(imageFile);
		// The stream is closed even if the write fails, and the IOException still reaches the
		// caller.
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
		return fileName;
    }
    
   /**
    * 
    * @param bitFile
    * @return Bitmap to byte
    */
    public static byte[] bitmapToPngBytes(Bitmap bitFile) {
        ByteArrayOutputStream baos = null;
        byte[] btImg = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            bitFile.compress(Bitmap.CompressFormat.PNG, 100, baos);
            btImg = baos.toByteArray();
        } catch (Exception e) {
            // on failure, return whatever was produced so far
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e2) {}
            }
        }
        return btImg;
    }
    
    
    public static final String getProcessName(final Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            final int myPid = android.os.Process.myPid();
            for (final ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches this process's pid. Returns null if the list is null or has no match.
                if (process.pid == myPid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
    
    public static int getDrawableResId(Context context, String resName) {
        int resid = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no resource matches, which triggers the lookup in
        // com.xw.common; 0 comes back if that also misses.
        if (resid == 0) {
            resid = context.getResources().getIdentifier(resName, "drawable", "com.xw.common");
        }
        return resid;
    }

}
