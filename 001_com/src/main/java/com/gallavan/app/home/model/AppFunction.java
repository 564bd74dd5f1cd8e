/*
 * Model for one app function entry. It holds an id, a display name, three drawable resources for
 * the default, selected and animation states, and a mutable count. Equality is decided by id
 * alone.
 */
package com.gallavan.app.home.model;

import androidx.annotation.DrawableRes;

public class AppFunction {
    private String id;
    /**
     * Def icon res
     */
    @DrawableRes
    private int defaultIconRes;

    /**
     * Select icon res
     */
    @DrawableRes
    private int selectIconRes;
    private String name;
    /**
     * Animation icon res
     */
    @DrawableRes
    private int animationIconRes;

    /**
     * Starts at 0 because no constructor sets it; only setCount changes it.
     */
    private int count;

    public AppFunction(String id, String name, int defaultIconRes, int selectIconRes, int animationIconRes) {
        this.id = id;
        this.name = name;
        this.defaultIconRes = defaultIconRes;
        this.selectIconRes = selectIconRes;
        this.animationIconRes = animationIconRes;
    }

    public int getAnimationIconRes() {
        return animationIconRes;
    }

    public int getCount() {
        return count;
    }

    public int getDefaultIconRes() {
        return defaultIconRes;
    }

    public String getName() {
        return name;
    }

    public int getSelectIconRes() {
        return selectIconRes;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Two instances of the exact same class are equal when their ids match. A null id on the other
     * object makes them unequal, even when both ids are null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        String otherId = ((AppFunction) obj).id;
        return otherId != null && otherId.equals(this.id);
    }
}
