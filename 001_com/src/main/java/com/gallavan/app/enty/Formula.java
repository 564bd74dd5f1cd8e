/*
 * Models one piece of a formula: a number, a money amount, or a symbol such as an operator, an
 * equals sign or a bracket, with an optional Desc holding a name, label, tag, link and id. A piece
 * can also hold sub-formulas, in which case getData returns their texts joined with no separator.
 * The type tests and the content tests for equals signs and brackets let callers tell pieces
 * apart. The whole tree travels as a Parcelable, with children written through a typed list using
 * the same CREATOR.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.google.gson.Gson;
import com.gallavan.core.util.List2String;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Formula implements Parcelable {
    public static final Creator<Formula> CREATOR = new Creator<Formula>() {
        @Override
        public Formula createFromParcel(Parcel in) {
            return new Formula(in);
        }

        @Override
        public Formula[] newArray(int size) {
            return new Formula[size];
        }
    };
    /**
     * 具体内容
     */
    private String data;
    private Desc desc;
    /**
     * 类型
     */
    private @Type int type = NUM;
    /**
     * 如果有值，表示公式分解之后的内容
     */
    private List<Formula> subFormulas;
    /**
     * 数字
     */
    public static final int NUM = 0;
    /**
     * 金钱
     */
    public static final int DATA = 1;
    /**
     * 符号,包含运算符号和括号等
     */
    public static final int SYMBOL = 2;
    /**
     * The constraint has SOURCE retention, so it is checked only by lint; the Parcel constructor
     * stores whatever int it reads.
     */
    @IntDef({NUM, DATA, SYMBOL})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {}

    /**
     * Reads type, data, desc, then subFormulas, mirroring writeToParcel; sub-formulas are rebuilt
     * recursively with this class's CREATOR.
     */
    protected Formula(Parcel in) {
        this.type = in.readInt();
        this.data = in.readString();

        // Goes through Desc's own CREATOR, which restores only name and label.
        desc = (Desc) in.readValue(Desc.class.getClassLoader());
        subFormulas = in.createTypedArrayList(CREATOR);
    }

    public boolean isMoney() {
        return this.type == DATA;
    }
    public boolean hasMoneySymbol(){
        // Examples for a DATA piece: "$5" and "0.5" give true because they do not start with 1-9,
        // while "5元" gives false.
        if (!this.isMoney()) return false;
        Pattern pattern = Pattern.compile("^[1-9]");
        Matcher matcher = pattern.matcher(data);
        // 没有数字开头，就应该包含了$等
        return !matcher.find();
    }
    public boolean isNum() {
        return this.type == NUM;
    }
    public boolean isFormulaSymbol() {
        return this.type == SYMBOL;
    }

    /**
     * Both this test and the bracket test below look only at the text, whatever the type. For
     * example, "=" matches this one and "(" matches the next.
     */
    public boolean isEqualSymbol() {
        return !TextUtils.isEmpty(this.data) && this.data.contains("=");
    }
    public boolean isBracketsSymbol() {
        return !TextUtils.isEmpty(this.data) && (this.data.contains("(") || this.data.contains(")"));
    }
    /**
     * desc and subFormulas start null, so getData returns data as given.
     */
    public Formula(@Type int type, String data){
        this.type = type;
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.data);
        dest.writeValue(desc);
        dest.writeTypedList(subFormulas);
    }

    public @Type int getType() {
        return type;
    }

    public void setType(@Type int type) {
        this.type = type;
    }

    public String getData() {
        // Example: sub-formulas "3", "+" and "4" give "3+4". Each part's own data field is used,
        // not its getData, so sub-formulas nested deeper are not expanded, and parts with null or
        // empty text are skipped.
        if (subFormulas == null || subFormulas.isEmpty()) return data;
        return new List2String<Formula>(subFormulas) {
                @Override
                protected boolean canAdd(Formula formula) {
                    return formula != null && !TextUtils.isEmpty(formula.data);
                }

                @Override
                protected String addText(Formula formula) {
                    String ret = formula.data;
                    if (ret == null) return "";

                    Pattern pattern = Pattern.compile("-|\\+");
                    Matcher matcher = pattern.matcher(ret);
                    // Every branch returns the text as it is, so operator and symbol pieces do not
                    // change the output.
                    if (matcher.find()){
                        return "" + ret;
                    }else if (formula.isFormulaSymbol()){
                        return "" + ret;
                    }else {
                        return ret;
                    }
                }
            }.create(new List2String.Separator(""));
        }

        public void setData (String data){
            this.data = data;
        }

        public List<Formula> getSubFormulas () {
            return subFormulas;
        }

        public void setSubFormulas (List<Formula > subFormulas) {
            this.subFormulas = subFormulas;
        }

        /**
         * Returns the whole Desc object, while getDesc returns only its name, or null when there
         * is no desc.
         */
        public Desc getOrgDesc () {
            return desc;
        }
        public String getDesc () {
            return desc == null ? null : desc.name;
        }

        public void setDesc (Desc desc){
            this.desc = desc;
        }


        @Override
        public String toString () {
            return new Gson().toJson(this);
        }

        @Override
        public int describeContents () {
            return 0;
        }

        /**
         * Only name and label are parceled, so tag, link and id come back null after a round trip.
         */
        public static class Desc implements Parcelable {
            public String getName() {
                return name;
            }

            private String name;
            public Desc(String name) {
                super();
               this.name = name;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getLabel() {
                return label;
            }

            private String label;

            protected Desc(Parcel in) {
                name = in.readString();
                label = in.readString();
            }

            public static final Creator<Desc> CREATOR = new Creator<Desc>() {
                @Override
                public Desc createFromParcel(Parcel in) {
                    return new Desc(in);
                }

                @Override
                public Desc[] newArray(int size) {
                    return new Desc[size];
                }
            };

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            private String tag;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order must match Desc(Parcel): name first, then label.
                dest.writeString(name);
                dest.writeString(label);
            }

            private String link;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            private String id;
        }
    }
