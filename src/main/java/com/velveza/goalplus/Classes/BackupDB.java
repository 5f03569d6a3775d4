/*
 * Copies the app's database file goalapp.db between its private databases folder and external
 * storage through two pairs of methods with different backup locations. requestBackup and
 * requestRestore use DCIM/goalplus/gplusdbbk.db, while exportDB and importDB use
 * Android/data/com.velveza.goalplus/goalapp.db. Restore and import overwrite the live database
 * file in place and report through Toasts on the given Context, and closeQuietly releases channels
 * whatever the copy did.
 */
package com.velveza.goalplus.Classes;

import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class BackupDB {

	/**
	 * Failures are thrown to the caller here: a missing database file fails before the try block,
	 * and FileOutputStream throws if DCIM/goalplus is absent, since nothing here creates it.
	 */
	public  void requestBackup (Context act) throws IOException {
		String inFileName=act.getDatabasePath("goalapp.db").getPath();
		File dbFile = new File(inFileName);
		FileInputStream fis = new FileInputStream(dbFile);
		OutputStream output = null;
		try {
			String outFileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/goalplus/gplusdbbk.db";

			// Open the backup file as the output stream
			output = new FileOutputStream(outFileName);

			// Transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of file; each pass writes only the bytes actually read, so
			// the last partial chunk is not padded.
			while ((length = fis.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			// Close the streams
			output.flush();
		} finally {
			// Nested so the input stream still closes when closing the output throws.
			try {
				if (output != null) output.close();
			} finally {
				fis.close();
			}
		}
	}
	public void requestRestore(Context c){
		FileChannel src = null;
		FileChannel dst = null;
		try {
			File sd = new File(Environment.getExternalStorageDirectory()+"/DCIM/goalplus");
			File data  = Environment.getDataDirectory();

			// Only the folder is checked; a missing gplusdbbk.db makes the open below throw, and
			// the catch shows the failure Toast.
			if (!sd.exists()){
				Toast.makeText(c,"Database backup not found!", Toast.LENGTH_LONG).show();
				return;
			}

			// When the folder is not writable nothing is copied and no Toast appears.
			if (sd.canWrite()) {

				String currentDBPath = "/data/" + "com.velveza.goalplus"
						+ "/databases/" + "goalapp.db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, "gplusdbbk.db");
				src = new FileInputStream(backupDB).getChannel();
				dst = new FileOutputStream(currentDB).getChannel();
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
				Toast.makeText(c,"Import Successful!", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(c,"Import Failed!", Toast.LENGTH_SHORT).show();
		} finally {
			// After success the channels are already closed and closing again has no effect; these
			// calls matter when the copy throws midway.
			closeQuietly(src);
			closeQuietly(dst);
		}
	}
	public void createFolderOnSDCard(){
		Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		// The folder is made only while external storage is mounted, under SECONDARY_STORAGE or,
		// when that variable is unset, under the primary external directory.
		if(isSDPresent) {
			String sec_str = System.getenv("SECONDARY_STORAGE");
			if (sec_str == null) {
				sec_str = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
			File file = new File(sec_str + "/Android/data/test");
			if (!file.exists()) {
				file.mkdir();

			}
			System.out.println("dd "+file.exists()+" "+file.getAbsolutePath()+" "+file.mkdir());
		}
	}

	public void exportDB(Context c) {

		File sd = Environment.getDataDirectory();
		File data = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.velveza.goalplus");
		if(!data.exists()){
			// mkdirs also creates missing parents; success shows no Toast, only an IOException
			// does.
			data.mkdirs();
		}
		String currentDBPath = "/data/" + "com.velveza.goalplus"
				+ "/databases/" + "goalapp.db";
		String backupDBPath = "goalapp.db";
		File currentDB = c.getDatabasePath(backupDBPath);
		File backupDB = new File(data, backupDBPath);
		FileChannel src = null;
		FileChannel dst = null;
		try {
			src = new FileInputStream(currentDB).getChannel();
			dst = new FileOutputStream(backupDB).getChannel();
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(c, "Export Failed!", Toast.LENGTH_LONG).show();
		} finally {
			closeQuietly(src);
			closeQuietly(dst);
		}
	}

	public void importDB(Context c) {

		File sd = Environment.getDataDirectory();
		File data = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.velveza.goalplus");
		File f = new  File(Environment.getExternalStorageDirectory()+"/Android/data/com.velveza.goalplus/goalapp.db");
		// Needs both the folder and the file; otherwise only the centred message appears and the
		// live database is untouched.
		if(data.exists() && f.exists()){
			String currentDBPath = "/data/" + "com.velveza.goalplus"
					+ "/databases/" + "goalapp.db";
			String backupDBPath = "goalapp.db";
			File currentDB = new File(sd, currentDBPath);
			File backupDB = new File(data, backupDBPath);
			FileChannel src = null;
			FileChannel dst = null;
			try {
				src = new FileInputStream(backupDB).getChannel();
				dst = new FileOutputStream(currentDB).getChannel();
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
				Toast toast = Toast.makeText(c, "Backup data has been restored!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(c, "Import Failed!", Toast.LENGTH_LONG).show();
			} finally {
				closeQuietly(src);
				closeQuietly(dst);
			}
		}
		else{
			Toast toast = Toast.makeText(c, "File doesn't exists!", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	private static void closeQuietly(Closeable closeable) {
		// Accepts null because a channel stays null when its stream failed to open, and swallows
		// close errors so cleanup never replaces the earlier outcome.
		if (closeable == null) return;
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}
}
