package com.gallavan.core;

import com.dalrarix.router.GoRouter;
import com.gallavan.router.user.IUserService;

/**
 * Whether the app's user is a member: one with a signed-in account on this device (the user
 * service knows it). Without the user service nobody is.
 */
public class MemberManager {

    private static final MemberManager INSTANCE = new MemberManager();

    private MemberManager() {
    }

    public static MemberManager getInstance() {
        return INSTANCE;
    }

    public boolean isMember() {
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        return userService != null && userService.hasLogin();
    }
}
