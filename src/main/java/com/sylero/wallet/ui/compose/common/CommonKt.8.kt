package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage

/**
 * Shows the skin preview on a fixed-height back image, with a label under it only when showString
 * is non-empty.
 */
@Composable
fun SkinUi(      //主界面  皮肤编辑按钮
    modifier: Modifier = Modifier,
    showSkinUrl : String  ="",
    showString:String = "",
    onClick: () -> Unit = {},
) {
    // Ignores clicks that come within 800 ms of the last accepted one
    var lastClickTime = remember { 0L }

    Column(horizontalAlignment = Alignment.CenterHorizontally,
        modifier =
        modifier.clickable(
            MutableInteractionSource(),
            indication = null,
            onClick = {
                val clickTime = System.currentTimeMillis()
                if (clickTime - 800 >= lastClickTime) {
                    // onClick runs before the timestamp is saved. With an accepted click at 1000
                    // ms, a click at 1799 is ignored and one at 1800 is accepted.
                    onClick()
                    lastClickTime = clickTime
                }
            }
        )

    ) {
        Box(
            modifier = Modifier
                .height(158.dp),
            contentAlignment = Alignment.Center
        ) {
            PathImage(
                data = R.drawable.ic_main_skin_back,
                modifier = androidx.compose.ui.Modifier.fillMaxHeight(),
            )
            // The 30 dp padding on each side leaves the preview 158 - 60 = 98 dp tall, then
            // shifted up 4 dp.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .offset(y = (-4).dp)
                    .padding(vertical = 30.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // An empty URL shows the add icon; otherwise the URL is loaded, with the add icon
                // as its placeholder.
                if (showSkinUrl.isEmpty()){
                    PathImage(
                        data = R.mipmap.main_skin_add,
                        modifier = androidx.compose.ui.Modifier.fillMaxHeight(),
                    )
                }else{
                    PathImage(
                        data = showSkinUrl,
                        drawableResId = R.mipmap.main_skin_add,
                        modifier = androidx.compose.ui.Modifier.fillMaxHeight(),
                    )
                }
            }
        }
        if (showString.isNotEmpty())
            // The -24 dp offset moves the label up over the back image. Offset does not change
            // layout size, so the column still reserves the label's full 28 dp.
            Box(
                modifier = Modifier
                    .offset(y = (-24).dp)
                    .height(28.dp)
                    .border(
                        width =  1.dp,
                        color = Color(0xff4CFFCE),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .background(Color(0xff626A77))
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = showString,
                    modifier = Modifier,
                    style = TextStyle(color = Color.White, fontSize = 16.sp,fontWeight = FontWeight.W500)
                )
            }
       }
    }
