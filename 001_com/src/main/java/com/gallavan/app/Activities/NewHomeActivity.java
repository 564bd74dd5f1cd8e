/*
 * Drives the app's home screen: a top banner pager of promotions and a paged list of sale products
 * below it, plus a startup update or network-setting dialog, the search label and a double-press
 * exit. onCreate binds the views, sizes and requests the banner, checks for dialogs, builds the
 * sale list and loads its first page. The network callbacks then fill the pager through
 * createFlipGalleryView and the list through showMarketListView. The pager adapter and page
 * listener share productList and imageViews by index, and currentItem links the page listener to
 * the Handler. onStart and onStop create and shut down the timer that runs ScrollTask.
 */
package com.gallavan.app.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.NewSaleProductListAdapter;
import com.gallavan.app.GallaVan;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Model.FlipGalleryImageProduct;
import com.gallavan.app.Model.FlipGalleryImageProductData;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetBaiCaiSaleListOperation;
import com.gallavan.app.Network.WebOperations.GetFlipGalleryImagesOperation;
import com.gallavan.app.R;
import com.gallavan.app.Service.APKDownloadService;
import com.gallavan.app.Service.RemindsPullService;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DeviceUtility;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.Utility.ToolsUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.WebImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NewHomeActivity extends GallaVanNetworkActivity {
    
    /**
     * Request code passed to the login screen when the collections page needs a signed-in user;
     * onActivityResult matches it to retry the navigation once login returns RESULT_OK.
     */
    private static final int REQUEST_MY_COLLECTS = 5;

    private CommonRefreshableListView marketListView;
    private NewSaleProductListAdapter marketAdapter;
    /**
     * Holds only the most recent page returned by the sale-list request; showMarketListView
     * appends it to, or replaces, the adapter contents.
     */
    private ArrayList<GetBaiCaiSaleListOperation.Product> marketProductList;
    
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at zero
     * makes the first press always show the toast.
     */
    private long lastBackTime = 0;
    private TextView searchInfoView;
    
    private boolean isStoreLoaded = false;

    /**
     * 定义滚动view
     */
    private ViewPager viewPager;
    
    /**
     * 定义存放图片view的容器
     */
    private List<WebImageView> imageViews;

    /**
     * 定义图片游标
     */
    private List<View> dots;
    
    /**
     * 图片标题
     */
    private TextView tv_title;
    
    /**
     * 跳转网站icon
     */
    private WebImageView fg_siteIcon;
    
    /**
     * 活动列表
     */
    private ArrayList<FlipGalleryImageProduct> productList;
    
    private LayoutInflater inflater;

    /**
     * 定时器scheduledExecutorService
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * 加载更多特卖或跳转到特卖列表
     */
    private LinearLayout lookMoreView;
    
    /**
     * 记录现在跳转的位置
     */
    private int currentItem = 0;
    
    /**
     * First child of lookMoreView; its text switches to a loading label while a further page loads
     * and back to "查看更多" ("view more") when that load ends, whether it succeeds or fails.
     */
    private TextView loadMoreText;
    
    /**
     * Last scroll state reported by the pager; onPageScrolled reads it to tell a user drag apart
     * from a settling or idle pager.
     */
    private int isViewPagerDragStatus = 0;
    
    /**
     * 1-based number of the last sale page requested; it also sets the list height, because
     * showMarketListView assumes salePage * 10 rows are loaded.
     */
    private int salePage = 1;
    
    /**
     * Created on the main thread, so handleMessage runs there and may touch the pager; any
     * message, whatever its content, moves the pager to currentItem.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentItem);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_home_view_1);
        productList = new ArrayList<FlipGalleryImageProduct>();
        imageViews = new ArrayList<WebImageView>();
        // 加载点
        dots = new ArrayList<View>();
        // Exactly five indicator dots exist in the layout, so carousel pages past the fifth have
        // no dot; the page listener guards its indexes against this size.
        dots.add(findViewById(R.id.v_dot0));
        dots.add(findViewById(R.id.v_dot1));
        dots.add(findViewById(R.id.v_dot2));
        dots.add(findViewById(R.id.v_dot3));
        dots.add(findViewById(R.id.v_dot4));
        // 标题
        tv_title = (TextView)findViewById(R.id.tv_title);
        fg_siteIcon = (WebImageView)findViewById(R.id.home_flipgallery_site_icon);
        viewPager = (ViewPager) findViewById(R.id.vp);
        // Sizes the banner and starts its request; the request's callback later uses tv_title,
        // fg_siteIcon and viewPager, which are all bound just above.
        initFlipGalleryView();
        
        // Shows at most one dialog per call: either the update dialog or the mobile-network
        // image-mode dialog.
        checkUpdate();
        
        searchInfoView = (TextView) findViewById(R.id.top_navigator_search_info);
        
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        findViewById(R.id.top_navigator_search).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            	HashMap<String,String> map=new HashMap<String,String>();
                map.put("to", "Search_Top");
                MobclickAgent.onEvent(NewHomeActivity.this, "HomeActivityClickEvent", map);
                
                ActivityUtility.gotoSearchActivity(NewHomeActivity.this, 0);
            }
        });
        
        findViewById(R.id.top_navigator_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	HashMap<String,String> map=new HashMap<String,String>();
                map.put("to", "Scan");
                MobclickAgent.onEvent(NewHomeActivity.this, "HomeActivityClickEvent", map);
                
                ActivityUtility.gotoCaptureActivity(NewHomeActivity.this);
            }
        });
       
        //特卖列表
        marketListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadNewSaleData(false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (marketAdapter.isLoadingMore()) {
                    return;
                }
            }

            @Override
            public void onLoadMore() {
                if (marketAdapter.isLoadingMore()) {
                    return;
                }
            }
        });
        // The list does not scroll or refresh by itself; paging goes through lookMoreView, and the
        // list's height is set explicitly after each load.
        marketListView.getListView().setFocusable(false);
        marketListView.getListView().setVerticalScrollBarEnabled(false);
        marketListView.getListView().setRefreshEnabled(false);
        marketListView.getListView().setLoadMoreEnabled(false);
        marketAdapter = new NewSaleProductListAdapter(this);
        marketListView.getListView().setAdapter(marketAdapter);
      
        ((CommonRefreshableListView) marketListView).getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is reduced by one before the adapter lookup; only items that
                // are sale products open the sale detail screen.
                Object obj = marketAdapter.getItem(position - 1);
                if (obj instanceof GetBaiCaiSaleListOperation.Product) {
                    GetBaiCaiSaleListOperation.Product product = (GetBaiCaiSaleListOperation.Product)obj;
                    ActivityUtility.gotoSaleProductActivity(NewHomeActivity.this, product);
                }
            }
        });
        
        lookMoreView = (LinearLayout) findViewById(R.id.home_sale_list_look_more);
        
        lookMoreView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
            	HashMap<String,String> map=new HashMap<String,String>();
                map.put("to", "Sale");
                MobclickAgent.onEvent(NewHomeActivity.this, "HomeActivityClickEvent", map);
                
                // Clicks are ignored while a page request is in flight, so salePage can't advance
                // twice for one load.
                if (marketAdapter.isLoadingMore()) {
                	return;
                }
                // Clicks made while salePage is 1 to 4 raise it and append the next page, so pages
                // 2 through 5 load in place; once page 5 is loaded, the next click opens tab 3 of
                // the tab host instead.
                if (salePage < 5) {
                	salePage ++;
                	loadMoreText.setText("正在加载...");
                	loadNewSaleData(true);
				} else {
					ActivityUtility.gotoTabHostActivity(NewHomeActivity.this, 3, true);
				}
            }
        });
        
        loadMoreText = (TextView) lookMoreView.getChildAt(0);
 
        // First load of page 1; RemindsPullService is started on every creation of this screen.
        loadNewSaleData(false);
        RemindsPullService.startServiceInstance(this);
    }
    
    
	/**
	 * Requests page salePage of the sale list with 10 items per page. With loadmore false the list
	 * shows its loading status and the result replaces the adapter contents; with loadmore true
	 * the result is appended, and a failure rolls salePage back and shows a toast. The adapter's
	 * loading flag is set here and cleared on every outcome, and it is what the click and refresh
	 * guards check.
	 */
	public void loadNewSaleData(final boolean loadmore) {
		marketAdapter.setLoadingMore(true);
		if (!loadmore) {
			marketListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
		}
		getScheduler().sendOperation(
				new GetBaiCaiSaleListOperation("", "",
						"", salePage, 10, false, "", new WebOperation.WebOperationCallback() {

							@Override
							public void operationExecutedSuccess(WebOperation operation,
									WebOperation.WebOperationRequestResult data) {
								GetBaiCaiSaleListOperation.BaiCaiSale productList = (GetBaiCaiSaleListOperation.BaiCaiSale)data.getResponseContent();
								// A response without content takes the failure path, so the same
								// rollback and error status apply.
								if (productList == null) {
									operationExecutedFailed(operation, null);
								} else {
									marketProductList = productList.productList;
									showMarketListView(loadmore);
								}
							}

							@Override
							public void operationExecutedFailed(WebOperation operation, Exception exception) {
								marketAdapter.setLoadingMore(false);
								if (loadmore) {
									// Undoes the increment made by the look-more click, so the
									// next click requests the same page again; for example, a
									// failed load of page 3 leaves salePage at 2.
									salePage--;
									loadMoreText.setText("查看更多");
									Toast.makeText(NewHomeActivity.this, R.string.loading_fail, Toast.LENGTH_SHORT).show();
								} else {
									marketListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
								}
							}
						}));
	}
    
    /**
     * Puts marketProductList into the adapter and resizes the list to fit all loaded rows.
     * showMore appends after a look-more load; otherwise the adapter is cleared first, the list
     * jumps to the top, and an empty page shows the EMPTY status instead of resizing.
     */
    private void showMarketListView(boolean showMore) {
        if (showMore) {
        	loadMoreText.setText("查看更多");
			marketAdapter.addGroup("", marketProductList);
			marketAdapter.setLoadingMore(false);
			marketAdapter.notifyDataSetChanged();
			// Builds a throwaway view for row 0 and measures it with a measure spec of 0, which is
			// UNSPECIFIED mode, to get its natural height; that height is taken as the height of
			// every row.
			View item = marketAdapter.getView(0,null, marketListView.getListView());
			item.measure(0, 0);
			GallaVanLog.log("Market ListView Item View Height", "" + item.getMeasuredHeight());
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) marketListView.getListView().getLayoutParams();
			// Fixed height for salePage * 10 rows plus salePage * 10 + 1 dividers; for example,
			// rows 200 px tall, a 2 px divider and salePage 2 give 200 * 20 + 2 * 21 = 4042 px. A
			// last page shorter than 10 rows still gets the full 10-row height.
			lp.height = item.getMeasuredHeight() * salePage * 10 + marketListView.getListView().getDividerHeight() * (salePage * 10 + 1);
			marketListView.getListView().setLayoutParams(lp);
		} else {
			marketAdapter.clear();
			marketAdapter.addGroup("", marketProductList);
			marketAdapter.setLoadingMore(false);
			marketListView.getListView().requestLayout();
			if (!showMore) {
	            marketListView.getListView().setSelection(0);
	        }
	        // The look-more link becomes visible only after a non-empty first page has loaded.
	        if (marketProductList.size() > 0) {
	            GallaVanLog.log("Market ListView Size", "" + marketProductList.size());
	            marketListView.setStatus(CommonListView.ListStatus.IDLE);

	            View item = marketAdapter.getView(0,null, marketListView.getListView());
	            item.measure(0, 0);
	            GallaVanLog.log("Market ListView Item View Height", "" + item.getMeasuredHeight());
	            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) marketListView.getListView().getLayoutParams();
	            lp.height = item.getMeasuredHeight() * (salePage * 10) + marketListView.getListView().getDividerHeight() * (salePage * 10 + 1);
	            marketListView.getListView().setLayoutParams(lp);
	            lookMoreView.setVisibility(View.VISIBLE);
			} else {
				marketListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
			}
		}
    }
    
    /**
     * The update dialog appears when today differs from the stored last-alert date, the app-wide
     * flag says a newer version exists, and the active network is Wi-Fi. Either button stores
     * today's date, so once answered it is not offered again that day. Otherwise, a dialog offers
     * to open the image-mode settings if the reminder is still on, the image mode equals the "all
     * images" string and a non-Wi-Fi network is active.
     */
    private void checkUpdate() {
    	ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean isWifiNetwork=false;
        // No active network counts as not Wi-Fi, which blocks the update dialog; the null check
        // below also skips the image-mode dialog in that case.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
        	isWifiNetwork=true;
        }
        String lastAlertDate = SharedPreUtility.getSharedPre(this).getLastAlertDate();
        if (!lastAlertDate.equals(ToolsUtility.getDateToday()) && GallaVan.isHasNewVersion && isWifiNetwork) {
            new AlertDialog.Builder(this).setIcon(R.drawable.icon72).setTitle("发现新版本").setMessage(GallaVan.updateContent).setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	HashMap<String,String> map=new HashMap<String,String>();
                    map.put("to", "Download");
                    MobclickAgent.onEvent(NewHomeActivity.this, "AlertNewVersionEvent", map);
                    
                    SharedPreUtility.getSharedPre(NewHomeActivity.this).setLastAlertDate(ToolsUtility.getDateToday());
                    Intent intent = new Intent(NewHomeActivity.this, APKDownloadService.class);
                    // The service receives the next version code, one above the running one,
                    // together with the download URL from the app-wide update fields.
                    intent.putExtra("ver", String.valueOf(GallaVan.currentVersionCode + 1));
                    intent.putExtra("download_url", GallaVan.updateUrl);
                    startService(intent);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	HashMap<String,String> map=new HashMap<String,String>();
                    map.put("to", "Cancel");
                    MobclickAgent.onEvent(NewHomeActivity.this, "AlertNewVersionEvent", map);

                    SharedPreUtility.getSharedPre(NewHomeActivity.this).setLastAlertDate(ToolsUtility.getDateToday());

                }
            }).show();
        } else {
        	boolean isShowDialog = SharedPreUtility.getSharedPre(this).getIsShowHomeAlertDialogForNetworkModeSetting();
            if (isShowDialog) {
            	String mode=SharedPreUtility.getSharedPre(this).getImageMode();
            	if(mode.equals(getResources().getString(R.string.image_mode_all))&&info!=null && info.getType() != ConnectivityManager.TYPE_WIFI){
            		Dialog dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("网络提示").setMessage("您现在处于移动网络下，仅WiFi加载图片可以更省流量。立即设置?").setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityUtility.gotoCaptureSettingsActivity(NewHomeActivity.this);//前往网络模式设置界面
                        }
                    }).setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "不再提醒" ("don't remind again") clears the preference, so the else
                            // branch never builds this dialog again; "立即设置" ("set now") leaves it
                            // on.
                            SharedPreUtility.getSharedPre(NewHomeActivity.this).setIsShowHomeAlertDialogForNetworkModeSetting(false);

                        }
                    }).create();
            		dialog.show();
            	}
            }
        }
    }

    /**
     * Opens the collections list for a logged-in user; otherwise it opens the login screen for a
     * result, and onActivityResult calls back here after a successful login.
     */
    private void gotoMyCollectsActivity() {
		if (User.getUser(NewHomeActivity.this).isLoggedIn()) {
			ActivityUtility.gotoMyCollectProductsActivity(NewHomeActivity.this);
		} else {
			ActivityUtility.gotoRequestLoginInActivity(NewHomeActivity.this, REQUEST_MY_COLLECTS);
		}
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and non-OK results go to the base class unchanged.
		if (requestCode == REQUEST_MY_COLLECTS && resultCode == RESULT_OK) {
			gotoMyCollectsActivity();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
    
    /**
	 * 初始化顶部活动
	 */
	private void initFlipGalleryView() {
		productList = new ArrayList<FlipGalleryImageProduct>();
		LinearLayout flipGalleryView = (LinearLayout) this.findViewById(R.id.flipGallery_view);
		// A screen width of 0 keeps the layout's own height; otherwise the banner is half as tall
		// as the screen is wide, for example 540 px for a 1080 px screen. A failed cast of the
		// layout params is only printed.
		final int screenWidth = DeviceUtility.getInstance(this).getScreenWidth();
        if (screenWidth != 0) {
            try {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flipGalleryView.getLayoutParams();
                lp.height = (screenWidth * 1 / 2);
                flipGalleryView.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		getFlipGalleryData();
	}

	/**
	 * 加载顶部活动数据
	 */
	private void getFlipGalleryData() {
		GallaVanLog.log("ScreenWidth", String.valueOf(DeviceUtility.getInstance(this).getScreenWidth()));
		// Image width asked from the server, chosen from the screen width: below 1000 px asks for
		// 500, 1000 to 1199 for 600, 1200 to 1499 for 700, and wider screens for 800. For example,
		// a 1080 px screen asks for 600. If reading the width throws, the value stays 500.
		int w = 500;
		try {
			int width = DeviceUtility.getInstance(this).getScreenWidth();
			if (width < 1000) {
				w = 500;
			} else if (width < 1200) {
				w = 600;
			} else if (width < 1500) {
				w = 700;
			} else {
				w = 800;
			}
		} catch (Exception e) {}
		
		getScheduler().sendOperation(new GetFlipGalleryImagesOperation(w, new WebOperation.WebOperationCallback() {
				@Override
				public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
					FlipGalleryImageProductData productData = (FlipGalleryImageProductData) data.getResponseContent();
					if (productData == null) {
						operationExecutedFailed(operation, null);
					} else {
						// The response's string form is stored before the pages are built and
						// today's date after, both in shared preferences.
						SharedPreUtility.getSharedPre(NewHomeActivity.this).setFlipGalleryImagesData(productData.toString());
						createFlipGalleryView(productData);
						SharedPreUtility.getSharedPre(NewHomeActivity.this).setFlipGalleryImagesDate(ToolsUtility.getDateToday());
					}
				}

				// Failures are ignored, so the banner keeps its empty placeholder and no adapter
				// is set.
				@Override
				public void operationExecutedFailed(WebOperation operation, Exception exception) {
				}
			}));
	}

	/**
	 * 创建、刷新顶部活动数据
	 */
	private void createFlipGalleryView(FlipGalleryImageProductData result) {
		((RelativeLayout)findViewById(R.id.flipgallery_empty_view)).setVisibility(View.GONE);
		// The previous list object is emptied and then replaced by the response's list, which
		// titles, clicks and the adapter count read from here on. An empty response stops here
		// after the placeholder is hidden, leaving no pages.
		productList.clear();
		productList = result.productList;
		if(productList.size()==0){
			return;
		}
		// One clickable image view is built per product and kept in imageViews at the product's
		// index, so MyAdapter can return it by position.
		imageViews.clear();
		// 初始化图片资源
		for(int i = 0;i<productList.size();i++){
			WebImageView imageView=new WebImageView(this);
			imageView.setImageURL(productList.get(i).picUrl);
			imageView.setNeedEncrypt(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance(this).showImage(imageView);
			final FlipGalleryImageProduct product = productList.get(i);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HashMap<String, String> map=new HashMap<String, String>();
		            map.put("to", "PromoList_FlipGallery");
		            MobclickAgent.onEvent(NewHomeActivity.this, "HomeActivityClickEvent", map);
		            
					// Promotions with a numeric image count above 5 open the in-app promotion
					// product list; all others, including those with an empty count, open the
					// promotion URL in the web view.
					if (!TextUtils.isEmpty(product.productImgCnt)&&Integer.parseInt(product.productImgCnt) > 5) {
						ActivityUtility.gotoPromotionProductListActivity(NewHomeActivity.this, 
								product.promoId, 
								product.goUrl, 
								product.title, 
								product.siteName);
					} else {
						ActivityUtility.gotoMyWebViewActivity(NewHomeActivity.this, product.goUrl, "");
					}
				}
			});
			imageViews.add(imageView);
		}
		// Title and site icon start with the first product; onPageSelected replaces them as the
		// page changes.
		tv_title.setText(new StringBuilder().append(productList.get(0).siteName).append(":")
				.append(productList.get(0).title).toString());
		fg_siteIcon.setImageDrawable(null);
		fg_siteIcon.setImageURL(productList.get(0).siteIcon);
		fg_siteIcon.setNeedEncrypt(false);
		ImageLoader.getInstance(this).showImage(fg_siteIcon);
		// 设置ViewPager的适配器
		viewPager.setAdapter(new MyAdapter());
		// 设置页面监听
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
    protected void onResume() {
        super.onResume();
        
        // Screens narrower than 500 px show the short label "搜索" ("search"); wider ones name the
        // stored search site, with an all-sites label for any unknown value.
        if (DeviceUtility.getInstance(this).getScreenWidth() < 500) {
            searchInfoView.setText("搜索");
        } else {
            String searchType = SharedPreUtility.getSharedPre(this).getMarketSearchType();
            if (searchType.equals("taobao")) {
                searchInfoView.setText("搜索淘宝");
            } else if (searchType.equals("tmall")) {
                searchInfoView.setText("搜索天猫");
            } else if (searchType.equals("jd")) {
                searchInfoView.setText("搜索京东");
            } else if (searchType.equals("amazon")) {
                searchInfoView.setText("搜索亚马逊");
            } else if (searchType.equals("yhd")) {
                searchInfoView.setText("搜索一号店");
            } else if (searchType.equals("suning")) {
                searchInfoView.setText("搜索苏宁");
            } else if (searchType.equals("yixun")) {
                searchInfoView.setText("搜索易迅");
            } else if (searchType.equals("dangdang")) {
                searchInfoView.setText("搜索当当");
            } else if (searchType.equals("gallavan")) {
                searchInfoView.setText("搜索购物党");
            } else {
                searchInfoView.setText("搜索全网商品");
            }
            
        }
    }
    
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Exit needs two presses within 2000 ms. For example, presses at 10,000 and 11,500 ms
        // finish the activity, while a second press at 12,500 ms only shows the toast again and
        // restarts the window.
        if (now - lastBackTime > 2000) {
            Toast.makeText(this, "再按一次返回键退出购物党", Toast.LENGTH_SHORT).show();
            lastBackTime = now;
        } else {
            finish();
        }
    }
    
    @Override
    protected void onStart() {
        // 当Activity显示出来后，每4秒执行一次ScrollTask
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // A new executor is made on each start because one shut down in onStop can't accept tasks
        // again; ScrollTask first runs after 1 second and then every 4 seconds on the executor's
        // thread, not the main thread.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        // Stops further ScrollTask runs; it pairs with the executor created in onStart.
        scheduledExecutorService.shutdown();
        super.onStop();
    }
    
    /**
     * Runs on the scheduler thread and only logs currentItem while holding the pager's monitor; it
     * does not change the pager.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
            	System.out.println("currentItem: " + currentItem);
            }

        }

    }
    
    /**
     * Keeps the title, site icon and dots in step with the selected page, and opens tab 2 of the
     * tab host on a drag at the end of the pager; oldPosition remembers which dot to reset.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
    	private int oldPosition = 0;

        // 页面滑动完毕时调用
        @Override
        public void onPageSelected(int position) {
        	// currentItem is shared with the Handler, which moves the pager to that index.
        	currentItem = position;
        	tv_title.setText(new StringBuilder().append(productList.get(position).siteName).append(":")
    				.append(productList.get(position).title).toString());
        	fg_siteIcon.setImageDrawable(null);
        	fg_siteIcon.setImageURL(productList.get(position).siteIcon);
        	fg_siteIcon.setNeedEncrypt(false);
        	ImageLoader.getInstance(NewHomeActivity.this).showImage(fg_siteIcon);
            // Indexes beyond the five dots are skipped, so pages after the fifth change no dot;
            // for example, selecting page 6 only clears the old dot.
            if (oldPosition < dots.size()) {
                dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            }
            if (position < dots.size()) {
                dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            }
            oldPosition = position;
        }

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {
			isViewPagerDragStatus = state;
		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			try {
				// Fires while a drag is in progress on the last page with zero pixel offset, which
				// is what a drag past the end reports. Resetting the stored state to idle stops
				// further scroll callbacks of the same drag from opening the tab again, and any
				// exception here is swallowed.
				if (arg0 == (productList.size() - 1) && isViewPagerDragStatus == ViewPager.SCROLL_STATE_DRAGGING && arg2 == 0) {
					// 滑动到最后一页
					isViewPagerDragStatus = ViewPager.SCROLL_STATE_IDLE;
					ActivityUtility.gotoTabHostActivity(NewHomeActivity.this, 2);
				}
			} catch (Exception e) {
			}
		}

	}

	/**
     * 填充ViewPager页面的适配器
     */
    private class MyAdapter extends PagerAdapter {

        /**
         * The page count is the current product list size, so the adapter must be set only after
         * productList and imageViews are filled in the same order.
         */
        @Override
        public int getCount() {
            return productList.size();
        }

        /**
         * Returns the prebuilt image view itself as the page key, which isViewFromObject compares
         * by identity.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * No page state is saved or restored; the pages always come from imageViews as built by
         * createFlipGalleryView.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }
}
