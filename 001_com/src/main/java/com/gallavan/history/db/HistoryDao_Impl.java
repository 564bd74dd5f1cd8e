/*
 * Implements the Room data access for the `local_histories` table, which holds one row per history
 * entry (dpid, coupon, time, uid). The constructor builds three reusable pieces that the methods
 * share: an upsert adapter, a delete-by-dpid adapter and a shared "delete all" statement. The
 * Completable methods use `fromCallable`, so their transaction runs only when subscribed, on
 * whatever scheduler the caller picks. The plain methods run at once on the calling thread. Each
 * write runs inside a begin/setSuccessful/end transaction, so an exception before
 * `setTransactionSuccessful` rolls the write back. The paged query returns an Observable that Room
 * re-runs whenever `local_histories` changes.
 */
package com.gallavan.history.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  // The database that every statement and transaction in this DAO runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<History> __insertionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter<History> __deletionAdapterOfHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllHistories;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, an insert that conflicts with an existing row's key replaces that
    // row instead of failing.
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `local_histories` (`dpid`,`coupon`,`time`,`uid`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        if (value.getDpid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDpid());
        }
        stmt.bindLong(2, value.getCoupon());
        stmt.bindLong(3, value.getTime());
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
      }
    };
    // Only the dpid is read here, so a History built from just an id is enough to delete its row.
    this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `local_histories` WHERE `dpid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        if (value.getDpid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDpid());
        }
      }
    };
    // Compiled once and shared; callers must pair each `acquire` with a `release`.
    this.__preparedStmtOfDeleteAllHistories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_histories";
        return _query;
      }
    };
  }

  @Override
  public Completable insertAll(final List<? extends History> historys) {
    // Nothing runs until a subscriber arrives, and the list is inserted as a single transaction.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfHistory.insert(historys);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insert(final History history) {
    // Runs synchronously on the caller's thread; Room's assertion rejects use from inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteHistories(final List<? extends History> histories) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // `handleMultiple` runs the delete statement once per list element, all inside one
          // transaction.
          __deletionAdapterOfHistory.handleMultiple(histories);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteHistoriesMainThread(final List<? extends History> histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHistory.handleMultiple(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteAllHistories() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction starts and released in `finally` after
        // it ends, so it is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHistories.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllHistories.release(_stmt);
        }
      }
    });
  }

  @Override
  public Observable<List<History>> queryHistoriesWithPageAndSize(final int page, final int size,
      final String id) {
    // Pages are 1-based and newest first, and rows whose dpid equals `id` are excluded. For
    // example, page 3 with size 20 gives LIMIT 20 OFFSET (3-1)*20 = 40, and page 1 gives OFFSET 0.
    final String _sql = "SELECT * FROM local_histories  WHERE dpid <> ? ORDER BY time DESC LIMIT ? OFFSET (?-1)*?";
    // The four placeholders are bound in SQL order: id, size, page, size.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    _argIndex = 3;
    _statement.bindLong(_argIndex, page);
    _argIndex = 4;
    _statement.bindLong(_argIndex, size);
    // Room re-runs the callable whenever `local_histories` is invalidated and emits a fresh list
    // each time. The `false` means the query is not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"local_histories"}, new Callable<List<History>>() {
      @Override
      public List<History> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDpid = CursorUtil.getColumnIndexOrThrow(_cursor, "dpid");
          final int _cursorIndexOfCoupon = CursorUtil.getColumnIndexOrThrow(_cursor, "coupon");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final List<History> _result = new ArrayList<History>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final History _item;
            final String _tmpDpid;
            // The string columns can be NULL and are checked first; coupon and time are read
            // directly as numbers.
            if (_cursor.isNull(_cursorIndexOfDpid)) {
              _tmpDpid = null;
            } else {
              _tmpDpid = _cursor.getString(_cursorIndexOfDpid);
            }
            final int _tmpCoupon;
            _tmpCoupon = _cursor.getInt(_cursorIndexOfCoupon);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _item = new History(_tmpDpid,_tmpCoupon,_tmpTime,_tmpUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is released only when the callable is garbage-collected, because the
      // observable may re-run the same statement many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int historyCount() {
    final String _sql = "select count(*) from local_histories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An empty cursor yields 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO uses no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
