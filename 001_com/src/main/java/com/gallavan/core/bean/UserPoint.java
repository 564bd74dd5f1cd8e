package com.gallavan.core.bean;

import androidx.annotation.Keep;

/**
 * The user's points: the current grade (points held), the count of the last check-in result and
 * the points that can be exchanged.
 */
@Keep
public class UserPoint {
    private int grade;
    private int count;
    private Double exPoint;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Double getExPoint() {
        return exPoint;
    }

    public void setExPoint(Double exPoint) {
        this.exPoint = exPoint;
    }
}
