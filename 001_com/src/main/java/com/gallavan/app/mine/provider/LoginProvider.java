/*
 * Base for verification-based providers that also need IUserService, looked up through GoRouter
 * per instance.
 */
package com.gallavan.app.mine.provider;

import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

public abstract class LoginProvider extends VerificationProvider{
    protected IUserService iUserService = GoRouter.getInstance().getService(IUserService.class);
}
