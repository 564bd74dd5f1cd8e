/* Stand-in: Umeng push SDK (not served by any registry). Only the result type of tag calls is used. */
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
    }
}
