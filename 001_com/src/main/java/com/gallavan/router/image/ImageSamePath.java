/*
 * Route strings and parameter keys for the image-search screens and services, held as constants
 * for router lookups.
 */
package com.gallavan.router.image;

public interface ImageSamePath {

    String ImageSameService = "/image/same/service";

    /**
     * Keys for values passed with these routes; dpId's key is lowercase "dpid".
     */
    interface Param {

        String p = "p";
        String from = "from";
        String dpId = "dpid";
        String ImagePath = "imagePath";
    }

    String ImageCropPictureUI = "/image/picture/crop/ui";
    String ImagePictureUI = "/image/picture/ui";

    String ImageSameHomePath = "/image/same/home";

    String ImageSameNewService = "/image/same/new/service";
}
