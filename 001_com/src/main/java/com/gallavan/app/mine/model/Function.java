/*
 * Describes one menu entry and, through subFunctions, its child entries. Identity is the Menu
 * alone, so equals and hashCode compare menu only, and copy refreshes an entry in place.
 */
package com.gallavan.app.mine.model;

import androidx.annotation.Nullable;

import java.util.List;

public class Function {

    public enum Group {Gride, Normal}
    public enum Menu {None, Follow, Worth, History, Points, Setting, Helper, Feedback, Grade, Shared, OnLine}

    public Function(Menu menu) {
        this.menu = menu;
    }

    public Function(Menu menu, Group group){
        this.menu = menu;
        this.group = group;
    }

    public Function.Group group;
    public Function.Menu menu;

    public int icon;
    public String name;
    public String desc;
    public String point;
    public String info;
    public String tip;

    public List<Function> subFunctions;

    public void copy(Function function) {

        // Group and name change only when the menu differs, so copying a same-menu Function keeps
        // this entry's name and group but takes every other field, subFunctions by reference.
        if (this.menu != function.menu) {
            this.menu = function.menu;
            this.group = function.group;
            this.name = function.name;
        }

        this.icon = function.icon;
        this.desc = function.desc;
        this.point = function.point;
        this.info = function.info;
        this.tip = function.tip;
        this.subFunctions = function.subFunctions;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj instanceof Function) return menu == ((Function) obj).menu;
        return false;
    }

    @Override
    public int hashCode() {
        return menu == null ? 0 : menu.hashCode();
    }

}
