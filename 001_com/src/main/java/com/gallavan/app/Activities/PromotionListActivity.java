/*
 * Shows a paged, pull-to-refresh list of promotions that can be narrowed by a horizontal class
 * filter and by a slide-menu filter with an activity-type group and a site group. loadData either
 * restarts at page 1 or appends the next page, sends GetPromotionListOperation with the committed
 * filter values, and its callback fills the list, feeds the class filter and builds the slide-menu
 * groups once from the first successful response. Taps in the slide menu only change the *Cache
 * fields; setFilter copies them into the committed fields that requests use, and resetFilter
 * copies the committed values back. The adapter's loading-more flag works as a lock: loadData
 * drops any call made while a request is pending, and the flag is cleared only in showListView or
 * on failure.
 */
package com.gallavan.app.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanSlideMenuNetworkActivity;
import com.gallavan.app.Adapter.PromotionListAdapter;
import com.gallavan.app.Adapter.ScreenExpandableListAdapter;
import com.gallavan.app.Model.FilterItem;
import com.gallavan.app.Model.Promotion;
import com.gallavan.app.Model.PromotionData;
import com.gallavan.app.Model.ScreenChildItemData;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetPromotionListOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DeviceUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.ScreenExpandableListView;
import com.gallavan.app.View.ScrollFilterView;

import java.util.ArrayList;

public class PromotionListActivity extends GallaVanSlideMenuNetworkActivity
		implements ScrollFilterView.ScrollFilterViewDelegate {
	/**
	 * Number of promotions asked for per request; a response with fewer than this many items is
	 * treated as the last page.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Promotions currently shown. A refresh replaces it with the response list, and a load-more
	 * appends to it.
	 */
	private ArrayList<Promotion> promotionList;
	/**
	 * Next page to request, starting at 1. It is reset to 1 on each refresh and incremented after
	 * each successful response.
	 */
	private int page;
	private CommonRefreshableListView commonListView;
	private PromotionListAdapter adapter;
	private ScrollFilterView scrollFilter;
	private RelativeLayout scrollFilterView;
    /**
     * Set once the two slide-menu groups have been built. clearAllFilter and resetFilter do
     * nothing until then, because the name setters index screenList groups 0 and 1.
     */
    private boolean filterLoaded = false;
     
    //筛选用的界面
	private TextView filterFlag;
	private Button cancelBtn;
	private Button clearAllBtn;
	private Button rightBtn;
	private ScreenExpandableListView screenListView;
	
	private ScreenExpandableListAdapter screenAdapter;
	
	/**
	 * Committed site id sent with each request. The empty string means every site.
	 */
	private String siteId = "";//筛选用
    /**
     * Site id picked in the open menu but not yet applied. setFilter copies it into siteId.
     */
    private String siteSelectedIDCache = "";
	private String siteName = "";//显示在界面上
	private String siteSelectedNameCache = "";
    /**
     * Committed child index in the site group (0 is the "全部" child). It is restored by
     * resetFilter.
     */
    private int siteSelectedIndex;
	/**
	 * Index of the highlighted site child in the open menu. setFilterSelected uses it to find and
	 * unhighlight the previous choice.
	 */
	private int siteSelectedIndexCache;
	
	
	/**
	 * Class id from the horizontal scroll filter. It is applied at once, without the commit step
	 * used by the slide menu.
	 */
	private String classId="";
	
	private String orderBy="0";
    /**
     * Committed activity type sent with each request. The empty string means all types.
     */
    private String pType = "";//筛选用
    private String typeSelectedCache = "";
    private String typeName = "";//显示在界面上
	private String typeSelectedNameCache = "";
    /**
     * Committed child index in the type group. It pairs with typeSelectedIndexCache the same way
     * the site indexes do.
     */
    private int typeSelectedIndex;
	private int typeSelectedIndexCache;
	
	/**
	 * Image width sent with requests. loadData overwrites it from the screen width, and this value
	 * is used only if that lookup fails.
	 */
	private int width=400;
	
	/**
	 * Slide-menu groups. Index 0 is the activity types and index 1 is the sites, and the setters
	 * and the click handler rely on that order.
	 */
	private ArrayList<ScreenItemData> screenList = new ArrayList<ScreenItemData>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(1);
		getSlidingMenu().setTouchModeAbove(1);
		
		setContentView(R.layout.promotion_list_view);

		this.commonListView = new CommonRefreshableListView(this,
				new CommonListView.OnRetryLoadingListListener() {

					@Override
					public void retryLoadingList() {
						// The retry action reloads from page 1 with the full loading status.
						PromotionListActivity.this.loadData(false, false);

					}
				}, new RefreshableListView.OnRefreshListener() {
				    

					@Override
					public void onRefresh() {
						// Pull-down reloads page 1 in refresh mode. It is skipped while a request
						// is in flight, and loadData repeats the same check.
						if (!PromotionListActivity.this.adapter
								.isLoadingMore()) {
							PromotionListActivity.this.loadData(false, true);
						}
					}

					@Override
					public void onLoadMore() {
						if (!PromotionListActivity.this.adapter
								.isLoadingMore()) {
							PromotionListActivity.this.loadData(true, false);
						}
					}
				});
		this.commonListView.getListView().setRefreshEnabled(true);
		this.commonListView.getListView().setLoadMoreEnabled(true);

		this.adapter = new PromotionListAdapter(this);
		this.commonListView.getListView().setAdapter(this.adapter);
		this.commonListView.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (PromotionListActivity.this.getSlidingMenu().isMenuShowing()) {
                            PromotionListActivity.this.getSlidingMenu().showContent();
                        } else {
                            // If the menu is open, a tap only closes it. Otherwise the adapter
                            // position is shifted down by one because the list header takes
                            // position 0.
                            Object item = PromotionListActivity.this.adapter.getItem(position - 1);//why-1,because position 0 is header view
                            if (item instanceof Promotion) {
                                Promotion promotion = (Promotion)item;
                                // When the image count is more than 5 (for example "8"), the
                                // promotion opens in the product list activity; an empty count or
                                // one of 5 or less opens goUrl in the web view.
                                if (!TextUtils.isEmpty(promotion.productImgCnt) && Integer.parseInt(promotion.productImgCnt) > 5) {
                                	ActivityUtility.gotoPromotionProductListActivity(PromotionListActivity.this, promotion.promoId,promotion.goUrl,promotion.title,promotion.siteName);
                                } else {
                                	ActivityUtility.gotoMyWebViewActivity(PromotionListActivity.this, promotion.goUrl,"");
                                }
                            }
                        }
						
					}
				});

		this.filterFlag = (TextView) this.findViewById(R.id.promo_list_navi_filter_flag);
        
        // screenView is the slide-menu layout supplied by the base activity.
        this.cancelBtn = (Button) this.screenView.findViewById(R.id.slide_menu_cancel);
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel throws away the selections made in the menu and restores the committed
				// ones before closing it.
				PromotionListActivity.this.resetFilter();
		        PromotionListActivity.this.showContent();
				
			}
		});
        
        this.rightBtn = (Button) this.screenView.findViewById(R.id.slide_menu_right);
        this.rightBtn.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
                // Commits the menu selections, then reloads from page 1. loadData also closes the
                // menu.
                PromotionListActivity.this.setFilter();
                PromotionListActivity.this.loadData(false,false);
            }
        });
        
        this.clearAllBtn = (Button) this.screenView.findViewById(R.id.slide_menu_clear_all);
        this.clearAllBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                PromotionListActivity.this.clearAllFilter();
                
            }
        });
        
        this.screenListView = (ScreenExpandableListView) this.screenView.findViewById(R.id.slide_menu_screen_list_view);
        this.screenListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    // Each group applies the same three rules. Tapping "全部" (child 0) while
                    // another choice is active selects "全部". Tapping the child that is already
                    // selected goes back to "全部". Tapping any other non-zero child selects it.
                    // Tapping "全部" while it is already selected does nothing. For example, with
                    // cache 2, tapping 2 reverts to 0 and tapping 3 selects 3.
                    if(groupPosition == 0)//活动类型
                    {
                        if (PromotionListActivity.this.typeSelectedIndexCache!=0&&childPosition == 0){
                            //用户从其他类型改选“全部”
							PromotionListActivity.this.setType(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
							PromotionListActivity.this.setTypeName(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
							PromotionListActivity.this.setFilterSelected(groupPosition, childPosition);
						}
                        else if(PromotionListActivity.this.typeSelectedIndexCache!=0&&childPosition==PromotionListActivity.this.typeSelectedIndexCache){
                            //用户重复选择，则取消选择
                            PromotionListActivity.this.setType(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(0).getChildItemId());
                            PromotionListActivity.this.setTypeName(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(0).getChildItemName());
                            PromotionListActivity.this.setFilterSelected(groupPosition, 0);
                        }
                        else if (childPosition != 0){
                            //用户选择其他活动类型
							PromotionListActivity.this.setType(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
							PromotionListActivity.this.setTypeName(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
							PromotionListActivity.this.setFilterSelected(groupPosition, childPosition);
						}
						
					}
					else if(groupPosition == 1)//商城
					{
						if (PromotionListActivity.this.siteSelectedIndexCache!=0&&childPosition == 0){
							PromotionListActivity.this.setSiteId(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
							PromotionListActivity.this.setSiteName(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
							PromotionListActivity.this.setFilterSelected(groupPosition, childPosition);
						}
						else if(PromotionListActivity.this.siteSelectedIndexCache!=0&&childPosition==PromotionListActivity.this.siteSelectedIndexCache){
							//用户重复选择，则取消选择
							PromotionListActivity.this.setSiteId(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(0).getChildItemId());
							PromotionListActivity.this.setSiteName(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(0).getChildItemName());
							PromotionListActivity.this.setFilterSelected(groupPosition, 0);
						}
						else if (childPosition != 0){
							//用户选择其他商城
							PromotionListActivity.this.setSiteId(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(childPosition).getChildItemId());
							PromotionListActivity.this.setSiteName(PromotionListActivity.this.screenList.get(groupPosition).getChildItem(childPosition).getChildItemName());
							PromotionListActivity.this.setFilterSelected(groupPosition, childPosition);
						}
						
						
					}
					// Redraws the menu so the new highlight and group title show. Any exception
					// from indexing is swallowed, and false is returned in both paths.
					PromotionListActivity.this.screenAdapter.notifyDataSetChanged();
					return false;
				}catch(Exception e){}
				return false;
			}
		});
		// Opens the filter menu, unless a request is running; in that case a toast appears
		// instead, so the filter cannot change mid-load.
		this.findViewById(R.id.screen_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (PromotionListActivity.this.adapter
								.isLoadingMore()) {
							Toast.makeText(PromotionListActivity.this,
									"正在刷新,请稍后", Toast.LENGTH_SHORT).show();
						} else {
							PromotionListActivity.this.showMenu();
						}
					}
		});
		this.scrollFilterView = (RelativeLayout)findViewById(R.id.promotion_scroll_filter_view);
		this.scrollFilter = new ScrollFilterView
				(this, this.scrollFilterView);
		this.scrollFilter.setDelegate(this);
		
		// First load: page 1, full-screen loading status.
		this.loadData(false, false);
		

	}

    /**
     * Moves the highlight within a group. It unhighlights the child at the cached index, stores
     * the new index as the cache, then highlights the new child. The cached index must therefore
     * always point at a valid child of that group.
     */
    protected void setFilterSelected(int groupPosition,int childPosition) {
        if(groupPosition == 0)
        {
            PromotionListActivity.this.screenList.get(groupPosition).getChildItem(typeSelectedIndexCache).setHighlighted(false);
            typeSelectedIndexCache = childPosition;
        }
        else if(groupPosition == 1)
        {
            PromotionListActivity.this.screenList.get(groupPosition).getChildItem(siteSelectedIndexCache).setHighlighted(false);
            siteSelectedIndexCache = childPosition;
        }
        PromotionListActivity.this.screenList.get(groupPosition).getChildItem(childPosition).setHighlighted(true);
    }

    /**
     * Resets the pending selections to "全部" in both groups without sending a request. The empty
     * strings also reset the group titles through the name setters.
     */
    protected void clearAllFilter() {
        if (!this.filterLoaded) {
            return;
        }
        this.setType("");
		this.setTypeName("");
		this.setSiteId("");
		this.setSiteName("");
        this.setFilterSelected(0, 0);
        this.typeSelectedIndexCache = 0;
        this.setFilterSelected(1, 0);
        this.siteSelectedIndexCache = 0;
        PromotionListActivity.this.screenAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the pending state from the committed state. Passing the committed values through
     * the setters rebuilds the caches and group titles, and setFilterSelected moves the highlights
     * back to the committed indexes.
     */
    protected void resetFilter() {
        if (!this.filterLoaded) {
            return;
        }
        this.setType(this.pType);
		this.setTypeName(this.typeName);
		this.setSiteId(this.siteId);
		this.setSiteName(this.siteName);
        
        this.setFilterSelected(0, typeSelectedIndex);
        this.typeSelectedIndexCache = typeSelectedIndex;
        this.setFilterSelected(1, siteSelectedIndex);
        this.siteSelectedIndexCache = siteSelectedIndex;
        PromotionListActivity.this.screenAdapter.notifyDataSetChanged();

        checkFilter();
    }

    /**
     * Colours the filter label yellow when a committed type or site is set, and white when both
     * are empty. The class filter does not affect it.
     */
    private void checkFilter() {
    	if (!this.pType.equals("")) {
	        this.filterFlag.setTextColor(Color.YELLOW);
	    }
    	else if(!this.siteId.equals(""))
    	{
    		this.filterFlag.setTextColor(Color.YELLOW);
    	}
	    else {
	        this.filterFlag.setTextColor(Color.WHITE);
	    }
    }

    /**
     * Commits the pending menu choices. It changes no request by itself; the caller must reload
     * afterwards.
     */
    protected void setFilter() {
		this.pType=this.typeSelectedCache;
        this.typeName = this.typeSelectedNameCache;
        this.typeSelectedIndex = this.typeSelectedIndexCache;
		this.siteId = this.siteSelectedIDCache;
		this.siteName = this.siteSelectedNameCache;
		this.siteSelectedIndex = this.siteSelectedIndexCache;
        checkFilter();
		
    }

	@Override
	public void onScrollFilterViewSelected(boolean selected,
			FilterItem selectedItem) {
		// Deselecting a class clears classId, and the list reloads from page 1 either way.
		if (selected) {
			this.classId=selectedItem.getId();
		} else {
			this.classId="";
		}
		loadData(false,false);
		

	}

	private void loadData(final boolean loadingMore, final boolean force) {
		// Calls made while a request is pending are ignored, not queued. Setting the flag here
		// blocks the pull-to-refresh, load-more and menu handlers until showListView or the
		// failure callback clears it.
		if (!this.adapter.isLoadingMore()) {
			this.adapter.setLoadingMore(true);
			if (this.getSlidingMenu().isMenuShowing()) {
				this.getSlidingMenu().showContent();
			}
			// A refresh restarts at page 1 and enables load-more again, because the previous last
			// page may have disabled it. A forced refresh shows the REFRESH status. Other loads
			// show the LOADING status and turn off menu sliding until the response arrives.
			if (!loadingMore) {
				this.page = 1;
				if (this.promotionList != null) {
					this.promotionList.clear();
				}
				this.commonListView.getListView().setLoadMoreEnabled(true);
				if (!force) {
					this.getSlidingMenu().setSlidingEnabled(false);
					this.commonListView.setStatus(CommonListView.ListStatus.LOADING,
							R.string.pull_to_refresh_refreshing_label);
				} else {
					this.commonListView.setStatus(CommonListView.ListStatus.REFRESH,
							R.string.pull_to_refresh_refreshing_label);
				}
			}
			
			// 根据屏幕宽度选择请求的图片宽度
			try
			{
				int screenWidth = DeviceUtility
						.getInstance(PromotionListActivity.this).getScreenWidth();
				// Maps the screen width to an image width. For example, 1080 gives 400, 800 gives
				// 300 and 1440 gives 500. If the lookup throws, the previous width is kept.
				if (screenWidth < 900)
					width = 300;
				else if (screenWidth < 1200)
					width = 400;
				else if (screenWidth < 1500)
					width = 500;
				else
					width = 500;
			}
			catch(Exception e){}
			
			this.getScheduler().sendOperation(
					new GetPromotionListOperation(this.siteId,this.classId,this.orderBy,
							this.page, PAGE_SIZE, this.pType, width, new WebOperation.WebOperationCallback() {

								@Override
								public void operationExecutedSuccess(
										WebOperation operation,
										WebOperation.WebOperationRequestResult data) {
									PromotionData result = (PromotionData) data
											.getResponseContent();
									// A response with no content goes through the failure path, so
									// the loading flag and the list status are restored.
									if (result == null) {
										operationExecutedFailed(operation, null);
									} else {
										PromotionListActivity.this.page++;
										// A short page, for example 7 items when 10 were asked
										// for, is taken as the end of the data, so further
										// load-more is turned off.
										if (result.promotionList.size() < PAGE_SIZE) {
											PromotionListActivity.this.commonListView
													.getListView().setLoadMoreEnabled(
															false);
										}
										
										
										if(!loadingMore)//刷新
										{
											// On refresh the response list replaces the current
											// list instead of being appended to it.
											PromotionListActivity.this.promotionList = result.promotionList;
											PromotionListActivity.this
													.showListView(loadingMore);
											if (loadingMore && !force) {
												PromotionListActivity.this.commonListView
														.getListView().onLoadMoreComplete();
											}
											if (!loadingMore && force) {
												PromotionListActivity.this.commonListView
														.getListView().onRefreshComplete();
											}
											// Converts the response's class entries into
											// FilterItems. They are loaded into the scroll filter
											// only the first time, so later responses do not reset
											// its selection.
											ArrayList<FilterItem> classData = new ArrayList<FilterItem>();
											for(int i=0;i<result.classList.size();i++)
											{
												FilterItem it = new FilterItem();
												it.setId(result.classList.get(i).classId);
												it.setTitle(result.classList.get(i).name);
												it.setSum(result.classList.get(i).sum);
												classData.add(it);
												
											}
											if (!PromotionListActivity.this.scrollFilter
													.isDataLoaded()) {
												PromotionListActivity.this.scrollFilter.loadData(classData);
											}
											
											//筛选菜单只构建一次，之后只刷新
                                            if (filterLoaded) {
                                                PromotionListActivity.this.screenAdapter.notifyDataSetChanged();
                                                return;
                                            }
                                            else {
												String typeGroupTitle = "活动类型";
												// Builds the type group: a highlighted "全部" child
												// with an empty id at index 0, followed by one child
												// per server type. It must be added before the site
												// group so that it sits at index 0.
												ScreenItemData typeScreenItem = new ScreenItemData(typeGroupTitle,1);
												ArrayList<ScreenChildItemData> typeChildList = new ArrayList<ScreenChildItemData>();
												ScreenChildItemData firstTypeChild = new ScreenChildItemData();
												firstTypeChild.setChildItemId("");
												firstTypeChild.setChildItemName("全部");
												firstTypeChild.setHighlighted(true);
												PromotionListActivity.this.typeSelectedIndex = 0;//筛选项默认为全部
												typeChildList.add(firstTypeChild);
												for(int i=0;i<result.typeList.size();i++)
												{
													ScreenChildItemData childItem = new ScreenChildItemData();
													childItem.setChildItemId(result.typeList.get(i).pType);
													childItem.setChildItemName(result.typeList.get(i).name);
													typeChildList.add(childItem);
													
													
												}
												typeScreenItem.addAllChild(typeChildList);
												PromotionListActivity.this.screenList.add(typeScreenItem);
												
												String siteGroupTitle = "商城";
												// Builds the site group the same way and places it
												// at index 1.
												ScreenItemData siteScreenItem = new ScreenItemData(siteGroupTitle,2);
												ArrayList<ScreenChildItemData> siteChildList = new ArrayList<ScreenChildItemData>();
												ScreenChildItemData firstSiteChild = new ScreenChildItemData();
												firstSiteChild.setChildItemId("");
												firstSiteChild.setChildItemName("全部");
												firstSiteChild.setHighlighted(true);
												PromotionListActivity.this.siteSelectedIndex = 0;//筛选项默认为全部
												siteChildList.add(firstSiteChild);
												for(int i=0;i<result.siteList.size();i++)
												{
													ScreenChildItemData childItem = new ScreenChildItemData();
													childItem.setChildItemId(result.siteList.get(i).siteId);
													childItem.setChildItemName(result.siteList.get(i).name);
													siteChildList.add(childItem);
													
													
												}
												siteScreenItem.addAllChild(siteChildList);
												PromotionListActivity.this.screenList.add(siteScreenItem);
												PromotionListActivity.this.screenAdapter = new ScreenExpandableListAdapter(PromotionListActivity.this,
														PromotionListActivity.this.screenList);
												PromotionListActivity.this.screenListView.setGroupIndicator(null);
												PromotionListActivity.this.screenListView.setAdapter(PromotionListActivity.this.screenAdapter);
                                                filterLoaded = true;
                                                // The type group is expanded at first only when the
                                                // server returned at least one type.
                                                if (result.typeList.size() == 0)//没有活动类型列表无需展开
                                                    return;
												PromotionListActivity.this.screenListView.expandGroup(0);
                                            }
										}
										else//底部加载
										{
											
											// Load-more appends the new page. showListView then
											// rebuilds the adapter from the whole list without
											// scrolling back to the top.
											PromotionListActivity.this.promotionList.addAll(result.promotionList);
											PromotionListActivity.this.commonListView
													.getListView().onLoadMoreComplete();
                                            PromotionListActivity.this
                                                    .showListView(loadingMore);
                                            if (loadingMore && !force) {
                                                PromotionListActivity.this.commonListView
                                                        .getListView().onLoadMoreComplete();
                                            }
                                            if (!loadingMore && force) {
                                                PromotionListActivity.this.commonListView
                                                        .getListView().onRefreshComplete();
                                            }
											
										}
									}
								}

								@Override
								public void operationExecutedFailed(
										WebOperation operation,
										Exception exception) {
									// Clears the lock and enables sliding again, because
									// showListView is not reached on failure.
									PromotionListActivity.this.adapter.setLoadingMore(false);
									PromotionListActivity.this.getSlidingMenu().setSlidingEnabled(true);
									// A failed refresh replaces the list with an error status that
									// offers retry. A failed load-more keeps the rows already
									// shown, shows a toast and closes the footer.
									if (!loadingMore) {
										PromotionListActivity.this.commonListView.setStatus(
												CommonListView.ListStatus.ERROR,
												R.string.loading_fail);
									}
									else {
										Toast.makeText(
												PromotionListActivity.this,
												R.string.default_network_error,
												Toast.LENGTH_SHORT).show();
										PromotionListActivity.this.commonListView.getListView().onLoadMoreComplete();
                                        PromotionListActivity.this.commonListView.getListView().requestLayout();
									}
                                    if (loadingMore) {
                                        PromotionListActivity.this.commonListView.getListView().onLoadMoreComplete();
                                    }
                                    // A failed pull-to-refresh must also close the refresh header,
                                    // or it stays in its refreshing state.
                                    if (force) {
                                        PromotionListActivity.this.commonListView.getListView().onRefreshComplete();
                                    }
								}

							}));

		}

	}

	/**
	 * Rebuilds the adapter as one unnamed group holding the whole list. Clearing the loading flag
	 * here is what lets the next loadData through.
	 */
	private void showListView(boolean loadingMore) {
		this.adapter.clear();
		this.adapter.addGroup("",
				this.promotionList);
		this.adapter.setLoadingMore(false);
		this.getSlidingMenu().setSlidingEnabled(true);
		this.commonListView.getListView().requestLayout();
		// Only a refresh scrolls back to the first row, so a load-more keeps the user's place.
		if(!loadingMore){
			this.commonListView.getListView().setSelection(0);
		}
		// An empty result after loading shows the no-content status instead of an empty list.
		if (this.promotionList.size() > 0) {
			this.commonListView.setStatus(CommonListView.ListStatus.IDLE);
		} else {
			this.commonListView.setStatus(CommonListView.ListStatus.EMPTY,
					R.string.no_content);
		}
	}

    public String getSiteId() {
        return siteId;
    }

    /**
     * Only stores the pending id; the committed siteId changes in setFilter.
     */
    public void setSiteId(String siteId) {
		this.siteSelectedIDCache = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    /**
     * An empty name or "全部" means no site choice: the group shows its plain title without
     * highlight, and the pending name becomes "". Any other name is shown in the title, as in
     * "商城：name". screenList must already hold the site group at index 1.
     */
    public void setSiteName(String siteName) {
        if(!TextUtils.isEmpty(siteName) && !siteName.equals("全部")){
            this.screenList.get(1).setGroupItemTitle("商城：" + siteName);
            this.screenList.get(1).setHighlighted(true);
        } else {
            this.screenList.get(1).setGroupItemTitle("商城");
            this.screenList.get(1).setHighlighted(false);
            siteName = "";
        }
        this.siteSelectedNameCache=siteName;
    }

    public String getpType() {
        return pType;
    }

    /**
     * Only stores the pending type; pType changes in setFilter.
     */
    public void setType(String pType){
        this.typeSelectedCache = pType;
    }
    
    public String getTypeName() {
        return typeName;
    }

    /**
     * Works like setSiteName for the type group at index 0: "全部" or an empty name clears the title
     * suffix and stores "".
     */
    public void setTypeName(String typeName) {
        if(!TextUtils.isEmpty(typeName) && !typeName.equals("全部")){
            this.screenList.get(0).setGroupItemTitle("活动类型：" + typeName);
            this.screenList.get(0).setHighlighted(true);
        } else {
            this.screenList.get(0).setGroupItemTitle("活动类型");
            this.screenList.get(0).setHighlighted(false);
            typeName = "";
        }
		this.typeSelectedNameCache = typeName;
    }

    @Override
    public void onBackPressed() {
        // Back opens the tab host activity with argument 0 instead of finishing this screen.
        ActivityUtility.gotoTabHostActivity(this, 0);
    }

	@Override
	public void onBackPressAndShowContent() {
        // When back only closes the slide menu, uncommitted menu choices are dropped, in the same
        // way as Cancel.
        resetFilter();
	}
}
