/*
 * Room access to the local_histories table: inserts that replace rows on key conflict, deletes, a
 * count and newest-first paging. Pages start at 1, so page 3 with size 20 gives OFFSET 40, and
 * rows whose dpid equals id are left out.
 */
package com.gallavan.history.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * 本地浏览历史数据库操作类
 */
@Dao
interface HistoryDao {

    /**
     * 保存数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(history: History)

    /**
     * 保存多条数据
     * @param historys History历史集合
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(historys: List<History>): Completable

    /**
     * 分页获取浏览历史
     */
    @Query("SELECT * FROM local_histories  WHERE dpid <> :id ORDER BY time DESC LIMIT :size OFFSET (:page-1)*:size")
    fun queryHistoriesWithPageAndSize(page: Int, size: Int, id: String): Observable<List<History>>

    /**
     * 删除所有浏览历史数据
     */
    @Query("DELETE FROM local_histories")
    fun deleteAllHistories(): Completable

    /**
     * 删除浏览历史数据
     * @param histories History 历史集合
     */
    @Delete()
    fun deleteHistories(histories: List<History>): Completable

    /**
     * Runs at once on the calling thread, unlike the Completable version above.
     */
    @Delete()
    fun deleteHistoriesMainThread(histories: List<History>) : Unit

    /**
     * 返回历史条数
     */
    @Query("select count(*) from local_histories")
    fun historyCount(): Int
}
