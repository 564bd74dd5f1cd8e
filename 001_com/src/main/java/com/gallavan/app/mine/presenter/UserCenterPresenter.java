package com.gallavan.app.mine.presenter;

import com.gallavan.app.mine.contract.UserCenterContract;
import com.gallavan.app.mine.model.MenuItem;
import com.gallavan.core.ui.mvp.CommonBasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the older mine tab's menu: the user's own pages, then the settings, then the help,
 * feedback, rating and sharing rows, the groups parted by dividers (null entries).
 */
public class UserCenterPresenter extends CommonBasePresenter<UserCenterContract.UserCenterView> {

    public void loadMenus() {
        UserCenterContract.UserCenterView view = getMvpView();
        if (view == null) {
            return;
        }
        List<MenuItem> menus = new ArrayList<>(Arrays.asList(MenuItem.Integral, MenuItem.PriceProtection, MenuItem.History));
        menus.add(null);
        menus.add(MenuItem.SETTING);
        menus.add(null);
        menus.addAll(Arrays.asList(MenuItem.UseHelp, MenuItem.Feedback, MenuItem.Comment, MenuItem.ShareApp));
        view.showMenus(menus);
    }
}
