/*
 * Reads rows of an area table from a prebuilt SQLite file that ships in the app's assets.
 * Constructing SaveAeraData creates a DBHelper, which copies the asset into the app's databases
 * folder when no readable copy exists there, and then opens the file read-only. The static getData
 * looks up rows by parent id and getData2 looks up one row by id, each through a lazily created
 * shared instance. Each query closes the database and clears the shared instance afterwards, so
 * the next static call constructs a new instance and reopens the file.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norvarex.consumer.model.bean.AeraEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 功    能: 读取地区SQLite数据库的类
 */
public class SaveAeraData {
	/**
	 * Shared by getData and getData2; closeDataBase clears it, and query and query2 call
	 * closeDataBase, so it is rebuilt on each static call.
	 */
	private static SaveAeraData saveData;
	
    private DBHelper databaseHelper;
    // 数据库实例
    private SQLiteDatabase database;
    private static final String DATABASE_NAME = "areainfo.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Column names of the area table that query and query2 read into AeraEntity setters.
     */
    private static final String TABLE_NAME = "area";
    private static final String REGION_ID = "region_id";
    private static final String AERA_ID = "area_id";
    private static final String AERA_NAME = "area_name";
    private static final String AERA_PID = "area_pid";
    private static final String STATUS = "status";
    private static final String FIRSTLETTER = "firstletter";
    private static final String HOT = "hot";
    private static final String SDATE = "sdate";
    
    /**
     * By the time openDataBase runs, DBHelper's constructor has made sure the file exists in the
     * databases folder, copying it from assets if needed.
     */
    public SaveAeraData(Context context) {
        // 初始化数据库信息
    	databaseHelper = new DBHelper(context);
        // 打开数据库
    	database = databaseHelper.openDataBase();
    }
    
    public void closeDataBase() {
        // 关闭资源
        if (database != null) {
            database.close();
        }
        // Clearing the static instance forces the next getData or getData2 call to construct a new
        // object, since this one's database is now closed.
        saveData = null;
    }
    
    /**
     * Only logs; neither context nor sqlString is used.
     */
    public static void insertData(Context context, String sqlString) {
        Log.e("db", "BEGIN");
        
    }
    
    /**
     * onCreate and onUpgrade do nothing because the database arrives fully built as a file copied
     * from assets rather than created by SQL.
     */
    class DBHelper extends SQLiteOpenHelper {
        
        /**
         * The copy and the open both use the app's databases folder.
         */
        private String DATABASE_PATH;
        private static final String LOG_TAG = "DataHelper";
        private final Context mContext;
        private SQLiteDatabase mDataBase;
        
        private static final String DATABASE_NAME = "areainfo.db";
        private static final int DATABASE_VERSION = 1;
        
        /**
         * Unlike the one-argument constructor, this one does not set DATABASE_PATH and does not
         * run the copy.
         */
        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            mContext = context;
        }
        
        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
            // getDatabasePath points into the app's databases folder; its parent plus a slash is
            // joined with the file name by checkDataBase, copyDataBase and openDataBase.
            DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
            try {
                createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        /**
         * 创建数据库
         */
        public void createDataBase() throws IOException {
            boolean dbExist = checkDataBase();
            Log.e(LOG_TAG, "dbExist: " + dbExist);
            if (!dbExist) {
                // Opening and closing a readable database makes SQLite create the databases folder
                // and an empty file at the target path, which copyDataBase then overwrites.
                getReadableDatabase().close();
                try {
                    copyDataBase();
                } catch (IOException e) {
                    // The IOException becomes an Error, which the constructor's IOException catch
                    // does not intercept.
                    throw new Error("Error copying database");
                }
            }
        }
        
        private boolean checkDataBase() {
            Log.d(LOG_TAG, "checkDataBase");
            SQLiteDatabase checkDB = null;
            try {
                // 获得数据库
                String myPath = DATABASE_PATH + DATABASE_NAME;
                // The existence check keeps openDatabase away from a missing file; a file that
                // exists but fails to open read-only throws SQLiteException and counts as absent,
                // leading to a fresh copy.
                if (isExist(myPath)) {
                    checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
                }
            } catch (SQLiteException e) {
                // database doesn't exist yet.
            }
            
            if (checkDB != null) {
                checkDB.close();
            }
            return checkDB != null ? true : false;
        }
        
        /** 判断路径文件是否存在 */
        private boolean isExist(String filepath) {
            File file = new File(filepath);
            return file.exists();
        }
        
        /**
         * Copies your database from your local assets-folder
         * to the just created empty database in the system folder, from where
         * it can be accessed and handled. This is done by transfering bytestream.
         */
        private void copyDataBase() throws IOException {
            InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
            String outFileName = DATABASE_PATH + DATABASE_NAME;
            OutputStream myOutput = new FileOutputStream(outFileName);
            // Copies in 1 KB chunks until read returns -1 at the end of the asset stream.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            
        }
        
        @Override
        public synchronized void close() {
            // Closes the handle opened by openDataBase as well as any handle the base helper
            // holds.
            if (mDataBase != null) {
                mDataBase.close();
            }
            super.close();
        }
        
        public SQLiteDatabase openDataBase() throws SQLException {
            // 数据库路径
            String mPath = DATABASE_PATH + DATABASE_NAME;
            // 数据库链接
            mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READONLY);
            return mDataBase;
        }
        
    }
    
    /**
     * 检索数据
     */
    private ArrayList<AeraEntity> query(String values) {
        ArrayList<AeraEntity> areaList = new ArrayList<AeraEntity>();
        String[] col = {AERA_ID, AERA_NAME, AERA_PID, STATUS, FIRSTLETTER, HOT, SDATE};
        // Selects rows whose area_pid equals values, which is bound as a query argument rather
        // than joined into the SQL.
        Cursor cur = database.query(TABLE_NAME, col, AERA_PID + "= ?", new String[]{values}, null, null, null);
        
        // With no match the loop is skipped and an empty list is returned; three matching rows
        // give a three-element list in cursor order.
        if (cur.getCount() > 0)
            while (cur.moveToNext()) {
                AeraEntity aeraEntity = new AeraEntity();
                aeraEntity.setAreaIdString(cur.getString(cur.getColumnIndex(AERA_ID)));
                aeraEntity.setAreaNameString(cur.getString(cur.getColumnIndex(AERA_NAME)));
                aeraEntity.setAreaPidString(cur.getString(cur.getColumnIndex(AERA_PID)));
                aeraEntity.setStutaString(cur.getString(cur.getColumnIndex(STATUS)));
                aeraEntity.setFirstCharString(cur.getString(cur.getColumnIndex(FIRSTLETTER)));
                aeraEntity.setIshotString(cur.getString(cur.getColumnIndex(HOT)));
                aeraEntity.setSdataString(cur.getString(cur.getColumnIndex(SDATE)));
                areaList.add(aeraEntity);
            }
        cur.close();
        // After this call this instance cannot query again; getData constructs a new one next
        // time.
        closeDataBase();
        return areaList;
    }
    
    private AeraEntity query2(String values) {
        AeraEntity aeraEntity = new AeraEntity();
        String[] col = {AERA_ID, AERA_NAME, AERA_PID, STATUS, FIRSTLETTER, HOT, SDATE};
        // Matches on area_id; if several rows match, each overwrites the same entity so the last
        // row's values are returned, and with no match the entity comes back with no setter
        // called.
        Cursor cur = database.query(TABLE_NAME, col, AERA_ID + "= ?", new String[]{values}, null, null, null);
        if (cur.getCount() > 0)
            while (cur.moveToNext()) {
                aeraEntity.setAreaIdString(cur.getString(cur.getColumnIndex(AERA_ID)));
                aeraEntity.setAreaNameString(cur.getString(cur.getColumnIndex(AERA_NAME)));
                aeraEntity.setAreaPidString(cur.getString(cur.getColumnIndex(AERA_PID)));
                aeraEntity.setStutaString(cur.getString(cur.getColumnIndex(STATUS)));
                aeraEntity.setFirstCharString(cur.getString(cur.getColumnIndex(FIRSTLETTER)));
                aeraEntity.setIshotString(cur.getString(cur.getColumnIndex(HOT)));
                aeraEntity.setSdataString(cur.getString(cur.getColumnIndex(SDATE)));
            }
        cur.close();
        closeDataBase();
        return aeraEntity;
    }
    
    /**
     * Lazily creates the shared instance; since query closes it and clears saveData, every call
     * opens the database file anew.
     */
    public static ArrayList<AeraEntity> getData(Context context, String valueString) {
        if (saveData == null) {
            saveData = new SaveAeraData(context);
        }
        return saveData.query(valueString);
    }
    
    public static AeraEntity getData2(Context context, String valueString) {
        if (saveData == null) {
            saveData = new SaveAeraData(context);
        }
        return saveData.query2(valueString);
    }
    
}
