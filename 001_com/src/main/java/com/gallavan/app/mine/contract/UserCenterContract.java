package com.gallavan.app.mine.contract;

import com.gallavan.app.mine.model.MenuItem;
import com.gallavan.core.ui.mvp.MVPView;

import java.util.List;

/**
 * The older mine tab and its presenter: the presenter hands the tab its menu rows.
 */
public interface UserCenterContract {

    interface UserCenterView extends MVPView {
        /** A null entry is a divider between groups. */
        void showMenus(List<MenuItem> menus);
    }
}
