/*
 * Router service contract that stores, returns and clears one string of data.
 */
package com.gallavan.router.image;

import com.dalrarix.router.interfaces.IService;

public interface IImageSameService extends IService {
    void setImageSameData(String jsStr);
    String getImageSameData();

    void clearImageSameData();
}
