/*
 * Writes each successful String response to the debug log under the MainActivity tag, holding the
 * activity that created it.
 */
package com.gallavan.app.search;

import android.util.Log;

import com.gallavan.core.net.response.GWDConsumerResponse;

class ResponseLogConsumer extends GWDConsumerResponse<String> {

    final MainActivity activity;

    ResponseLogConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void response(String response) throws Exception {
        Log.d("MainActivity", "response: " + response);
    }
}
