/*
 * Static helpers that each open one screen of the app: every method builds an explicit Intent for
 * a fixed activity class, stores its arguments as extras under string keys, and starts the
 * activity from the caller's context. Most helpers call startActivity. Those that take a request
 * code start the screen for a result, so the answer returns to the calling activity's
 * onActivityResult with that code. The three tab-host helpers also set FLAG_ACTIVITY_CLEAR_TOP. No
 * state is kept between calls. The extra keys are the only contract with each target screen, so a
 * key renamed here reaches only a target that looks up the same case-sensitive string.
 */
package com.gallavan.app.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gallavan.app.Activities.Account.RegisterActivity;
import com.gallavan.app.Activities.Account.RequestLoginInActivity;
import com.gallavan.app.Activities.Account.SinaSsoOAuth2Activity;
import com.gallavan.app.Activities.Account.TencentSsoOAuth2Activity;
import com.gallavan.app.Activities.Account.WVForThirdActivity;
import com.gallavan.app.Activities.AllMarketActivity;
import com.gallavan.app.Activities.BuyProductActivity;
import com.gallavan.app.Activities.CaptureJumpActivity;
import com.gallavan.app.Activities.CaptureSettingsActivity;
import com.gallavan.app.Activities.CategoryActivity;
import com.gallavan.app.Activities.CategoryAllActivity;
import com.gallavan.app.Activities.NewGuidePageActivity;
import com.gallavan.app.Activities.NewMarketProductDetailActivity;
import com.gallavan.app.Activities.NewProductReviewActivity;
import com.gallavan.app.Activities.NewProductWhereBuyActivity;
import com.gallavan.app.Activities.NewSearchProductActivity;
import com.gallavan.app.Activities.NineDotNineActivity;
import com.gallavan.app.Activities.ProductAllFeaturesActivity;
import com.gallavan.app.Activities.ProductAlsoReviewsActivity;
import com.gallavan.app.Activities.ProductDetailActivity;
import com.gallavan.app.Activities.ProductFeatureReviewsActivity;
import com.gallavan.app.Activities.ProductIntroActivity;
import com.gallavan.app.Activities.ProductListActivity;
import com.gallavan.app.Activities.ProductMoreMarketActivity;
import com.gallavan.app.Activities.ProductPriceTrendActivity;
import com.gallavan.app.Activities.ProductReviewsActivity;
import com.gallavan.app.Activities.ProductUserAlsoReviewsActivity;
import com.gallavan.app.Activities.ProductWebDetailActivity;
import com.gallavan.app.Activities.ProductWhereBuyActivity;
import com.gallavan.app.Activities.PromotionListActivity;
import com.gallavan.app.Activities.PromotionProductListActivity;
import com.gallavan.app.Activities.QRCodeScanResultActivity;
import com.gallavan.app.Activities.ReviewProductActivity;
import com.gallavan.app.Activities.SaleProductActivity;
import com.gallavan.app.Activities.SearchActivity;
import com.gallavan.app.Activities.SearchByTaobaoActivity;
import com.gallavan.app.Activities.SelectExpressForCameraBarcodeActivity;
import com.gallavan.app.Activities.Share.TextInputActivity;
import com.gallavan.app.Activities.SubmitBarcodeActivity;
import com.gallavan.app.Activities.TabHostActivity;
import com.gallavan.app.Activities.TmallProductActivity;
import com.gallavan.app.Activities.UserCenter.FeedbackActivity;
import com.gallavan.app.Activities.UserCenter.LocalHtmlActivity;
import com.gallavan.app.Activities.UserCenter.MyCollectsActivity;
import com.gallavan.app.Activities.UserCenter.MyFollowerActivity;
import com.gallavan.app.Activities.UserCenter.MyFollowingActivity;
import com.gallavan.app.Activities.UserCenter.MyNewsCenterActivity;
import com.gallavan.app.Activities.UserCenter.MyReviewProductsActivity;
import com.gallavan.app.Activities.UserCenter.OtherUserHomeActivity;
import com.gallavan.app.Activities.UserCenter.PersonalInfoSettingActivity;
import com.gallavan.app.Activities.UserCenter.ProductHistoryActivity;
import com.gallavan.app.Activities.UserCenter.ScanHistoryActivity;
import com.gallavan.app.Activities.UserCenter.SetEmailActivity;
import com.gallavan.app.Activities.UserCenter.SystemNewsActivity;
import com.gallavan.app.Activities.UserCenter.TeamAppsRecommendationActivity;
import com.gallavan.app.Activities.WebView.MyWebViewActivity;
import com.gallavan.app.Activities.WebView.NewMyWebViewActivity;
import com.gallavan.app.Network.WebOperations.GetBaiCaiSaleListOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;

/**
 * Has only static methods and no fields. None of the helpers adds FLAG_ACTIVITY_NEW_TASK, and
 * Android expects that flag when an activity is started from a non-Activity context, so callers
 * normally pass an Activity.
 */
public class ActivityUtility {

	/**
	 * Opens the tab host at the tab index given by position, stored under "position". The index is
	 * passed through unchecked, so any range check belongs to the tab host.
	 */
	public static void gotoTabHostActivity(Context context, int position) {

		Intent intent = new Intent(context, TabHostActivity.class);

		intent.putExtra("position", position);
		// setFlags replaces any flags already on the intent with CLEAR_TOP alone. If a
		// TabHostActivity already sits lower in the task, every screen above it is finished, so
		// jumping back to the tabs does not stack another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		context.startActivity(intent);

	}

	/**
	 * Also carries a category, under the keys "category_id" and "category_name". This is the same
	 * pair gotoCategoryActivity uses, not the "class_id"/"class_name" pair that the product-list
	 * overload sends.
	 */
	public static void gotoTabHostActivity(Context context, int position, String classId, String className) {

		Intent intent = new Intent(context, TabHostActivity.class);

		intent.putExtra("position", position);

		intent.putExtra("category_id", classId);
		intent.putExtra("category_name", className);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		context.startActivity(intent);

	}

	/**
	 * Adds a single boolean, "from_home_look_more", next to the tab index, with the same CLEAR_TOP
	 * behaviour as the other two tab-host helpers.
	 */
	public static void gotoTabHostActivity(Context context, int position, boolean lookmore) {

		Intent intent = new Intent(context, TabHostActivity.class);

		intent.putExtra("position", position);
		intent.putExtra("from_home_look_more", lookmore);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		context.startActivity(intent);

	}

	/**
	 * A null keyword is still stored under "keyword". getStringExtra then returns null, the same
	 * result as when the key is absent.
	 */
	public static void gotoProductListActivity(Context context, String keyword) {
		Intent intent = new Intent(context, ProductListActivity.class);

		intent.putExtra("keyword", keyword);

		context.startActivity(intent);
	}

	public static void gotoNineProductListActivity(Context context, String keyword) {
		Intent intent = new Intent(context, NineDotNineActivity.class);

		// This is the only helper that skips a null argument. With a null keyword the intent has
		// no "search_keyword" key at all, so a containsExtra check in the target would see a
		// difference here, whereas every other helper stores nulls as given.
		if (keyword != null) {
			intent.putExtra("search_keyword", keyword);
		}

		context.startActivity(intent);
	}

	/**
	 * Sends the keyword together with a class filter under "class_id" and "class_name". Either
	 * value may be null and is stored as given.
	 */
	public static void gotoProductListActivity(Context context, String keyword, String classId, String className) {
		Intent intent = new Intent(context, ProductListActivity.class);

		intent.putExtra("keyword", keyword);

		intent.putExtra("class_id", classId);
		intent.putExtra("class_name", className);

		context.startActivity(intent);
	}

	/**
	 * Same target and "keyword" key as the other two overloads, plus the boolean
	 * "is_search_by_scanner". The target can tell the three overloads apart only by which keys are
	 * present.
	 */
	public static void gotoProductListActivity(Context context, String keyword, boolean isSearchByScanner) {
		Intent intent = new Intent(context, ProductListActivity.class);

		intent.putExtra("keyword", keyword);
		intent.putExtra("is_search_by_scanner", isSearchByScanner);
		context.startActivity(intent);
	}

	/**
	 * The pair "url_crc" plus "site_id" recurs in several helpers below (intro, price trend, new
	 * review, feature reviews, new where-buy), so those targets all read the same two keys.
	 */
	public static void gotoSearchProductActivity(Context context, String urlCrc, String siteId) {
		Intent intent = new Intent(context, NewSearchProductActivity.class);

		intent.putExtra("url_crc", urlCrc);
		intent.putExtra("site_id", siteId);

		context.startActivity(intent);
	}

	/**
	 * ProductDetailActivity is reached through two overloads with different key sets. This one
	 * sends "title", "url_crc" and "site_id", and the next sends "search_value" and
	 * "is_search_by_scanner", so the target must check which set is present.
	 */
	public static void gotoProductActivity(Context context, String title, String urlCrc, String siteId, String from) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url_crc", urlCrc);
		intent.putExtra("site_id", siteId);
		context.startActivity(intent);
	}

	public static void gotoProductActivity(Context context, String searchValue, boolean isSearchByScanner) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("search_value", searchValue);
		intent.putExtra("is_search_by_scanner", isSearchByScanner);

		context.startActivity(intent);
	}

	/**
	 * The key is the upper-case "SALE_PRODUCT", and the product object must be Parcelable or
	 * Serializable for this putExtra overload to compile.
	 */
	public static void gotoSaleProductActivity(Context context, GetBaiCaiSaleListOperation.Product product) {
		Intent intent = new Intent(context, SaleProductActivity.class);
		intent.putExtra("SALE_PRODUCT", product);

		context.startActivity(intent);
	}
	
	public static void gotoProductIntroActivity(Context context, String urlCrc, String siteId) {
		Intent intent = new Intent(context, ProductIntroActivity.class);

		intent.putExtra("url_crc", urlCrc);
		intent.putExtra("site_id", siteId);

		context.startActivity(intent);
	}

	/**
	 * Sends the two identifier strings and also the whole detail object under "product_detail", so
	 * the target has both.
	 */
	public static void gotoProductPriceTrendActivity(Context context, String urlCrc, String siteId, GetProductDetailOperation.ProductDetail product) {
		Intent intent = new Intent(context, ProductPriceTrendActivity.class);

		intent.putExtra("url_crc", urlCrc);
		intent.putExtra("site_id", siteId);
		intent.putExtra("product_detail", product);
		
		context.startActivity(intent);
	}
	
	/**
	 * "product_detail" holds a GetProductDetailOperation.ProductDetail here. The web-detail and
	 * market-detail helpers reuse the same key for a GetNewSaleDataOperation.Product, so each
	 * target has to read it back as the type its own caller stored.
	 */
	public static void gotoProductWhereBuyActivity(Context context, GetProductDetailOperation.ProductDetail productDetail) {
		Intent intent = new Intent(context, ProductWhereBuyActivity.class);

		intent.putExtra("product_detail", productDetail);

		context.startActivity(intent);
	}

	/**
	 * Four strings go through unchanged: "dp_id", "site_id", "market_name" and "url". Null values
	 * are stored as null.
	 */
	public static void gotoProductMoreMarketActivity(Context context, String dpId, String siteId, String marketName, String url) {
		Intent intent = new Intent(context, ProductMoreMarketActivity.class);

		intent.putExtra("dp_id", dpId);
		intent.putExtra("site_id", siteId);
		intent.putExtra("market_name", marketName);
		intent.putExtra("url", url);

		context.startActivity(intent);
	}

	/**
	 * Same single "product_detail" extra as the where-buy and reviews helpers, sent to a different
	 * screen.
	 */
	public static void gotoProductAllFeaturesActivity(Context context, GetProductDetailOperation.ProductDetail productDetail) {
		Intent intent = new Intent(context, ProductAllFeaturesActivity.class);

		intent.putExtra("product_detail", productDetail);

		context.startActivity(intent);
	}

	public static void gotoProductReviewsActivity(Context context, GetProductDetailOperation.ProductDetail productDetail) {
		Intent intent = new Intent(context, ProductReviewsActivity.class);

		intent.putExtra("product_detail", productDetail);

		context.startActivity(intent);
	}

	/**
	 * Uses the url_crc/site_id pair instead of a detail object. The reviews screen above gets the
	 * whole ProductDetail, while this one receives only identifiers.
	 */
	public static void gotoNewProductReviewActivity(Context context, String urlcrc, String siteID) {
		Intent intent = new Intent(context, NewProductReviewActivity.class);
		intent.putExtra("url_crc", urlcrc);
		intent.putExtra("site_id", siteID);
		context.startActivity(intent);
	}

	/**
	 * Besides the product pair, it sends an int "type" and a feature id and name. The int is
	 * stored as is, so its meaning and valid range are set by the target.
	 */
	public static void gotoProductFeatureReviewsActivity(Context context, String urlCrc, String siteId, int type, String featureId,
			String featureName) {
		Intent intent = new Intent(context, ProductFeatureReviewsActivity.class);

		intent.putExtra("url_crc", urlCrc);
		intent.putExtra("site_id", siteId);

		intent.putExtra("type", type);
		intent.putExtra("feature_id", featureId);
		intent.putExtra("feature_name", featureName);

		context.startActivity(intent);
	}

	public static void gotoProductAlsoReviewsActivity(Context context, GetProductDetailOperation.ProductDetail productDetail) {
		Intent intent = new Intent(context, ProductAlsoReviewsActivity.class);

		intent.putExtra("product_detail", productDetail);

		context.startActivity(intent);
	}
	
	/**
	 * Takes an Activity rather than a Context, so no cast is needed. The text the user edits comes
	 * back through the activity's onActivityResult with reqCode, and "text" carries the starting
	 * content.
	 */
	public static void gotoInputTextActivity(Activity activity, String content, int reqCode) {
		Intent intent = new Intent(activity, TextInputActivity.class);
		
		intent.putExtra("text", content);

		activity.startActivityForResult(intent, reqCode);
	}

	public static void gotoMyCollectProductsActivity(Context context) {
		Intent intent = new Intent(context, MyCollectsActivity.class);

		context.startActivity(intent);
	}

	public static void gotoMyReviewProductsActivity(Context context) {
		Intent intent = new Intent(context, MyReviewProductsActivity.class);

		context.startActivity(intent);
	}

	public static void gotoMyNewsCenterActivity(Context context) {
		Intent intent = new Intent(context, MyNewsCenterActivity.class);

		context.startActivity(intent);
	}

	public static void gotoFollowingInfoActivity(Context context) {
		Intent intent = new Intent(context, MyFollowingActivity.class);
		context.startActivity(intent);
	}

	public static void gotoFollowerinfoActivity(Context context) {
		Intent intent = new Intent(context, MyFollowerActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Sends one string, "viewType". Note the camel-case key, unlike the snake_case keys used
	 * elsewhere.
	 */
	public static void gotoLocalHtmlActivity(Context context, String viewType) {
		Intent intent = new Intent(context, LocalHtmlActivity.class);
		intent.putExtra("viewType", viewType);

		context.startActivity(intent);
	}

	public static void gotoFeedbackActivity(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);

		context.startActivity(intent);
	}

	/**
	 * The Context is cast to Activity so that startActivityForResult is available. Passing any
	 * other Context, for example an application context, throws ClassCastException before anything
	 * starts.
	 */
	public static void gotoRequestLoginInActivity(Context context, int requestCode) {
		Intent intent = new Intent(context, RequestLoginInActivity.class);

		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens NewMyWebViewActivity with a URL and a title. If title is null, the key is still
	 * present with a null value.
	 */
	public static void gotoMyWebViewActivity(Context context, String url, String title) {
		Intent intent = new Intent(context, NewMyWebViewActivity.class);

		intent.putExtra("url", url);
		intent.putExtra("title", title);

		context.startActivity(intent);
	}

	/**
	 * Sends no title, and sets "is_from_home_market" to true as a constant, so this overload is
	 * how the web view learns it was opened from the home market.
	 */
	public static void gotoMyWebViewActivityFromHome(Context context, String url) {
		Intent intent = new Intent(context, NewMyWebViewActivity.class);

		intent.putExtra("url", url);
		intent.putExtra("is_from_home_market", true);

		context.startActivity(intent);
	}

	/**
	 * The intent is built exactly as in the two-string overload: only "url" and "title" are
	 * attached.
	 */
	public static void gotoMyWebViewActivity(Context context, String url, String title, String price) {
		Intent intent = new Intent(context, NewMyWebViewActivity.class);

		intent.putExtra("url", url);
		intent.putExtra("title", title);

		context.startActivity(intent);
	}

	/**
	 * Unlike the other three web-view helpers, this one starts MyWebViewActivity, not
	 * NewMyWebViewActivity, and adds the "is_from_scan" boolean.
	 */
	public static void gotoMyWebViewActivity(Context context, String url, String title, boolean isFromScan) {
		Intent intent = new Intent(context, MyWebViewActivity.class);

		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("is_from_scan", isFromScan);

		context.startActivity(intent);
	}

	/**
	 * All six values are strings stored under camel-case keys. sexType travels as a string, not an
	 * int, so the target parses it if needed.
	 */
	public static void gotoOtherUserHomeActivity(Context context, String title, String userId, String nickname, String sexType, String address,
			String personalIntro) {
		Intent intent = new Intent(context, OtherUserHomeActivity.class);

		intent.putExtra("userId", userId);
		intent.putExtra("title", title);
		intent.putExtra("nickname", nickname);
		intent.putExtra("sexType", sexType);
		intent.putExtra("address", address);
		intent.putExtra("personalIntro", personalIntro);

		context.startActivity(intent);
	}

	/**
	 * Casts the Context to Activity like the other request-code helpers. The settings screen's
	 * result returns with requestCode.
	 */
	public static void gotoPersonalInfoSettingActivity(Context context, int requestCode) {
		Intent intent = new Intent(context, PersonalInfoSettingActivity.class);

		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void gotoRegisterActivity(Context context, int requestCode) {
		Intent intent = new Intent(context, RegisterActivity.class);

		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * The int "account_type" selects the login provider for WVForThirdActivity. The cast requires
	 * an Activity context.
	 */
	public static void gotoThirdPartyLoginActivity(Context context, int accountType, int requestCode) {
		Intent intent = new Intent(context, WVForThirdActivity.class);

		intent.putExtra("account_type", accountType);

		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * The "category_type" int is sent next to "category_id"/"category_name", the same keys the
	 * tab-host category overload uses.
	 */
	public static void gotoCategoryActivity(Context context, int categoryType, String categoryId, String categoryName) {
		Intent intent = new Intent(context, CategoryActivity.class);

		intent.putExtra("category_type", categoryType);

		intent.putExtra("category_id", categoryId);
		intent.putExtra("category_name", categoryName);

		context.startActivity(intent);
	}

	public static void gotoAllMarketActivity(Context context) {
		Intent intent = new Intent(context, AllMarketActivity.class);
		context.startActivity(intent);
	}

	public static void gotoProductHistoryActivity(Context context) {
		Intent intent = new Intent(context, ProductHistoryActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Sends "my_review_id" and "product_id". The result returns to the casting Activity with
	 * requestCode, so the caller can refresh after a review is saved.
	 */
	public static void gotoReviewProductActivity(Context context, String reviewId, String productId, int requestCode) {
		Intent intent = new Intent(context, ReviewProductActivity.class);
		intent.putExtra("my_review_id", reviewId);
		intent.putExtra("product_id", productId);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Keys "username", "site_id" and "site_name" are all stored even when null.
	 */
	public static void gotoProductUserAlsoReviewsActivity(Context context, String username, String siteId, String siteName) {
		Intent intent = new Intent(context, ProductUserAlsoReviewsActivity.class);
		
		intent.putExtra("username", username);
		intent.putExtra("site_id", siteId);
		intent.putExtra("site_name", siteName);
		
		context.startActivity(intent);
	}
	
	public static void gotoSystemNewsActivity(Context context) {
		Intent intent = new Intent(context, SystemNewsActivity.class);

		context.startActivity(intent);
	}
	
	public static void gotoCaptureSettingsActivity(Context context) {
		Intent intent = new Intent(context, CaptureSettingsActivity.class);

		context.startActivity(intent);
	}
	
	public static void gotoScanHistoryActivity(Context context) {
		Intent intent = new Intent(context, ScanHistoryActivity.class);

		context.startActivity(intent);
	}
	
	/**
	 * Three strings: "title", "firm_name" and the scanned "barcode".
	 */
	public static void gotoSubmitBarcodeActivity(Context context, String title, String firmName, String barcode) {
		Intent intent = new Intent(context, SubmitBarcodeActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("firm_name", firmName);
		intent.putExtra("barcode", barcode);

		context.startActivity(intent);
	}
	
	/**
	 * The raw scanned value travels under "barcode_value". No parsing happens here.
	 */
	public static void gotoQRCodeScanResultActivity(Context context, String barcodeValue) {
		Intent intent = new Intent(context, QRCodeScanResultActivity.class);
		intent.putExtra("barcode_value", barcodeValue);

		context.startActivity(intent);
	}
	
	/**
	 * The key is upper-case "SEARCH_VALUE". Because keys are case-sensitive, it is distinct from
	 * the "search_value" that gotoProductActivity sends.
	 */
	public static void gotoSearchByTaobaoActivity(Context context, String searchValue) {
		Intent intent = new Intent(context, SearchByTaobaoActivity.class);
		intent.putExtra("SEARCH_VALUE", searchValue);

		context.startActivity(intent);
	}
	
	public static void gotoAllCategoryActivity(Context context) {
		Intent intent = new Intent(context, CategoryAllActivity.class);

		context.startActivity(intent);
	}
	
	/**
	 * Sends an int "search_type". Any range check on it is left to the target.
	 */
	public static void gotoSearchActivity(Context context, int type) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("search_type", type);

		context.startActivity(intent);
	}
	
	public static void gotoGuidePageActivity(Context context) {
		Intent intent = new Intent(context, NewGuidePageActivity.class);

		context.startActivity(intent);
	}
	
	/**
	 * Sends only "product_detail". A target reading "from_flag" with getIntExtra gets its own
	 * default value, as with every absent int extra.
	 */
	public static void gotoProductWebActivity(Context context, GetNewSaleDataOperation.Product product) {
		Intent intent = new Intent(context, ProductWebDetailActivity.class);
		intent.putExtra("product_detail", product);

		context.startActivity(intent);
	}
	
	/**
	 * Adds "from_flag" to the single-argument form.
	 */
	public static void gotoProductWebActivity(Context context, GetNewSaleDataOperation.Product product, int fromFlag) {
		Intent intent = new Intent(context, ProductWebDetailActivity.class);
		intent.putExtra("product_detail", product);
		intent.putExtra("from_flag", fromFlag);

		context.startActivity(intent);
	}
	
	/**
	 * Adds "promotion_title", the same key gotoPromotionProductListActivity uses for its title
	 * string.
	 */
	public static void gotoProductWebActivity(Context context, GetNewSaleDataOperation.Product product, int fromFlag, String title) {
		Intent intent = new Intent(context, ProductWebDetailActivity.class);
		intent.putExtra("product_detail", product);
		intent.putExtra("from_flag", fromFlag);
		intent.putExtra("promotion_title", title);

		context.startActivity(intent);
	}
	
	/**
	 * Stores the same sale Product type under "product_detail" as the web-detail helpers, but
	 * opens NewMarketProductDetailActivity instead.
	 */
	public static void gotoNewProductDetailActivity(Context context, GetNewSaleDataOperation.Product product) {
		Intent intent = new Intent(context, NewMarketProductDetailActivity.class);
		intent.putExtra("product_detail", product);

		context.startActivity(intent);
	}
	
	/**
	 * The SSO result returns to the casting Activity with requestCode. A non-Activity Context
	 * throws ClassCastException.
	 */
	public static void gotoSinaSsoOAuth2Activity(Context context, int requestCode) {
		Intent intent = new Intent(context, SinaSsoOAuth2Activity.class);

		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Same pattern as the Sina helper: it casts to Activity and starts for a result with
	 * requestCode.
	 */
	public static void gotoTencentSsoOAuth2Activity(Context context, int requestCode) {
		Intent intent = new Intent(context, TencentSsoOAuth2Activity.class);

		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	public static void gotoCaptureActivity(Context context) {
		Intent intent = new Intent(context, CaptureJumpActivity.class);
		
		context.startActivity(intent);
	}
	
	public static void gotoSetEmailActivity(Context context) {
		Intent intent = new Intent(context, SetEmailActivity.class);
		
		context.startActivity(intent);
	}
	
	public static void gotoTeamAppsRecommendationActivity(Context context) {
		Intent intent = new Intent(context, TeamAppsRecommendationActivity.class);
		
		context.startActivity(intent);
	}
	
	public static void gotoBuyProductActivity(Context context) {
		Intent intent = new Intent(context, BuyProductActivity.class);
		context.startActivity(intent);
	}
	
	public static void gotoTmallProductActivity(Context context) {
		Intent intent = new Intent(context, TmallProductActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * The scanned result goes under "barcode_result", a different key from "barcode" and
	 * "barcode_value" above.
	 */
	public static void gotoSelectExpressCompanyActivity(Context context, String barcodeResult) {
		Intent intent = new Intent(context, SelectExpressForCameraBarcodeActivity.class);
		intent.putExtra("barcode_result", barcodeResult);
		context.startActivity(intent);
	}
	
	/**
	 * Another user of the url_crc/site_id pair, for NewProductWhereBuyActivity rather than the
	 * detail-object ProductWhereBuyActivity.
	 */
	public static void gotoNewProductWhereBuyActivity(Context context, String urlCrc, String siteId) {
		Intent intent = new Intent(context, NewProductWhereBuyActivity.class);
		intent.putExtra("url_crc", urlCrc);
		intent.putExtra("site_id", siteId);
		context.startActivity(intent);
	}
	
	public static void gotoPromotionListActivity(Context context) {
		Intent intent = new Intent(context, PromotionListActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Four promotion strings are stored as given, and null values are kept as null-valued keys.
	 */
	public static void gotoPromotionProductListActivity(Context context, String promotionId, String promotionUrl, String promotionTitle, String promotionSiteName) {
		Intent intent = new Intent(context, PromotionProductListActivity.class);
		intent.putExtra("promotion_id", promotionId);
		intent.putExtra("promotion_url", promotionUrl);
		intent.putExtra("promotion_title", promotionTitle);
		intent.putExtra("promotion_site_name", promotionSiteName);
		context.startActivity(intent);
	}
}
