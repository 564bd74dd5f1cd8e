package com.gallavan.app.tool;

import com.gallavan.core.util.GWDLoger;

/**
 * The older screens' log: the app's logger under the name they call it by.
 */
public class GWDLog extends GWDLoger {
}
