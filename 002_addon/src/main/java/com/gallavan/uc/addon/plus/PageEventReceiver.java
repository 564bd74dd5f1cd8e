/*
 * Reacts to browser page-load events in two stages, chosen by a stored add-on type. While that
 * type is 0, it offers a banner at most once per calendar day on pages whose URL looks like a
 * product page. Once the type is non-zero, it injects a bundled script into such pages when they
 * finish loading. Both stages filter URLs the same way: empty and about:blank URLs are dropped,
 * URLs starting with any entry of a prefix deny-list are dropped, and the rest must match at least
 * one case-insensitive regular expression. The two lists are held in fields that are filled on
 * first use and reused for every later event on the same instance. Pressing the banner's action
 * button sets the type to 1 and reloads the current tab, so the reload's finish event takes the
 * script path instead of the banner path.
 */
package com.gallavan.uc.addon.plus;

import android.os.RemoteException;
import android.text.TextUtils;

import com.gallavan.uc.util.AndroidUtil;
import com.gallavan.uc.util.SharedPreUtility;
import com.gallavan.uc.util.ToolsUtil;
import com.uc.addon.sdk.remote.AbstractEventReceiver;
import com.uc.addon.sdk.remote.Browser;
import com.uc.addon.sdk.remote.EventBase;
import com.uc.addon.sdk.remote.EventPageFinished;
import com.uc.addon.sdk.remote.EventPageStarted;
import com.uc.addon.sdk.remote.protocol.BannerBuilderRemote;
import com.uc.addon.sdk.remote.protocol.BannerClickListener;
import com.uc.addon.sdk.remote.protocol.JSParam;
import com.uc.addon.sdk.remote.protocol.StringUtil;
import com.uc.addon.sdk.remote.protocol.TabProperties;
import com.uc.addon.sdk.remote.protocol.TabUpdateProperties;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives callbacks through onEvent, and the other methods are helpers it calls. The state that
 * lasts beyond one event, the add-on type and the last reminder date, is read and written through
 * SharedPreUtility rather than kept in this object.
 */
public class PageEventReceiver extends AbstractEventReceiver {

	/**
	 * URL prefixes that disqualify a page on both paths. It is null until initInvalidUrlList first
	 * runs, then holds 24 fixed entries.
	 */
	private ArrayList<String> invalidUrlList;
	/**
	 * Regular-expression sources, compiled afresh with CASE_INSENSITIVE each time one is tried. It
	 * is null until initPatternList first runs.
	 */
	private ArrayList<String> patternArrayList;

	/**
	 * Dispatches on the numeric event id. Id 2100 is handled as a page start, with the event cast
	 * to EventPageStarted, and id 2101 as a page finish, with the event cast to EventPageFinished.
	 * Any other id is ignored. The cast is chosen by the id alone, so an event object of another
	 * class arriving under one of these ids would throw ClassCastException.
	 */
	@Override
	public void onEvent(int id, EventBase event) {
		if(id == 2100){

			// 页面开始载入通知。
			EventPageStarted startEvent = (EventPageStarted) event;
			// A null event casts to null, so this ends the start path before any preference is
			// read.
			if(startEvent == null){
				return;
			}

			// The stored type decides which stage is active; 0 means the banner may still be
			// offered and the finish path stays idle.
			int type = SharedPreUtility.getSharedPre(getApplicationContext()).getAddonType();
			// There are two gates. A non-zero type means the banner button was already pressed. A
			// stored date equal to today's means a banner was already recorded today. Because this
			// is a string equality on ToolsUtil.getDateToday() values, the first start event of a
			// new day passes again.
			if(type != 0 || SharedPreUtility.getSharedPre(getApplicationContext()).getRemindDate().equals(ToolsUtil.getDateToday())){
				// 已经内置加载购物党脚本或者今天已经推荐过一次,就不载入购物党提示框
				return;
			}

			final String currentUrl = startEvent.url;
			// Empty and about:blank URLs are rejected before the lists are built, so they never
			// cost a list scan.
			if(TextUtils.isEmpty(currentUrl) || currentUrl.equals("about:blank")){
				return;
			}
			// Both lists must exist before the loops below touch them, or the size() calls would
			// throw NullPointerException. On the first event they are built here. On later events
			// these calls return at once because the fields are already set.
			initInvalidUrlList();
			initPatternList();

			// The deny-list check uses String.startsWith, so it is case-sensitive and the scheme
			// must match exactly, unlike the case-insensitive pattern check that follows. A URL is
			// dropped on any prefix hit, even if a product pattern would also match it.
			for(int i = 0; i < invalidUrlList.size(); i++){
				if(currentUrl.startsWith(invalidUrlList.get(i))){
					// 过滤推广网址
					return;
				}
			}

			// At least one pattern must match. A hit breaks out and goes on to the banner, while
			// reaching the last index with no hit returns. find() searches anywhere in the URL,
			// but most patterns start with ^, so they only match at the start. If the list were
			// empty, the loop body would never run and control would fall through to the banner;
			// initPatternList always fills it, so that case does not arise here.
			for(int i = 0; i < patternArrayList.size(); i++){
				String patternStr = patternArrayList.get(i);
				// Each pattern tried is compiled on every event. When nothing matches, that means
				// compiling the whole list once per page start.
				Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(currentUrl);
				if(matcher.find()){
					break;
				}else if(i == (patternArrayList.size() -1)){
					return;
				}
			}
			// 记录今日推荐日期
			SharedPreUtility.getSharedPre(getApplicationContext()).setRemindDate(ToolsUtil.getDateToday());

			// The reminder date is stored just before this, so even if showBanner below fails, no
			// second banner is attempted the same day.
			final Browser browser = getBrowser();
			// 弹出购物党比价提示框
			BannerBuilderRemote bbr = new BannerBuilderRemote();
			// The values 654321 and 123456 are the ids handed to the banner for its label and
			// button. The click listener compares against the button's id only.
			bbr.addTextLabel("购物党帮你找到更低价!",654321);
			bbr.addButton("立即比价",123456);
			// The listener runs later, when the user acts on the banner. It therefore uses the
			// captured final browser and reaches the context through PageEventReceiver.this
			// instead of relying on the finished onEvent call.
			bbr.setBannerClickListener(new BannerClickListener() {
				@Override
				public void onBannerClick(int buttonId) {
					// Only the button id counts as acceptance; any other id reported to the
					// listener does nothing.
					if(buttonId == 123456){
						// 设置内置脚本状态
						SharedPreUtility.getSharedPre(PageEventReceiver.this.getApplicationContext()).setAddonType(1);
						// The type is set to 1 before the tab lookup, so acceptance is stored even
						// if no current tab is found and the reload is skipped.
						TabProperties property =  browser.tabs.getCurrentTab();
						if(property == null){
							return;
						}
						// The update copies the current tab's active flag and URL, so the tab
						// loads the same page again without changing whether it is active. That
						// reload's finish event then sees a non-zero type and injects the script.
						TabUpdateProperties tabUpdateProperties = new TabUpdateProperties();
						tabUpdateProperties.isActive = property.isActive;
						tabUpdateProperties.url = property.url;
						// 重新加载当前页
						browser.tabs.update(property.id, tabUpdateProperties);
					}
				}
				// Dismissal changes no state. The day's reminder date is already stored, so a
				// dismissed banner is not offered again until the date changes.
				@Override
				public void onBannerDismiss() {

				}
			});
			// showBanner is a remote call declared to throw RemoteException. A failure is only
			// printed, and the stored reminder date stays in place.
			try {
				// 将bbr转为Banner显示出来
				browser.util.showBanner(bbr);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else if(id == 2101){

			// 页面载入完成通知。
			EventPageFinished finishEvent = (EventPageFinished) event;
			// The cast above passes null through unchanged, so testing event here is the same as
			// testing finishEvent.
			if(event == null){
				return;
			}
			// The finish path mirrors the start path but runs only after the type was set
			// non-zero, and it has no daily limit: every qualifying page finish injects the
			// script.
			int type = SharedPreUtility.getSharedPre(getApplicationContext()).getAddonType();
			if(type == 0 ){
				// 没有设置内置购物小助手脚本
				return;
			}
			// The URL is screened exactly as on the start path, in the same order: empty or blank
			// page first, then deny-list prefixes, then product patterns.
			String currentUrl = finishEvent.url;
			if(TextUtils.isEmpty(currentUrl) || currentUrl.equals("about:blank")){
				return;
			}
			initInvalidUrlList();
			initPatternList();

			for(int i = 0; i < invalidUrlList.size(); i++){
				if(currentUrl.startsWith(invalidUrlList.get(i))){
					// 过滤推广网址
					return;
				}
			}

			// The loop stops at the first matching pattern, so the script is injected at most once
			// per finish event even when several patterns match the same URL. With no match the
			// loop simply ends and nothing happens.
			for(int i = 0; i < patternArrayList.size(); i++){
				String patternStr = patternArrayList.get(i);
				Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(currentUrl);
				if(matcher.find()){
					// 网址匹配，则执行加载本地js脚本
					loadJavascript();
					return;
				}
			}
		}
	}

	/**
	 * Reads the bundled script and, only if StringUtil.isEmpty reports it non-empty, sends its
	 * source text to the current tab through the tabs loadJavascript call. A new
	 * ExtensionJavascriptInvokeHandler is passed as the receiver. Nothing is sent when there is no
	 * current tab.
	 */
	private void loadJavascript() {
		String javascript = getAssetDemoJs();
		if (!StringUtil.isEmpty(javascript)) {
			// The tab is looked up here when the finish event is handled rather than passed in, so
			// the script goes to whichever tab is current at that moment.
			TabProperties tabProperty = getBrowser().tabs.getCurrentTab();
			if (tabProperty == null) {
				return;
			}
			// A fresh handler is created for each injection, so no handler is shared between
			// pages.
			ExtensionJavascriptInvokeHandler invokeReceiver = new ExtensionJavascriptInvokeHandler();
			JSParam param = new JSParam();
			// 直接传递js代码进来执行。
			param.javascript = javascript;
			getBrowser().tabs.loadJavascript(tabProperty.id, param, invokeReceiver);
		}
	}


	// 直接把资源文件拼成字符串后，通过Browser.Tabs.loadJavascript的方式进行脚本的执行。
	public String getAssetDemoJs() {
		// The asset is read again on every call, so each injection picks up the file's current
		// contents.
		byte[] javascriptRawBytes = AndroidUtil.readAsset(getApplicationContext(), "addon/gallavan.js");
		String javascript = null;
		try {
			// The bytes are decoded as UTF-8. A null byte array makes this constructor throw
			// NullPointerException, which the catch covers, and the method then returns null.
			javascript = new String(javascriptRawBytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// May be null when reading or decoding failed; loadJavascript passes the result through
		// StringUtil.isEmpty before using it.
		return javascript;
	}

	/**
	 * Builds the prefix deny-list once; later calls see a non-null field and change nothing.
	 * Entries are plain prefixes, not expressions, so characters such as '?' and '.' are taken
	 * literally here.
	 */
	private void initInvalidUrlList() {
		if(invalidUrlList == null){
			invalidUrlList = new ArrayList<String>();
			invalidUrlList.add("http://p.yiqifa.com/");
			invalidUrlList.add("http://click.linktech.cn");
			invalidUrlList.add("http://click.union.360buy.com");
			invalidUrlList.add("http://click.union.jd.com");
			invalidUrlList.add("http://s.click.taobao.com/");
			invalidUrlList.add("http://union.suning.com");
			invalidUrlList.add("http://click.vancl.com");
			invalidUrlList.add("http://www.vancl.com");
			invalidUrlList.add("http://u.vipshop.com");
			invalidUrlList.add("http://m.360buy.com/?utm_source");
			invalidUrlList.add("http://m.gallavan.com/");
			invalidUrlList.add("http://m.yihaodian.com/?tracker_u");
			invalidUrlList.add("http://www.amazon.cn/?tag=");
			invalidUrlList.add("http://redirect.cps.51buy.com");
			invalidUrlList.add("http://m.suning.com/?utm_source=union");
			invalidUrlList.add("http://m.dangdang.com/?unionid");
			invalidUrlList.add("http://m.newegg.com.cn/?cm_mmc");
			invalidUrlList.add("http://cps.yintai.com");
			invalidUrlList.add("http://m.yintai.com/?source");
			invalidUrlList.add("http://www.jumei.com");
			invalidUrlList.add("http://m.jiuxian.com/home/cps");
			invalidUrlList.add("http://wap.paixie.net/track.do");
			invalidUrlList.add("http://shopping.jxdyf.com/cpa_cps");
			invalidUrlList.add("http://www.happigo.com/index.php?app=cps");
		}
	}

	/**
	 * Builds the product-page expressions once, in insertion order. The order only affects which
	 * pattern is found first, not whether a URL matches, because both loops stop at any hit.
	 */
	private void initPatternList() {
		if(patternArrayList == null){
			patternArrayList = new ArrayList<String>();
			// Mobile-site entries come first. Each doubled backslash in a Java literal is a single
			// backslash in the regex, so a backslash before a dot matches only a literal dot. The
			// group (?:http|https) accepts either scheme without capturing.
			patternArrayList.add("^(?:http|https)://www\\.amazon\\.cn/gp/aw/d/");
			patternArrayList.add("^(?:http|https)://m\\.dangdang\\.com/touch/product");
			patternArrayList.add("^(?:http|https)://m\\.360buy\\.com/product/");
			patternArrayList.add("^(?:http|https)://m\\.jd\\.com/product/");
			patternArrayList.add("^(?:http|https)://tuan\\.m\\.jd\\.com/ware/detail");
			patternArrayList.add("^(?:http|https)://m\\.newegg\\.com\\.cn/Product/");
			patternArrayList.add("^(?:http|https)://m\\.newegg\\.cn/Product/");
			patternArrayList.add("^(?:http|https)://m\\.lefeng\\.com/index\\.php/goods/detail/type/1/goodsId/");
			patternArrayList.add("^(?:http|https)://m\\.51buy\\.com/t/detail/index\\.html");
			patternArrayList.add("^(?:http|https)://m\\.51buy\\.com/witem\\.html\\?pid=");
			patternArrayList.add("^(?:http|https)://m\\.51buy\\.com/t/channel/index\\.html#detail");
			patternArrayList.add("^(?:http|https)://m\\.51buy\\.com/t/channel/morning\\.html#detail");
			patternArrayList.add("^(?:http|https)://t\\.moonbasa\\.com/Product/Style/");
			patternArrayList.add("^(?:http|https)://m\\.vancl\\.com/Style/Index/");
			patternArrayList.add("^(?:http|https)://m\\.okbuy\\.com/product/detail/");
			patternArrayList.add("^(?:http|https)://www\\.letao\\.com/letaozu/touch/shoe\\.aspx");
			patternArrayList.add("^(?:http|https)://m\\.letao\\.com/wap/shoe\\.aspx");
			patternArrayList.add("^(?:http|https)://m\\.taoxie\\.com/detail\\.aspx");
			patternArrayList.add("^(?:http|https)://m\\.suning\\.com/emall/snmwprd");
			patternArrayList.add("^(?:http|https)://m\\.suning\\.com/product");
			patternArrayList.add("^(?:http|https)://m\\.suning\\.com/tuan/gateway");
			patternArrayList.add("^(?:http|https)://m\\.suning\\.com/qiang/");
			patternArrayList.add("^(?:http|https)://m\\.gome\\.com\\.cn/product_details\\.html");
			patternArrayList.add("^(?:http|https)://m\\.gome\\.com\\.cn/groupon_detail-");
			patternArrayList.add("^(?:http|https)://m\\.gome\\.com\\.cn/product");
			patternArrayList.add("^(?:http|https)://m\\.gome\\.com\\.cn/rushbuy_detail-");
			patternArrayList.add("^(?:http|https)://m\\.yihaodian\\.com/product/");
			patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/product/");
			patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/tuan/detailsquid/");
			patternArrayList.add("^(?:http|https)://m\\.mbaobao\\.com/goods/pshow\\.html");
			patternArrayList.add("^(?:http|https)://m\\.vjia\\.com/product/detail/");
			patternArrayList.add("^(?:http|https)://www\\.didamall\\.com/wap/product/info/");
			patternArrayList.add("^(?:http|https)://m\\.didamall\\.com/wap/product/info/");
			patternArrayList.add("^(?:http|https)://m\\.china-pub\\.com/BookInfo\\.aspx");
			patternArrayList.add("^(?:http|https)://m\\.bookschina\\.com/BOOK_DETAIL/product\\.aspx");
			patternArrayList.add("^(?:http|https)://m\\.efeihu\\.com/Product/Product\\.aspx");
			patternArrayList.add("^(?:http|https)://m\\.yintai\\.com/index\\.php\\?product_general/index/itemcode/");
			patternArrayList.add("^(?:http|https)://m\\.yintai\\.com/Sales/ProductDetail");
			patternArrayList.add("^(?:http|https)://m\\.k121\\.com/home/productDetail");
			patternArrayList.add("^(?:http|https)://3g\\.happigo\\.com/spdy\\.php");
			patternArrayList.add("^(?:http|https)://m\\.happigo\\.com/infog\\.php");
			patternArrayList.add("^(?:http|https)://a\\.m\\.tmall\\.com/i");
			patternArrayList.add("^(?:http|https)://detail\\.m\\.tmall\\.com/item.htm\\?");
			patternArrayList.add("^(?:http|https)://m\\.jumei\\.com/i/MobileWap/mall_view");
			patternArrayList.add("^(?:http|https)://m\\.yougou\\.com/index\\.php/goods/goodsdetail/productid/");
			patternArrayList.add("^(?:http|https)://m\\.yougou\\.com/touch/c-");
			patternArrayList.add("^(?:http|https)://m\\.jiuxian\\.com/goods/view/");
			patternArrayList.add("^(?:http|https)://m\\.paixie\\.net/product/shoe");
			patternArrayList.add("^(?:http|https)://a\\.m\\.taobao\\.com/i");
			patternArrayList.add("^(?:http|https)://m\\.jxdyf\\.com/product");
			patternArrayList.add("^(?:http|https)://m\\.vipshop\\.com/product");
			patternArrayList.add("^(?:http|https)://m\\.vip\\.com/product");
			patternArrayList.add("^(?:http|https)://m\\.vipshop\\.com/index\\.php\\?");
			patternArrayList.add("^(?:http|https)://m\\.miqi\\.cn/team\\.php");
			patternArrayList.add("^(?:http|https)://m\\.dangdang\\.com/product\\.php");
			patternArrayList.add("^(?:http|https)://m\\.jd\\.com/product/");
			patternArrayList.add("^(?:http|https)://wap\\.lefeng\\.com/index\\.php/goods/tdetail/");
			patternArrayList.add("^(?:http|https)://wap\\.lefeng\\.com/index\\.php/goods/detail/");
			patternArrayList.add("^(?:http|https)://m\\.lefeng\\.com/index\\.php/product/");
			patternArrayList.add("^(?:http|https)://www\\.letao\\.com/wap/shoe\\.aspx\\?");
			patternArrayList.add("^(?:http|https)://m\\.yihaodian\\.com/mw/productsquid/");
			patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/mw/productsquid/");
			patternArrayList.add("^(?:http|https)://m\\.1hao\\.com/mw/productsquid/");
			patternArrayList.add("^(?:http|https)://m\\.yihaodian\\.com/mw/product/");
			patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/mw/product/");
			patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/item/");
			patternArrayList.add("^(?:http|https)://m\\.mbaobao\\.com/item/");
			patternArrayList.add("^(?:http|https)://wap\\.didamall\\.com/wap/product/info/");
			patternArrayList.add("^(?:http|https)://m\\.happigo\\.com/infog\\.php\\?");
			patternArrayList.add("^(?:http|https)://m\\.jumei\\.com/i/MobileWap/deal_view");
			patternArrayList.add("^(?:http|https)://wap\\.paixie\\.net/shoe-");
			patternArrayList.add("^(?:http|https)://h5\\.m\\.taobao\\.com/awp/core/detail\\.htm");
			patternArrayList.add("^(?:http|https)://mobile\\.tmall\\.com/app/share\\.jsp");
			patternArrayList.add("^(?:http|https)://mobile\\.tmall\\.com/app/fmItem\\.jsp");
			patternArrayList.add("^(?:http|https)://m\\.vmall\\.com/item-");
			patternArrayList.add("^(?:http|https)://m\\.vmall\\.com/product/");

			// Desktop-site entries follow. Many of them require \d+ or [\d]+ so that only URLs
			// with a numeric item segment match: for example a path '/item-123' passes the first
			// of them, while '/item-' alone does not.
			patternArrayList.add("^(?:http|https)://www\\.benlai\\.com/item-\\d+");
			patternArrayList.add("^(?:http|https)://www\\.taoshu\\.com/\\d+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.gjw\\.com/product/item");
			patternArrayList.add("^(?:http|https)://store\\.apple\\.com/cn/product/");
			patternArrayList.add("^(?:http|https)://www\\.j1\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.zzl365\\.com/product-\\d+");
			// .*? lets any path text appear before the two numeric segments; since the pattern is
			// anchored, the host must still match at the start.
			patternArrayList.add("^(?:http|https)://mobile\\.139shop\\.com/.*?/\\d+/\\d+\\.htm");
			patternArrayList.add("^(?:http|https)://detail\\.1688\\.com/offer/\\d+");
			patternArrayList.add("^(?:http|https)://www\\.zhiwo\\.com/product/\\d+");
			// [^\.]+ accepts exactly one subdomain label of any name before the domain, so a host
			// with two labels in front of it does not match.
			patternArrayList.add("^(?:http|https)://[^\\.]+\\.miqi\\.cn/[^/]+/p\\d+");
			patternArrayList.add("^(?:http|https)://www\\.camel\\.com\\.cn/[a-zA-Z0-9]+(_[a-zA-Z0-9]+)+/[\\w]+\\.shtml");
			patternArrayList.add("^(?:http|https)://www\\.kuaishubao\\.com/\\d+/\\d+");
			patternArrayList.add("^(?:http|https)://www\\.juegg\\.com/templets/DefaultGreen/Product\\.jsp");
			patternArrayList.add("^(?:http|https)://mall\\.10010\\.com/goodsdetail/[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.wowsai\\.com/goods/");
			patternArrayList.add("^(?:http|https)://www\\.tianpin\\.com/item/");
			patternArrayList.add("^(?:http|https)://www\\.tootoo\\.cn/product-");
			// (sfv)? makes that prefix optional, so both 'products/' and 'sfvproducts/' paths
			// match.
			patternArrayList.add("^(?:http|https)://www\\.sfbest\\.com/html/(sfv)?products/");
			patternArrayList.add("^(?:http|https)://shop\\.lenovo\\.com\\.cn/product-");
			patternArrayList.add("^(?:http|https)://shop\\.lenovomobile\\.com/ShowPhone.aspx\\?GdsID=");
			patternArrayList.add("^(?:http|https)://www\\.vmall\\.com/item-");
			patternArrayList.add("^(?:http|https)://www\\.vmall\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.ihush\\.com/product");
			patternArrayList.add("^(?:http|https)://(?:www\\.)?fclub\\.cn/goods");
			// .* allows any query text before the id, and the optional group means 'item_id=' or
			// plain 'id=' followed by digits both satisfy it.
			patternArrayList.add("^(?:http|https)://ju\\.taobao\\.com/tg/home\\.htm.*(item_)?id=[\\d]+");
			patternArrayList.add("^(?:http|https)://(?:shop|www)\\.vipshop\\.com/detail");
			patternArrayList.add("^(?:http|https)://(?:shop|www)\\.vip\\.com/detail");
			patternArrayList.add("^(?:http|https)://www\\.lefeng\\.com/goods/pklist\\.jsp\\?productId=");
			patternArrayList.add("^(?:http|https)://(?:www|product)\\.lefeng\\.com/product/");
			patternArrayList.add("^(?:http|https)://(?:www|product)\\.lefeng\\.com/([^/]+)/\\d+\\.html");
			patternArrayList.add("^(?:http|https)://(?:www|1hour)\\.jxdyf\\.com/product-[\\d]+");
			patternArrayList.add("^(?:http|https)://www\\.jxdyf\\.com/ProductContent");
			patternArrayList.add("^(?:http|https)://www\\.tnice\\.com/product/");
			patternArrayList.add("^(?:http|https)://auction1\\.paipai\\.com/");
			patternArrayList.add("^(?:http|https)://item\\.xinbaigo\\.com/Goods/StyleDetail");
			patternArrayList.add("^(?:http|https)://www\\.orbis\\.com\\.cn.*product\\-[\\d]+");
			patternArrayList.add("^(?:http|https)://www\\.d1\\.com\\.cn/product/");
			patternArrayList.add("^(?:http|https)://www\\.chazuo\\.com/Product/p\\-[\\d]+");
			patternArrayList.add("^(?:http|https)://www\\.u1baby\\.com/product\\-[\\d]+");
			patternArrayList.add("^(?:http|https)://www\\.homevv\\.com/vvshopProductView/pid\\-[\\d]+\\.jhtml");
			patternArrayList.add("^(?:http|https)://www\\.homevv\\.com/vvshopProductView\\.jhtml");
			patternArrayList.add("^(?:http|https)://www\\.paixie\\.net/shoe\\-.+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.tao3c\\.com/(outlets/)?product/[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.zm7\\.cn/goods");
			patternArrayList.add("^(?:http|https)://www\\.mogujie\\.com/note/.*?showtype=good");
			patternArrayList.add("^(?:http|https)://www\\.meilishuo\\.com/share/[\\d]+");
			patternArrayList.add("^(?:http|https)://s\\.etao\\.com/item/[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://s\\.etao\\.com/search\\?epid=[\\d]+");
			patternArrayList.add("^(?:http|https)://product\\.pchouse\\.com\\.cn/item/[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://buy\\.daphne\\.cn/goods\\.php");
			patternArrayList.add("^(?:http|https)://www\\.lucemall\\.com\\.cn/.+/[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.lifevc\\.com/detail/");
			patternArrayList.add("^(?:http|https)://www\\.easy361\\.com/[^\\?]*goods-[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://item\\.360hqb\\.com/spu\\-[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://item\\.360hqb\\.com/[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://q\\.360hqb\\.com/detail/[\\d\\_]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.goujiuwang\\.com/product/item\\-id\\-[\\d]+\\.htm");
			patternArrayList.add("^(?:http|https)://www\\.huimai365\\.com/goods\\-[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.jiuxian\\.com/goods\\-[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.winenice\\.com/p_[\\d]+\\.shtml");
			patternArrayList.add("^(?:http|https)://www\\.yesmywine\\.com/goods/[\\d]+\\.html");
			// Unlike most entries, this one has no ^ and no scheme, so find() matches the slash,
			// domain and path anywhere in the URL.
			patternArrayList.add("/banggo\\.com/Goods/[\\d]+\\.shtml");
			patternArrayList.add("^(?:http|https)://www\\.yanyue\\.cn/smoke\\-product\\-[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.bearbuy\\.com\\.cn/goods\\.php\\?id=[\\d]+");
			// The lazy .*? lets any path precede one of three markers; with CASE_INSENSITIVE the
			// markers also match in other letter cases.
			patternArrayList.add("^(?:http|https)://www\\.amazon\\.cn/.*?(?:dp/|gp/product/|detailApp)");
			// One expression covers two hosts through alternation, and both branches require a
			// product_id query parameter made of digits.
			patternArrayList.add("^(?:http|https)://(?:product\\.dangdang\\.com/[^\\?]*product\\.aspx|reco\\.dangdang\\.com/reco_pub\\.php)\\?product_id=\\d+");
			patternArrayList.add("^(?:http|https)://product\\.dangdang\\.com/[\\d]+");
			patternArrayList.add("^(?:http|https)://item\\.jd\\.com/\\d+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.(?:360buy|jd)\\.com/product/\\d+\\.html");
			patternArrayList.add("^(?:http|https)://book\\.(?:360buy|jd)\\.com/\\d+\\.html");
			patternArrayList.add("^(?:http|https)://mvd\\.(?:360buy|jd)\\.com/\\d+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.(?:360buy|jd)\\.com/tuan/[\\d]+\\-[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.360top\\.com/product/\\d+\\.html");
			patternArrayList.add("^(?:http|https)://detail\\.zol\\.com\\.cn/.*?(?:index).*?\\.shtml");
			patternArrayList.add("^(?:http|https)://detail\\.zol\\.com\\.cn/[\\d]+/[\\d]+/[a-zA-Z]+\\.shtml");
			patternArrayList.add("^(?:http|https)://dealer\\.zol\\.com\\.cn/detail/[\\d]+/[\\d]+_[\\d]+.html");
			patternArrayList.add("^(?:http|https)://www\\.fglady\\.cn/BMsgL");
			patternArrayList.add("^(?:http|https)://www\\.ouku\\.com/(?:goods|product)");
			patternArrayList.add("^(?:http|https)://www\\.newegg\\.com\\.cn/Product/.*?\\.htm");
			patternArrayList.add("^(?:http|https)://www\\.newegg\\.cn/Product/.*?\\.htm");
			patternArrayList.add("^(?:http|https)://product\\.kimiss\\.com/product/");
			// \d{7}\d+ demands at least eight digits before '.html': '12345678.html' matches,
			// while '1234567.html' does not.
			patternArrayList.add("^(?:http|https)://www\\.redbaby\\.com\\.cn/.*?/\\d{7}\\d+\\.html");
			patternArrayList.add("^(?:http|https)://product\\.m18\\.com/");
			patternArrayList.add("^(?:http|https)://list\\.m18\\.com/item/");
			patternArrayList.add("^(?:http|https)://list\\.m18\\.com/.*Goods.aspx");
			patternArrayList.add("^(?:http|https)://www\\.w1\\.cn/goods");
			patternArrayList.add("^(?:http|https)://www\\.sephora\\.cn/productDetailAction/");
			patternArrayList.add("^(?:http|https)://www\\.lafaso\\.com/(?:product/|goods/product_detail)");
			// [\w]{2,} needs a first word of two or more word characters, and (\-[\w]+)+ needs at
			// least one hyphenated part after it, so '/ab-12.html' matches but '/ab.html' does
			// not.
			patternArrayList.add("^(?:http|https)://www\\.s\\.cn/[\\w]{2,}(\\-[\\w]+)+\\.html");
			patternArrayList.add("^(?:http|https)://item\\.(?:51buy|yixun)\\.com/");
			patternArrayList.add("^(?:http|https)://m\\.yixun\\.com/t/detail/index\\.html\\?pid=");
			patternArrayList.add("^(?:http|https)://www\\.okbuy\\.com/product/detail");
			patternArrayList.add("^(?:http|https)://www\\.okbuy\\.com/.*?-[\\d]+.html");
			patternArrayList.add("^(?:http|https)://(www\\.)?letao\\.com/[^\\?]*shoe\\-");
			patternArrayList.add("^(?:http|https)://www\\.buy007\\.com/.*?/.*?/[A-Za-z\\d\\_\\-]*?\\.html");
			patternArrayList.add("^(?:http|https)://www\\.taoxie\\.com/commodity");
			patternArrayList.add("^(?:http|https)://[\\w]+\\.suning\\.(?:com|cn)/emall/(Prod|prd|fsm|sngbv|sprd)");
			patternArrayList.add("^(?:http|https)://[\\w]+\\.suning\\.(?:com|cn)/emall/dgf");
			patternArrayList.add("^(?:http|https)://product\\.suning\\.(?:com|cn)/");
			patternArrayList.add("^(?:http|https)://www\\.suning\\.(?:com|cn)/webapp/wcs/stores/servlet/(Prod|prd)");
			patternArrayList.add("^(?:http|https)://qiang\\.suning\\.com/rps-web/rp/showActivity_[\\d]+\\.htm");
			patternArrayList.add("^(?:http|https)://www\\.coo8\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.lusen\\.com/product/productinfo");
			patternArrayList.add("^(?:http|https)://www\\.gome\\.com\\.cn/[^\\?]*product/");
			patternArrayList.add("^(?:http|https)://www\\.gome\\.com\\.cn/ec/rushbuy/limitbuy/itemdetail");
			patternArrayList.add("^(?:http|https)://(?:www|item)\\.(yihaodian|1mall)\\.com/(?:product|item)/");
			patternArrayList.add("^(?:http|https)://(?:www|item)\\.yhd\\.com/(?:product|item)/");
			patternArrayList.add("^(?:http|https)://t\\.(yihaodian|1mall)\\.com/detail/\\d+");
			patternArrayList.add("^(?:http|https)://[a-zA-Z]+\\.womai\\.com/(.*)Product(?:\\-|\\.do\\?id)");
			patternArrayList.add("^(?:http|https)://(www\\.)?leyou\\.com\\.cn/product/single/");
			patternArrayList.add("^(?:http|https)://www\\.shopin\\.net/product/");
			patternArrayList.add("^(?:http|https)://(?:item|www|ebay)\\.xiu\\.com/product/");
			patternArrayList.add("^(?:http|https)://tuan\\.xiu\\.com/team_[\\d]+");
			patternArrayList.add("^(?:http|https)://outlets\\.xiu\\.com/[\\d]+\\.shtml");
			patternArrayList.add("^(?:http|https)://item\\.mbaobao\\.com/pshow");
			patternArrayList.add("^(?:http|https)://www\\.mbaobao\\.com/item/");
			patternArrayList.add("^(?:http|https)://item\\.vjia\\.com/[\\d]*?\\.html");
			patternArrayList.add("^(?:http|https)://www\\.7cv\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.qinqinbaby\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.oyeah\\.com\\.cn/goods");
			patternArrayList.add("^(?:http|https)://www\\.x\\.com\\.cn/n_product/[\\w]+\\.shtml");
			patternArrayList.add("^(?:http|https)://www\\.x\\.com\\.cn/product");
			patternArrayList.add("^(?:http|https)://www\\.guopi\\.com/p\\.jsp");
			patternArrayList.add("^(?:http|https)://www\\.no5\\.com\\.cn/goods/");
			patternArrayList.add("^(?:http|https)://web[\\d]+\\.sasa\\.com/SasaWeb/sch/product/viewProductDetail");
			patternArrayList.add("^(?:http|https)://www\\.dhc\\.net\\.cn/gds/(?:detail|csearch\\.jsp\\?ccd=[\\d]+)");
			patternArrayList.add("^(?:http|https)://www\\.9dadao\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.360kxr\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.m6go\\.com/product");
			patternArrayList.add("^(?:http|https)://www\\.likeface\\.com/product");
			patternArrayList.add("^(?:http|https)://www\\.qxian\\.com/.*?[0-9]*?\\.html");
			patternArrayList.add("^(?:http|https)://www\\.didamall\\.com/(?:products|libao)/info/");
			patternArrayList.add("^(?:http|https)://www\\.yaodian100\\.com/ecmall/product");
			patternArrayList.add("^(?:http|https)://www\\.yaofang\\.cn/goods");
			patternArrayList.add("^(?:http|https)://(?:www|mall)\\.zol\\.com/detail");
			patternArrayList.add("^(?:http|https)://www\\.lijiababy\\.com\\.cn/(?:eshop/product|Clothing/.*?/Product\\_item\\.aspx)");
			// Like the earlier unanchored entry, this has no ^, so it can match in the middle of
			// any URL.
			patternArrayList.add("/99read\\.com/Product/");
			patternArrayList.add("^(?:http|https)://product\\.china-pub\\.com");
			patternArrayList.add("^(?:http|https)://www\\.bookschina\\.com/[\\d]+\\.htm");
			patternArrayList.add("^(?:http|https)://www\\.efeihu\\.com/(?:Product/|Pages/ProductShow/ProductDetails\\.aspx)");
			patternArrayList.add("^(?:http|https)://www\\.360mart\\.com/product[s]?/.*?\\.html");
			patternArrayList.add("^(?:http|https)://www\\.yintai\\.com/product/productdetail");
			patternArrayList.add("^(?:http|https)://item\\.yintai\\.com/");
			patternArrayList.add("^(?:http|https)://www\\.quwan\\.com/goods");
			patternArrayList.add("^(?:http|https)://www\\.urcosme\\.com/search/final");
			patternArrayList.add("^(?:http|https)://cn\\.strawberrynet\\.com/.*?/[0-9]+/");
			patternArrayList.add("^(?:http|https)://www\\.luce\\.com\\.cn/product/");
			patternArrayList.add("^(?:http|https)://www\\.k121\\.com/item");
			patternArrayList.add("^(?:http|https)://www\\.happigo\\.com/[\\w]+/[\\w]+/[\\w]+/[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.gap\\.cn/[^\\?]*product/[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.misslele\\.com/.+[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.5lux\\.com/goods");
			patternArrayList.add("^(?:http|https)://www\\.xiaozhuren\\.com/(Disney/)?goods\\.php");
			patternArrayList.add("^(?:http|https)://www\\.all3c\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.idaphne\\.com/goods");
			patternArrayList.add("^(?:http|https)://product\\.pcbaby\\.com\\.cn/a/");
			// Same eight-or-more-digit rule as the earlier \d{7}\d+ entry.
			patternArrayList.add("^(?:http|https)://www\\.binggo\\.com/.*?/\\d{7}\\d+\\.html");
			// Alternation covers several item hosts in one expression. Because .* comes before
			// 'id=', any parameter whose name ends in 'id', such as 'item_id=5', also satisfies
			// it.
			patternArrayList.add("^(?:http|https)://(?:((item|wt)\\.(taobao|tmall))|(detail\\.tmall))\\.com/.*id=[\\d]+");
			// Same shape as the previous expression, with an extra m. label inside the first
			// alternatives.
			patternArrayList.add("^(?:http|https)://(?:((item|wt)\\.m\\.(taobao|tmall))|(detail\\.tmall))\\.com/.*id=[\\d]+");
			patternArrayList.add("^(?:http|https)://www\\.tiantian\\.com/.+/[a-zA-Z]?[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://tuan\\.tiantian\\.com/Sale/Details/");
			patternArrayList.add("^(?:http|https)://www\\.xijie\\.com/prod");
			patternArrayList.add("^(?:http|https)://mall\\.jumei\\.com[^\\?]*/product_");
			patternArrayList.add("^(?:http|https)://buy\\.caomeipai\\.com/goods");
			patternArrayList.add("^(?:http|https)://www\\.dahuozhan\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.dazhe\\.cn/goodsdetail");
			patternArrayList.add("^(?:http|https)://www\\.huolida\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.12dian\\.com/product");
			patternArrayList.add("^(?:http|https)://www\\.yougou\\.com/c_");
			patternArrayList.add("^(?:http|https)://(?:outlets|www)\\.yougou\\.com/[^?]+sku-[\\w]+");
			patternArrayList.add("^(?:http|https)://www\\.111\\.com\\.cn/(?:product|item)/");
			patternArrayList.add("^(?:http|https)://www\\.daoyao\\.com/product");
			patternArrayList.add("^(?:http|https)://www\\.jianke\\.com/product/");
			patternArrayList.add("^(?:http|https)://book\\.douban\\.com/subject/[\\d]+");
			patternArrayList.add("^(?:http|https)://dongxi\\.douban\\.com/show/[\\d]+");
			patternArrayList.add("^(?:http|https)://product\\.it168\\.com/detail/doc/[0-9]+/index\\.shtml");
			patternArrayList.add("^(?:http|https)://product\\.pconline\\.com\\.cn/[^/]*?/[^/]*?/[0-9]+\\.html");
			patternArrayList.add("^(?:http|https)://product\\.pcpop\\.com/[0-9]+/Index\\.html");
			patternArrayList.add("^(?:http|https)://cosme\\.pclady\\.com\\.cn/product/[0-9]+\\.html");
			patternArrayList.add("^(?:http|https)://brand\\.yoka\\.com/cosmetics/.*?/detail[0-9]+\\.htm");
			patternArrayList.add("^(?:http|https)://detail\\.55bbs\\.com/.*?/index[0-9]+\\.shtml");
			patternArrayList.add("^(?:http|https)://hzp\\.onlylady.com/.*?/[0-9]+/");
			patternArrayList.add("^(?:http|https)://www\\.24dq.com/product.*?html");
			patternArrayList.add("^(?:http|https)://www\\.muyingzhijia\\.com/Shopping/ProductDetail\\.aspx");
			patternArrayList.add("^(?:http|https)://www\\.houmart\\.com/p\\-[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.onlyts\\.cn/goods");
			patternArrayList.add("^(?:http|https)://www\\.winxuan\\.com/product/.*?[0-9]*?");
			patternArrayList.add("^(?:http|https)://www\\.new7\\.com/product/[0-9\\-]*?\\.html");
			patternArrayList.add("^(?:http|https)://detail\\.bookuu\\.com/[0-9]*?\\.html");
			patternArrayList.add("^(?:http|https)://book\\.beifabook\\.com/Product/BookDetail.aspx");
			patternArrayList.add("^(?:http|https)://product\\.yesky\\.com/product/.*?[0-9]*?/");
			patternArrayList.add("^(?:http|https)://product\\.pchome\\.net/.*?[0-9]*?\\.html");
			patternArrayList.add("^(?:http|https)://product\\.enet\\.com\\.cn/[a-zA-Z\\-].*?[\\d].*?\\.html");
			patternArrayList.add("^(?:http|https)://(www\\.)?(?:ruiyi|rayi)\\.(?:com|cn|com\\.cn)/\\?product-[\\d].*?\\.html");
			patternArrayList.add("^(?:http|https)://www\\.nop\\.cn/product-[\\d]*?\\.html");
			patternArrayList.add("^(?:http|https)://product\\.imobile\\.com\\.cn/show/[\\d].*?\\.html");
			patternArrayList.add("^(?:http|https)://product\\.cnmo\\.com/cell_phone/index[\\d].*?\\.shtml");
			patternArrayList.add("^(?:http|https)://phone\\.shouji\\.com\\.cn/[\\d]+/detail/[\\d]+");
			patternArrayList.add("^(?:http|https)://product\\.tompda\\.com/[a-zA-Z]/[a-zA-Z]/[\\d]+/[\\d]+");
			patternArrayList.add("^(?:http|https)://www\\.3533\\.com/phone/phone.+\\.htm");
			patternArrayList.add("^(?:http|https)://product\\.intozgc\\.com/[a-zA-Z\\_]+\\_[\\d]+");
			patternArrayList.add("^(?:http|https)://product\\.chinabyte\\.com/product/[\\d]+/[\\d]+");
			patternArrayList.add("^(?:http|https)://app\\.tech\\.ifeng\\.com/[a-zA-Z\\-\\_]+/[a-zA-Z\\-\\_]+/[a-zA-Z0-9\\-\\_]+");
			patternArrayList.add("^(?:http|https)://app\\.tech\\.ifeng\\.com/[a-zA-Z\\-\\_]+/detail\\-index\\-[0-9]+\\.html");
			patternArrayList.add("^(?:http|https)://www2\\.xitek\\.com/production/product.php");
			patternArrayList.add("^(?:http|https)://product\\.imp3\\.net/product\\.php");
			patternArrayList.add("^(?:http|https)://www\\.menglu\\.com/product/[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://(?:lady|lingerie|www|fashion)\\.moonbasa\\.com/p\\-[\\d]+\\.html");
			// One expression lists eleven alternative host names that share the same 'p-' plus
			// digits plus '.html' path shape.
			patternArrayList.add("^(?:http|https)://www\\.(?:ing2ing|qjherb|korirl|alaves|0-100s|cherriespie|clafield|baoyeah|suorang|monteamor|rutisher)\\.com/p\\-[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.keede\\.com(\\.cn)?/[a-zA-Z]+[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://item(\\.vt)?\\.vancl\\.com/[\\d]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.dazhongdianqi\\.com\\.cn/dazhong/product[\\-\\d]+\\.htm");
			patternArrayList.add("^(?:http|https)://www\\.skinstorechina\\.com/.+/.+[\\d]+\\-p\\.html");
			patternArrayList.add("^(?:http|https)://item\\.buy\\.qq\\.com/item/");

			// This group uses .* for the host part, so any subdomain, or any text at all before
			// the literal domain, is accepted, provided numeric path segments follow.
			patternArrayList.add("^(?:http|https)://.*\\.zol\\.com\\.cn/\\d+/\\d+\\.html");
			patternArrayList.add("^(?:http|https)://.*\\.pconline\\.com\\.cn/\\d+/\\d+\\.html");
			patternArrayList.add("^(?:http|https)://.*\\.yesky\\.com/\\d+/\\d+\\.shtml");
			patternArrayList.add("^(?:http|https)://.*\\.it168\\.com/[a-z]\\d+/\\d+/\\d+/\\d+\\.shtml");
			patternArrayList.add("^(?:http|https)://.*\\.pcpop\\.com/doc/\\d+/\\d+/\\d+\\.shtml");
			patternArrayList.add("^(?:http|https)://.*\\.pchome\\.net/content-\\d+\\.html");
			patternArrayList.add("^(?:http|https)://.*\\.139shop\\.com/.*?/\\d+/\\d+\\.htm");

			// The remaining entries are simple host-and-path prefixes with no numeric requirement.
			patternArrayList.add("^(?:http|https)://www\\.milier\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.sportica\\.cn/goods");
			patternArrayList.add("^(?:http|https)://www\\.zhenpin\\.com/product");
			patternArrayList.add("^(?:http|https)://www\\.gaojie\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.naruko\\.com\\.cn/shop/product/Goods\\.aspx");
			patternArrayList.add("^(?:http|https)://www\\.(?:vivian|masamaso|linkmasa)\\.(?:com|cn)/goods_");
			patternArrayList.add("^(?:http|https)://www\\.camel\\.com\\.cn/[a-zA-Z0-9_]+/[A-Za-z0-9]+\\.shtml");
			patternArrayList.add("^(?:http|https)://item\\.secoo\\.com/");
			patternArrayList.add("^(?:http|https)://www\\.ehaier\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.handuyishe\\.com/goods");
			patternArrayList.add("^(?:http|https)://www\\.wbiao\\.cn/[a-z]+-[a-z][0-9]+\\.html");
			patternArrayList.add("^(?:http|https)://www\\.shangpin\\.com/.*?product/");
			patternArrayList.add("^(?:http|https)://www\\.pba\\.cn/product");
			patternArrayList.add("^(?:http|https)://www\\.metromall\\.com\\.cn/products/");
			patternArrayList.add("^(?:http|https)://www\\.nala\\.com\\.cn/product");
			patternArrayList.add("^(?:http|https)://www\\.kadang\\.com/[a-zA-Z0-9/]*detail\\d+");
			patternArrayList.add("^(?:http|https)://www\\.aimer\\.com\\.cn/goods/");
			patternArrayList.add("^(?:http|https)://www\\.lamiu\\.com/goods_");
			patternArrayList.add("^(?:http|https)://www\\.esprit\\.cn/product/");
			patternArrayList.add("^(?:http|https)://www\\.liebo\\.com/product/");
			patternArrayList.add("^(?:http|https)://www\\.wangjiu\\.com/product/");
			// Last entry. After this the field stays non-null and is never rebuilt for this
			// instance.
			patternArrayList.add("^(?:http|https)://www\\.xifuquan\\.com/product/");
		}
	}

}
