/*
 * Sends a product lookup to the brwext query path with caller-supplied query text and parses the
 * reply into a PlugInData. The reply can carry three optional store blocks, under the keys b2c,
 * tmall and taobao, along with three top-level strings. A block that is present always carries a
 * min_price, a more_link and a product list, and every string inside it falls back to an empty
 * string when its key is missing. A block that is absent leaves its PlugInData field null, so
 * readers must check each block before use.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries the browser-extension endpoint on its own host, without statistics parameters. After a
 * parse error it returns no result.
 */
public class GetPlugInDataOperation extends WebOperation {

	/**
	 * parames is appended to the query unchanged, so it must already be URL-ready key=value pairs
	 * joined by '&'. A null value appears as the text null.
	 */
	public GetPlugInDataOperation(String parames,
			WebOperationCallback callback) {
		super(callback);
		// plug in parameters
		parameters = parames;
	}

	/**
	 * Set by the constructor and read by buildUrlQuery.
	 */
	String parameters;

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	protected void appendStatInfo(StringBuilder buffer) {
		// statistics information is not appended
	}

	@Override
	public String buildUrlQuery() {
		// For parames "id=5&q=x" the query ends with device=mobile&id=5&q=x, and an empty parames
		// leaves a trailing '&'.
		return "/brwext/dp_query_new/?format=json_app&show_store=0&device=mobile&"
				+ parameters;
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String string) {

		// Created before the try so the top-level fields and blocks can be filled one by one; the
		// catch replaces it with null.
		PlugInData result = new PlugInData();

		try {
			JSONObject jsonObj = new JSONObject(string);

			// set now_dp_id
			if (jsonObj.has("now_dp_id")) {
				result.now_dp_id = jsonObj.getString("now_dp_id");
			}

			// Top-level strings are copied only when present and otherwise stay null, unlike the
			// per-block strings below, which default to an empty string.
			if (jsonObj.has("is_exact")) {
				result.is_exact = jsonObj.getString("is_exact");
			}

			if (jsonObj.has("price_status")) {
				result.price_status = jsonObj.getString("price_status");
			}

			// b2c
			if (jsonObj.has("b2c")) {
				// The block object is created only when its key exists, so a reply without b2c
				// leaves result.b2c null.
				result.b2c = new PlugInB2CData();
				JSONObject jObj = jsonObj.getJSONObject("b2c");

				// min_price
				if (jObj.has("min_price")) {
					// Inside a present block, min_price and more_link are never null: a missing
					// key gives an empty string.
					result.b2c.min_price = jObj.getString("min_price");
				} else {
					result.b2c.min_price = "";
				}

				// more_link
				if (jObj.has("more_link")) {
					result.b2c.more_link = jObj.getString("more_link");
				} else {
					result.b2c.more_link = "";
				}

				// product
				result.b2c.productList = new ArrayList<PlugInB2CProduct>();
				// The list is created before this check, so a block with no product key still has
				// an empty list rather than null.
				if (jObj.has("product")) {
					JSONArray jArr = jObj.getJSONArray("product");
					for (int i = 0; i < jArr.length(); i++) {
						// Every field of a B2C product gets its value or an empty string, so no
						// field of a parsed product is null. A non-object entry in the array
						// throws, and the whole reply is lost.
						PlugInB2CProduct product = new PlugInB2CProduct();
						JSONObject jObject = jArr.getJSONObject(i);

						if (jObject.has("dp_id")) {
							product.dp_id = jObject.getString("dp_id");
						} else {
							product.dp_id = "";
						}
						if (jObject.has("title")) {
							product.title = jObject.getString("title");
						} else {
							product.title = "";
						}
						if (jObject.has("url")) {
							product.url = jObject.getString("url");
						} else {
							product.url = "";
						}
						if (jObject.has("img_url")) {
							product.img_url = jObject.getString("img_url");
						} else {
							product.img_url = "";
						}
						// ori_pic_url
						if (jObject.has("ori_pic_url")) {
							product.ori_pic_url = jObject
									.getString("ori_pic_url");
						} else {
							product.ori_pic_url = "";
						}

						// price and oprice keep the reply's text with no numeric parsing, so a
						// missing price becomes an empty string rather than zero.
						if (jObject.has("price")) {
							product.price = jObject.getString("price");
						} else {
							product.price = "";
						}
						if (jObject.has("oprice")) {
							product.oprice = jObject.getString("oprice");
						} else {
							product.oprice = "";
						}
						if (jObject.has("more")) {
							product.more = jObject.getString("more");
						} else {
							product.more = "";
						}
						if (jObject.has("site_name")) {
							product.site_name = jObject.getString("site_name");
						} else {
							product.site_name = "";
						}
						if (jObject.has("fee")) {
							product.fee = jObject.getString("fee");
						} else {
							product.fee = "";
						}
						result.b2c.productList.add(product);
					}
				}
			}

			// tmall
			if (jsonObj.has("tmall")) {
				// Same shape as the b2c block, but each product uses pic_url for its image and
				// adds nick, num_iid and volume. It has no dp_id, fee, more, oprice or site_name.
				result.tmall = new PlugInTmallData();
				JSONObject jObj = jsonObj.getJSONObject("tmall");
				// min_price
				if (jObj.has("min_price")) {
					result.tmall.min_price = jObj.getString("min_price");
				} else {
					result.tmall.min_price = "";
				}

				// more_link
				if (jObj.has("more_link")) {
					result.tmall.more_link = jObj.getString("more_link");
				} else {
					result.tmall.more_link = "";
				}

				// product
				result.tmall.productList = new ArrayList<PlugInTmallProduct>();
				if (jObj.has("product")) {
					JSONArray jArr = jObj.getJSONArray("product");
					for (int i = 0; i < jArr.length(); i++) {
						PlugInTmallProduct product = new PlugInTmallProduct();
						JSONObject jObject = jArr.getJSONObject(i);

						if (jObject.has("title")) {
							product.title = jObject.getString("title");
						} else {
							product.title = "";
						}
						if (jObject.has("nick")) {
							product.nick = jObject.getString("nick");
						} else {
							product.nick = "";
						}
						if (jObject.has("num_iid")) {
							product.num_iid = jObject.getString("num_iid");
						} else {
							product.num_iid = "";
						}
						if (jObject.has("url")) {
							product.url = jObject.getString("url");
						} else {
							product.url = "";
						}
						if (jObject.has("pic_url")) {
							product.pic_url = jObject.getString("pic_url");
						} else {
							product.pic_url = "";
						}
						// ori_pic_url
						if (jObject.has("ori_pic_url")) {
							product.ori_pic_url = jObject
									.getString("ori_pic_url");
						} else {
							product.ori_pic_url = "";
						}

						if (jObject.has("price")) {
							product.price = jObject.getString("price");
						} else {
							product.price = "";
						}
						// volume stays text, and a missing value becomes an empty string.
						if (jObject.has("volume")) {
							product.volume = jObject.getString("volume");
						} else {
							product.volume = "";
						}
						result.tmall.productList.add(product);
					}
				}
			}

			// taobao
			if (jsonObj.has("taobao")) {
				// The third block follows the second, with an extra item_location on each product.
				result.taobao = new PlugInTaobaoData();
				JSONObject jObj = jsonObj.getJSONObject("taobao");
				// min_price
				if (jObj.has("min_price")) {
					result.taobao.min_price = jObj.getString("min_price");
				} else {
					result.taobao.min_price = "";
				}

				// more_link
				if (jObj.has("more_link")) {
					result.taobao.more_link = jObj.getString("more_link");
				} else {
					result.taobao.more_link = "";
				}

				// product
				result.taobao.productList = new ArrayList<PlugInTaobaoProduct>();
				if (jObj.has("product")) {
					JSONArray jArr = jObj.getJSONArray("product");
					for (int i = 0; i < jArr.length(); i++) {
						PlugInTaobaoProduct product = new PlugInTaobaoProduct();
						JSONObject jObject = jArr.getJSONObject(i);

						if (jObject.has("title")) {
							product.title = jObject.getString("title");
						} else {
							product.title = "";
						}
						if (jObject.has("nick")) {
							product.nick = jObject.getString("nick");
						} else {
							product.nick = "";
						}
						// item_location is read only for products in this block.
						if (jObject.has("item_location")) {
							product.item_location = jObject
									.getString("item_location");
						} else {
							product.item_location = "";
						}
						if (jObject.has("num_iid")) {
							product.num_iid = jObject.getString("num_iid");
						} else {
							product.num_iid = "";
						}
						if (jObject.has("url")) {
							product.url = jObject.getString("url");
						} else {
							product.url = "";
						}
						if (jObject.has("pic_url")) {
							product.pic_url = jObject.getString("pic_url");
						} else {
							product.pic_url = "";
						}
						// ori_pic_url
						if (jObject.has("ori_pic_url")) {
							product.ori_pic_url = jObject
									.getString("ori_pic_url");
						} else {
							product.ori_pic_url = "";
						}

						if (jObject.has("price")) {
							product.price = jObject.getString("price");
						} else {
							product.price = "";
						}
						if (jObject.has("volume")) {
							product.volume = jObject.getString("volume");
						} else {
							product.volume = "";
						}
						result.taobao.productList.add(product);
					}
				}
			}
		} catch (JSONException e) {
			// A parse error returns no result, so callers take it as a failure.
			e.printStackTrace();
			// Any blocks filled before the error are discarded along with the rest.
			result = null;
		}

		// The wrapper is built even after an error, so this method never returns null itself;
		// instead it may carry a null payload.
		return new WebOperationRequestResult(result);
	}

	//
	// 插件数据的数据结构
	//
	public static class PlugInData {
		/**
		 * Copied from the reply as text, and null when the key is absent.
		 */
		public String now_dp_id;
		public String is_exact;
		public String price_status;
		/**
		 * Null when the reply has no b2c key; tmall and taobao below follow the same rule.
		 */
		public PlugInB2CData b2c;
		public PlugInTmallData tmall;
		public PlugInTaobaoData taobao;
	}

	// B2C产品的数据结构
	public static class PlugInB2CProduct {
		public String dp_id;
		public String fee;
		public String img_url;
		public String more;
		public String oprice;
		public String price;
		public String site_name;
		public String title;
		public String url;
		public String ori_pic_url;

		/**
		 * Builds an image URL from dp_id on a fixed host plus a size suffix. A dp_id of 123 gives
		 * a name ending dp123_60.jpg, while a missing dp_id, parsed as an empty string, gives one
		 * ending dp_60.jpg.
		 */
		public String getImageUrl_60() {
			return "http://img.shop.example/dp" + dp_id + "_60.jpg";
		}

		public String getImageUrl_90() {
			return "http://img.shop.example/dp" + dp_id + "_90.jpg";
		}

		public String getImageUrl_160() {
			return "http://img.shop.example/dp" + dp_id + "_160.jpg";
		}

		/**
		 * Without a size suffix the file name ends in dp, then the id, then .jpg.
		 */
		public String getImageUrl() {
			return "http://img.shop.example/dp" + dp_id + ".jpg";
		}
	}

	// B2C价格的数据结构
	public static class PlugInB2CData {
		/**
		 * Empty rather than null when the block exists but lists no products.
		 */
		public ArrayList<PlugInB2CProduct> productList;
		public String min_price;
		public String more_link;
	}

	// 天猫产品的数据结构
	public static class PlugInTmallProduct {
		public String nick;
		public String num_iid;
		public String price;
		public String pic_url;
		public String ori_pic_url;
		public String title;
		public String url;
		public String volume;
	}

	// 天猫价格的数据结构
	public static class PlugInTmallData {
		public ArrayList<PlugInTmallProduct> productList;
		public String min_price;
		public String more_link;
	}

	// 淘宝产品的数据结构
	public static class PlugInTaobaoProduct {
		public String item_location;
		public String nick;
		public String num_iid;
		public String price;
		public String pic_url;
		public String ori_pic_url;
		public String title;
		public String url;
		public String volume;
	}

	// 淘宝价格的数据结构
	public static class PlugInTaobaoData {
		public ArrayList<PlugInTaobaoProduct> productList;
		public String min_price;
		public String more_link;
	}

	// B2C链接的数据结构
	public static class PlugInB2CStore {
		public String dp_id;
		public String fee;
		public String icon_url;
		public String more;
		public String price;
		public String site_id;
		public String site_name;
		public String url;
		public String url_m;
	}

	// 天猫链接的数据结构
	public static class PlugInTmallStore {
		public String nick;
		public String price;
		public String icon_url;
		public String url;
	}

	// 淘宝链接的数据结构
	public static class PlugInTaobaoStore {
		public String nick;
		public String price;
		public String icon_url;
		public String url;
		public String item_location;
	}

	/* 相似产品的数据结构 */
	public static class SimilarProduct {
		/** image url */
		public String img_url;
		/** product title */
		public String title;
		/** product url */
		public String url;
		/** product min price */
		public String minPrice;
		/** product price */
		public String price;
		/** product volume */
		public String volume;
		/** product sale count */
		public int saleCnt;
		/** store name */
		public String store_name;
		/** product type */
		public int product_type;
		/** is banner */
		public boolean isBanner;
	}

	@Override
	protected String getServerAddress() {
		// The host is whatever NetworkConfig.OnlineHost_BROWSER returns, in place of the base
		// class's address.
		return NetworkConfig.OnlineHost_BROWSER();
	}
}
