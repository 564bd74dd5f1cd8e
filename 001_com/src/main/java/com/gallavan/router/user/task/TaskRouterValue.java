/*
 * Holds one string constant, Param, grouped with the task routes.
 */
package com.gallavan.router.user.task;

public interface TaskRouterValue {
    String Param = "TaskParam";
}
