/*
 * Returns a per-install UUID that is stored as text in a file in a folder on external storage. The
 * first call creates the file with a random UUID, and later calls use the text cached in memory.
 * When storage is not mounted, or on any I/O failure, it returns an empty string.
 */
package com.Privera;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

final class InstallationId 
{
	private static String storageDir = "";
	private static String cachedInstallationId = null;
	
	/**
	 * Synchronized, so concurrent first calls create and read the file only once.
	 */
	public static synchronized String getInstallationId() 
	{
		String sdState = Environment.getExternalStorageState();
		if (sdState.equals(Environment.MEDIA_MOUNTED))
		{
			storageDir = Environment.getExternalStorageDirectory() + "/mbstph/";
		}
		else
			storageDir = "";
		
		String id = "";
		if (storageDir.equals(""))
			return id;
		// The mount check above runs on every call, so unmounted storage returns "" even after the
		// id has been cached.
		if (cachedInstallationId == null)
		{
			try 
			{
				File fileDir = new File(storageDir);
				if (!fileDir.exists())
				{
					fileDir.mkdirs();
				}
				File dataFile = new File(storageDir, AppUtils.md5("INSTALLATION"));
				if (!dataFile.exists())
				{
					FileOutputStream os = new FileOutputStream(dataFile);
					UUID uuid = UUID.randomUUID();
					os.write(uuid.toString().getBytes());
					os.close();
				}				
				RandomAccessFile f = new RandomAccessFile(dataFile, "r");
				byte[] bytes = new byte[(int) f.length()];
				f.readFully(bytes);
				f.close();
				cachedInstallationId = new String(bytes);
			} 
			catch (Exception e) 
			{
				cachedInstallationId = null;
			}
		}
		if (cachedInstallationId == null)
			return id;
		else
			return cachedInstallationId;
	}
}
