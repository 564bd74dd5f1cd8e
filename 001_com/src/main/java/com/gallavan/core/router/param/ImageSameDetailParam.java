/*
 * Plain holder of public string fields with no behavior.
 */
package com.gallavan.core.router.param;

public class ImageSameDetailParam {

    public String position;

    public String dpId;
    public String from;
    public String imagePath;
    public String productUrl;
    public String text;
}
