/*
 * Base for login fragments that lets the host ask whether the user has accepted the license.
 */
package com.gallavan.app.user.login;

import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;

public abstract class LoginBaseFragment extends CommonBaseMVPFragment {

    public abstract boolean isLicenseChecked();
}
