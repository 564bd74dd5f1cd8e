package com.gallavan.app.user.login.widget;

import android.text.method.PasswordTransformationMethod;

/**
 * Hides the typed password in the password field (shown again through HideReturnsTransformationMethod).
 */
public class PasswordTran extends PasswordTransformationMethod {
}
