package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gallavan.app.detail.R
import com.gallavan.app.enty.Revealed
import com.gallavan.core.compose.DangImage
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.inspectionTextSize

/**
 * 展示得到实时例证的一部分compose组件  顺序：左侧图片框->标题以及时间->右侧金额与锁图
 *
 */
@Composable
private fun ItemRealPriceSnapShotContent(
    modifier: Modifier,  //容器
    revealed: Revealed   //比价数据
) {
    // Children run left to right: avatar, nick and time, price, then the lock or product image
    // with a status overlay.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // aspectRatio(1f) after fillMaxHeight makes this a square whose side matches the row
        // height, so the avatar scales with the row.
        Box(
            modifier = Modifier
                .aspectRatio(1f, false)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            //以下为网络请求解析，为空则加载本地图片补
            if (!revealed.isTypeOfSystemWithList()){
                // A null or empty URL shows a bundled drawable; the two branches differ only in
                // which fallback drawable is used.
                if (revealed.personHeadImageUrl.isNullOrEmpty()){
                    Image(
                        painter = painterResource(com.wg.module_core.R.drawable.app_center_default_login_header),
                        contentDescription = "默认系统头像",
                        modifier = Modifier.fillMaxSize()
                    )
                }else{
                    DangImage(
                        modifier = Modifier.fillMaxSize(),
                        url =revealed.personHeadImageUrl,
                        isCircular = true
                    )
                }
            }else{
                //系统路径列表
                if (revealed.personHeadImageUrl.isNullOrEmpty()){
                    Image(
                        painter = painterResource(R.drawable.detail_revealed_child_header_image_system),
                        contentDescription = "默认用户头像",
                        modifier = Modifier.fillMaxSize()
                    )
                }else{
                    DangImage(
                        modifier = Modifier.fillMaxSize(),
                        url =revealed.personHeadImageUrl,
                        isCircular = true
                    )
                }
            }
        }

        Spacer(Modifier.width(8.dp))
        //标题以及时间
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f, false),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // A null nick or time is shown as an empty string.
            Text(fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_13),fontWeight = FontWeight.Bold, text = revealed.unick ?: "", color = Color(0xff111111))
            // This weighted spacer pushes the time text to the bottom of the column, keeping the
            // nick at the top.
            Spacer(Modifier.fillMaxHeight().weight(1f, false))
            Text(fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12),text = revealed.timeOfString ?: "", color = Color(0xff888888))

        }

        // Price is shown only in states 1 and 2; any other state leaves nothing between the text
        // column and the right box.
        if (revealed.state == 1){
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                PriceText(
                    price = revealed.price,
                    priceColor = Color(0xffff473d),
                    priceSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                    symbolFontWeight = FontWeight.Bold
                )

                // The edit icon appears only in state 1.
                if (revealed.isPriceEdit){
                    Image(
                        contentDescription = "编辑价格",
                        painter = painterResource(R.drawable.detail_revealed_child_edit_price_icon)
                    )
                }
            }
        }else if (revealed.state == 2){
            // In state 2 the price may still be null, so a loading text takes its place.
            if (revealed.price != null){
                PriceText(
                    price = revealed.price,
                    priceColor = Color(0xffff473d),
                    priceSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                    symbolFontWeight = FontWeight.Bold
                )
            }else {
                DangText(text = "价格加载中...", color = Color(0xffff473d), fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12), fontWeight = FontWeight.Bold)
            }



        }


        Spacer(Modifier.width(12.dp))
        /**
         * 锁图或商品图，状态文案叠加其上
         */
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {

            // When locked, a 96×32 lock image replaces the 36×36 product image.
            if (revealed.isLock){
                Image(
                    contentDescription = "",
                    painter = painterResource(R.drawable.detail_revealed_child_of_lock_icon),
                    modifier = Modifier
                        .size(width = 96.dp, height = 32.dp),

                )
            }else{
                DangImage(
                    modifier = Modifier
                        .size(36f.dp)
                        .border(0.5f.dp, Color(0xffeeeeee)),
                    url = revealed.imageData, cornerRadius = 0.dp, contentScale = ContentScale.Crop
                )
            }

            /**
             * 以下状态信息仅为辅助状态，覆盖在视图之上
             */
            //审核中状态
            if (revealed.state == 2){
                // Drawn after the image and centred by the Box, so it sits on top of it.
                Text(
                    text = "审核中",
                    color = Color.White,
                    fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_8)
                )
            }
            //未提取到有效价格
            if (revealed.state == Revealed.STATE_Failure){
                // The newline splits the text into two centred lines to fit the small box.
                Text(
                    textAlign = TextAlign.Center,
                    text = "未提取到\n有效价格",
                    color = Color.White,
                    fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_8)
                )
            }

        }

    }

}
