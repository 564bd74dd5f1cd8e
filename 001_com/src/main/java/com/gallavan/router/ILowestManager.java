/*
 * Route path for opening the lowest-price screen.
 */
package com.gallavan.router;

public interface ILowestManager {

    /**
     * 最低价跳转
     */
    interface LowestPath {
        String LowestActivity = "/lowest/ui";
    }

}
