/*
 * Holds analytics event IDs as string constants, grouped into nested interfaces by feature area,
 * with no behaviour of its own. Each value is a run of decimal digits: the leading digits mark its
 * group and the trailing digits count up within it. For example, QW runs 3000001 to 3000015 and
 * ImageSame runs 3100001 to 3100009. UMengUtil.commit takes an event ID as a String, so callers
 * name a constant here by its qualified path and pass its value on. Several simple names repeat
 * across groups with different values, and some groups or single IDs carry @Deprecated.
 */
package com.gallavan.core.util;

/**
 * Nested interfaces and their fields are implicitly public and static, and every field is a
 * compile-time String constant, so its value is copied into each class that reads it. Changing a
 * value here only reaches callers that are recompiled.
 */
public interface UMengCode {
    /**
     * 比真比贵；每新项目创建一个接口类，统一当前项目的U+事件ID；如果某个ID在某个模块内被使用，需进行备注使用处；
     */
    interface Bybt {
        /**
         * Bybt uses prefix 33 and runs 3300001 to 3300007 in declaration order, so a new entry
         * would take 3300008. ClickSearchBar here is 3300004, while OVER_SEAS.ClickSearchBar is
         * 3200010 and QW.ClickSearchBar is 3000013, so the enclosing interface decides which event
         * is recorded.
         */
        String Home = "3300001";
        String ClickItemProduct = "3300002";
        String ClickItemProductPriceTrend="3300003";
        String ClickSearchBar="3300004";
        String ClickSearchButton="3300005";
        String ClickTab="3300006";
        String ClickFilter="3300007";
    }

    /**
     * 海外
     */
    interface OVER_SEAS {
        /**
         * OVER_SEAS uses prefix 32 and assigns 3200001 to 3200013, one per constant and in order.
         * The upper-case names and the camel-case ones from ClickOverSeaListProduct onward share
         * this single sequence, so a new entry takes 3200014 whichever naming style it follows.
         */
        String INTO_OVER_SEAS_HOME="3200001";
        String INTO_ITEM_AMAZON="3200002";
        String SHOW_BOTTOM_PLUGIN="3200003";
        String CLICK_PLUGIN_OF_FOLLOW="3200004";
        String CLICK_PLUGIN_OF_PRICE_TREND="3200005";
        String CLICK_PLUGIN_OF_SAME="3200006";
        String INTO_OVER_SEA_HOME_NEW="3200007";
        String ClickOverSeaListProduct="3200008";
        String ClickOverSeaListProductPriceTrend="3200009";
        String ClickSearchBar="3200010";
        String ClickSearchHomeSearchButton="3200011";
        String ClickOverSeaTab="3200012";
        String ClickOverSeaFilter="3200013";
    }

    /**
     * QW takes prefix 30 and numbers 3000001 through 3000015 in declaration order.
     * Search_HasResult and Search_NoResult report the two outcomes of one search under separate
     * IDs, so a caller sends one or the other, not both.
     */
    interface QW{
        String ClickAppTabQW="3000001";//点击对应平台进入全网
        String SelectTopTabForCategory="3000002";//选择商城筛分类
        String SelectTopTabForHot="3000003";//选择平台进入热搜可以
        String ClickItemForDefaultCategory="3000004";//默认品类
        String ClickItemForMoreCategory="3000005";//更多品类
        String ClickCategoryForFirstLevel="3000006";//分类一级
        String ClickCategoryForThirdLevel="3000007";//分类三级
        String ClickItemForDefaultProducts="3000008";//默认分类下的商品
        String ClickItemSort="3000009";//分类商品筛选项
        String ClickItemProduct="3000010";//最底点击商品
        String ClickTab="3000011";//分类下的tab选项
        String ClickItemTabProduct="3000012";//搜索结果tab下的商品点击
        String ClickSearchBar="3000013";//搜索框点击事件
        String Search_HasResult="3000014";//搜索有结果
        String Search_NoResult="3000015";//搜索无结果
    }

    /**
     * 图搜按图
     */
    interface ImageSame{
        /**
         * ImageSame uses prefix 31 with values 3100001 to 3100009.
         */
        String IntoImageSameModel="3100001";//进入以图搜图条目
        String ClickItemForDefaultProduct="3100002";//最近搜索默认条目
        String ClickUpLoadButton="3100003";//本地上传
        /**
         * 3100005 is declared before 3100004. Events are identified by value, not by declaration
         * order, so reordering these lines changes nothing that is sent.
         */
        String ClickUpLoadCurrentImageButton="3100005";//粘贴板上传
        String ChangeCropStroke="3100004";//调整裁剪框
        String ClickOpenCamera="3100006";//摄像头
        String ClickCorpButtonForDetailPage="3100007";//详情页图搜裁剪
        String ClickChangeImageButtonForDetailPage="3100008";//详情页换个图
        String ClickBarIcon="3100009";//悬浮入口图搜比价
    }
    /**
     * 积分相关操作；该接口中的ID从2600000+开始
     */
    interface PersonOperat {
        String LinkPointDialog = "2600015";
        @Deprecated
        String PointToPackClick = "2600016";
        @Deprecated
        String PointToPackSuccess = "2600017";
        @Deprecated
        String AccountClickGoTask2PointDialog = "2600018";
        String LoginByHomeBottom = "2600012";// 首页点击登录
        String LoginByTaskTop = "2600013";// 任务页右上角点击登录
        String LoginByTaskBottom = "2600014";// 任务页介绍文件点击登录
        String ClickRebateProductItem = "2600019";//点击返利商品
        String ClickRebateProductDuiHuan = "2600020";//点击返利列表-兑换
        String ClickRebateProductLingQu = "2600021";//点击返利列表-领取
        String ClickRebateProductHuoQu = "2600022";//点击返利列表-获取
        String ClickTopPointDialog = "2600023";//点击顶部积分对话框
    }

    /**
     * 积分
     */
    interface Points {
        /**
         * Points holds a single deprecated ID, 2700010, and shares prefix 27 with PointOperat
         * below. That value sits just under PointOperat's 2700011 to 2700014, so check both groups
         * before adding any 27xxxxx value.
         */
        @Deprecated
        String CheckSelectPoint="2700010";
    }

    /**
     * 积分相关操作；该接口中的ID从2700000+开始
     */
    interface PointOperat{
        @Deprecated
        String ShowDuiHuan = "2700011"; // 显示兑换对话框
        @Deprecated
        String ClickDuiHuan = "2700012";
        @Deprecated
        String ShowLink = "2700013";
        @Deprecated
        String ClickLink = "2700014";
    }

    /**
     * 点击券-相同商品比价
     */
    interface SameImage {
        /**
         * SameImage uses prefix 25 and runs 2500001 to 2500009 in order. HasProducts and
         * NoProducts split a single outcome across two IDs, so only one of them applies to a given
         * result.
         */
        String ShowTag = "2500001";
        String ClickImageSameTag = "2500002";
        String HasProducts = "2500003";//有商品
        String NoProducts = "2500004";//无商品
        String TaoBaoProductsClick = "2500005";
        String PinDuoDuoProductsClick = "2500006";
        String SortClick = "2500007";//排序数据
        String ClickFilterOfJD = "2500008";
        String ClickFilterOf1688="2500009";
    }

    @Deprecated
    interface History_Lowest{
        String INTO_HISTORY_MODEL="1900001"   ;             //进入改模块
        String INTO_HISTORY_SUB_CATEGORY="1900002"  ;       //进入二级分类
        String INTO_DETAIL="1900003" ;                      //进入详情页-多个方式
        String INTO_DETAIL_BUY="1900004";                   //进入详情页-点击立即购买
        String INTO_DETAIL_LINK_COUPON="1900005" ;          //进入详情页-点击领取优惠防
        String INTO_DETAIL_SAME_SIMILARS="1900006";         //进入详情页-点击查看同款比价
        String ClickMoreCategory="1900007"    ;                //点击更多分类（2级分类）
        String ClickMoreCategoryItem="1900008" ;               //点击更多分类下的二级分类
        String ShowCoupon="1900009"   ;                        //二级分类下的PRODUCT出现优惠券
        String ClickHomeNewPosition="1900010";                 //点击首页新人券的位置
        String ClickPriceTrendDialogIcon="1900011"  ;        //点击首页价格趋势的icon
        String ClickPriceTrendDialogClose="1900012" ;           //点击首页价格趋势的关闭
        String ShowPriceTrendDialogPriceTrend="1900013" ;    //点击首页价格趋势显示价格趋势tab
        String ClickPriceTrendDialogFollow="1900014" ;          //点击首页价格趋势关注
        String ClickPriceTrendDialogBuy="1900015"   ;           //点击首页价格趋势购买
        String ShowPriceTrenDialogEmpty="1900016"  ;         //点击首页价格趋势显示无结果tab
    }

    /**
     * Category declares no constants, so it can only be named as a type and supplies no ID to
     * send.
     */
    @Deprecated
    interface Category{

    }

    /**
     * brand
     */
    @Deprecated
    interface Brand{
        /**
         * Brand uses prefix 20 with seven-digit values 2000001 to 2000015. TAO_COUPON's six-digit
         * 200001 range looks similar, but those are different strings, because IDs are compared as
         * text and length counts.
         */
        String intoBrandFunc="2000001";  //进入品类品牌库里"品牌"二级入口
        String intoItemBrand="2000002";  //最底下推荐品牌列表点击
        String intoItemBrandDetail="2000003";  //点击品牌下单个商品进入详情*
        String buy="2000004";  //点击品牌商品列表下单个商品立即购买
        String goCoupon="2000005";  //点击品牌商品列表下单个商品领取优惠券
        String sameSimilars="2000006";  //点击品牌商品列表下单个商品查看同款比价
        String shop="2000007";  //点击品牌商品列表下单个商品我要开店
        String promo="2000008";  //点击商品详情立即购买
        String clickSearch="2000009";  //点击搜索框
        String clickSearchSuggestWord="2000010";  //点击搜索下拉词
        String clickSearchSuccess="2000011";  //搜索成功（出现结果）
        String clickSearchFailure="2000012";  //搜索失败（无结果）
        String clickSearchResult="2000013";  //点击搜索完之后结果的商品
        String HasRecommendProducts="2000014";  //搜索无结果，有推荐商品
        String ClickRecommendProducts="2000015";  //搜索无结果，点击推荐商品
    }
    /**
     * 再次购买
     */
    @Deprecated
    interface Rebuy{
        /**
         * Rebuy holds 2100001 to 2100003 under prefix 21.
         */
        String intoRebuyModule = "2100001";// TabBar进入，或者我的里面的再次购买进入
        String intoProductDetail = "2100002";// 再次购买中进入商品详情
        String buyProduct = "2100003";// 进入详情页面后点击立即购买。
    }

    /***
     *  功能按钮埋点
     */
    @Deprecated
    interface Function{
        /**
         * Function has a single ID, 2200001, and is the only group using prefix 22.
         */
        String CLICK_TODAY_RECEIVE="2200001";//点击每日领券
    }

    /**
     * 券百科
     */
    @Deprecated
    interface HOT_YANG_MAO {
        /**
         * HOT_YANG_MAO covers 1200001 to 1200003 in order.
         */
        String HotYangMaoInto="1200001";     //券百科进入
        String HotYangMaoItem="1200002";    //券百科商品
        String HotYangMaoBuy="1200003";    ///券百科商品立即购买
    }
    /**
     * 限时购
     */
    @Deprecated
    interface LIMIT_BUY {
        /**
         * LIMIT_BUY declares Item (1300003) before ChangeTime (1300002). NINE_POINT_NINE and
         * BIG_COUPON swap the same pair, so in all three groups Into, the tab or time change, Item
         * and Buy map to suffixes 1, 2, 3 and 4.
         */
        String LimitedBuy_Into="1300001";     //限时购进入
        String LimitedBuy_Item="1300003";    //限时购商品
        String LimitedBuy_ChangeTime="1300002";    ///限时购切换时间段
        String LimitedBuy_Buy="1300004";    ///限时购商品立即购买
    }
    /**
     * 9.9手机百科
     */
    @Deprecated
    interface NINE_POINT_NINE {
        /**
         * Prefix 14, laid out the same way as LIMIT_BUY.
         */
        String NinePointNine_Into="1400001";     //9.9手机百科进入
        String NinePointNine_Item="1400003";    //9.9手机百科商品
        String NinePointNine_ChangeTab="1400002";    ///9.9百科切换最内层tab
        String NinePointNine_Buy="1400004";    ///9.9百科立即购买
    }
    /**
     * 大额券
     */
    @Deprecated
    interface BIG_COUPON {
        @Deprecated
        String BigCoupon_Into="1500001";     //大额券进入
        @Deprecated
        String BigCoupon_Item="1500003";    //大额券商品
        @Deprecated
        String BigCoupon_ChangeTab="1500002";    ///大额券切换一级二级tab
        @Deprecated
        String BigCoupon_Buy="1500004";    ///大额券立即购买
    }

    /**
     * 标题查券
     */
    interface TITLE_2_COUPON {
        /**
         * TITLE_2_COUPON has prefix 11 and uses 1100001 plus 1100003 to 1100006. No constant here
         * takes 1100002, so 1100007 is the next value above the highest.
         */
        String IntoCouponQuery="1100001";
        String CouponQueryClipChange="1100003";
        String CouponQueryClipSure="1100004";
        String CouponQueryProductDetail="1100005";
        String CouponQueryProductList="1100006";
    }

    /**
     * COLLECTION uses prefix 10 and is not contiguous. 1000007, 1000008, 1000015 to 1000017 and
     * 1000020 to 1000022 belong to no constant in this group, and the highest value is 1000038.
     */
    interface COLLECTION{
        String CLICK_BOTTOM_TAB="1000001";                          //跟随、降价提醒切换一级tab
        String CLICK_ITEM_PRODUCT="1000002";                        //跟随、降价提醒点击某条跟的商品
        String CLICK_BUY_PRODUCT="1000003";                         //跟随、降价提醒点击某条跟的商品的购买
        String CLICK_PRODUCT_COUPON="1000004";                      //跟随、降价提醒点击该商品已有的优惠券
        String CLICK_PRODUCT_MARKETS="1000005";                     //跟随、降价提醒-点击该商品出现优惠券时，查看其中一个平台
        String CLICK_PRODUCT_TAB="1000006";                         //跟随、降价提醒点击商品出现某个平台的tab切换
        String CLICK_EDIT="1000009";                                //跟随提醒，点击、编辑
        String CLICK_DELETE="1000010";                              //跟随提醒，点击、删除
        String CLICK_SEARCH="1000011";                              //搜索
        String SEARCH_RESULT="1000012";                             //搜索结果
        String ShowCoupon="1000013";                                //搜索结果出现券
        String OpenNotifyOutOfDate="1000014";                       //过期提醒 查看
        String DetailClickReOpenFollow="1000018";                   //详情页，点击重新关注
        String DetailClickFollowTipWindow="1000019";                //详情页点击关注对话框点击查看
        String ClickJDShop="1000023";                               //点击京东小店
        String ClickBySelf="1000024";                               //点击为自营
        String ClickBySelfForSubmit="1000025";                      //提交为自营
        String AddProductFollowBySelf="1000026";                    //自主添加商品关注
        String LoginJDSuccess="1000027";                            //京东登录成功
        String SyncJDProductSuccess="1000029";                      //同步京东商品成功
        String FollowListClickTabOfAllOfCategory="1000030";         //关注列表切换置顶的tab（全部）
        String FollowListClickTabOfDownOfCategory="1000031";        //关注列表切换置顶的tab(降价）
        String FollowListSearchResultClickItem="1000032";           //搜索结果点击某条商品
        String CopyUrlDialogShow="1000033";                         //粘贴口令显示弹窗
        String CopyUrlDialogClickAddFollow="1000034";               //粘贴口令弹窗点击加入关注
        String CopyUrlDialogClickQueryPrice="1000035";              //粘贴口令弹窗点击比价查询
        String FollowDetailLookFollowLog="1000036";                 //商品详情点击查看关注记录
        String FollowDetailEditPrice="1000037";                     //商品详情-点击修改关注价格
        String FollowDetailEditNotifyMode="1000038";                //商品详情-点击修改通知方式
        /**
         * ClickJDWebProduct (1000028) is declared last, out of numeric order. When choosing the
         * next ID, scan every value rather than copying the last line.
         */
        String ClickJDWebProduct="1000028";                         //点击京东网页版链接
    }

    /**
     * FLOAT_BALL runs 1600001 to 1600004 and then jumps to 1600006 and 1600007. No constant here
     * takes 1600005.
     */
    interface FLOAT_BALL{
        String OPEN_PERMISSION="1600001";           //点击开启悬浮球权限
        String OPEN_FLOAT_BALL_SUCCESS="1600002";           //开启悬浮球成功
        String CLOSE_FLOAT_BALL_SUCCESS="1600003";           //关闭悬浮球
        String CLICK_DEFAULT_BALL_NONE="1600004";           //默认悬浮球点击状态为图标
        String COPY_DEMO_URL="1600006";              //显示demo
        String DEMO_URL_SUCCESS="1600007";           //复制链接
    }

    /**
     *  小工具
     */
    interface APPS{
        /**
         * APPS holds only 1700001 and 1700002 under prefix 17.
         */
        String INTO_HOME_BANNER="1700001";   //点击首页小工具
        String CLICK_NAVIGATION_QUERY_URL="1700002";
    }
    /**
     * PERSON_CENTER is a six-digit group with prefix 70. It runs 700001 and 700002, then 700010 to
     * 700015 and 700017 to 700023, so 700024 follows the highest value.
     */
    interface PERSON_CENTER{
        String PersonLoginSuccess="700001";  //登录成功
        String PersonExitSuccess="700002"; //退出登录
        String INTO_BROWSE="700010"; //浏览记录
        String CLICK_ITEM_BROWSE="700011"; //浏览记录后点击某条
        String INTO_USER_HELP="700012"; //进入使用帮助
        String INTO_FEED_BACK="700013";  //进入意见反馈
        String INTO_GREAT="700014"; //个人中心我为神推除首页计算外的点击
        String INTO_SHARE_APP="700015"; //点击分享应用
        String INTO_PERSION="700017"; //编辑个人资料页-点击确认修改
        String ZHU_XIAO_SUCCESS="700018"; //注销成功
        String SCAN_CODE_LOGIN_SUCCESS="700019"; //扫码登陆点击确认按钮-登录成功
        String OnKeyLoginSuccess="700020"; //一键登陆成功
        String ClickUpdateBindPhone="700021"; //点击修改绑定手机
        String UpdateBindPhoneSuccess="700022"; //修改绑定手机成功
        String ClickChangeDarkMode="700023"; //点击切换深色模式
    }
    /**
     * SEARCH uses prefix 80 and its highest value is 800062. Declaration order does not follow the
     * numbers: 800008 is declared after 800011, and 800012 after 800015.
     */
    interface SEARCH{
        String SearchHistory="800001";         //历史搜索
        String SearchHot="800002";              //点击搜索热词
        String INPUT_SEARCH_WORD = "800009";  //键盘检索
        String RESULT_SUCCESS="800010"; //搜索到A平台，点击A平台tab
        String RESULT_ERROR="800011"; //搜索到A平台，点击A平台其他的tab
        String INTO_SEARCH_HOME="800008"; //进入搜索首页进行搜索
        String INTO_PRODUCT_DETAIL="800013"; //进入商品详情
        String BUY_PRODUCT="800014";         //商品直接购买
        String BUY_COUPON="800015";         // 点击领券
        String MAKRET_CLICK="800012";       //查看所有商城
        @Deprecated
        String CLICK_MARKET_PRODUCTS="800016";       //点击具体商城的商品
        String CLICK_SORT="800017";        //点击地步筛选
        String CLICK_ITEM_RADIO="800018";  //点击单选各个商城
        String CLICK_RADIO_COUPON="800020";//点击单选领取优惠券
        String CLICK_SORT_SELF="800019";   //点击自定义排序
        String CLICK_CATEGORY_CLICK="800021";   //点击分类信息

        String Click_Sort_Filter_Tip="800022";//点击筛选栏内容，弹出提示
        String ClickItemPromo="800023";    //点击商品促销信息
        String ShowCoupon="800024"; //显示领券
        String ClickPriceTrendIcon="800025"; //弹出价格对话框
        String ClickPriceTrendDialogClose="800026"; //关闭价格趋势对话框

        String PriceTrendDialogShowPriceTrend="800027";//价格趋势
        String PriceTrendDialogShowProducts="800028";//弹窗显示比价
        String PriceTrendDialogClickFollow = "800029";//点击关注按钮
        String PriceTrendDialogClickBuy = "800030";//点击直接购买
        String PriceTrendDialogClickItemProduct="800031";//点击商品
        String PriceTrendDialogClickMoreProducts="800032";//点击更多比价
        String PriceTrendDialogShowEmpty="800033";//显示无比价数据

        /**
         * SameLowestShow and several names after it also appear in URL_PRODUCT_DETAIL with other
         * values. For example, SameLowestShow is 800034 here and 400025 there, so qualifying by
         * the right interface matters.
         */
        String SameLowestShow="800034";       //相似最低显示书
        String SameLowestClick="800035";        //相似最低点击

        String SameImageLowestShow="800036";//以图搜图最低显示数
        String SameImageLowestClick="800037";//以图搜图最低点击数

        String ResultNotDataClick="800038"; //搜索无结果 点击
        String SearchHome_ClickHotProduct="800039";
        String Search_ShowRank="800040";//搜索到全网榜入口的次数
        String Search_ClickRankOfJD="800041";//点击京东全网榜的次数
        String Search_ClickRankOfTmall="800042";//点击天猫全网榜的次数
        String Search_ClickRankItemOfJD="800043";//点击京东全网榜中的商品的次数
        String Search_ClickRankItemOfTmall="800044";//点击天猫全网榜中的商品的次数
        String Search_ClickDetailRank="800045";//用户点击详情页中的全网排行入口的次数

        String ClickLabelFilter="800046";
        String LowestSameProductBuy="800047";//查询最低价同款底部跳转老品类接口点击数
        String SameListShow="800048";//同款商品出现次数
        String SamePreferenceShow="800049";//同款优选曝光次数
        String SamePreferenceClickItemProduct="800050";//同款优选点击商品次数
        String SamePreferenceItemBuy="800051";//同款优选点击购买次数
        String SameOtherItemClick="800052";//同款其他样式点击次数
        String SameOtherItemBuy="800053";//同款其他样式点击"购买"次数
        String SameTabItemClick="800054";//同款tab百宝点击次数
        String SameSortItemClick="800055";//同款排序点击次数
        String SameSiteItemClick="800056";//同款渠道d点击次数

        String SimilarListShow ="800057";//相似商品出现次数
        String SimilarItemClickProduct="800058";//相似商品点击次数
        String SimilarSortItemClick="800059";//相似商品排序点击次数
        String SimilarSiteItemClick="800060";//相似商品渠道点击次数
        String TaoBaoPddListShow="800061";//淘拼多拼结果出现次数
        String TaoBaoPddClickItemProduct="800062";//"点击淘拼多拼商品次数"
    }


    /**
     * 点击券
     */
    @Deprecated
    interface TAO_COUPON {
        String CouponSecondKind = "200001";
        String CouponSort = "200002";
        String CouponItemClick = "200003";
        String ReceiveCoupon = "200004";
        String CouponBuy = "200005";
        @Deprecated
        String CouponBottomTabClick = "200006";
        String CouponHomeTabClick = "200007";
        String ClickMoreCategory = "200008";
        String ClickMoreCategoryItem = "200009";
        String IS_FOCUSED_OF_SEARCH = "200010"; //搜索的 是否点击
        String SEARCH_WORD = "200011"; //搜索关键词
    }

    /**
     * 神价真实价格
     */
    @Deprecated
    interface GOD_PRICE {
        /**
         * GOD_PRICE holds 500001 to 500003, deprecated on the interface and on each field.
         */
        @Deprecated
        String GodPriceAct = "500001";
        @Deprecated
        String GodPriceChangeArea = "500002";
        @Deprecated
        String GodPriceItemClick = "500003";
    }

    /**
     * 优惠券详情
     */
    @Deprecated
    interface PROMO_COUPON {
        /**
         * PROMO_COUPON holds 600001 to 600005, likewise deprecated on both levels.
         */
        @Deprecated
        String PromoCouponInto = "600001";
        @Deprecated
        String PromoCouponMarket = "600002";
        @Deprecated
        String PromoCouponKind = "600003";
        @Deprecated
        String PromoCouponCouponClick = "600004";
        @Deprecated
        String PromoCouponData = "600005";
    }

    /**
     * URL商品详情
     */
    interface  URL_PRODUCT_DETAIL{
        /**
         * URL_PRODUCT_DETAIL uses prefix 40 and its highest value is 400046. No constant here
         * takes 400009 to 400012.
         */
        String HistoryPriceQueryInto="400001";
        String HistoryPriceQueryDemo="400002";
        String HistoryPriceQueryClipChange="400003";
        String HistoryPriceQueryClipSure="400004";
        String HistoryPriceQueryProductDetail="400005";
        String HistoryPriceQueryCoupon="400006";
        String HistoryPriceQueryBuy="400007";
        String HistoryPriceItemSimilar="400008";
        String ShowCoupon="400019";

        String RebateShowTaoBao="400020";
        String RebateLinkTaoBao="400021";
        String RebateShowJD="400022";
        String RebateLinkJD="400023";
        String CLICK_INTO_PRICE_HISTORY_TIP="400024";

        String SameLowestShow="400025";
        String SameLowestClick="400026";
        String SameImageLowestShow="400027";
        String SameImageLowestClick="400028";
        String UpgradeTaoBaoRebate="400029";   //升级淘宝返利
        String UpgradeJDRebate="400030";       //升级京东返利
        String LowestSameProductBuy="400031";//查询最低价同款底部跳转老品类接口点击数
        String SameListShow="400032";//同款商品出现次数
        String SamePreferenceShow="400033";//同款优选曝光次数
        String SamePreferenceClickItem="400034";//同款优选点击商品次数
        String SamePreferenceItemBuy="400035";//同款优选点击购买次数
        String SameOtherItemClick="400036";//同款其他样式点击次数
        String SameOtherItemBuy="400037";//同款其他样式点击”购买“次数
        String SameTabClickItem="400038";//同款tab百宝点击次数
        String SameSortClickItem="400039";//同款排序点击次数
        String SameSiteClickItem="400040";//同款渠道点击次数
        String SimilarListShow="400041";//相似商品出现次数
        String SimilarClickItem="400042";//相似商品点击次数
        String SimilarClickItemSort="400043";//相似商品点击排序次数
        String SimilarClickItemSite="400044";//相似商品点击渠道次数
       String TaoBaoPddListShow="400045";//淘拼多拼结果出现次数
        String TaoBaoPddClickItemProduct="400046";//点击淘拼多拼商品次数


        /**
         * These six constants fill 400013 to 400018. Numerically they come before ShowCoupon's
         * 400019, even though they are declared last.
         */
        String COPY_URL_PARITY_HELP="400013";
        String COPY_URL_PARITY_RANK="400014";
        String COPY_URL_PARITY_HISTORIES="400015";
        String NoWordRecommendProducts="400016";
        String HasWordRecommendProducts="400017";
        String ClickItemRecommendProducts="400018";
    }

    /**
     * 智得买
     */
    interface ZDM{
        //点击智得买
        String ZDM_Into = "100001";
       // 智得买点击拿券
       String ZDM_Receive_Coupon = "100002";
       // 智得买购买
       String ZDM_BUY = "100005";
       // 智得买---商品tab
       String CLICK_PRODDUCT_TAB = "100007";
       // 智得买---商品tab的二级分类
       String CLICK_PRODUCT_TAB_SUB = "100008";
       //券显示
       String ShowCoupon="100009";
        //设置偏好词成功
        String SetPreferWordsSuccess="100010";
        //取消偏好词
        String ClosePreferWords="100011";
        //切换推荐词
        String ChangedPreferWords="100012";
        //详情-点击偏好词后最下面的商品
        String DetailClickItemPriceAfterLabel="100013";
        //详情-点击优惠词
        String DetailClickWordOfYouHui="100014";
        //详情-点击智得买
        String DetailClickPromo="100015";
        //详情-点击历史低排行
        String DetailClickRank="100016";
        //详情-用户浏览智得买四步购买引导的次数
        String DetailClickBuyStepPromo="100017";
        //详情-用户浏览智得买四步购买引导电商商品的次数
        String DetailClickBuyStepItemOrder="100018";
        //详情-用户点击相关商品的次数
        String DetailClickItemRelevantProduct="100019";
        //数据最底频道-智得买-点击标签过滤器的次数
        String ClickLabelFilter="100020";
    }

    /**
     * Recommend uses prefix 24 with 2400001 to 2400004, one per channel named in the constant.
     */
    interface Recommend{
        String TargetProductClick_ZDM="2400001";  //为你推荐人群中自定义渠道中的“智得买”点击商品的次数
        String TargetProductClick_TAO="2400002";  //为你推荐人群中自定义渠道中的“拼多多」淘宝”点击商品的次数
        String TargetProductClick_Sale="2400003";  //为你推荐人群中自定义渠道中的“特卖平台”点击商品的次数
        String TargetProductClick_Brand="2400004";  //为你推荐人群中自定义渠道中的“品牌商品”点击商品的次数
    }
    /**
     * 其他细分点击埋点
     */
    interface Other{
        /**
         * Other is a six-digit group with prefix 90 whose values reach 900048, declared in no
         * numeric order. 900008, 900011, 900017, 900020, 900027 and 900037 appear in no constant,
         * so check the full list before adding one.
         */
        String CLICK_SAMES_OR_SIMILARS="900010";  //点击同款比价和相似优惠
        String CLICK_CATEGORY="900006";  //点击品类榜单和品牌库
        String CLICK_PRICE_HORIZONTAL="900019";   //点击竖屏价格历史
        String CLICK_PRICE_ANALYSIS="900018";    //点击价格分析
        String CLICK_SKU="900016";    //点击sku 信息
        String SetPriceDown="900007";
        String UnCollection="900004"; //点击取消收藏
        String Collection="900003";
        String SharedSuccess="900005";  ///点击分享
        String FlipImage="900009";  //翻转图片
        String SelectPromoPlan="900033";//选择促销方案
        String ShowPromoPriceData="900032";//显示到券后的促销方案
        String ClickMarketProductDialogBuy="900031";//点击替换商城dialog弹框的立即购买按钮
        String ClickMarketProductPriceTrend="900030";//点击替换商城dialog单个商品的“价格趋势”
        String ChangeMarketProductTab="900029";//更改替换商城dialog“购物网站”tab
        String ChangeMarketProductSort="900028";//更改替换商城dialog“购物网站”tab下的“排序”项
        String ShowDetailMarketProductMore="900042";//显示详情页大家都在看“查看更多”按钮
        String ClickDetailMarketProductMore="900043";//点击详情页大家都之佳“查看更多”按钮
        String ShowSkuLayout="900044";//显示详情页的sku选择框；
        String ShowPromoComputer="900045";//显示促销计算结果；单机代表
        String ShowPromoMoreComputer="900046";//显示促销计算列表；单机代表
        String ChangedPromoPlan="900047";//促销计算次数
        String ClickPlanItemPromo="900034";//点击促销计算结果列表单个项的“立即购买”
        String ClickPriceTrendPromoList="900035";//点击价格趋势列表单个项的“去购买”
        String ClickImageBig="900036";//查看大图次数
        String ClickRelateProducts="900039";//点击进入商品详情的"相关商品"
        String ClickGoodsWord="900038";//点击进入商品详情的"通用词"
        String BuyCurrentProductCouponFailer="900041";//点击进入商品详情的"购买当前商品券失败"
        String BuyCurrentProduct="900040";//点击进入商品详情的"购买当前商品"
        /**
         * ZH_CHART_CHANGED holds 900001, the lowest value in Other. ZH_TAOBAO_JINGDONG below takes
         * 900002 and is deprecated.
         */
        String ZH_CHART_CHANGED="900001";//点击切换"全网价格趋势"和"常用渠道趋势"图表，此时代表页面点击次数用
        @Deprecated
        String ZH_TAOBAO_JINGDONG="900002";
        String CLICK_IMAGE_SAMES="900021";  //点击以图搜图
        String ClickCategoryFirstClassification="900022";  //二次分类多少次
        String ShowWorthIcon="900023";  //值得买icon显示
        String ClickWorthIcon="900024";  //值得买icon点击
        String ClickOpenNotify="900025";  //点击打开通知
        String ClickOpenNotifyAfterSuccess="900026";  //通知打开成功次数

        /**
         * This block declares 900012 to 900015 after values as high as 900026, another spot where
         * numbering and declaration order differ.
         */
        String DETAIL_SHOW_HISTORY="900014";
        String DEFTAIL_CLICK_HISTORY="900015";
        String CLICK_FLOAT_HISTORY="900012";
        String CLICK_FLOAT_FEEDBACK="900013";

        String ClickYouHuiPromoItem="900048";//优惠品类单个item中促销点击
    }
}
