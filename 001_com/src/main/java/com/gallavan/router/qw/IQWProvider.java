/*
 * Router service contract with one method that clears QW search data.
 */
package com.gallavan.router.qw;

import com.dalrarix.router.interfaces.IService;

public interface IQWProvider extends IService {
    void clearQWSearch();
}
