/*
 * Describes a deal's price plan: the original and current prices, promotion and plan text, the
 * promotions involved, a total price, an optional Plan with a buy count and a remaining amount,
 * formulas, and an append tag. It is passed as a Parcelable and printed as JSON. The helper
 * predicates read these fields to answer questions such as whether the plan needs several items,
 * has a clickable promotion or carries formulas.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class PromoPlan implements Parcelable {


    /**
     * A flag of its own; isPresale() does not read it and checks appendTag instead.
     */
    private boolean isPreSale;

    private String preSaleTime;

    public boolean isPreSale() {
        return isPreSale;
    }

    public void setPreSale(boolean preSale) {
        isPreSale = preSale;
    }

    public String getPreSaleTime() {
        return preSaleTime;
    }

    public void setPreSaleTime(String preSaleTime) {
        this.preSaleTime = preSaleTime;
    }

    /**
     * Holds this label until setType replaces it.
     */
    private String type = "到手价";

    public void setType(String type){
        this.type = type;
    }

    public String getType(){
        return type;
    }


    public static class Plan implements Parcelable {

        /**
         * True when the remaining amount is above zero or the buy count is above one; a null value
         * counts as not met. Example: buyCount 2 with remain null gives true, and buyCount 1 with
         * remain 0 gives false.
         */
        public boolean isCouDan() {
            if (this.remain != null && this.remain > 0) {
                return true;
            }

            if (this.buyCount != null && this.buyCount > 1) {
                return true;
            }

            return false;
        }


        private Double buyCount;
        private Double remain;

        public void setBuyCount(Double buyCount) {
            this.buyCount = buyCount;
        }

        public void setRemain(Double remain) {
            this.remain = remain;
        }

        public Plan() {

        }

        /**
         * Reads buyCount and then remain, matching the write order.
         */
        protected Plan(Parcel in) {

            buyCount = (Double) in.readValue(Double.class.getClassLoader());
            remain = (Double) in.readValue(Double.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeValue(buyCount);
            dest.writeValue(remain);
        }

        public static final Creator<Plan> CREATOR = new Creator<Plan>() {
            @Override
            public Plan createFromParcel(Parcel in) {
                return new Plan(in);
            }

            @Override
            public Plan[] newArray(int size) {
                return new Plan[size];
            }
        };
    }

    public Double originPrice;

    public Double currentPrice;

    public String promoText;

    public String planText;

    public List<PromoInfo> promoLists;

    public boolean isZJPriceMin;
    public boolean isZJCountMin;
    public Double totalPrice;
    public Plan plan;
    private List<Formula> formulas;
    private Formula formula;

    private String appendTag;

    public PromoPlan() {

    }

    /**
     * Each of the two prices is stored as a presence byte followed by a raw double. totalPrice
     * uses writeValue instead, so both sides must keep each field's scheme and the overall order.
     */
    protected PromoPlan(Parcel in) {
        if (in.readByte() == 0) {
            originPrice = null;
        } else {
            originPrice = in.readDouble();
        }
        if (in.readByte() == 0) {
            currentPrice = null;
        } else {
            currentPrice = in.readDouble();
        }
        promoText = in.readString();
        planText = in.readString();
        // The typed lists pair with writeTypedList. The single Plan and Formula values pair with
        // writeValue and readValue, which handle them as Parcelable values.
        promoLists = in.createTypedArrayList(PromoInfo.CREATOR);
        totalPrice = (Double) in.readValue(Double.class.getClassLoader());
        plan = (Plan) in.readValue(Plan.class.getClassLoader());
        formulas = in.createTypedArrayList(Formula.CREATOR);
        formula = (Formula) in.readValue(Formula.class.getClassLoader());
        appendTag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (originPrice == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(originPrice);
        }
        if (currentPrice == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(currentPrice);
        }
        dest.writeString(promoText);
        dest.writeString(planText);
        dest.writeTypedList(promoLists);
        dest.writeValue(totalPrice);
        dest.writeValue(plan);
        dest.writeTypedList(formulas);
        dest.writeValue(formula);
        dest.writeString(appendTag);
    }

    public static final Creator<PromoPlan> CREATOR = new Creator<PromoPlan>() {
        @Override
        public PromoPlan createFromParcel(Parcel in) {
            return new PromoPlan(in);
        }

        @Override
        public PromoPlan[] newArray(int size) {
            return new PromoPlan[size];
        }
    };

    public void setAppendTag(String appendTag) {
        this.appendTag = appendTag;
    }

    /**
     * True only when appendTag is exactly "presale".
     */
    public boolean isPresale() {
        return "presale".equals(this.appendTag);
    }

    public String getAppendTag() {
        return this.appendTag;
    }

    public List<Formula> getFormulas() {
        return this.formulas;
    }

    public void setFormulas(List<Formula> formulas) {
        this.formulas = formulas;
    }

    public void setFormula(Formula formula) {
        this.formula = formula;
    }

    public Formula getFormula() {
        return this.formula;
    }

    public boolean isCouDan() {
        if (plan == null) {
            return false;
        }

        return plan.isCouDan();
    }

    /**
     * Returns true as soon as any promotion reports a click type, and false for a null or empty
     * list.
     */
    public boolean hasClickType() {
        if (promoLists == null) {
            return false;
        }
        if (promoLists.isEmpty()) {
            return false;
        }
        for (PromoInfo info : promoLists) {
            if (info.isClickType()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFormula() {
        return this.formulas != null && !this.formulas.isEmpty();
    }




    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Returns 0 when there is no plan or no buy count, otherwise the plan's count. The outer class
     * can read the nested class's private field directly.
     */
    public double buyCount() {
        if (this.plan == null) {
            return 0;
        }
        if (this.plan.buyCount == null) {
            return 0;
        }
        return this.plan.buyCount;
    }
}
