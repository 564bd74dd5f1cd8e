package com.gallavan.history.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One browsed product: its dpid, whether it had a coupon (1 or 0), when it was viewed (ms) and the
 * user it belongs to. Stored by Room in local_histories (HistoryDao) and by greenDAO in HISTORY
 * (com.gallavan.app.db.HistoryDao).
 */
@Entity(tableName = "local_histories")
public class History {

    @NonNull
    @PrimaryKey
    private String dpid;
    private int coupon;
    private long time;
    private String uid;

    public History(String dpid, int coupon, long time, String uid) {
        this.dpid = dpid;
        this.coupon = coupon;
        this.time = time;
        this.uid = uid;
    }

    @Ignore
    public History(String dpid) {
        this.dpid = dpid;
    }

    @Ignore
    public History() {
    }

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
