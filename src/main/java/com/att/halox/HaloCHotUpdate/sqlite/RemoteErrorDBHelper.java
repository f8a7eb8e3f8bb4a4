/*
 * Creates and versions the SQLite file RemoteErrors.db, which holds five tables: remote errors,
 * service names, group names, an MCC/MNC list and an HSIM package list. onCreate runs the five
 * CREATE TABLE statements on a file that has no schema yet. onUpgrade ignores which versions are
 * involved, drops the same five tables and calls onCreate, so a version increase discards every
 * stored row and rebuilds the schema empty. Both database getters take one lock on the class
 * object, so separate helper instances open the file one at a time and cannot run the create or
 * upgrade step together.
 */
package com.att.halox.HaloCHotUpdate.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Manages a local database for server errors.
 */

@Instrumented
public class RemoteErrorDBHelper extends SQLiteOpenHelper{

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 6;
    /**
     * Every helper instance passes this same name, so all of them open one shared file in the
     * app's database directory.
     */
    public static final String DATABASE_NAME = "RemoteErrors.db";

   /**
    * _id INTEGER PRIMARY KEY aliases the SQLite rowid, so an insert that leaves _id out gets the
    * next free id.
    */
   private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE RemoteErrors (_id INTEGER PRIMARY KEY,error TEXT,error_des TEXT,error_msg_english TEXT,error_msg_spanish TEXT,error_type INTEGER,error_style TEXT)";

    /**
     * The drop statements use IF EXISTS, so onUpgrade still succeeds on a file where some of these
     * tables were never created.
     */
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS RemoteErrors";

    private static final String SQL_CREATE_SERVICE_TABLE =
            "CREATE TABLE ServiceNames (_id INTEGER PRIMARY KEY,Service TEXT,Service_friendly_name TEXT)";

    private static final String SQL_DELETE__SERVICE_ENTRIES =
            "DROP TABLE IF EXISTS ServiceNames";

    private static final String SQL_CREATE_GROUP_TABLE =
            "CREATE TABLE GroupNames (_id INTEGER PRIMARY KEY,group_new_name TEXT,Group_new_friendly_name TEXT)";

    private static final String SQL_DELETE__GROUP_ENTRIES =
            "DROP TABLE IF EXISTS GroupNames";

    private static final String SQL_CREATE_MCC_MNC_TABLE =
            "CREATE TABLE MccMncListForATT (_id INTEGER PRIMARY KEY,MccMncList TEXT)";

    private static final String SQL_DELETE__MCC_MNC_ENTRIES =
            "DROP TABLE IF EXISTS MccMncListForATT";

    private static final String SQL_CREATE_HSIM_PACKAGES_TABLE =
            "CREATE TABLE HSIMPackagesList (_id INTEGER PRIMARY KEY,HSIMPackages TEXT)";

    private static final String SQL_DELETE__HSIM_PACKAGES_ENTRIES =
            "DROP TABLE IF EXISTS HSIMPackagesList";

    public RemoteErrorDBHelper(Context context) {
        // A null factory selects the default cursor factory; version 6 is compared with the
        // version stored in the file to choose between onCreate and onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Each caller opens its own helper (the config sync on a worker thread, the lookups on theirs),
     * so the file is opened by one helper at a time; otherwise two helpers can both find a new file
     * at version 0 and the second onCreate fails because the tables already exist.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (RemoteErrorDBHelper.class) {
            return super.getWritableDatabase();
        }
    }

    /**
     * Takes the same class-wide lock as getWritableDatabase, because opening for read can also
     * create or upgrade the file.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (RemoteErrorDBHelper.class) {
            return super.getReadableDatabase();
        }
    }

    /**
     * The CREATE statements have no IF NOT EXISTS, so a table that is already present makes
     * execSQL throw and the framework rolls back the open transaction.
     */
    public void onCreate(SQLiteDatabase db) {
        // db is declared as SQLiteDatabase, so instanceof holds for any non-null db and the
        // statement goes through SQLiteInstrumentation.execSQL; each statement below follows the
        // same pattern.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQL_CREATE_ENTRIES);
        } else {
            SQLiteInstrumentation.execSQL(db, SQL_CREATE_ENTRIES);
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQL_CREATE_SERVICE_TABLE);
        } else {
            SQLiteInstrumentation.execSQL(db, SQL_CREATE_SERVICE_TABLE);
        }


        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQL_CREATE_GROUP_TABLE);
        } else {
            SQLiteInstrumentation.execSQL(db, SQL_CREATE_GROUP_TABLE);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQL_CREATE_MCC_MNC_TABLE);
        } else {
            SQLiteInstrumentation.execSQL(db, SQL_CREATE_MCC_MNC_TABLE);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQL_CREATE_HSIM_PACKAGES_TABLE);
        } else {
            SQLiteInstrumentation.execSQL(db, SQL_CREATE_HSIM_PACKAGES_TABLE);
        }
    }

    /**
     * oldVersion and newVersion are not read, so an upgrade from 5 to 6 drops the same five tables
     * as one from 1 to 6.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQL_DELETE_ENTRIES);
        } else {
            SQLiteInstrumentation.execSQL(db,SQL_DELETE_ENTRIES);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQL_DELETE__SERVICE_ENTRIES);
        } else {
            SQLiteInstrumentation.execSQL(db, SQL_DELETE__SERVICE_ENTRIES);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQL_DELETE__GROUP_ENTRIES);
        } else {
            SQLiteInstrumentation.execSQL(db, SQL_DELETE__GROUP_ENTRIES);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQL_DELETE__MCC_MNC_ENTRIES);
        } else {
            SQLiteInstrumentation.execSQL(db, SQL_DELETE__MCC_MNC_ENTRIES);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(SQL_DELETE__HSIM_PACKAGES_ENTRIES);
        } else {
            SQLiteInstrumentation.execSQL(db, SQL_DELETE__HSIM_PACKAGES_ENTRIES);
        }

        // Runs after all five drops; if a table were still present, its CREATE TABLE statement
        // would fail.
        onCreate(db);
    }

}
