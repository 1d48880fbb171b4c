package com.ixdavo.zensania.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.db.PinChainDao
import app.db.PinChainDaoImpl

/**
 * Written by hand in place of Room's generated code (Room's builder finds it by this name). A NULL
 * id gives the next id, and ids of deleted rows are not given again.
 */
class ZensaniaDatabase_Impl : ZensaniaDatabase() {
    private val dao by lazy { PinChainDaoImpl(this) }

    override fun pinChainDao(): PinChainDao = dao

    override fun createInvalidationTracker() = InvalidationTracker(this, *TABLES)

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        db.execSQL("CREATE TABLE pins_table (name TEXT NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL, color INTEGER NOT NULL, pinId INTEGER PRIMARY KEY AUTOINCREMENT, `group` TEXT NOT NULL, description TEXT NOT NULL)")
                        db.execSQL("CREATE TABLE chains_table (name TEXT NOT NULL, data TEXT NOT NULL, color INTEGER NOT NULL, chainId INTEGER PRIMARY KEY AUTOINCREMENT, `group` TEXT NOT NULL, cyclical INTEGER NOT NULL, description TEXT NOT NULL)")
                    }

                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}

                    // As Room's generated code does: the invalidation tracker works only on an open mDatabase
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        mDatabase = db
                        internalInitInvalidationTracker(db)
                    }
                }).build()
        )

    override fun clearAllTables() = runInTransaction {
        TABLES.forEach { openHelper.writableDatabase.execSQL("DELETE FROM $it") }
    }

    private companion object {
        val TABLES = arrayOf("pins_table", "chains_table")
    }
}
