/*
 * Static helpers used across the app's screens: checks on scanned code strings, a network check
 * that offers a settings dialog, a width count for CJK text, star-rating HTML, image download,
 * menu handling and a new-version prompt. The two history methods work on a delimited string held
 * by the SharedPreUtility singleton, on a background thread. Each one removes a matching older
 * record, drops the oldest once ten records exist, and writes the string back with the new record
 * at its end. showNewVersionDialog reads the update text, URL and version code from static fields
 * on GallaVan, so those must be set before it is called.
 */
package com.gallavan.app.Utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.gallavan.app.GallaVan;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.R;
import com.gallavan.app.Service.APKDownloadService;
import com.gallavan.app.User.UpdateManager;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelperUtility {
	/**
	 * 扫描的类型
	 */
	public static final String BARCODE_TYPE_PRODUCT = "1";
	public static final String BARCODE_TYPE_EXPRESS = "2";
	
	/**
	 * 判断是否是书的编码
	 */
	public static boolean isBook(String barcodevalue) {
        // Matches by prefix only, so any string starting with 977, 978 or 979 counts, whatever its
        // length; a null argument throws NullPointerException.
        return barcodevalue.startsWith("977")
                || barcodevalue.startsWith("978") || barcodevalue.startsWith("979");
    }
	
	/**
	 * 判断是否是网址
	 */
	public static boolean isUrl(String barcodevalue) {
        return barcodevalue.startsWith("http")
                || barcodevalue.startsWith("www");
    }
	
	/**
     * 验证条码号和校验位是否对应
     * @param barcodevalue
     * @return
     */
    public static boolean verifyBarcode(String barcodevalue) {
        // Stays false unless the string is all digits and the computed check digit equals the one
        // in the string, so a string with letters or spaces is rejected without any arithmetic.
        boolean isEqua = false;
        //判断是否为数字
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(barcodevalue);
        // matches() requires the whole string to be digits, not just some part of it.
        if (m.matches()) { //是数字
            //得到反序的条码
            StringBuffer sb = new StringBuffer(barcodevalue);
            // Reversing puts the barcode's last digit, its check digit, at the front, so positions
            // are counted from the right as the check formula needs.
            String rBarcode = sb.reverse().toString();

            int even = 0, odd = 0;
            // split("") breaks the string into one-character pieces; the loop starts at index 1
            // and handles index 1 as the check digit, even indices as the digits weighted by 3 and
            // odd indices above 1 as the digits weighted by 1.
            String array[] = rBarcode.split("");
            for (int i = 1; i < array.length; i++) {
                //偶数位
                if ((i % 2) == 0) {
                    even += Integer.valueOf(array[i]).intValue();
                }

                //奇数位并且不是校验位
                if ((i % 2) == 1 && i != 1) {
                    odd += Integer.valueOf(array[i]).intValue();
                }
            }

            //校验公式
            int total = even * 3 + odd;

            int verifyValue;
            // Raises total to the next multiple of ten; the distance climbed is the expected check
            // digit. Example: an even sum of 10 and an odd sum of 7 give 37, which climbs to 40,
            // so the check digit must be 3; a total already ending in 0 gives 0.
            while ((total % 10) != 0) {
                total++;
            }
            verifyValue = total - even * 3 - odd;

            //比较得出的校验值和条码中的校验值是否相同
            if (verifyValue == Integer.valueOf(array[1]).intValue()) {
                isEqua = true;
            }
        }

        return isEqua;
    }
    
    /**
     * 检测网络是否可用
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(final Context context){
		// Returns true only when there is an active network that reports itself available;
		// otherwise it shows a dialog and returns false at once, without waiting for the user.
		ConnectivityManager cwjManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if(info != null && info.isAvailable()){
			return true;
		}else{
			 AlertDialog.Builder builder = new AlertDialog.Builder(context)
	        	.setIcon(R.drawable.icon72)
	        	.setTitle("网络连接错误")
	        	.setMessage("请设置网络后重试")
	        	.setPositiveButton("设置", new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The Settings button opens the system wireless settings screen through
						// the passed context; the Close button only dismisses the dialog.
						Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
						context.startActivity(intent);
					}
				})
				.setNegativeButton("关闭", null)
	        ;
			builder.show();
			return false;
		}
	}
    
    /**
     * 获取字符串的长度，如果有中文，则每个中文字符长度为2
     * @param nickname 指定的字符串
     * @return 字符串的长度
     */
    public static int getLenOfString(String nickname) {    	
    	// Matches one character in the basic CJK ideograph range U+4E00 to U+9FA5; other
    	// characters, including full-width punctuation, count as 1.
    	String regEx = "[\\u4e00-\\u9fa5]";  
    	  
    	int chCnt = 0;    	
    	Pattern pattern = Pattern.compile(regEx);
    	Matcher matcher = pattern.matcher(nickname);
    	while(matcher.find()) {
    		// The pattern has no groups, so groupCount() is 0 and this inner loop adds exactly 1
    		// per matched character.
    		for(int i = 0; i <= matcher.groupCount(); i++) {
    			chCnt += 1;
    		}
    	}
		// Each ideograph is counted once by length() and once more here, e.g. "ab中文" has length 4
		// plus 2 matches, giving 6.
		return nickname.length() + chCnt;
	}
    
    /**
     * 根据星级数据返回用于WebView显示的HTML
     * @param rate
     * @param star_cnt
     * @return
     */
    public static String getStarRateHtml(float[] rate, String[] star_cnt) {
		// Both arrays need at least five entries: index 0 is the 5-star row, down to index 4 for 1
		// star. Each rate value becomes the pixel width of the green bar inside a 70px track, and
		// each star_cnt value is placed before 人. All values are concatenated into the markup as
		// given, so a float prints as, for example, 35.0px.
		return "<head><style type=text/css>" + 
				".star_proportion{background: none repeat scroll 0 0 #D4DEBE;" + 
				"height: 12px;width: 70px;} " + 
				
				".star_proportion_img { background: none repeat scroll 0 0 #96C737; height: 12px; }" + 
				"</style>" + 
				"</head>" + 
				
				"<body bgColor=white>" + 
				"<table cellpadding=1 cellspacing=0 border=0><tr>" + 
				"<td width=60px >5星</td>" + 
				"<td >" + 
				"<div class=star_proportion><div class=star_proportion_img style=width:" + rate[0] + "px></div>" + 
				"<div class=clear></div></div>" + 
				"</td>" + 
				
				"<td width=120px>" + star_cnt[0] + "人</td>" + 
				"</tr><tr>" + 
				"<td>4星</td>" + 
				"<td >" + 
				"<div class=star_proportion><div class=star_proportion_img style=width:" + rate[1] + "px></div>" + 
				"<div class=clear></div></div>" + 
				"</td>" + 
				
				"<td >" + star_cnt[1] + "人</td>" + 
				"</tr><tr>" + 
				"<td>3星</td>" + 
				"<td >" + 
				"<div class=star_proportion><div class=star_proportion_img style=width:" + rate[2] + "px></div>" + 
				"<div class=clear></div></div>" + 
				"</td>" + 
				
				"<td >" + star_cnt[2] + "人</td>" + 
				"</tr><tr>" + 
				"<td>2星</td>" + 
				"<td >" + 
				"<div class=star_proportion><div class=star_proportion_img style=width:" + rate[3] + "px></div>" + 
				"<div class=clear></div></div>" + 
				"</td>" + 
				
				"<td >" + star_cnt[3] + "人</td>" + 
				"</tr><tr>" + 
				"<td>1星</td>" + 
				"<td >" + 
				"<div class=star_proportion><div class=star_proportion_img style=width:" + rate[4] + "px></div>" + 
				"<div class=clear></div></div>" + 
				"</td>" + 
				
				"<td >" + star_cnt[4] + "人</td>" + 
				"</tr></table>" + 
				"</body>";
	}
    
    /**
     * 从网络上获取图片
     * @param imgUrl
     * @return
     */
    public static Drawable loadImgFromUrl(String imgUrl) {
    	// Blocking download on the calling thread; returns null on any exception, including a bad
    	// URL, an I/O failure or content that is not an InputStream.
    	Drawable drawable = null;
    	try {
    		URL url = new URL(imgUrl);
        	Object obj = url.getContent();
        	if(obj != null) {
        		InputStream is = (InputStream)obj;
        		if(is != null) {
        			drawable = Drawable.createFromStream(is, null);
        			is.close();
        		}
        		
        	}
    	}catch(Exception e) {
    	}
    	
    	return drawable;
    }
    
    /**
     * 添加浏览过的产品历史记录
     * @param product
     */
    public static void addHisProduct(final Context context, final GetProductDetailOperation.Product product) {
		// Runs on a new thread so the caller returns at once. The history is read, edited and
		// written back inside that thread, and any exception, such as a price that is not a
		// number, is swallowed so nothing is saved.
		new Thread() {
			public void run() {
				try {
					String products = SharedPreUtility.getSharedPre(context).getProductHistory();
					//urlcrc; siteId; title; star; score; reviewcnt; minprice; maxprice; wherebuycnt;;
					String urlCrc = product.url_crc;
					String siteId = product.site_id;
					// Semicolons are removed from the title because "; " separates fields and ";;
					// " ends records in the stored string.
					String title = product.title.replace(";", "");
					String star = product.avr_star;
					String score = product.avr_score;
					String reviewCnt = product.reviewcnt;
					String minPrice = "暂无价格", maxPrice = "暂无价格";
					
					// Prices arrive in fen and are stored in yuan, e.g. "1999" becomes "19.99"; an
					// empty price or the no-price text keeps the no-price text.
					if(!TextUtils.isEmpty(product.min_price) && !product.min_price.equals("暂无价格")) {
						minPrice = String.valueOf(Double.parseDouble(product.min_price) / 100); // 分到元
					}
					if(!TextUtils.isEmpty(product.max_price) && !product.max_price.equals("暂无价格")) {
						maxPrice = String.valueOf(Double.parseDouble(product.max_price) / 100); // 分到元
					}
					
					String onSaleCnt = String.valueOf(product.wherebuycnt);
					
					// The record ends with ";; " so that split(";; ") below yields one element per
					// record.
					StringBuffer sbSave = new StringBuffer();
					sbSave.append(urlCrc);
					sbSave.append("; ");
					sbSave.append(siteId);
					sbSave.append("; ");
					sbSave.append(title);
					sbSave.append("; ");
					sbSave.append(star);
					sbSave.append("; ");
					sbSave.append(score);
					sbSave.append("; ");
					sbSave.append(reviewCnt);
					sbSave.append("; ");
					sbSave.append(minPrice);
					sbSave.append("; ");
					sbSave.append(maxPrice);
					sbSave.append("; ");
					sbSave.append(onSaleCnt);
					sbSave.append(";; ");
					
					String save = sbSave.toString();
					
					// An identical earlier record is removed so that the append below moves it to
					// the newest position instead of storing it twice.
					if(products.contains(save)) {
						products = products.replace(save, "");
					}
					
					// Records are kept oldest first, and split drops the trailing empty piece, so
					// hs.length is the record count. With ten records stored, the first (oldest)
					// one is removed before the append, so the count stays at ten.
					String[] hs = products.split(";; "); 
					if(hs.length >= 10) {
						products = products.replace(hs[0] + ";; ", "");
					}
					
					SharedPreUtility.getSharedPre(context).
									 setProductHistory(products + save);
				}catch(Exception e) {
					//doNothing
				}
			}
		}.start();
	}
    
    /**
     * 添加扫描过的条码和单号历史记录
     * @param context
     * @param barcodevalue
     * @param type
     * @param title
     */
    public static void addHisScan(final Context context, final String barcodevalue, final String type, final String title) {
		new Thread() {
			public void run() {
				// Semicolons are stripped from the title for the same delimiter reason as in
				// addHisProduct.
				String ptitle = title.replace(";", "");
				String hisScan = SharedPreUtility.getSharedPre(context).getScanHistory();
				
				//重复扫描时，删除之前保存的历史记录
				StringBuffer sbScan = new StringBuffer();
				// Builds the record stored for a code whose title is still the not-searched-yet
				// text; removing it lets a later call with a real title replace that placeholder
				// instead of keeping both.
				sbScan.append(type);
				sbScan.append("; ");
				sbScan.append(barcodevalue);
				sbScan.append("; ");
				sbScan.append("还没有搜索");
				sbScan.append(";; ");
				
				if(hisScan.contains(sbScan)) {
					hisScan = hisScan.replace(sbScan.toString(), "");
				}
				
				//type; value; title;;
				StringBuffer sbSave = new StringBuffer();
				sbSave.append(type);
				sbSave.append("; ");
				sbSave.append(barcodevalue);
				sbSave.append("; ");
				sbSave.append(ptitle);
				sbSave.append(";; ");
				
				String save = sbSave.toString();
				
				//是否存在条形码完全一致的历史记录，有即替换
				if(hisScan.contains(sbSave)) {
					// An identical record is removed so the new copy lands at the newest end.
					hisScan = hisScan.replace(save, "");
				}
				
				//保存的历史记录大于10条时，删除最早一条记录
				String[] hs = hisScan.split(";; "); 
				// Same ten-record trim as in addHisProduct: with ten stored, the oldest first
				// record is dropped before the new one is appended.
				if(hs.length >= 10) { 
					hisScan = hisScan.replace(hs[0] + ";; ", "");
				}
				
				SharedPreUtility.getSharedPre(context).
								 setScanHistory(hisScan + save);
			}
		}.start();
	}
    
    /**
     * 处理更多按钮的菜单
     * @param value
     * @param context
     */
    public static void onClickMenuMore(int value, Context context) {
    	// Dispatches on a menu item id; ids not listed here do nothing.
    	switch(value) {
    		case R.id.menu_share_app:
    			// Shares a fixed text with a download link through the system chooser, so the user
    			// picks the target app.
    			Intent intent = new Intent(Intent.ACTION_SEND);
    			intent.putExtra(Intent.EXTRA_TEXT, "推荐一款口碑比价、优惠大全的免费应用【比价助手】，下载地址：http://m.shopping-helper.example/app/mobile/");
    			intent.setType("text/plain");
    			context.startActivity(Intent.createChooser(intent, "分享给朋友"));
    			break;
    		
    		case R.id.menu_help:
    			ActivityUtility.gotoLocalHtmlActivity(context, "app_help");
    			break;
    			
    		case R.id.menu_settings:
    			ActivityUtility.gotoCaptureSettingsActivity(context);
    			break;
    			
    		case R.id.menu_exit:
    			// Exit does not finish any activity; it launches the home screen, which sends the
    			// app to the background.
    			Intent intent1 = new Intent(Intent.ACTION_MAIN);
    			intent1.addCategory(Intent.CATEGORY_HOME);
    			context.startActivity(intent1);
    			break;
    		
    		case R.id.menu_feedback:
    			ActivityUtility.gotoFeedbackActivity(context);
    			break;
    			//检查更新
    		case R.id.menu_update:
    			Toast.makeText(context, "正在检测新版本", Toast.LENGTH_SHORT).show();
    			// The toast is shown first; the check itself is left to UpdateManager.
    			UpdateManager.getInstance(context, false).getUpdateInfo();
    			break;
    	}
    }
    
    /**
     * 提示有新版本
     * @param context
     */
    public static void showNewVersionDialog(final Context context) {
    	// The message text comes from GallaVan.updateContent and the download URL from
    	// GallaVan.updateUrl, so both must be set before this is called.
    	AlertDialog.Builder builder = new AlertDialog.Builder(context)
    	.setIcon(R.drawable.icon72)
		.setTitle("发现新版本")
		.setMessage(GallaVan.updateContent)
		.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Each button logs the same analytics event id with a "to" value of Download or
				// Cancel, so the two choices can be counted apart.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "Download");
				MobclickAgent.onEvent(context, "AlertNewVersionEvent", map);

				Intent intent = new Intent(context, APKDownloadService.class);
				// The service gets the running version code plus one as the version label, e.g. 41
				// becomes "42", together with the URL to fetch.
				intent.putExtra("ver", String.valueOf(GallaVan.currentVersionCode + 1));
				intent.putExtra("download_url", GallaVan.updateUrl);

				context.startService(intent);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "Cancel");
				MobclickAgent.onEvent(context, "AlertNewVersionEvent", map);

				// Cancel records today's date (yyyyMMdd) as the last alert date; Download does
				// not.
				SharedPreUtility.getSharedPre(context)
								.setLastAlertDate(ToolsUtility.getDateToday());
			}
		});

    	builder.show();
	}
}
