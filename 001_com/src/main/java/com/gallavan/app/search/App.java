/*
 * Application subclass that adds nothing to CommonApplication's startup.
 */
package com.gallavan.app.search;

import com.gallavan.core.CommonApplication;

public class App extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
