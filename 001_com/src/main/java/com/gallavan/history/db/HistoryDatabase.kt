/*
 * Room database, version 3, storing History rows in one file and exposing them through historyDao.
 * The companion keeps two lazily built singletons over that file, one of which also allows
 * main-thread queries. Each is built with double-checked locking on the class, so concurrent first
 * callers get one instance.
 */
package com.gallavan.history.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * 本地浏览历史记录数据库
 */
@Database(entities = [History::class], version = 3, exportSchema = false)
abstract class HistoryDatabase : RoomDatabase() {

    abstract fun historyDao(): HistoryDao

    companion object {

        private const val DATABASE_NAME = "gallavan_local_history.db"

        /**
         * Volatile so a value written inside the lock is seen by threads doing the unlocked first
         * check.
         */
        @Volatile
        private var instance: HistoryDatabase? = null

        @Volatile
        private var mainThreadInstance: HistoryDatabase? = null

        fun getInstance(context: Context): HistoryDatabase {
            if (instance == null) {
                synchronized(HistoryDatabase::class.java) {
                    if (instance == null) {
                        instance = Room.databaseBuilder(
                                context.applicationContext,
                                HistoryDatabase::class.java, DATABASE_NAME)
                                .build()
                    }
                }
            }
            // Set either before the first check or inside the lock, so the assertion holds.
            return instance!!
        }

        fun getInstanceOfMainThread(context: Context): HistoryDatabase {
            if (mainThreadInstance == null) {
                synchronized(HistoryDatabase::class.java) {
                    if (mainThreadInstance == null) {
                        mainThreadInstance = Room.databaseBuilder(
                                context.applicationContext,
                                HistoryDatabase::class.java, DATABASE_NAME)
                                .allowMainThreadQueries()
                                .build()
                    }
                }
            }
            return mainThreadInstance!!
        }
    }
}
