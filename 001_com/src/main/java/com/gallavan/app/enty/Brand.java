/*
 * A Parcelable brand entity whose constructor from a Parcel reads its fields back in the order
 * writeToParcel writes them. The promo, benefit and market setters store a copy of the given list,
 * but setProducts keeps the caller's list itself. Equality and hashing look only at the id, so two
 * loads of the same brand count as one in sets and maps.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand on sale: its id, name, logo and description, the products shown under it in the brand
 * list, and, once its detail is loaded, its promotions, benefits and shops. Two brands are equal
 * when their ids are.
 */
public class Brand implements Parcelable {
    private String id;
    private String name;
    private String logo;
    private String desc;
    private List<Product> products;
    private List<Promo> promos;
    private List<Promo> benefits;
    private List<Brand2> markets;

    public Brand(String id) {
        this.id = id;
    }

    /**
     * The read order must match writeToParcel exactly; a new field has to go in at the same place
     * in both. A list written as null comes back as null.
     */
    protected Brand(Parcel in) {
        id = in.readString();
        name = in.readString();
        logo = in.readString();
        desc = in.readString();
        products = in.createTypedArrayList(Product.CREATOR);
        promos = in.createTypedArrayList(Promo.CREATOR);
        benefits = in.createTypedArrayList(Promo.CREATOR);
        markets = in.createTypedArrayList(Brand2.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(desc);
        dest.writeTypedList(products);
        dest.writeTypedList(promos);
        dest.writeTypedList(benefits);
        dest.writeTypedList(markets);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logo;
    }

    /**
     * getIcon and getLogoUrl both return the same logo field.
     */
    public String getIcon() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * The caller's list is stored as is, so later changes to it show through this brand.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<Promo> getPromos() {
        return promos;
    }

    public void setPromos(List<Promo> promos) {
        // A copy is taken, so the caller changing its list afterwards does not change the brand;
        // null stays null.
        this.promos = promos == null ? null : new ArrayList<>(promos);
    }

    /**
     * The edited promotions (the brand's benefits), shown below the normal ones.
     */
    public List<Promo> getEditPromos() {
        return benefits;
    }

    public void setBenefits(List<Promo> benefits) {
        this.benefits = benefits == null ? null : new ArrayList<>(benefits);
    }

    public List<Brand2> getMarkets() {
        return markets;
    }

    public void setMarkets(List<Brand2> markets) {
        this.markets = markets == null ? null : new ArrayList<>(markets);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Brand)) return false;
        // A brand with a null id equals only itself, while hashCode gives 0 for it, which keeps
        // equal brands at equal hashes.
        return id != null && id.equals(((Brand) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
