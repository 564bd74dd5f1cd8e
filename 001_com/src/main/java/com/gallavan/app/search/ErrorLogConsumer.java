/*
 * Reports API failures by writing each ApiException to the debug log under the MainActivity tag,
 * holding the activity that created it.
 */
package com.gallavan.app.search;

import android.util.Log;

import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.response.ConsumerError;

class ErrorLogConsumer extends ConsumerError {
    final MainActivity activity;

    ErrorLogConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ApiException e) {
        Log.d("MainActivity", "accept: " + e);
    }
}
