/*
 * Drives the user-center screen. It builds the menu, then switches between a logged-out layout
 * (history plus a login form) and a logged-in layout (profile, counts, avatar and logout). Each
 * tap is recorded as a MobclickAgent event carrying a "to" target and an "isLogin" flag. Logging
 * in goes either through the inherited login flow or through child activities started with the
 * request codes below; their results reach onActivityResult, which either fetches the profile with
 * getUserInfo or redraws the view. The shared User singleton holds the login state and profile
 * fields, so createUserView and onResume read from it, not from the last response.
 */
package com.gallavan.app.Activities.UserCenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Account.LoginActivity;
import com.gallavan.app.GallaVan;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetUserInfoOperation;
import com.gallavan.app.R;
import com.gallavan.app.Service.APKDownloadService;
import com.gallavan.app.User.UpdateManager;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DialogUtil;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.WebImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Extends LoginActivity, which supplies navigationBar, getScheduler, the three-argument login and
 * the getUserInfo hook overridden below.
 */
public class UserCenterActivity extends LoginActivity {
    /**
     * Request codes passed to child activities. onActivityResult tells the results apart only by
     * these values, so each must stay distinct.
     */
    private static final int REQUEST_REGISTER = 3;
    private static final int THIRD_PARTY_LOGIN = 4;
    private static final int REQUEST_LOGIN = 5;
    private static final int REQCODE_UPDATE_INFO = 6;
    /**
     * Managed-dialog id passed to showDialog and dismissDialog; onCreateDialog builds the progress
     * dialog for it.
     */
    private static final int LOAD_USER_INFO_DIALOG = 2;

    private EditText emailView;
    private EditText passwordView;
    private LinearLayout historyLayout;
    private LinearLayout unloginLayout;
    private LinearLayout loginLayout;
    private WebImageView avatarView;
    private ImageView suggestUnreadView;
    /**
     * Last profile returned by GetUserInfoOperation. It is null after a response with no content,
     * and in that case the User singleton is left unchanged.
     */
    private GetUserInfoOperation.UserInfo userInfo;
    private long lastBackTime = 0;
    private Handler handler = new Handler();
    /**
     * Local copy of the app-wide update flag. It decides whether the check-update row starts a new
     * check or offers the download.
     */
    private boolean isHasNewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so inherited state such as navigationBar exists.
        // setContentView must come before every findViewById below, which would otherwise find no
        // views.
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.user_center_view);
        
        navigationBar.setTitle("个人中心");

        emailView = (EditText)findViewById(R.id.email);
        passwordView = (EditText)findViewById(R.id.password);

        historyLayout = (LinearLayout)findViewById(R.id.user_center_history_view);
        unloginLayout = (LinearLayout)findViewById(R.id.user_center_unlogin_view);
        loginLayout = (LinearLayout)findViewById(R.id.user_center_login_view);

        avatarView = (WebImageView) findViewById(R.id.image);
        suggestUnreadView = (ImageView) findViewById(R.id.team_app_suggest_unread);
        
        // Read once at creation. A new version found later reaches this screen only through
        // updateCheckVersionView.
        isHasNewVersion = GallaVan.isHasNewVersion;
        if (isHasNewVersion) {
            ((TextView)findViewById(R.id.new_version_info)).setVisibility(View.VISIBLE);
        }
        
        // Each listener below logs one "UserCenterActivityClickEvent" before acting. Rows seen
        // only when logged out pass "isLogin" as "false", rows in the logged-in layout pass
        // "true", and rows shown in both read the live flag from User.
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "Login");
                map.put("isLogin", "false");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                // Validation happens in the private login(), which may return early without
                // starting a login.
                login();
            }
        });

        findViewById(R.id.user_center_login_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "RequestLogin");
                map.put("isLogin", "false");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                // The result returns with REQUEST_LOGIN, and onActivityResult then redraws from
                // User without a new profile request.
                ActivityUtility.gotoRequestLoginInActivity(UserCenterActivity.this, REQUEST_LOGIN);
            }
        });

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "RegisterActivity");
                map.put("isLogin", "false");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                // On RESULT_OK, onActivityResult fetches the new account's profile.
                ActivityUtility.gotoRegisterActivity(UserCenterActivity.this, REQUEST_REGISTER);
            }
        });
        
        findViewById(R.id.sina_login).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "ThirdPartyLoginActivity_Sina");
                map.put("isLogin", "false");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                // Both third-party buttons share THIRD_PARTY_LOGIN; only the AccountType passed
                // differs.
                ActivityUtility.gotoThirdPartyLoginActivity(UserCenterActivity.this, User.AccountType.SINA_ACCOUNT, THIRD_PARTY_LOGIN);
            }
        });
        
        findViewById(R.id.qq_login).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "ThirdPartyLoginActivity_QQ");
                map.put("isLogin", "false");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                ActivityUtility.gotoThirdPartyLoginActivity(UserCenterActivity.this, User.AccountType.QQ_ACCOUNT, THIRD_PARTY_LOGIN);
            }
        });
        
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "Logout");
                map.put("isLogin", "true");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                // The stored login flag is cleared first, so onResume keeps the logged-out layout
                // when the screen returns.
                User.getUser(UserCenterActivity.this).setIsLoggedIn(false);
                // createInstance is called before CookieManager.getInstance, as the older WebView
                // cookie API requires. Removing all cookies drops web session state along with the
                // local flag.
                CookieSyncManager.createInstance(UserCenterActivity.this); 
                CookieManager cm = CookieManager.getInstance();
                cm.removeAllCookie(); 

                // Mirrors the logged-out branch of onResume; the two must be kept in step.
                historyLayout.setVisibility(View.VISIBLE);
                unloginLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                findViewById(R.id.logout).setVisibility(View.GONE);
                findViewById(R.id.logout_devider).setVisibility(View.GONE);
            }
        });
        
        findViewById(R.id.my_collects).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "MyCollectProductsActivity");
                map.put("isLogin", "true");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                ActivityUtility.gotoMyCollectProductsActivity(UserCenterActivity.this);
            }
        });
        
        findViewById(R.id.my_reviews).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "MyReviewProductsActivity");
                map.put("isLogin", "true");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                ActivityUtility.gotoMyReviewProductsActivity(UserCenterActivity.this);
            }
        }); 
        
        findViewById(R.id.news).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "MyNewsCenterActivity");
                map.put("isLogin", "true");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                ActivityUtility.gotoMyNewsCenterActivity(UserCenterActivity.this);
            }
        });
        findViewById(R.id.team_apps_recommendation).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                // This row logs no analytics event, unlike the rows around it.
                ActivityUtility.gotoSetEmailActivity(UserCenterActivity.this);
            }
        });

        //团队推荐应用
        if (!SharedPreUtility.getSharedPre(this).getTeamAppsSuggUnread()) {
            // The unread marker shows while the stored flag is false. Tapping the suggestion row
            // sets the flag, so later creations of this screen keep the marker hidden.
            suggestUnreadView.setVisibility(View.VISIBLE);
        } else {
            suggestUnreadView.setVisibility(View.GONE);
        }
        findViewById(R.id.team_app_suggest).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Hides the marker at once and stores the flag before navigating, so it is not
                // shown again on return.
                suggestUnreadView.setVisibility(View.GONE);
                SharedPreUtility.getSharedPre(UserCenterActivity.this).setTeamAppsSuggUnread();

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "TeamAppsRecommendationActivity");
                map.put("isLogin", String.valueOf(User.getUser(UserCenterActivity.this).isLoggedIn()));
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                ActivityUtility.gotoTeamAppsRecommendationActivity(UserCenterActivity.this);
            }
        });

        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "SettingsActivity");
                map.put("isLogin", String.valueOf(User.getUser(UserCenterActivity.this).isLoggedIn()));
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                
                ActivityUtility.gotoCaptureSettingsActivity(UserCenterActivity.this);
            }
        });
        
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "HelpActivity");
                map.put("isLogin", String.valueOf(User.getUser(UserCenterActivity.this).isLoggedIn()));
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                
                // "app_help" names the local page that gotoLocalHtmlActivity opens.
                ActivityUtility.gotoLocalHtmlActivity(UserCenterActivity.this, "app_help");
            }
        });
      
        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "FeedbackActivity");
                map.put("isLogin", String.valueOf(User.getUser(UserCenterActivity.this).isLoggedIn()));
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                
                ActivityUtility.gotoFeedbackActivity(UserCenterActivity.this);
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "Share");
                map.put("isLogin", String.valueOf(User.getUser(UserCenterActivity.this).isLoggedIn()));
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                // ACTION_SEND with type text/plain lets any app that accepts shared text take the
                // message. createChooser makes the system list those apps instead of using a saved
                // default.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(
                               Intent.EXTRA_TEXT,
                               "推荐一款口碑比价、优惠大全的免费应用【购物党】，下载地址：http://m.shopping-app.example/app/mobile/");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "分享给朋友"));
            }
        });

        findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "CheckNewVersion");
                map.put("isLogin", String.valueOf(User.getUser(UserCenterActivity.this).isLoggedIn()));
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                // The cached flag is copied from GallaVan.isHasNewVersion in onCreate and set again
                // by updateCheckVersionView. Without it, a manual check is started. With it, the
                // stored update text is shown and the download is offered.
                if (!isHasNewVersion) {
                    Toast.makeText(UserCenterActivity.this, "正在检测新版本", Toast.LENGTH_SHORT).show();
                    // The check itself runs in UpdateManager. This screen learns of a new version
                    // only if updateCheckVersionView is called.
                    UpdateManager.getInstance(UserCenterActivity.this, true).getUpdateInfo();
                } else {
                    // The dialog text comes from the static GallaVan.updateContent. The cancel
                    // button has a null listener, so it only dismisses the dialog.
                    new AlertDialog.Builder(UserCenterActivity.this)
                            .setIcon(R.drawable.icon72)
                            .setTitle("发现新版本")
                            .setMessage(GallaVan.updateContent)
                            .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("action", "Download");
                                    map.put("isLogin", String.valueOf(User.getUser(UserCenterActivity.this).isLoggedIn()));
                                    // A separate "UpdateManuallyEvent" records the choice to
                                    // download, apart from the row tap logged above.
                                    MobclickAgent.onEvent(UserCenterActivity.this, "UpdateManuallyEvent", map);
                                    
                                    Intent intent = new Intent(UserCenterActivity.this, APKDownloadService.class);
                                    // The target version is derived as the running version code
                                    // plus one, sent as a string; with currentVersionCode 41 the
                                    // service receives "42". The URL comes from the static
                                    // GallaVan.updateUrl, not from the dialog.
                                    intent.putExtra("ver", String.valueOf(GallaVan.currentVersionCode + 1));
                                    intent.putExtra("download_url",  GallaVan.updateUrl);
                                    // The download runs in APKDownloadService, so it is not tied
                                    // to this dialog.
                                    startService(intent);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
        
        ((RelativeLayout)findViewById(R.id.following_layout)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "FollongInfoActivity");
                // Following, follower and profile rows live in the logged-in layout, hence the
                // fixed "true".
                map.put("isLogin", "true");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                ActivityUtility.gotoFollowingInfoActivity(UserCenterActivity.this);
            }
        });
        
        ((RelativeLayout)findViewById(R.id.follower_layout)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "FollowerInfoActivity");
                map.put("isLogin", "true");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                ActivityUtility.gotoFollowerinfoActivity(UserCenterActivity.this);
            }
        });
        
        ((LinearLayout)findViewById(R.id.user_center_user_info)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "PersonalInfoSettingActivity");
                map.put("isLogin", "true");
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                // Returns with REQCODE_UPDATE_INFO. On RESULT_OK only the avatar is refreshed
                // there; the text fields are redrawn from User by onResume.
                ActivityUtility.gotoPersonalInfoSettingActivity(UserCenterActivity.this, REQCODE_UPDATE_INFO);
            }
        });
        
        // Two rows open the same history screen with identical event data, so the analytics event
        // cannot tell them apart.
        findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "ProductHistoryActivity");
                map.put("isLogin", String.valueOf(User.getUser(UserCenterActivity.this).isLoggedIn()));
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                
                ActivityUtility.gotoProductHistoryActivity(UserCenterActivity.this);
            }
        });
        findViewById(R.id.my_history).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "ProductHistoryActivity");
                map.put("isLogin", String.valueOf(User.getUser(UserCenterActivity.this).isLoggedIn()));
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                
                ActivityUtility.gotoProductHistoryActivity(UserCenterActivity.this);
            }
        });
        findViewById(R.id.system_news).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "SystemNewsActivity");
                map.put("isLogin", String.valueOf(User.getUser(UserCenterActivity.this).isLoggedIn()));
                MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                
                ActivityUtility.gotoSystemNewsActivity(UserCenterActivity.this);
            }
        });
        findViewById(R.id.market_review).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The try also wraps the analytics call, so any exception here, not only a missing
                // store app, falls through to the feedback screen.
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("to", "MarketReview");
                    map.put("isLogin", String.valueOf(User.getUser(UserCenterActivity.this).isLoggedIn()));
                    MobclickAgent.onEvent(UserCenterActivity.this, "UserCenterActivityClickEvent", map);
                    
                    Intent intent = new Intent(Intent.ACTION_VIEW);   
                    // A market: URI is handled only by an installed app store. With none
                    // installed, startActivity throws ActivityNotFoundException, which is caught
                    // below.
                    intent.setData(Uri.parse("market://details?id=com.gallavan.app"));   
                    UserCenterActivity.this.startActivity(intent);  
                } catch (Exception e) {
                    // The fallback logs "NoAppMarketAvailable" and opens the feedback screen
                    // instead.
                    MobclickAgent.onEvent(UserCenterActivity.this, "NoAppMarketAvailable");
                    ActivityUtility.gotoFeedbackActivity(UserCenterActivity.this);
                }
            }
        });
    }

    private void login() {
        String email = emailView.getEditableText().toString().trim();

        // Input made only of spaces trims to an empty string and is rejected here.
        if (email.replace(" ", "").equals("")) {
            Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (!email.matches("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+")){
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_LONG).show();
            return;
        }
        else {
            // The address is lowercased only after it passes the pattern. The same address typed
            // in different cases therefore sends the same value.
            email = email.toLowerCase();
        }
        
        // The password is trimmed as well, so leading or trailing spaces are never sent.
        String password = passwordView.getEditableText().toString().trim();
        if (password.replace(" ", "").equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The password field is cleared only once every check has passed; the email stays in its
        // field for a retry.
        passwordView.getEditableText().clear();

        // Uses GWD_ACCOUNT. The third-party buttons use other AccountType values and go through a
        // separate activity.
        login(User.AccountType.GWD_ACCOUNT, email, password);
    }

    @Override
    protected void getUserInfo() {
        showDialog(LOAD_USER_INFO_DIALOG);

        String userId = User.getUser(this).getUserId();
        getScheduler().sendOperation(new GetUserInfoOperation(userId, userId, new WebOperation.WebOperationCallback() {
            
            public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
                // The response content is cast without a type check. Null content means no profile
                // and is handled below.
                userInfo = (GetUserInfoOperation.UserInfo)data.getResponseContent();
                
                // Dismissed on both callbacks, since showDialog opened it before the request was
                // sent.
                dismissDialog(LOAD_USER_INFO_DIALOG);

                if (userInfo == null) {
                    Toast.makeText(UserCenterActivity.this, getString(R.string.load_user_info_fail), Toast.LENGTH_SHORT).show();
                } else {
                    // Login is marked only once a profile arrives. A null response leaves the
                    // earlier login flag as it was.
                    User.getUser(UserCenterActivity.this).setIsLoggedIn(true);
                    
                    User.getUser(UserCenterActivity.this).setNickname(userInfo.nickname);
                    User.getUser(UserCenterActivity.this).setSexType(userInfo.sexType);
                    // Example: province "P", city_1 "C1" and city_2 "C2" give "P C1 C2". A null
                    // part appears as "null" through Java string concatenation.
                    User.getUser(UserCenterActivity.this).setAddress(userInfo.province + " " + userInfo.city_1 + " " + userInfo.city_2);
                    User.getUser(UserCenterActivity.this).setFollowingCount(userInfo.followingCount);
                    User.getUser(UserCenterActivity.this).setFollowerCount(userInfo.followerCount);
                    // Stores the URL from getImgUrl_75, which getUserAvatar later loads.
                    User.getUser(UserCenterActivity.this).setUserIconUrl(userInfo.getImgUrl_75());
                    User.getUser(UserCenterActivity.this).setBirthday(userInfo.birthday);
                    User.getUser(UserCenterActivity.this).setPersonalIntro(userInfo.personalIntro);
                    
                    // Redraws from the User singleton, which now holds the fields just set.
                    createUserView();
                }
            }

            public void operationExecutedFailed(WebOperation operation, Exception exception) {
                dismissDialog(LOAD_USER_INFO_DIALOG);
                Toast.makeText(UserCenterActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
            }
        }));
    }
    
    /**
     * Managed-dialog factory used by showDialog. Only LOAD_USER_INFO_DIALOG is built here; any
     * other id goes to the parent, so the parent's dialogs still work.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case LOAD_USER_INFO_DIALOG:
                dialog = DialogUtil.createProgressDialog(this, getString(R.string.load_user_info), null);
                break;
            default :
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * Switches to the logged-in layout and fills it from User, not from userInfo. That lets it
     * work after REQUEST_LOGIN or on resume, when no profile request ran here.
     */
    private void createUserView() {


        historyLayout.setVisibility(View.GONE);
        unloginLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.logout).setVisibility(View.VISIBLE);
        findViewById(R.id.logout_devider).setVisibility(View.VISIBLE);

        ((TextView)findViewById(R.id.nickname)).setText(User.getUser(this).getNickname());
        TextView sexView = ((TextView)findViewById(R.id.sex));
        // An empty value or "1" shows the first label and "0" shows the second. Any other value
        // leaves the text as set by the layout or by an earlier call.
        if (TextUtils.isEmpty(User.getUser(this).getSexType()) || User.getUser(this).getSexType().equals("1")) {
            sexView.setText("男");
        } else if (User.getUser(this).getSexType().equals("0")) {
            sexView.setText("女");
        }
        ((TextView)findViewById(R.id.address)).setText(User.getUser(this).getAddress());
        // Counts are stored as strings. An empty or null value shows "0"; otherwise the stored
        // text is shown as is.
        if (TextUtils.isEmpty(User.getUser(this).getFollowingCount())) {
            ((TextView)findViewById(R.id.following_count)).setText("0");
        } else {
            ((TextView)findViewById(R.id.following_count)).setText(User.getUser(this).getFollowingCount());
        }
        if (TextUtils.isEmpty(User.getUser(this).getFollowerCount())) {
            ((TextView)findViewById(R.id.follower_count)).setText("0");
        } else {
            ((TextView)findViewById(R.id.follower_count)).setText(User.getUser(this).getFollowerCount());
        }
        
        // The avatar is loaded last, after every text field is set.
        getUserAvatar();
    }
    
    /**
     * Loads the stored icon URL into avatarView through ImageLoader, with setNeedEncrypt(false).
     */
    private void getUserAvatar() {
        avatarView.setNeedEncrypt(false);
        avatarView.setImageURL(User.getUser(UserCenterActivity.this).getUserIconUrl());
        ImageLoader.getInstance(UserCenterActivity.this).showImage(avatarView);
    }
    
    /**
     * Differs from getUserAvatar only by setIsNeedUpdate(true). It is called only when the profile
     * editor returns RESULT_OK.
     */
    private void updateUserAvatar() {
        avatarView.setNeedEncrypt(false);
        avatarView.setIsNeedUpdate(true);
        avatarView.setImageURL(User.getUser(UserCenterActivity.this).getUserIconUrl());
        ImageLoader.getInstance(UserCenterActivity.this).showImage(avatarView);
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes back to the front, including right after
        // onActivityResult, so the layout follows the stored login flag.
        super.onResume();
        
        if (User.getUser(UserCenterActivity.this).isLoggedIn()) {
            createUserView();
        } else {
            // Sets the flag to false again in the branch where it is already false; the view
            // changes below mirror the logout handler.
            User.getUser(this).setIsLoggedIn(false);
            historyLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            findViewById(R.id.logout).setVisibility(View.GONE);
            findViewById(R.id.logout_devider).setVisibility(View.GONE);
        }
        // The suggestion row and its divider show only when isUCMobileInstalled finds a matching
        // package. The check is repeated on each resume, so a package installed or removed
        // meanwhile takes effect on return.
        if (!isUCMobileInstalled()) {
            findViewById(R.id.team_app_suggest).setVisibility(View.GONE);
            findViewById(R.id.team_app_suggest_divider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.team_app_suggest).setVisibility(View.VISIBLE);
            findViewById(R.id.team_app_suggest_divider).setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Public hook for reporting a found update. It sets the cached flag, so the next check-update
     * tap shows the download dialog instead of starting another check.
     */
    public void updateCheckVersionView() {
        isHasNewVersion = true;
        ((TextView)findViewById(R.id.new_version_info)).setVisibility(View.VISIBLE);
    }
    
    /**
     * Register and third-party results fetch the profile from the server. A login result only
     * redraws, and a profile-edit result only refreshes the avatar. Results other than RESULT_OK
     * do nothing here, and super runs afterwards for every request code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REGISTER) {
            if (resultCode == RESULT_OK) {
                getUserInfo();
            }
        } else if (requestCode == THIRD_PARTY_LOGIN) {
            if (resultCode == RESULT_OK) {
                getUserInfo();
            }
        } else if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                createUserView();
            }
        } else if (requestCode == REQCODE_UPDATE_INFO) {
            if (resultCode == RESULT_OK) {
                updateUserAvatar();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Scans all installed packages for a name starting with the checked prefix and stops at the
     * first match. Any exception from the package manager is swallowed and reported as not
     * installed.
     */
    private boolean isUCMobileInstalled() {
        boolean installed = false;
        List<PackageInfo> pkgList = null;    
        try {  
            pkgList = getPackageManager().getInstalledPackages(0);  
            for (int i = 0; i < pkgList.size(); i++) {  
                PackageInfo pI = pkgList.get(i);  
                if (pI.packageName.startsWith("com.UCMobile")) { 
                    installed = true;
                    break;
                }  
            }  
        } catch (Exception e) {   
        }  
        return installed;
    }
    
    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never finishes this activity here. It opens the tab
        // host at index 0 instead.
        ActivityUtility.gotoTabHostActivity(UserCenterActivity.this, 0);
    }
}
