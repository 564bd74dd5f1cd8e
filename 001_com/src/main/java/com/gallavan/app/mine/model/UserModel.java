package com.gallavan.app.mine.model;

/**
 * The user's sign-in state as the older pages hear of it on the event bus.
 */
public class UserModel {

    /**
     * Posted (sticky) when a user signs in or out.
     */
    public static class UserStateEvent {

        public enum UserStateAction {
            LOGIN,
            LOGOUT
        }

        private final UserStateAction action;

        public UserStateEvent(UserStateAction action) {
            this.action = action;
        }

        public UserStateAction getAction() {
            return action;
        }
    }
}
