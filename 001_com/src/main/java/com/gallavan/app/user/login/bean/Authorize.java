/*
 * Authorization parameters for a third-party login; app is tagged locally rather than parsed.
 */
package com.gallavan.app.user.login.bean;

public class Authorize {
    public String appid;
    public String scope;
    public String state;

    public transient Position app;
}
