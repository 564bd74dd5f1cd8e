/*
 * Wraps one private SharedPreferences file in a lazily created shared instance and exposes typed
 * get/set pairs for search history, scan and product history, update, notice and guide flags,
 * camera options and cached category data. Getters return a default when a key is unset, mostly ""
 * or false. Every write goes through commit(), which writes synchronously on the calling thread.
 * Several list-like values are stored as single strings with "; " between fields and ";; " after
 * records, so writers and readers must agree on that layout. Keys for update info, the guide page
 * and the team-apps flag carry GallaVan.currentVersionCode, so those values start fresh after the
 * version code changes.
 */
package com.gallavan.app.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gallavan.app.GallaVan;
import com.gallavan.app.Network.WebOperations.GetCategoryOperation;
import com.gallavan.app.R;

import java.util.ArrayList;

public class SharedPreUtility {
	/**
	 * Backing preferences file, opened once in the constructor.
	 */
	private SharedPreferences sharedPre;
	/**
	 * Kept only to read the default image mode string resource.
	 */
	private Context context;

	/**
	 * Process-wide instance; getSharedPre creates it from the first context it receives and
	 * ignores later ones.
	 */
	private static SharedPreUtility shareUtility;

	/**
	 * Public, so callers can also build separate instances; those still read and write the same
	 * "gou_wu_dang" file.
	 */
	public SharedPreUtility(Context context) {
		this.context = context;
		this.sharedPre = context.getSharedPreferences("gou_wu_dang",
				Context.MODE_PRIVATE);
	}

	/**
	 * Because the instance is static, the first caller's context is kept for as long as the
	 * process runs.
	 */
	public static SharedPreUtility getSharedPre(Context context) {
		if (shareUtility == null) {
			shareUtility = new SharedPreUtility(context);
		}

		return shareUtility;
	}

	/**
	 * get/set 从SharedPreference中获取搜索关键字历史记录
	 */
	public ArrayList<String> getSearchHisList() {
		// Returns entries newest first, since addSearchHisList prepends; an unset or cleared
		// history gives an empty list.
		ArrayList<String> result = new ArrayList<String>();
		String searchHistory = sharedPre.getString("search_history", "");
		if (searchHistory.length() != 0) {
			// Splitting on "; " drops the trailing empty piece, so "b; a; " yields [b, a]; a key
			// that itself contains "; " comes back as two entries.
			String[] array = searchHistory.split("; ");
			for (int i = 0; i < array.length; i++) {
				result.add(array[i]);
			}
			return result;
		}
		return result;
	}

	public void addSearchHisList(String key) {
		String searchHistory = sharedPre.getString("search_history", "");
		StringBuffer buffer = new StringBuffer();

		buffer.append(key);
		buffer.append("; ");

		String bufferStr = buffer.toString();

		// Both sides get a leading "; " so the first entry can match and a key only matches a
		// whole entry. For example, with history "cab; ", key "ab" looks for "; ab; " in "; cab; "
		// and is added. A key already present is left where it is, not moved to the front, and the
		// list has no size limit.
		if (!("; " + searchHistory).contains("; " + bufferStr)) {
			sharedPre
					.edit()
					.putString(
							"search_history",
							buffer.toString()
									+ searchHistory).commit();
		}
	}

	public void clearSearchHisList() {
		// Stores "" rather than removing the key; the getter treats both the same.
		sharedPre.edit().putString("search_history", "").commit();
	}

	/**
	 * 九点比价
	 */
	/**
	 * get/set 从SharedPreference中获取搜索关键字历史记录
	 */
	public ArrayList<String> getNineSearchHisList() {
		// Same layout and rules as getSearchHisList, under the separate nine_search_history key.
		ArrayList<String> result = new ArrayList<String>();
		String searchHistory = sharedPre.getString("nine_search_history", "");
		if (searchHistory.length() != 0) {
			String[] array = searchHistory.split("; ");
			for (int i = 0; i < array.length; i++) {
				result.add(array[i]);
			}
			return result;
		}
		return result;
	}

	public void addNineSearchHisList(String key) {
		// Same whole-entry duplicate check as addSearchHisList, prepending to nine_search_history.
		String searchHistory = sharedPre.getString("nine_search_history", "");
		StringBuffer buffer = new StringBuffer();

		buffer.append(key);
		buffer.append("; ");

		String bufferStr = buffer.toString();

		if (!("; " + searchHistory).contains("; " + bufferStr)) {
			sharedPre
					.edit()
					.putString(
							"nine_search_history",
							buffer.toString()
									+ searchHistory).commit();
		}
	}

	public void clearNineSearchHisList() {
		sharedPre.edit().putString("nine_search_history", "").commit();
	}

	/***
	 * 设置每日请求值
	 * @param i
	 */
	public void setRequestDailyDataCount(int i){
		sharedPre.edit()
		.putInt("request_daily_data_count",i)
		.commit();
	}
	
	/**
	 * 获取每日请求值
	 */
	public int getRequestDailyDataCount(){
		// Defaults to 0 before any count is stored.
		return sharedPre.getInt("request_daily_data_count",0);
	}
	
	/**
	 * 记录每日请求
	 * @param str
	 */
	public void setDailyRequestData(String str) {
		sharedPre.edit().putString("daily_request", str).commit();
	}
	
	/**
	 * 获取每日请求
	 * 
	 */
	public String getDailyRequestData() {
		return sharedPre.getString("daily_request", "");
	}
	
	/**
     * 获取存储的浏览过的产品历史记录
     * @return
     */
    public String getProductHistory() {
    	// Raw string built by HelperUtility.addHisProduct: records ending in ";; ", oldest first,
    	// or "" when there are none.
    	return sharedPre.getString("product_history", "");
    }
    
    /**
     * 写入浏览过的产品历史记录
     * @param history
     */
    public void setProductHistory(String history) {
    	sharedPre.edit().putString("product_history", history).commit();
    }
    
	/**
     * 获取存储的扫描过的产品历史记录
     * @return
     */
    public String getScanHistory() {
    	// Raw string written by HelperUtility.addHisScan, with records of type, code and title,
    	// oldest first.
    	return sharedPre.getString("scan_history", "");
    }
    
    /**
     * 写入扫描过的产品历史记录
     * @param history
     */
    public void setScanHistory(String history) {
    	sharedPre.edit().putString("scan_history", history).commit();
    }

    /**
     * 获取存储的更新信息
     */
	public String getUpdateInfo() {
		// The key carries the current version code, so info saved under version code 41 is not
		// seen once the code is 42.
		return sharedPre.getString("update_info" + GallaVan.currentVersionCode, "");
	}
	
	/**
	 * 设置更新信息
	 * @param updateInfo
	 */
	public void setUpdateInfo(String updateInfo) {
		sharedPre.edit().putString("update_info" + GallaVan.currentVersionCode, updateInfo).commit();
	}

	/**
	 * 获取上一次提醒更新的日期
	 */
	public String getLastAlertDate() {
		// Holds the date string that HelperUtility.showNewVersionDialog stores when the user
		// cancels; "" if the user never cancelled.
		return sharedPre.getString("last_alert_date", "");
	}
	
	/**
	 * 设置上一次提醒更新的日期
	 * @param lastAlertDate
	 */
	public void setLastAlertDate(String lastAlertDate) {
		sharedPre.edit().putString("last_alert_date", lastAlertDate).commit();
	}
	
	/**
	 * 设置摄像头扫描后是否发出声音
	 */
	public void setCameraBeep(boolean isOn) {
		sharedPre.edit().putBoolean("camera_beep", isOn).commit();
	}
	
	/**
	 * 获取摄像头扫描后是否发出声音
	 */
	public boolean getCameraBeep() {
		// Defaults to off until set.
		return sharedPre.getBoolean("camera_beep", false);
	}
	
	/**
	 * 设置摄像头扫描后是否振动
	 */
	public void setCameraVibrate(boolean isOn) {
		sharedPre.edit().putBoolean("camera_vibrate", isOn).commit();
	}
	
	/**
	 * 获取摄像头扫描后是否振动
	 */
	public boolean getCameraVibrate() {
		// Unlike beep and torch, vibration defaults to on.
		return sharedPre.getBoolean("camera_vibrate", true);
	}
	
	/**
	 * 设置摄像头在扫描时开启闪光灯
	 */
	public void setCameraFlashModeTorch(boolean isOn) {
		sharedPre.edit().putBoolean("camera_flash_mode_torch", isOn).commit();
	}
	
	/**
	 * 获取摄像头在扫描时的开启闪光灯
	 */
	public boolean getCameraFlashModeTorch() {
		return sharedPre.getBoolean("camera_flash_mode_torch", false);
	}
	
	/**
	 * 设置自动登录的日期
	 */
	public void setAutoLoginDate(String date) {
		sharedPre.edit().putString("auto_login_date", date).commit();
	}
	
	/**
	 * 获取自动登录的日期
	 */
	public String getAutoLoginDate() {
		return sharedPre.getString("auto_login_date", "");
	}
	
	/**
     * 设置公告通知日期
     * @param getAnnounceDate
     */
	public void setAnnouncementNotification(String getAnnounceDate) {
		sharedPre.edit().putString("get_announce_date", getAnnounceDate).commit();
	}
	
	/**
     * 获取公告通知日期
     * @return
     */
    public String getAnnouncementNotificationDate() {
    	return sharedPre.getString("get_announce_date", "");
    }
    
    /**
     * 设置flipgallery的图片访问日期
     * @param date
     */
    public void setFlipGalleryImagesDate(String date) {
    	sharedPre.edit().putString("get_flipgallery_images_date", date).commit();
    }
    
    /**
     * 获取flipgallery的图片访问日期
     * @return
     */
    public String getFlipGalleryImagesDate() {
    	return sharedPre.getString("get_flipgallery_images_date", "");
    }
    
    /**
     * 保存flipgallery的图片数据
     * @param data
     */
    public void setFlipGalleryImagesData(String data) {
    	sharedPre.edit().putString("flip_gallery_image_data", data).commit();
    }
    
    /**
     * 获取flipgallery的图片数据
     * @return
     */
    public String getFlipGalleryImagesData() {
    	return sharedPre.getString("flip_gallery_image_data", "");
    }
    
    /**
     * 设置是否已显示过价格走势
     * @param tag
     */
    public void  setPriceTrendTag(boolean tag) { 
    	sharedPre.edit().putBoolean("price_trend_tag", tag).commit();
    }
    
    /**
     * 获取是否显示过价格走势
     * @return
     */
    public boolean getPriceTrendTag() {
    	return sharedPre.getBoolean("price_trend_tag", false);
    }
    
    /**
     * 存储子分类数据
     * @param category
     * @param categoryList
     */
    public void setSubCategory(String category, ArrayList<GetCategoryOperation.Category> categoryList) {
    	// Overwrites the cached list for this category with one record per item, in the order id,
    	// name, type, image URL, save date; an empty list stores "". Fields must not contain "; "
    	// or ";; ", since getSharedCategoryList splits on them and reads fields by position.
    	StringBuffer sb = new StringBuffer();
    	for(int index = 0; index < categoryList.size(); index++) {
    		sb.append(categoryList.get(index).category_id);
    		sb.append("; ");
    		sb.append(categoryList.get(index).name);
    		sb.append("; ");
    		sb.append(categoryList.get(index).type);
    		sb.append("; ");
    		sb.append(categoryList.get(index).image_url);
    		sb.append("; ");
    		// The fifth field is the save date in yyyyMMdd form, which is read back as
    		// update_time.
    		sb.append(ToolsUtility.getDateToday());
    		sb.append(";; ");
    	}
    	
    	sharedPre.edit().putString("category_info_" + category, sb.toString()).commit();
    }
    
    /**
     * 获取子分类数据
     * @param category
     * @return
     */
    public String getSubCategory(String category) {
    	// Returns the raw cached string for the category, or "" if nothing was stored.
    	return sharedPre.getString("category_info_" + category, "");
    }
    
    /**
     * 获取存储的分类数据
     * @param category
     * @return ArrayList<Category>
     */
    public ArrayList<GetCategoryOperation.Category> getSharedCategoryList(String category) {
    	// Rebuilds Category objects from the string written by setSubCategory, mapping the five
    	// fields by position; an unset key gives an empty list.
    	ArrayList<GetCategoryOperation.Category> result = new ArrayList<GetCategoryOperation.Category>();
    	String sharedCategory = sharedPre.getString("category_info_" + category, "");
    	if(!TextUtils.isEmpty(sharedCategory)) {
  	      String[] categorys = sharedCategory.split(";; ");
  	      for(int i=0; i<categorys.length; i++) {
  	    	  String[] item = categorys[i].split("; ");
  	    	  GetCategoryOperation.Category category1 = new GetCategoryOperation.Category();
  	    	  category1.category_id = item[0];
  	    	  category1.name = item[1];
  	    	  category1.type = item[2];
  	    	  category1.image_url = item[3];
  	    	  category1.update_time = item[4];
  	    	  result.add(category1);
  	      }
  	      
  	      return result;
        }
        return result;
    }
    
    /**
     * 设置已显示新手引导页面
     */
    public void setGuidePageShowed() {
    	// Because the flag is per version code, isGuidePageShowed returns false again once the
    	// version code changes.
    	sharedPre.edit().putBoolean("guide_page_show" + GallaVan.currentVersionCode, true).commit();
    }
    
    /**
     * 已显示新手引导页？
     * @return
     */
    public boolean isGuidePageShowed() {
    	return sharedPre.getBoolean("guide_page_show" + GallaVan.currentVersionCode, false);
    }
    
    public void setImageMode(String imageMode) {
    	sharedPre.edit().putString("image_mode", imageMode).commit();
    }
    
    public String getImageMode() {
    	// Without a stored mode, the default is the image_mode_all string resource, read through
    	// the context kept from construction.
    	return sharedPre.getString("image_mode", context.getResources().getString(R.string.image_mode_all));
    }
    
    public void setIsShowHomeAlertDialogForNetworkModeSetting(boolean isShowHomeAlertDialog) {
    	sharedPre.edit().putBoolean("show_home_alert_dialog_for_network_mode", isShowHomeAlertDialog).commit();
    }
    
    public boolean getIsShowHomeAlertDialogForNetworkModeSetting() {
    	// Defaults to true until a value is stored.
    	return sharedPre.getBoolean("show_home_alert_dialog_for_network_mode", true);
    }
    
    public boolean getTeamAppsSuggUnread() {
    	// Per version code; there is no setter for false, so once set it stays true for that
    	// version.
    	return sharedPre.getBoolean("team_apps_sugg_unread" + GallaVan.currentVersionCode, false);
    }
    
    public void setTeamAppsSuggUnread() {
    	sharedPre.edit().putBoolean("team_apps_sugg_unread" + GallaVan.currentVersionCode, true).commit();
    }
    
    public void setMarketSearchType(String marketSearchType) {
    	sharedPre.edit().putString("market_search_type", marketSearchType).commit();
    }
    
    public String getMarketSearchType() {
    	return sharedPre.getString("market_search_type", "");
    }
    
    /**
     * 设置该版本的公告已显示
     * @param version
     */
    public void setReadNotice(String version) {
    	// One boolean key per version string; isReadNotice is false for any version not marked
    	// here.
    	sharedPre.edit().putBoolean("show_notice_version" + version, true).commit();
    }
    
    public boolean isReadNotice(String version) {
    	return sharedPre.getBoolean("show_notice_version" + version, false);
    }
    
    public void setReadDate(String date) {
    	sharedPre.edit().putString("show_notice_date", date).commit();
    }
    
    public String getReadDate() {
    	return sharedPre.getString("show_notice_date", "");
    }
}
