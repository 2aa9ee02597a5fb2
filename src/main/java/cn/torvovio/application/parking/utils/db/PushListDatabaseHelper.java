/*
 * Stores push messages in one SQLite table, opened through a nested SQLiteOpenHelper at version 1
 * that creates the table when the database is first opened. Reads return every row newest-first as
 * PushMsgItem objects. Inserts and deletes each open a writable handle, run one statement and
 * close it, printing stack traces instead of throwing. copyDataBase separately copies a same-named
 * asset into the app's database directory when no such file exists.
 */
package cn.torvovio.application.parking.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.torvovio.application.parking.model.youxing.PushMsgItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表数据库
 * 
 */
public class PushListDatabaseHelper {
	public static final String KEY_TIME = "time";
	public static final String KEY_ID = "id";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_TITLE = "title";
	public static final String DATABASE_PUSH_NAME = "push_list";
	private Context context;
	private SQLiteDatabase db;
	public DBOpenHelper helper;
	public static final String TABLE_PUSH_MSG = "push_msg";
	/**
	 * id is generated by SQLite, so insert leaves it out; content and time are NOT NULL, so an
	 * item missing either fails to insert and insert returns -1.
	 */
	static final String DATABASE_CREATE = "create table push_msg("
			+ " id integer primary key autoincrement, " + " title text,"
			+ " content text not null, " + " time text not null" + ");";

	public PushListDatabaseHelper(Context context) {
		this.context = context;
		helper = new DBOpenHelper(context, DATABASE_PUSH_NAME, null, 1);
	}

	/**
	 * 获取数据列表
	 * 
	 * @return
	 */
	public List<PushMsgItem> getMsgList() {
		// The handle goes into the db field, unlike the locals in the other methods, and is closed
		// before returning.
		db = helper.getReadableDatabase();
		List<PushMsgItem> list = new ArrayList<PushMsgItem>();
		// Rows are ordered by comparing time as text, so newest-first holds only when stored times
		// sort as strings, as zero-padded year-first times do.
		Cursor cursor = db.query(TABLE_PUSH_MSG, null, null, null, null, null,
				KEY_TIME + " desc");
		list.clear();
		while (cursor.moveToNext()) {
			PushMsgItem item = new PushMsgItem();
			// The integer id is stored as a String, which delete later binds back as its where
			// argument.
			item.setId(String
					.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_ID))));
			item.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
			item.setContent(cursor.getString(cursor.getColumnIndex(KEY_CONTENT)));
			item.setTime(cursor.getString(cursor.getColumnIndex(KEY_TIME)));
			list.add(item);
		}
		if (!cursor.isClosed() && cursor != null) {
			cursor.close();
		}
		db.close();
		return list;
	}

	/**
	 * 插入数据列表
	 * 
	 */
	public long insert(PushMsgItem item) {
		// Stays -1 if opening the database or building the values throws; otherwise it takes the
		// new row id, or -1 when SQLite rejects the row.
		long result = -1;

		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(KEY_TITLE, item.getTitle());
			cv.put(KEY_CONTENT, item.getContent());
			cv.put(KEY_TIME, item.getTime());
			result = db.insert(TABLE_PUSH_MSG, null, cv);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 根据ID删除数据列表
	 * 
	 */
	public void delete(PushMsgItem item) {
		int result;

		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// id is the primary key, so at most one row goes; the printed result is the count
			// removed, 0 when nothing matched.
			result = db.delete(TABLE_PUSH_MSG, KEY_ID + "=? ",
					new String[] { item.getId() });

			if (db != null && db.isOpen()) {
				db.close();
			}
			System.out.println(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除所有数据列表
	 * 
	 */
	public void deleteAll() {
		int result;

		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// A null where clause removes every row and returns how many there were.
			result = db.delete(TABLE_PUSH_MSG, null, null);

			if (db != null && db.isOpen()) {
				db.close();
			}
			System.out.println(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void copyDataBase(String dbName) {
		// 检查数据库文件是否存在，不存在就把assets中附带的数据库文件拷贝到数据库目录
		File db = context.getDatabasePath(dbName);
		// Copies only when the file is absent; an existing file is left as it is.
		if (!db.exists()) {
			// 需要创建目录
			File dirDatabase = new File(db.getParent());
			// The database directory may not exist before the first database is opened.
			dirDatabase.mkdirs();

			OutputStream fileOutput = null;
			InputStream input = null;
			try {
				// 把assets路径下的同名数据库文件写入到数据库目录中
				db.createNewFile();
				fileOutput = new FileOutputStream(db.getAbsolutePath());
				// The asset must carry exactly the name dbName.
				input = context.getAssets().open(dbName);
				byte[] buffer = new byte[1024 * 512];
				int nLen = 0;
				// read returns -1 at end of stream, which ends the loop.
				while ((nLen = input.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, nLen);
				}
				fileOutput.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed in finally, each in its own try, so a failure closing
				// one still lets the other close.
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fileOutput != null) {
					try {
						fileOutput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 数据库Helper类
	 * 
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper {
		public DBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				// Runs only when the database file is first created; a failing statement is
				// printed and leaves the database without the table.
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
