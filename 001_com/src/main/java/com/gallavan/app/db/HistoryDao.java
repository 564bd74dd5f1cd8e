/*
 * Maps History entities to and from the HISTORY SQLite table through greenDAO, keyed by the dpid
 * string. Each Property ordinal equals the cursor offset used when reading and is one less than
 * the bind index used when writing, so the column order in createTable, both bindValues methods
 * and both readEntity methods must stay in step. greenDAO calls bindValues on insert or update and
 * readKey or readEntity when loading rows. Because the entity supplies its own key, the row id
 * from an insert is not used as the key.
 */
package com.gallavan.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gallavan.history.db.History;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY".
*/
public class HistoryDao extends AbstractDao<History, String> {

    public static final String TABLENAME = "HISTORY";
    /**
     * Properties of entity History.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag, and the column is TEXT NOT NULL, so every stored
         * History needs a non-null dpid.
         */
        public final static Property Dpid = new Property(0, String.class, "dpid", true, "DPID");
        public final static Property Coupon = new Property(1, int.class, "coupon", false, "COUPON");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        /**
         * UID is the only nullable column; coupon and time are Java primitives and are stored as
         * NOT NULL INTEGER.
         */
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
    }


    public HistoryDao(DaoConfig config) {
        super(config);
    }
    
    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "HISTORY" (...),
        // so running it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" + //
                "\"DPID\" TEXT PRIMARY KEY NOT NULL ," + // 0: dpid
                "\"COUPON\" INTEGER NOT NULL ," + // 1: coupon
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"UID\" TEXT);"); // 3: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, History entity) {
        // A reused statement would otherwise keep the previous entity's uid in slot 4; after
        // clearing, a null uid leaves that slot unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getDpid());
        // The int coupon is widened to long when bound.
        stmt.bindLong(2, entity.getCoupon());
        stmt.bindLong(3, entity.getTime());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, History entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement path;
        // the two overloads must change together.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getDpid());
        stmt.bindLong(2, entity.getCoupon());
        stmt.bindLong(3, entity.getTime());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and DPID is column 0, so
        // the key is read without building an entity.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public History readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; for example, with offset 4 TIME comes
        // from cursor column 6. uid is checked with isNull first so that a NULL column becomes
        // null rather than a string.
        History entity = new History( //
            cursor.getString(offset + 0), // dpid
            cursor.getInt(offset + 1), // coupon
            cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // uid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, History entity, int offset) {
        // Fills an existing instance instead of creating one, using the same offsets and null
        // handling as the other overload.
        entity.setDpid(cursor.getString(offset + 0));
        entity.setCoupon(cursor.getInt(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(History entity, long rowId) {
        return entity.getDpid();
    }
    
    @Override
    public String getKey(History entity) {
        if(entity != null) {
            return entity.getDpid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(History entity) {
        // Always throws UnsupportedOperationException, so code using this DAO cannot rely on
        // hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
