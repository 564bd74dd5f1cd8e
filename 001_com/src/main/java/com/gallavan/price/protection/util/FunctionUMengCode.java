/*
 * Defines string codes for price-protection analytics events as constants in an interface that
 * extends UMengCode. Each code is a seven-digit string in the 23000xx range, and the comments next
 * to the codes describe the user actions they tag.
 */
package com.gallavan.price.protection.util;

import com.gallavan.core.util.UMengCode;

/**
 * Interface fields are implicitly public static final, so implementers and importers share one
 * value per code.
 */
public interface FunctionUMengCode extends UMengCode {

    // 点击比价保护页面功能
    String ClickPriceProtectFuction = "2300001";

    // 点击添加购买的商品
    String ClickAddBuyProduct = "2300002";

    // 点击前往京东APP
    String ClickGoToJingDongApp = "2300003";

    // 点击复制商品链接
    String ClickProductUrl = "2300004";

    /**
     * This code has no description of its own. Its value sits in order between the copy-link and
     * buy-date codes.
     */
    String EditProductPrice = "2300005";

    // 购买时间
    String BuyDate = "2300006";

    // 监及时长
    String MoniteurDuration = "2300007";

    // 点击微信绑定
    String ClickWxBind = "2300008";

    // 保存微信二维码
    String WxQrCodeSave = "2300009";

    // 生成订单成功
    String SaveOrderSuccess = "2300010";

    // 查看： 提交失败的订单
    @Deprecated
    String ClickFailOrderTab = "2300011";

    // 点击订单列表 编辑状态
    String ClickEditState = "2300012";

    // 删除商品成功
    String DeleteProductSuccess = "2300013";

    // 点击商品item
    String ClickItemProduct = "2300014";

    /**
     * 选中一个“同步京东”的Tab
     */
    String ClickTabOfSyncJDWorth = "2300015";

    /**
     * 京东登录成功
     */
    String SyncJDWorthLoginSuccess = "2300016";

    /**
     * 京东同步页面，点击背景页，点击item
     */
    String SyncJDWorthClickItem = "2300017";

    /**
     * 京东同步页面，保存商品
     */
    String SyncJDWorthSaveProductSuccess = "2300018";

    /**
     * 更改我的返现列表分页
     */
    String ChangeWorthListTab = "2300019";

    /**
     * 我的返现列表页tab为【全部】时，页面点开分类列表，选中一个分类
     */
    String WorthListTabOfAllOfCategoryClick = "2300020";

    /**
     * 我的返现列表页，点击【搜索】
     */
    String WorthListClickSearch = "2300021";

    /**
     * 我的返现列表页，点击【搜索】，展示搜索结果
     */
    String WorthListSearchSuccess = "2300022";

    /**
     * 我的返现列表页，点击【搜索】，搜索结果中选中一项。
     */
    String WorthListSearchResultClickItem = "2300023";

    /**
     * 当复制商品链接时，弹出提示已生成返现商品项
     */
    String CopyUrlDialogShow = "2300024";

    /**
     * 返现链接复制弹框中，点击【查看】
     */
    String CopyUrlDialogClickWorth = "2300025";

    /**
     * 返现链接复制弹框中，点击【查看比价】
     */
    String CopyUrlDialogClickQueryPrice = "2300026";
}
