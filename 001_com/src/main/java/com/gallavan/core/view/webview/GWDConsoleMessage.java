package com.gallavan.core.view.webview;

import android.webkit.ConsoleMessage;

/**
 * Adds no fields or behaviour; every argument goes straight to ConsoleMessage, so it fits anywhere
 * a ConsoleMessage is expected.
 */
public class GWDConsoleMessage extends ConsoleMessage {

    /**
     * Construct a simple ConsoleMessage.
     *
     * @param message  the contents of the log message
     * @param sourceId the filename of the message's source if known
     * @param lineNumber the line number of the message in the source if known
     * @param msgLevel the log message level
     */
    public GWDConsoleMessage(String message, String sourceId, int lineNumber, MessageLevel msgLevel) {
        super(message, sourceId, lineNumber, msgLevel);
    }
}
