/*
 * Saves one Serializable object to an app-private file with Java serialization and reads it back.
 * Neither method throws: saveObject returns false on failure and loadObject returns null. Streams
 * are closed in finally blocks, and close errors are ignored.
 */
package com.velnoza.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PersistenceHelper {
	
    private static final String TAG = "PersistenceHelper";

/*此方法完成了序列化一个对象，即把对象的结构及内容保存到文件中。
 * 其中存储模式是私有的，这个可以从第二个参数中看出。*/
	public static boolean saveObject(Context context, Serializable object,
			String file) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE overwrites any existing file of that name and keeps it readable only by
			// this app.
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If opening failed, oos or fos is still null, and the NullPointerException from close
			// is swallowed by the empty catch.
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return false;
	}

	/*
	 * 
	 * 这个方法和序列化是想对应的，完成了从文件读出来的对象的还原，
	 * 注意返回的是object，因此在使用的时候需要进行强转。
	 */
	public static Serializable loadObject(Context context, String file) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(file);
			ois = new ObjectInputStream(fis);
			// The caller must cast the result; null means the file was missing or reading failed.
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			// A missing file returns null silently. Other failures are printed, and an
			// InvalidClassException, raised when the stored class no longer matches the current
			// one, also deletes the file.
			e.printStackTrace();
			// 反序列化失败 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				File data = context.getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

}
