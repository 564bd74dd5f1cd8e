/*
 * Holds one task record as nullable boxed fields, plus UI flags and nested subtasks, and moves it
 * to and from JSON through Gson and an Android Parcel. Most numeric getters turn a missing value
 * into 0. getCurrentType derives a display state from the state code and the gtimes/times
 * counters. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. Subtasks nest through the same CREATOR. Equality and hashing use only id. The anim and
 * animing flags are not parceled, so they come back false after a Parcel round trip.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

public class Task implements Parcelable {
    /**
     * Display state returned by getCurrentType; it is derived from the data and never stored.
     */
    public enum State {
        Normal, Ing, Finished
    }
    private boolean anim;
    private boolean animing;
    public boolean isAniming() {
        return animing;
    }

    public void setAniming(boolean animing) {
        this.animing = animing;
    }
    /**
     * A null state gives Normal. State 1 gives Ing when gtimes > 0 and Finished otherwise,
     * including a null gtimes. Any other state gives Ing only when both counters are set and 0 <
     * gtimes < times, else Normal. Example: state 0, times 3, gtimes 2 gives Ing; with gtimes 3 or
     * 0 it gives Normal.
     */
    public State getCurrentType() {
        if (state == null) {
            return State.Normal;
        } else if (state == 1) {
            if (gtimes == null) {
                return State.Finished;
            }
            if (gtimes > 0) {
                return State.Ing;
            }
            return State.Finished;
        } else {
            if (gtimes != null && times != null && gtimes < times) {
                if (gtimes > 0) {
                    return State.Ing;
                }
            }
            return State.Normal;
        }
    }
    public boolean isAnim() {
        return anim;
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    /**
     * Like getTimes, getAtimes, getPoint, getTime, getTarget and getProgress, this maps a null
     * field to 0, so callers cannot tell unset from zero.
     */
    public int getGtimes() {
        if (gtimes == null) {
            return 0;
        }
        return gtimes;
    }

    public int getTimes() {
        if (times == null) {
            return 0;
        }
        return times;
    }
    public int getAtimes() {
        if (atimes == null) {
            return 0;
        }
        return atimes;
    }
    /**
     * A plain int, so it defaults to 0; it is written last in the Parcel.
     */
    private int currentPoint;

    public int getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
    }

    private String id;
    private String key;
    public Task(String id) {
        this.id = id;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getKey() {
        return key;
    }
    /**
     * Exact, case-sensitive match against the single key value "newbee"; a null key gives false.
     */
    public boolean isNewBee() {
        if (key == null) {
            return false;
        }
        return "newbee".equals(key);
    }
    private Integer point;

    public void setPoint(Integer point) {
        this.point = point;
    }

    public int getPoint() {
        if (point == null) {
            return 0;
        }
        return point;
    }

    private Long time;

    public void setTime(Long time) {
        this.time = time;
    }

    public long getTime() {
        if (time == null) {
            return 0;
        }
        return time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private Integer count;

    /**
     * Unlike the other numeric getters, this returns the boxed value, which may be null.
     */
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Has no getter; only getCurrentType reads it, and null there means Normal.
     */
    private Integer state;

    public void setState(Integer state) {
        this.state = state;
    }

    private Integer target;
    private Integer progress;

    public int getTarget() {
        if (target == null) {
            return 0;
        }
        return target;
    }

    public int getProgress() {
        if (progress == null) {
            return 0;
        }
        return progress;
    }

    private int iconRes;
    private String icon;
    private String desc;
    private String title;

    /**
     * Reads title, which both setName and setTitle write.
     */
    public String getName() {
        return title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
    public int getIconRes() {
        return iconRes;
    }
    private Integer times;
    private Integer atimes;
    private Integer gtimes;
    /**
     * Child tasks, parceled with writeTypedList and read back through Task.CREATOR.
     */
    private List<Task> subs;

    public void setName(String name) {
        this.title = name;
    }

    public List<Task> getSubs() {
        return subs;
    }

    public void setSubs(List<Task> subs) {
        this.subs = subs;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTarget(Integer target) {
        this.target = target;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public void setAtimes(Integer atimes) {
        this.atimes = atimes;
    }

    public void setGtimes(Integer gtimes) {
        this.gtimes = gtimes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Serializes every field Gson sees, including subs and the anim flags.
        return new Gson().toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Task task = (Task) o;
        return Objects.equals(id, task.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * Returns null for null or empty input. Because Task has no no-arg constructor, Gson creates
     * it without running one, so fields missing from the JSON stay null, 0 or false.
     */
    public static Task builder(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<Task>() {}.getType());
    }

    /**
     * Must mirror writeToParcel field for field. Nullable numbers go through readValue so that
     * null survives, and a new field needs the same position in both methods.
     */
    protected Task(Parcel in) {
        id = in.readString();
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        link = in.readString();
        iconRes = in.readInt();
        icon = in.readString();
        target = (Integer) in.readValue(Integer.class.getClassLoader());
        progress = (Integer) in.readValue(Integer.class.getClassLoader());
        times = (Integer) in.readValue(Integer.class.getClassLoader());
        atimes = (Integer) in.readValue(Integer.class.getClassLoader());
        gtimes = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        desc = in.readString();
        subs = in.createTypedArrayList(Task.CREATOR);
        point = (Integer) in.readValue(Integer.class.getClassLoader());
        time = (Long) in.readValue(Long.class.getClassLoader());
        state = (Integer) in.readValue(Integer.class.getClassLoader());
        currentPoint = in.readInt();
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here defines the wire layout read by the Parcel constructor; anim and animing are left
     * out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeValue(count);
        dest.writeString(link);
        dest.writeInt(iconRes);
        dest.writeString(icon);
        dest.writeValue(target);
        dest.writeValue(progress);
        dest.writeValue(times);
        dest.writeValue(atimes);
        dest.writeValue(gtimes);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeTypedList(subs);
        dest.writeValue(point);
        dest.writeValue(time);
        dest.writeValue(state);
        dest.writeInt(currentPoint);
    }

    /**
     * Each constant pairs a tag string with a readable description. Every constant uses the
     * two-argument constructor, so desc is never null for these.
     */
    public enum E {
        linkSearch("linkSearch", "复制链接查询某商品"),
        ShareDp("shareDp", "分享某商品"),
        UserAccount("userAccount","用户登录/注册"),
        BindMobile("bindMobile","绑定手机号"),
        UserWechat("userWechat","绑定购物党公众号"),
        SetDpNotice("setDpNotice","设置降价提醒"),
        SetDpWorth("setDpWorth","手动添加价保商品"),
        CollectDp("collectDp","收藏某商品"),
        ItemDp("itemDp","浏览某商品"),
        BuyWorthDp("buyWorthDp","app详情页购买价保商品");

        private String tag;
        private String desc;

        E(String tag) {
            this.tag = tag;
        }

        E(String tag, String desc) {
            this.tag = tag;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public String getTag() {
            return tag;
        }
    }

}
