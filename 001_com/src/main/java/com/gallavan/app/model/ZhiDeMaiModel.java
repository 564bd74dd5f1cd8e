/*
 * Loads paged deal listings for one of three categories through ZhiDeMaiNetwork and keeps them,
 * with their filter menus, in state inherited from SearchFilterModel (mNetworkParams, mData,
 * mFilterData). getData resets the paging params and calls requestData. getMoreData advances
 * either the page number (price sort) or an update_time cursor taken from the last item. The
 * network then calls zdmNetworkSuccess or zdmNetworkFailure, which merge the results and notify
 * mCallback. The price filter packs three request params into one comma-joined key, which
 * selectFilter splits and selectedValueOfFilter joins again; static helpers highlight offer text,
 * rewrite image widths and format update times.
 */
package com.gallavan.app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.gallavan.app.R;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.network.HotKeywordNetwork;
import com.gallavan.app.network.ZhiDeMaiNetwork;
import com.gallavan.core.util.GWDDate;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 值得买 数据 Model <br>
 * - 默认排序：按更新时间（update_time）分页<br>
 * - 价格排序：按页码（pg）分页<br>
 */
public class ZhiDeMaiModel extends SearchFilterModel implements ZhiDeMaiNetwork.Callback {
    private final static String TAG = "ZhiDeMaiModel";
    /**
     * val() is sent as "is_haitao" and appended to mUpdatetimeKey, while name() builds the
     * REFRESH_TIME_ZDM_ preferences key, so renaming a constant changes which stored refresh time
     * is read.
     */
    public enum Type {
        Guonei(0),      // 国内
        Haitao(1),      // 海淘
        Haoyangmao(2);  // 薅羊毛
        private int type;
        Type(int type) { this.type = type; }
        public int val() {
            return this.type;
        }
    }

    /**
     * Each key is set to "" in the constructor so later get() calls return a string, which lets
     * isOrderbyPrice, getData and zdmNetworkFailure call isEmpty without null checks; "is_haitao"
     * and "img_width" are not listed, so the loop leaves them intact.
     */
    private final static String[] NetworkParamsKeys = {
            "pg",
            "class_id", "site_id", "brand", "order_by",
            "order", "only_recent",
            "keyword",
            "update_time", "current_time"
    };
    // 记录最后一次刷新 或者 加载更多 更新的数据条数
    protected int mDataUpdateCount = 0;
    // model 类型
    private Type mType;

    public ZhiDeMaiModel(Context context, Type type) {
        super(context);
        mType = type;

        // 更新时间 key
        mUpdatetimeKey += "ZDM_" + type.val();

        // 参数
        mNetworkParams.put("is_haitao", String.valueOf(mType.val()));
        // Default width is 125dp; Haoyangmao uses half the screen minus 15dp, e.g. a 1080px screen
        // at density 3 gives (1080 - 45) / 2 = 517px with integer division.
        int imgWidth = GWDUI.dpToPx(context, 125);
        if (type == Type.Haoyangmao) {
            GWDLog.i(TAG, "screen width: " + GWDUI.screenWidth(context));
            imgWidth = (GWDUI.screenWidth(context) - GWDUI.dpToPx(context, 15)) / 2;

        }
        mNetworkParams.put("img_width", String.valueOf(imgWidth));

        // mNetworkParams
        for (String key : NetworkParamsKeys)
            mNetworkParams.put(key, "");

        // 顶部一级过滤栏：mFilterHeader
        mFilterHeader.add(new FilterNetwork.FilterItem("class_id", "", "分类", 0));
        mFilterHeader.add(new FilterNetwork.FilterItem("site_id", "", "商城", 0));
        mFilterHeader.add(new FilterNetwork.FilterItem("brand", "", "品牌", 0));
        // The id is the three request param names joined by commas; selectFilter,
        // selectedValueOfFilter and setupPriceFilterData all match this exact string.
        mFilterHeader.add(new FilterNetwork.FilterItem("order_by,order,only_recent", "", "价格", 0));

        // 二级 价格 过滤栏默认设置
        setupPriceFilterData();
    }

    // - ZhiDeMaiNetwork.Callback

    // 成功
    @Override
    public void zdmNetworkSuccess(ZhiDeMaiNetwork.Result result, Map<String, Object> userInfo) {
        // 是否还有更多数据
        int pCount = 0;
        if (result.products != null) pCount = result.products.size();
        // A response with fewer than 20 products ends paging, so getMoreData does nothing
        // afterwards.
        mDataHasMore = (pCount >= 20);
        // 是否是第一页数据
        boolean isFirstPage;
        // The first-page test follows the paging mode: price sort sends pg "1" on refresh, default
        // sort sends an empty update_time cursor. getData sets both.
        if (isOrderbyPrice()) {
            // 排序：根据价格排序
            isFirstPage = mNetworkParams.get("pg").equals("1");
        } else {
            // 排序：根据默认排序
            isFirstPage = mNetworkParams.get("update_time").isEmpty();
        }

        // 第一页数据，清空原数据重新刷新
        if (isFirstPage && mData.size() > 0)
            mData.clear();

        // 刷新时间：请求成功，第一页数据 并且 第一页的数据不为空.
        if (isFirstPage && pCount > 0) {
            // Only an unfiltered, non-search first page stores the newest product's time, in epoch
            // seconds, which getData later sends back as current_time.
            if (!isSearchMode() && !isFilterSelected()) {
                SharedPreferences preferences = mContext.getSharedPreferences("GWD_CONFIG", Context.MODE_PRIVATE);
                Date date = GWDDate.dateFromString(result.products.get(0).updatetime, "yyyy-MM-dd HH:mm:ss");
                if (date != null)
                    preferences.edit().putLong("REFRESH_TIME_ZDM_" + mType.name(), date.getTime() / 1000).apply();
            }
        }

        // An empty later page leaves mData and the filters untouched and reports false; an empty
        // first page still clears the list and reports true.
        if (pCount > 0 || isFirstPage) {

            // 请求成功 - 返回数据 有值 或 第一页数据
            setLastUpdateTime();
            mDataTotalCount = result.totalCount;
            mDataUpdateCount = result.newCount;
            mData.addAll(detectZDMNetworkResultProductIfNeed(result.products));
            mFilterData.put("class_id", detectZDMNetworkResultClassDataIfNeed(result.classFilter));
            mFilterData.put("site_id", detectZDMNetworkResultFilterDataIfNeed(result.marketFilter));
            mFilterData.put("brand", detectZDMNetworkResultBrandIfNeed(result.brandFilter));
            if (mCallback != null) mCallback.dataDidChanged(true, CallbackType.NetworkSuccess, userInfo);
        } else {
            // 请求成功 - 额外页面无数据
            if (mCallback != null) mCallback.dataDidChanged(false, CallbackType.NetworkSuccess, userInfo);
        }
    }

    // 解析
    private List<FilterNetwork.Data> detectZDMNetworkResultProductIfNeed(List<ZhiDeMaiNetwork.Product> data) {
        // Products are changed in place and returned in order; sites "83" and "123" use url_crc
        // alone as id, others append the site, e.g. url_crc "abc" on site "5" gives "abc-5".
        List<FilterNetwork.Data> sdata = new ArrayList<>();
        if (data == null) return sdata;
        for (int i = 0; i < data.size(); i++) {
            ZhiDeMaiNetwork.Product pro = data.get(i);
            if ("83".equals(pro.site_id) || "123".equals(pro.site_id)) {
                pro.id = pro.url_crc;
                pro.isTaobao = true;
            }
            else {
                pro.id = (pro.url_crc + "-" + pro.site_id);
                pro.isTaobao = false;
            }
            sdata.add(pro);
        }
        return sdata;
    }

    // 解析成 mFilterData 中对应的 列表数据
    private FilterNetwork.FilterData detectZDMNetworkResultClassDataIfNeed(FilterNetwork.FilterData rData) {
        // In non-search mode an "all" entry summing every class count is inserted at index 0, e.g.
        // classes with 10, 5 and 2 give 17; rData.one itself is modified. Search mode returns it
        // unchanged.
        if (!isSearchMode()) {
            // 非搜索模式：在首位插入“全部分类”，数量为各分类数量之和
            int sum = 0;
            for (FilterNetwork.FilterItem item : rData.one)
                sum += item.sum;
            FilterNetwork.FilterItem fItem = new FilterNetwork.FilterItem("", "", "全部分类", sum);
            // 插入到第一条数据中
            rData.one.add(0, fItem);
        }
        return rData;
    }
    private FilterNetwork.FilterData detectZDMNetworkResultBrandIfNeed(Map<String, List<FilterNetwork.FilterItem>> rData) {
        // 品牌 - 按首字母区间分组
        String[] interfaceBKey = new String[]{"all", "0-9", "A-D", "E-H", "I-L", "M-P", "Q-T", "U-X", "Y-Z"};
        // The two arrays pair by index. Only buckets present in the response become first-level
        // items, kept in this fixed order, and the bucket key is passed as the item's second
        // argument, the same string that indexes rData's lists.
        String[] interfaceBName = new String[]{"所有品牌", "0-9", "A-D", "E-H", "I-L", "M-P", "Q-T", "U-X", "Y-Z"};
        List<FilterNetwork.FilterItem> rBData = new ArrayList<>();
        for (int i = 0; i < interfaceBKey.length; i++) {
            String key = interfaceBKey[i];
            if (rData.containsKey(key))
                rBData.add(new FilterNetwork.FilterItem("", key, interfaceBName[i], 0));
        }

        if (!isSearchMode()) {
            // In non-search mode each bucket list gets a "全部" item at its head; the list is
            // modified in place and stored back under the same key.
            for (String key : rData.keySet()) {
                // 各个品牌类型下增加全部的数据
                FilterNetwork.FilterItem fItem = new FilterNetwork.FilterItem("", "", "全部", 0);
                List<FilterNetwork.FilterItem> skData = rData.get(key);
                skData.add(0, fItem);
                rData.put(key, skData);
            }
        }

        FilterNetwork.FilterData sData = new FilterNetwork.FilterData(rBData, rData);
        return sData;
    }

    // 失败
    @Override
    public void zdmNetworkFailure(BaseNetwork.State error, Map<String, Object> userInfo) {
        // 上拉加载更多，发生错误还原 pg 真实网络数值
        String pgVal = mNetworkParams.get("pg");
        // Undoes getMoreData's page increment when price sorted, e.g. pg "3" goes back to "2" so a
        // retry asks for page 3 again; pg "1" is left alone, and the default-sort update_time
        // cursor is not rolled back.
        int pg = pgVal.isEmpty() ? 1 : Integer.parseInt(pgVal);
        if (isOrderbyPrice() && pg != 1)
            mNetworkParams.put("pg", String.valueOf(pg - 1));

        if (mCallback != null) {
            // CannotConnect and ServerError both report NetworkCannotConnect; any state not listed
            // sends no callback.
            switch (error) {
                case Cancelled:
                    mCallback.dataDidChanged(false, CallbackType.NetworkCancelled, userInfo);
                    break;
                case CannotConnect:
                    // no break;
                case ServerError:
                    mCallback.dataDidChanged(false, CallbackType.NetworkCannotConnect, userInfo);
                    break;
                case NoConnection:
                    mCallback.dataDidChanged(false, CallbackType.NetworkNoConnection, userInfo);
                    break;
            }
        }
    }

    // 热词
    @Override
    public void hotKeywordNetworkSuccess(HotKeywordNetwork.Result result, Map<String, Object> userInfo) {
        // Without a listener the result is dropped.
        if (this.mSuggestKeywordCallback == null)
            return;

        // Only resultCode 1 with a non-null word array is delivered; in any other case the
        // listener is not called.
        if (1 == result.resultCode && result.words != null) {
            List<String> data = new ArrayList<>();
            Collections.addAll(data, result.words);
            this.mSuggestKeywordCallback.onSuggestKeywordGet(data);
        }
    }

    // 请求数据
    @Override
    public void getData() {
        // The parent runs first, then the paging params are reset so zdmNetworkSuccess sees this
        // response as a first page.
        super.getData();

        // 刷新数据时，价格排序从第一页开始
        if (isOrderbyPrice()) mNetworkParams.put("pg", "1");
        else mNetworkParams.put("pg", "");
        mNetworkParams.put("update_time", "");
        // 非搜索、未过滤时，带上记录的第一页数据刷新时间
        if (!isSearchMode() && !isFilterSelected()) {
            SharedPreferences preferences = mContext.getSharedPreferences("GWD_CONFIG", Context.MODE_PRIVATE);
            long time = preferences.getLong("REFRESH_TIME_ZDM_" + mType.name(), 0);
            // A stored 0 means no refresh time was saved yet, and current_time then keeps whatever
            // it held.
            if (time > 0) {
                mNetworkParams.put("current_time", String.valueOf(time));
            }
        } else {
            mNetworkParams.put("current_time", "");
        }

        // 请求数据
        requestData();
    }
    // 请求更多数据
    @Override
    public void getMoreData() {
        // Does nothing while the list is empty or the last response was short.
        if ( !mData.isEmpty() && mDataHasMore) {
            if (isOrderbyPrice()) {
                String pgVal = mNetworkParams.get("pg");
                int pg = pgVal.isEmpty() ? 1 : Integer.parseInt(pgVal);
                pg += 1;
                mNetworkParams.put("pg", String.valueOf(pg));
            } else {
                // Default paging uses the last item's update time in epoch seconds as the cursor;
                // if parsing fails, update_time keeps its previous value. The cast requires mData
                // to hold Product items.
                Date date = GWDDate.dateFromString(((ZhiDeMaiNetwork.Product) mData.get(mData.size() - 1)).updatetime, "yyyy-MM-dd HH:mm:ss");
                if (date != null)
                    mNetworkParams.put("update_time", String.valueOf(date.getTime()/1000));
            }
            // Follow-up pages never send the stored refresh time.
            mNetworkParams.put("current_time", "");
            // 请求数据
            requestData();
        }
    }
    // 请求数据
    @Override
    protected void requestData() {
        super.requestData();

        // A new network object is made per request, with this model as callback and userInfo set
        // to null, and is kept in mNetwork after the request starts.
        ZhiDeMaiNetwork network = new ZhiDeMaiNetwork();
        network.setCallback(this);
        network.setUserInfo(null);
        network.request(mNetworkParams);
        mNetwork = network;
    }

    // 扩展
    // 返回 id 与给定 id 不同的数据，最多三条。
    public List<ZhiDeMaiNetwork.Product> getDataByKeyword(String keywordId) {
        // Scans in list order, skips items whose id matches and stops at three, e.g. ids a, b, c,
        // d with keywordId "b" give a, c, d.
        List<ZhiDeMaiNetwork.Product > result = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (result.size() >= 3) break;
            ZhiDeMaiNetwork.Product product = (ZhiDeMaiNetwork.Product) mData.get(i);
            if (!product.id.equals(keywordId))
                result.add(product);
        }
        return result;
    }

    // - 重写

    /*
     * 设置价格过滤器数据
     * */
    private void setupPriceFilterData() {
        // First-level values "", "up" and "down" also key the second-level map; each second-level
        // value is an "order_by,order,only_recent" triple, with an empty last part meaning all
        // items.
        List<FilterNetwork.FilterItem> one = new ArrayList<>(3);
        one.add(new FilterNetwork.FilterItem("", "", "默认排序", 0));
        one.add(new FilterNetwork.FilterItem("", "up", "价格由低到高", 0));
        one.add(new FilterNetwork.FilterItem("", "down", "价格由高到低", 0));

        Map<String, List<FilterNetwork.FilterItem>> two = new HashMap<>();
        List<FilterNetwork.FilterItem> twoData = null;
        twoData = new ArrayList<>(3);
        twoData.add(new FilterNetwork.FilterItem("", "price,asc,2", "只看2小时内商品", 0));
        twoData.add(new FilterNetwork.FilterItem("", "price,asc,1", "只看24小时内商品", 0));
        twoData.add(new FilterNetwork.FilterItem("", "price,asc,", "查看全部商品", 0));
        two.put("up", twoData);
        twoData = new ArrayList<>(3);
        twoData.add(new FilterNetwork.FilterItem("", "price,desc,2", "只看2小时内商品", 0));
        twoData.add(new FilterNetwork.FilterItem("", "price,desc,1", "只看24小时内商品", 0));
        twoData.add(new FilterNetwork.FilterItem("", "price,desc,", "查看全部商品", 0));
        two.put("down", twoData);

        FilterNetwork.FilterData filterData = new FilterNetwork.FilterData(one, two);
        mFilterData.put("order_by,order,only_recent", filterData);
    }

    /*
     * 设置筛选选项
     * 价格过滤的 key 由三个参数组成，按逗号拆分后分别写入请求参数
     * */
    @Override
    public void selectFilter(String filterId, String filterValue) {
        if (filterId.equals("order_by,order,only_recent")) {
            // The key splits into three param names and the values are padded to three with "".
            // For example, "price,asc," splits to ["price", "asc"] because String.split drops
            // trailing empties, so only_recent becomes "". An empty value clears all three.
            String[] fids = filterId.split(",");
            String[] fvals = {"", "", ""};
            if (!filterValue.isEmpty()) {
                String[] vals = filterValue.split(",");
                System.arraycopy(vals, 0, fvals, 0, vals.length);
            }
            for (int i = 0; i < fvals.length; i++) {
                String fid = fids[i];
                String fval = fvals[i];
                mNetworkParams.put(fid, fval);
            }
        } else {
            super.selectFilter(filterId, filterValue);
        }
    }

    // 重写
    @Override
    public String selectedValueOfFilter(String filterId) {
        // Joins the three params in key order, e.g. "price,desc,2"; when all are empty the ",,"
        // result becomes "", matching how the other filters report no selection.
        if (filterId.equals("order_by,order,only_recent")) {
            String skey = "order_by";
            String fval = mNetworkParams.get(skey);
            fval += "," + mNetworkParams.get("order") + "," + mNetworkParams.get("only_recent");
            if (fval.equals(",,"))
                fval = "";
            return fval;
        }
        return super.selectedValueOfFilter(filterId);
    }

    @Override
    public boolean isFilterSelected() {
        // True when any class, site, brand or order selection is non-empty; getData and
        // zdmNetworkSuccess use it to decide whether the stored refresh time is sent or saved.
        return !(selectedValueOfFilter("class_id").isEmpty() &&
                selectedValueOfFilter("site_id").isEmpty() &&
                selectedValueOfFilter("brand").isEmpty() &&
                selectedValueOfFilter("order_by").isEmpty())
                ;
    }

    public boolean isOrderbyPrice() {
        // Price sort is on exactly when order_by is non-empty; this also picks the paging mode.
        return !mNetworkParams.get("order_by").isEmpty();
    }

    // getter
    public Type modelType() {
        return mType;
    }

    // 最后一次刷新、加载更多，更新条目
    public int dataUpdateCount() {
        return mDataUpdateCount;
    }

    /**
     * 高亮显示文本中的优惠信息
     * @param pattern   要显示的文本
     * @param sentence  包含优惠信息的 JSON 内容
     * @return 高亮后的文本内容
     */
    public static SpannableString highlightedEditContent(Context context, String pattern, String sentence) {
        // Spans are set on a copy of the display text; the sentence argument is the JSON that
        // supplies the offer strings.
        SpannableString pLightContent = new SpannableString(pattern);
        List<String> keywords = new ArrayList<>(); // 需要高亮的关键字集合
        try {
            // Keywords are added only after all four reads succeed, so a missing field or a JSON
            // error leaves the list empty and the text returned uncolored.
            JSONObject obj = new JSONObject(sentence);
            String quan1Detail = obj.getJSONArray("quans").getJSONObject(0).getString("detail");
            String quan2Detail = obj.getJSONArray("quans").getJSONObject(1).getString("detail");
            String mjDetail = obj.getJSONObject("mj").getString("detail");
            String disDetail = obj.getJSONObject("discount").getString("detail");
            if (!quan1Detail.isEmpty()) { keywords.add(quan1Detail); }
            if (!quan2Detail.isEmpty()) { keywords.add(quan2Detail); }
            if (!mjDetail.isEmpty()) { keywords.add(mjDetail); }
            if (!disDetail.isEmpty()) { keywords.add(disDetail); }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 执行高亮动作
        for (String key : keywords) {
            // Quoting makes each keyword a literal match, and only its first occurrence is
            // colored.
            Pattern p = Pattern.compile(Pattern.quote(key));
            Matcher m = p.matcher(pattern);
            if (m.find()) {
                int color = context.getResources().getColor(R.color.price);
                pLightContent.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), 0);
            }
        }
        return pLightContent;
    }

    // 根据指定宽度，替换图片地址中的宽度
    public static String imageURLWithWidth(String url, int width) {
        if (url.contains("gallavan.com")) {
            String widthText = "w_" + width;
            // Only the first "w_<digits>" is replaced, and only in gallavan.com URLs. With width
            // 125, ".../w_200/..." becomes ".../w_125/...".
            url = url.replaceFirst("w\\_\\d+", widthText);
        }
        return url;
    }

    // 设置文档显示时间
    public static String formatUpdatetime(String updatetime) {

        // 半小时内显示分钟，今天内显示时刻，更早显示日期
        String timestr = "";
        Date date = GWDDate.dateFromString(updatetime, "yyyy-MM-dd HH:mm:ss");
        if (date == null) return timestr;

        // Times are in milliseconds here; the offsets below are in seconds, negative for the past.
        long nowDateInt = new Date().getTime();

        // 获取当前系统的一天开始的时间
        Calendar cal = Calendar.getInstance();
        // Builds local midnight from Calendar, adding 1 to its zero-based month;
        // todayBeginInterval becomes the negative seconds from now back to midnight, or stays 0 if
        // parsing fails.
        String todayBeginString = cal.get(Calendar.YEAR) + "-"
                + (cal.get(Calendar.MONTH) + 1) + "-"
                + cal.get(Calendar.DAY_OF_MONTH) + " 00:00:00";
        Date todayBeginDate = GWDDate.dateFromString(todayBeginString, "yyyy-MM-dd HH:mm:ss");
        long todayBeginInterval = 0;
        if (todayBeginDate != null) {
            todayBeginInterval = (todayBeginDate.getTime() - nowDateInt) / 1000;
        }

        long dateInt = date.getTime();

        long timeOffset = (dateInt - nowDateInt) / 1000;
        // Within 30 minutes it shows minutes, e.g. -125s gives "2分钟前" and -30s gives "刚刚".
        // Otherwise, 3 hours ago at 10:00 (-10800 > -36000) shows HH:mm, but at 02:00 (-10800 <
        // -7200) shows MM月dd日. Future times fall through to HH:mm.
        if (timeOffset >= (0-3600/2) && timeOffset < 0) {
            // 半小时内
            int min = (int) (-timeOffset / 60);
            // 分钟前
            timestr = min <= 0 ? "刚刚" : min + "分钟前";
        } else if (timeOffset < (0-3600*24) || timeOffset < todayBeginInterval){
            // 早于今天：显示日期
            timestr = GWDDate.dateString(updatetime, "yyyy-MM-dd HH:mm:ss", "MM月dd日");
        } else {
            // 判断是否在今天，只显示具体时间
            timestr = GWDDate.dateString(updatetime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
        }
        return timestr;
    }
}
