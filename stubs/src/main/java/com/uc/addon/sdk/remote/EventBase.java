/* Stand-in: UC browser add-on SDK (host side), no registry serves it. Base type of the events a browser sends. */
package com.uc.addon.sdk.remote;

public class EventBase {
}
