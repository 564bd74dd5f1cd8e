/*
 * A viewed-product record keyed by id that converts back to a Product and treats another record
 * with the same non-null id as equal.
 */
package com.gallavan.app.model;

import com.gallavan.app.enty.Product;

public class Looked {
    public String id;
    public String position;
    public long currentTime;

    public Looked(String id) {
        this.id = id;
    }

    public Product toProduct() {
        if (id == null) return null;
        return new Product(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Looked) {
            String otherId = ((Looked) obj).id;
            if (otherId == null) return false;
            if (id == null) return false;
            if (id.equals(otherId)) return true;
        }
        // When either id is null or the ids differ, equality falls back to identity.
        return super.equals(obj);
    }
}
