/*
 * Hosts the main screen: a toolbar with logo, personal-centre and search entries above a pager of
 * five tabbed fragments. onCreate wires the views, asks for permissions, registers a receiver for
 * logo-icon changes and starts GWDService. onStart and onStop register and unregister a receiver
 * for the personal-centre badge. onDestroy undoes the logo receiver and stops the service, so each
 * registration has a matching release in the opposite lifecycle step. Child fragments report back
 * through the FilterFragmentCallback methods, which show or hide the toolbar and turn pager
 * swiping on or off.
 */
package com.gallavan.app.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gallavan.app.R;
import com.gallavan.app.activity.fragment.CouponFragment;
import com.gallavan.app.activity.fragment.FilterFragment;
import com.gallavan.app.activity.fragment.HaoyangmaoFragment;
import com.gallavan.app.activity.fragment.PromotionFragment;
import com.gallavan.app.activity.fragment.ZDMFragment;
import com.gallavan.app.model.manager.ConfigManager;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.service.GWDService;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.view.widget.GWDViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;

public class HomeActivity extends BaseActivity implements FilterFragment.FilterFragmentCallback {

    /**
     * Passed to PermissionGen when asking for phone-state and storage permissions.
     */
    public static final int PERMISSION_REQUEST_CODE = 20000;

    private GWDViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private PersonalCenterNotifyReceiver mReceiver;
    private LogoActivityChangedReceiver mLogoActivityChangedReceiver;
    private LinearLayout mSearchBar;
    private SimpleDraweeView mLogoBtn;
    private ImageView mPersonalBtn;
    private Toolbar mToolbar;
    private TabLayout mTab;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mBackLastPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // 权限申请
        setupPermission();

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // The adapter must exist before setupTabLayout, because setupWithViewPager builds the tabs
        // from its page count.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        if (mViewPager != null) {
            mViewPager.setAdapter(mSectionsPagerAdapter);
        }

        setupTabLayout();

        mLogoBtn = findViewById(R.id.logo);
        mLogoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoActivityAction();
            }
        });

        mPersonalBtn = findViewById(R.id.personal);
        mPersonalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the personal centre and records the tap as an analytics event.
                Intent intent = new Intent(HomeActivity.this, PersonalCenterActivity.class);
                HomeActivity.this.startActivity(intent);

                MobclickAgent.onEvent(HomeActivity.this, HomeActivity.this.getString(R.string.umeng_event_personal_center));
            }
        });

        mSearchBar = findViewById(R.id.searchbar);
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                // Passes the selected tab position, 0 to 4, so the search screen knows which
                // section it came from. The same index is sent as the "index" analytics parameter.
                intent.putExtra("_search_page_index", mTab.getSelectedTabPosition());
                HomeActivity.this.startActivity(intent);

                Map<String, String> params = new HashMap<>();
                params.put("index", String.valueOf(mTab.getSelectedTabPosition()));
                MobclickAgent.onEvent(HomeActivity.this, HomeActivity.this.getString(R.string.umeng_event_home_search), params);
            }
        });

        mReceiver = new PersonalCenterNotifyReceiver();
        mLogoActivityChangedReceiver = new LogoActivityChangedReceiver();

        // Registered in onCreate and released in onDestroy, so logo updates are received for the
        // activity's whole life.
        IntentFilter logoFilter = new IntentFilter("_app_logo_activity_icon_changed");
        registerReceiver(mLogoActivityChangedReceiver, logoFilter);

        // Applies the current icon at once, without waiting for a broadcast.
        logoActivityIconDidChanged();

        Intent service = new Intent(this, GWDService.class);
        this.startService(service);
    }

    /**
     * Opens the configured logo link in the web client, or does nothing when the URL is empty.
     */
    private void logoActivityAction() {
        String url = ConfigManager.sharedUserManager(this).logoActivityUrl();
        if (!url.isEmpty()) {
            Intent intent = new Intent(this, WebClientActivity.class);
            intent.putExtra("_open_url", url);
            this.startActivity(intent);
        }
    }

    /**
     * Chooses the image source: an empty URL falls back to the bundled navibar_logo resource, and
     * any other value is parsed and loaded as a URI. Auto-play lets animated images run.
     */
    private void logoActivityIconDidChanged() {
        String icon = ConfigManager.sharedUserManager(this).logoActivityIconUrl();
        GWDLog.i(TAG, "icon url: " + icon);
        ImageRequest request;
        if (icon.isEmpty()) {
            request = ImageRequestBuilder.newBuilderWithResourceId(R.mipmap.navibar_logo).build();
        } else {
            Uri iconUri = Uri.parse(icon);
            request = ImageRequest.fromUri(iconUri);
        }

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();

        mLogoBtn.setController(controller);
    }

    /**
     * Shows the notify version of the personal icon only when a user is logged in and the
     * price-down count is above zero. A logged-out user with a positive count still sees the plain
     * icon.
     */
    private void personalCenterNotificationDidChanged() {
        int count = ConfigManager.sharedUserManager(this).mineCollectionPriceDownCnt();

        int image = R.mipmap.navibar_personal;
        if (UserManager.sharedUserManager(this).isLogin() && count > 0) {
            image = R.mipmap.navibar_personal_notify;
        }

        mPersonalBtn.setImageResource(image);
    }

    @Override
    public void onChildContentSwipe(int direction) {
        if (direction == 1) {
            mToolbar.setVisibility(View.VISIBLE);
        }
        else if (direction == -1) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void filterViewContentDidShown(boolean show) {
        // Stops page swiping while the filter content is shown, so gestures go to the filter
        // rather than the pager.
        mViewPager.setScrollable(!show);
    }

    @Override
    public void emptyTipViewDidShown() {
        // Brings back a toolbar that a swipe may have hidden when a fragment shows its empty-state
        // view.
        if (mToolbar.getVisibility() == View.GONE) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // While mUpdateView is set, back presses are ignored entirely.
        if (mUpdateView == null) {
            long currTime = System.currentTimeMillis();
            // Two presses within 2000 ms leave the screen. For example, a press at t=5000 sets the
            // stamp, and a press at t=6500 (gap 1500) exits, while a press at t=7200 (gap 2200)
            // only shows the toast again.
            if (currTime - mBackLastPressTime > 2000) {
                Toast.makeText(this, "再按一次返回键退出购物党", Toast.LENGTH_LONG).show();
                mBackLastPressTime = currTime;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle data = intent.getExtras();
        if (data != null) {
            // Only the presence of the key matters, not its value. It switches to the coupon tab
            // (index 4).
            if (data.containsKey("_from_mine_coupon")) {
                mTab.getTabAt(SectionsPagerAdapter.COUPON_TAB).select();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen, which matches it against the request made in
        // setupPermission.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void setupPermission() {
        PermissionGen.needPermission(this, PERMISSION_REQUEST_CODE, new String[] {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });
    }

    /**
     * Nothing is wired when the layout has no tabs view, and mTab then stays null.
     */
    private void setupTabLayout() {
        TabLayout tabs = findViewById(R.id.tabs);
        if (tabs != null) {
            mTab = tabs;
            tabs.setupWithViewPager(mViewPager);

            tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) { }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) { }

                // Re-tapping the current tab is passed to that page's fragment, but only when it
                // is a FilterFragment that the adapter has already instantiated.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    GWDLog.i(HomeActivity.this.TAG, "onTabReselected");
                    Fragment fragment = mSectionsPagerAdapter.getFragment(tab.getPosition());
                    if (fragment != null && fragment instanceof FilterFragment) {
                        FilterFragment ffrag = (FilterFragment) fragment;
                        ffrag.onTabbarItemReselected();
                    }
                }
            });

            // Replaces each tab's default look with the custom icon-and-label view for its
            // position.
            for (int i = 0; i < tabs.getTabCount(); ++i) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(mSectionsPagerAdapter.getTabView(i));
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered in onStart and released in onStop, so badge broadcasts are handled only while
        // the screen is visible.
        IntentFilter filter = new IntentFilter("_mine_collection_price_down_cnt_changed");
        registerReceiver(mReceiver, filter);

        // Refreshes the badge on each start, since broadcasts sent while stopped were not
        // received.
        personalCenterNotificationDidChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate and stops the service started there before
        // the base class tears down.
        unregisterReceiver(mLogoActivityChangedReceiver);

        Intent service = new Intent(this, GWDService.class);
        this.stopService(service);

        super.onDestroy();
    }

    /**
     * Refreshes the personal-centre icon when a price-down count broadcast arrives.
     */
    private class PersonalCenterNotifyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            personalCenterNotificationDidChanged();
        }

    }

    /**
     * Reloads the logo image when a logo-icon broadcast arrives.
     */
    private class LogoActivityChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            GWDLog.i(HomeActivity.this.TAG, "LogoActivityChangedReceiver");;
            logoActivityIconDidChanged();
        }

    }

    /**
     * Supplies the five home pages and keeps a position-to-tag map so a live fragment can be found
     * later. Pages being removed are hidden rather than destroyed, and instantiateItem shows them
     * again when they come back.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab positions; getItem, getTabView and getCount all assume exactly these five values.
         */
        public static final int GUONEI_TAB = 0,
                HAITAO_TAB = 1,
                HAOYANGMAO_TAB = 2,
                PROMO_TAB = 3,
                COUPON_TAB = 4;

        /**
         * Filled by instantiateItem. A position is absent until its page has been created once.
         */
        private Map<Integer, String> mTags;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

            mTags = new HashMap<>();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Both ZDMFragment pages share one class and differ only by the zdm_type argument, 0
            // or 1. A position outside 0 to 4 returns null.
            switch (position) {
                case GUONEI_TAB:
                    fragment = new ZDMFragment();
                    Bundle guoneiData = new Bundle();
                    guoneiData.putInt("zdm_type", 0);
                    fragment.setArguments(guoneiData);
                    break;

                case HAITAO_TAB:
                    fragment = new ZDMFragment();
                    Bundle haitaoData = new Bundle();
                    haitaoData.putInt("zdm_type", 1);
                    fragment.setArguments(haitaoData);
                    break;

                case HAOYANGMAO_TAB:
                    fragment = new HaoyangmaoFragment();
                    break;

                case PROMO_TAB:
                    fragment = new PromotionFragment();
                    break;

                case COUPON_TAB:
                    fragment = new CouponFragment();
                    break;
            }
            return fragment;
        }

        /**
         * Returns null for a page never instantiated. Otherwise it asks the fragment manager for
         * the fragment by its recorded tag.
         */
        public Fragment getFragment(int position) {
            String tag = mTags.get(position);
            if (tag == null) {
                return null;
            }
            return getSupportFragmentManager().findFragmentByTag(tag);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Re-shows a fragment that destroyItem hid earlier, so a page that comes back into
            // range is visible again.
            if (fragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            }

            String tag = fragment.getTag();
            // Records the tag on every instantiation, keeping getFragment pointed at the current
            // fragment for each position.
            mTags.put(position, tag);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            try {
                // Only hides the fragment, so it and its state stay in the manager. The
                // IllegalStateException that commit throws after state has been saved is caught
                // and printed rather than passed on.
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        public View getTabView(int position) {
            // Builds a fresh tab view each call from the home_tab layout.
            View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.home_tab, null);
            ImageView iv = view.findViewById(R.id.icon);
            TextView tv = view.findViewById(R.id.text1);

            tv.setTextColor(getTabTextColor());

            switch (position) {
                case GUONEI_TAB:
                    iv.setImageResource(R.drawable.home_tab_guonei_selector);
                    tv.setText(R.string.home_tab_guonei);
                    // Only the first tab starts selected, which matches the pager's starting page.
                    view.setSelected(true);
                    break;

                case HAITAO_TAB:
                    iv.setImageResource(R.drawable.home_tab_haitao_selector);
                    tv.setText(R.string.home_tab_haitao);
                    break;

                case HAOYANGMAO_TAB:
                    iv.setImageResource(R.drawable.home_tab_haoyangmao_selector);
                    tv.setText(R.string.home_tab_haoyangmao);
                    break;

                case PROMO_TAB:
                    iv.setImageResource(R.drawable.home_tab_promo_selector);
                    tv.setText(R.string.home_tab_promo);
                    break;

                case COUPON_TAB:
                    iv.setImageResource(R.drawable.home_tab_coupon_selector);
                    tv.setText(R.string.home_tab_coupon);
                    break;
            }

            return view;
        }

        /**
         * Selected labels use colorMain and all others dark grey. The selected state must come
         * first, because the empty state set matches every view.
         */
        private ColorStateList getTabTextColor() {
            int highlighted;
            // On API 23 and above the theme-aware getColor overload is used, with a null theme;
            // older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                highlighted = getResources().getColor(R.color.colorMain, null);
            } else {
                highlighted = getResources().getColor(R.color.colorMain);
            }
            int[] colors = new int[] {
                    highlighted,
                    Color.DKGRAY
            };
            int[][] states = new int[2][];
            states[0] = new int[] { android.R.attr.state_selected };
            states[1] = new int[] {};

            ColorStateList csl = new ColorStateList(states, colors);
            return csl;
        }

    }

}
