/*
 * A kept holder of an id, position and time whose equality and AppEvent conversion depend only on
 * the id.
 */
package com.gallavan.app.detail.model;

import android.support.annotation.Keep;

import com.gallavan.app.enty.AppEvent;

@Keep
public class Looked {


    public Looked(String id) {
        this.id = id;
    }

    public String id;
    public String position;
    public long currentTime;

    /**
     * Two Looked objects are equal only when both ids are non-null and equal, so two with null ids
     * never match; other types fall back to Object identity.
     */
    @Override
    public boolean equals(Object o) {

        if (o instanceof Looked) {
            Looked with = (Looked) o;
            if (with.id == null) {
                return false;
            }
            if (id == null) {
                return false;
            }
            return id.equals(with.id);
        }
        return super.equals(o);
    }

    public AppEvent toProduct() {
        if (id == null) {
            return null;
        }
        return new AppEvent(id);
    }
}
