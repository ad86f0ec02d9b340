/*
 * Opens the app's SQLite database through one shared helper and queries the Food table by name.
 * The constructor overwrites the database file on disk with the bundled raw resource. onCreate and
 * onUpgrade do nothing, so the copied file supplies the tables.
 */
package com.evbenor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evbenor.EvbeNorAplication;
import com.evbenor.evbenor.R;
import com.evbenor.commons.util.FileUtils;

import java.io.File;
import java.io.InputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 3;
	/**
	 * Built when the class initializes, so EvbeNorAplication.get() must already return the
	 * application the first time DatabaseHelper is used.
	 */
	private static final DatabaseHelper INSTANCE = new DatabaseHelper();
	private static final String DATABASE_NAME = "data.db";
	
	
	private DatabaseHelper() {
		super(EvbeNorAplication.get(), DATABASE_NAME, null, DATABASE_VERSION);
		
		// Copy the bundled database over the local database file
		InputStream bundledDatabaseStream = EvbeNorAplication.get().getResources().openRawResource(R.raw.data);
		File databaseFile = EvbeNorAplication.get().getDatabasePath(DATABASE_NAME);
		FileUtils.copyStream(bundledDatabaseStream, databaseFile);
	}
	
	public static DatabaseHelper get(){
		return INSTANCE;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * getName returns the SQL column name, not the enum constant's name().
	 */
	public enum FoodColumns {

		ID("_id"), 
		NAME("name");
		
		private String name;

		private FoodColumns(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}

	}
	
	private static final String FOOD_TABLE_NAME = "Food";
	
	public Cursor fetchAllFoods() {
		return fetchAllFoods(null);
	}
	
	/**
	 * A null prefix drops the filter and returns every row. Otherwise the text is bound as a LIKE
	 * argument wrapped in %, so it matches anywhere in the name: 'app' matches 'Pineapple'.
	 */
	public Cursor fetchAllFoods(String prefix) {
		return getReadableDatabase().query(
				FOOD_TABLE_NAME, new String[] { FoodColumns.ID.getName(), FoodColumns.NAME.getName()}, 
				prefix == null ? null : (FoodColumns.NAME.getName() + " like ?"),
				prefix == null ? null : new String[] { "%" + prefix + "%" }, 
				null, 
				null, 
				null);
	}

}
