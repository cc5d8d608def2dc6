/*
 * Shows a driver avatar: a rounded box of the given size (40 by default) on a light grey
 * background, holding the driver's photo, or a placeholder emoji sized to the box when the URL is
 * null or blank. The photo is fetched from its URL off the main thread and drawn once it arrives;
 * until then, or when it cannot be read, the box stays empty.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

@Composable
fun driverAvatar(avatarUrl: String?, size: Dp = 40.dp, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.size(size).clip(RoundedCornerShape(50)).background(Color(0xFFDFDFE0)),
        contentAlignment = Alignment.Center
    ) {
        if (avatarUrl.isNullOrBlank()) {
            // No photo: show an emoji centered in the avatar, 0.6 of the avatar's size
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = "\uD83D\uDC68\u200D\uD83D\uDCBC", fontSize = (size.value * 0.6f).sp)
            }
        } else {
            val photo by produceState<ImageBitmap?>(null, avatarUrl) {
                value = withContext(Dispatchers.IO) {
                    runCatching { URL(avatarUrl).openStream().use { BitmapFactory.decodeStream(it)?.asImageBitmap() } }.getOrNull()
                }
            }
            photo?.let {
                Image(
                    bitmap = it,
                    contentDescription = "Driver Profile Photo",
                    modifier = Modifier.size(size).clip(RoundedCornerShape(50)).background(Color.Transparent),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
