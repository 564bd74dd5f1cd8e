/*
 * Carries the arguments for a large-image screen: the product, a list of image strings, two origin
 * labels, the starting index and a display flag. Callers set and read the fields through plain
 * accessors, and nothing is validated.
 */
package com.gallavan.app.detail.model;

import com.gallavan.app.enty.QWProduct;

import java.util.List;

public class BigImageParam {

    private QWProduct product;
    private List<String> imageList;
    private String from;
    private String fromPage;
    /**
     * Zero by default, so the first image is chosen unless set; nothing checks it against the list
     * size.
     */
    private int selectIndex;
    /**
     * Starts true, so the image-same display stays on unless a caller turns it off.
     */
    private boolean showImageSame = true;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setProduct(QWProduct product) {
        this.product = product;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public QWProduct getProduct() {
        return product;
    }

    public String getFrom() {
        return from;
    }


    public void setShowImageSame(boolean showImageSame) {
        this.showImageSame = showImageSame;
    }

    public boolean isShowImageSame() {
        return showImageSame;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * here.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
