/*
 * Declares three route path strings under the task prefix as constants.
 */
package com.gallavan.router.user.task;

public interface TaskRouterPath {
    String TaskService = "/task/service";
    String TaskDaKaUi = "/task/daka/ui";
    String PointDetailUi = "/task/integral/ui";
}
