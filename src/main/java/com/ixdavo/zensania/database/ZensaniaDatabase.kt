package com.ixdavo.zensania.database

import androidx.room.RoomDatabase
import app.db.PinChainDao

/** The app's Room database of pins and chains; [ZensaniaDatabase_Impl] holds its schema. */
abstract class ZensaniaDatabase : RoomDatabase() {
    abstract fun pinChainDao(): PinChainDao

    companion object {
        /** The one open database, set by the app's graph. */
        @JvmField @Volatile var instance: ZensaniaDatabase? = null
    }
}
