package com.gallavan.history.debug;

import com.gallavan.core.GallaVanApplication;

/**
 * Debug-package application that adds nothing to GallaVanApplication.
 */
public class HistoryApplication extends GallaVanApplication {

}
