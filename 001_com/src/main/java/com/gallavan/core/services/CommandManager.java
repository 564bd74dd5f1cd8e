/*
 * Recognises a few fixed text commands, mostly developer test hooks, by comparing the input
 * against the keys of a private enum. A matched command may open a screen or a URL through
 * UrlRouterManager. The caller learns from the boolean result whether the input was taken as a
 * command.
 */
package com.gallavan.core.services;

import android.app.Activity;

import com.gallavan.core.router.UrlRouterManager;

public class CommandManager {
    /**
     * Private constructor, so the class is only used through its static method.
     */
    private CommandManager(){

    }

    /**
     * The developer key must match exactly, and the other three keys match by prefix.
     * commandString must be non-null: equals(null) on the first key is false, and the following
     * startsWith call would then throw.
     */
    public static boolean handleCommand(Activity activity, String commandString) {
        if (Command.DeveloperConfig.key().equals(commandString)) {
            UrlRouterManager.getInstance().showDeveloperConfigActivity(activity);
            return true;
        } else if (commandString.startsWith(Command.AlibcSDKUrlTest.key())) {
            commandString.replace(Command.AlibcSDKUrlTest.key() + ":", "");
            return true;
        } else if (commandString.startsWith(Command.AlibcSDKIDTest.key())) {
            commandString.replace(Command.AlibcSDKIDTest.key() + ":", "");
            return true;
        } else if (commandString.startsWith(Command.JDSDKUrl.key())) {
            // replace strips every occurrence of key plus colon, not only the leading one.
            // Example: "#testjdsdkurl:abc" opens "abc".
            commandString = commandString.replace(Command.JDSDKUrl.key() + ":", "");
            UrlRouterManager.getInstance().openUrl(activity, commandString);
            return true;
        }
        return false;
    }

    private enum Command {
        DeveloperConfig("#testconfig"),
        AlibcSDKUrlTest("#testalibcurl"),
        AlibcSDKIDTest("#testalibcid"),
        JDSDKUrl("#testjdsdkurl");

        private String key;
        Command(String key) {
            this.key = key;
        }
        public String key() {
            return this.key;
        }
    }
}
