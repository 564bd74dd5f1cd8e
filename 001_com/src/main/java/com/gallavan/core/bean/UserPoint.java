package com.gallavan.core.bean;

import androidx.annotation.Keep;

import java.util.List;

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

    /** A record of the points list: its name, time and link, and the amounts it changed. */
    private String name;
    private String cTime;
    private String link;
    private List<Cost> costs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<Cost> getCosts() {
        return costs;
    }

    public void setCosts(List<Cost> costs) {
        this.costs = costs;
    }

    /** One amount a record changed: type 1 points, type 2 the cash pack; the change is after minus before. */
    @Keep
    public static class Cost {
        private Integer type;
        private Double before;
        private Double after;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setBefore(Double before) {
            this.before = before;
        }

        public void setAfter(Double after) {
            this.after = after;
        }

        public Double getChangedPack() {
            return before == null || after == null ? null : after - before;
        }

        public Integer getChangedPoint() {
            return before == null || after == null ? null : (int) Math.round(after - before);
        }
    }
}
