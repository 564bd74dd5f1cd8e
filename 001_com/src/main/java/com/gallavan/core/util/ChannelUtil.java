/*
 * Reads the distribution channel that Walle stores in the installed package, falling back to
 * "unknown" when none is present. It answers exact, case-sensitive comparisons against store
 * channel names. The Huawei check can also be forced on by a developer service. Each call reads
 * the channel again, and nothing is cached.
 */
package com.gallavan.core.util;

import android.text.TextUtils;

import com.gallavan.core.AppManager;
import com.gallavan.core.router.developer.DeveloperRouterManager;
import com.gallavan.core.router.developer.IDeveloperService;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtil {

    public static String getChannel() {

        String channel = WalleChannelReader.getChannel(AppManager.shared().sharedContext());
        return TextUtils.isEmpty(channel) ? "unknown" : channel;
    }

    public static boolean isNicheMarketChannel() {
        return "nichemarket".equals(ChannelUtil.getChannel());
    }

    public static boolean isViVo() {
        return "vivo".equals(ChannelUtil.getChannel());
    }

    public static boolean isHuaWei() {
        // The developer override is checked before the channel is read, and when it is on,
        // isHWorHonor also returns true.
        if (isForceHuaweiChannel()) {
            return true;
        }
        return "HuaWeiMarket".equals(ChannelUtil.getChannel());
    }

    private static boolean isForceHuaweiChannel() {
        IDeveloperService developerService = DeveloperRouterManager.INSTANCE.getDeveloperService();
        // No registered developer service means no override.
        return developerService != null && developerService.isForceHuaweiChannel();
    }

    public static boolean isHonor() {
        return "honor".equals(ChannelUtil.getChannel());
    }

    public static boolean isHWorHonor() {
        return isHuaWei() || isHonor();
    }

    public static boolean isXiaoMi() {
        return "XiaoMiMarket".equals(ChannelUtil.getChannel());
    }

    /**
     * Returns false whatever the channel is.
     */
    public static boolean isGoogleMarket() {
        return false;
    }
}
