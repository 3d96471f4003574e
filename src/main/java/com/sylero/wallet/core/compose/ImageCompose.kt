/*
 * Shows images in Compose from drawable ids, local file paths, server paths or http URLs, all
 * loaded through one shared Coil loader builder. urlConvert turns the data into something Coil can
 * load: local storage paths become MediaStore content URIs via getImageContentUri, and other
 * strings are kept or prefixed with fileHost. PathImage draws Int data directly and everything
 * else through an ImageRequest; PathRoundedImage wraps it with round clipping, and PathGifImage
 * adds animated decoders. The builder reads LocalApplication.current the first time it is used.
 */
package com.sylero.wallet.core.compose

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import java.io.File
import java.net.URLConnection
import okhttp3.OkHttpClient

/**
 *  @description: 会远程调取后台图片/视频文件
 */
val fileHost = ""
/**
 * Mutable fallback drawables are read as default arguments on every call, so reassigning them
 * changes the placeholder for all later calls that omit drawableResId.
 */
var drawableRes = R.drawable.ic_selected_s
var headImageRes = R.drawable.ic_selected_s
/**
 * Holds an ImageLoader.Builder, not a finished loader; callers call build() themselves. It sets a
 * memory cache of a quarter of available memory, a disk cache in cacheDir/image_cache and
 * crossfade.
 */
val imageLoader by lazy {
    ImageLoader
        .Builder(LocalApplication.current)
        .memoryCache {
            MemoryCache.Builder(LocalApplication.current)
                .maxSizePercent(0.25)
                .build()
        }
        .diskCache {
            DiskCache
                .Builder()
                .directory(LocalApplication.current.cacheDir.resolve("image_cache"))
                .build()
        }
        .crossfade(true)
        .okHttpClient {
            OkHttpClient
                .Builder()
                .build()
        }
}

@Composable
fun PathImage(
    data: Any,
    @DrawableRes drawableResId: Int = drawableRes,
    contentScale: ContentScale = ContentScale.Crop,
    modifier: Modifier = Modifier,
    transformation: Transformation? = null,
    colorFilter: ColorFilter? = null
) {
    val url = urlConvert(data)
    // An Int is treated as a drawable resource id and painted at once with painterResource,
    // without Coil or its placeholder.
    if (data is Int) {
        Image(
            painter = painterResource(data),
            modifier = modifier,
            contentDescription = "",
            contentScale = contentScale,
            colorFilter = colorFilter
        )
    } else {
        val request = ImageRequest
            .Builder(LocalContext.current)
            .data(url)
            .placeholder(if (data is Int) data else drawableResId) //默认值
            .error(drawableResId) //出错时默认图片
            .crossfade(true) //加载渐显
            .apply {
                // Transformations are only added when one is given, so a plain PathImage request
                // leaves the bitmap unchanged.
                transformation?.let {
                    transformations(transformation)
                }
            }
            .build()

        Image(
            painter = rememberAsyncImagePainter(model = request, imageLoader = imageLoader.build()),
            modifier = modifier,
            contentDescription = null,
            contentScale = contentScale,
            colorFilter = colorFilter
        )
    }
}

fun urlConvert(data: Any): Any? {
    return if (data is String && (data.startsWith("/storage") || data.startsWith("/data"))) { //以文件方式返回(选择相册、本地图片)
        getImageContentUri(LocalApplication.current, data.toString())
    } else if (data is String && data.startsWith("/media")) { //以文件id方式返回
        fileHost + data
    } else if (data is String && data.startsWith("http")) { //http返回
        data
    } else {
        fileHost + data
    }
}

@Composable
fun PathGifImage(
    data: Any,
    @DrawableRes drawableResId: Int = drawableRes,
    contentScale: ContentScale = ContentScale.Crop,
    modifier: Modifier = Modifier,
    colorFilter: ColorFilter? = null
) {
    // The data goes to Coil as given, without urlConvert, so local and server paths are not mapped
    // here.
    val request = ImageRequest
        .Builder(LocalContext.current)
        .data(data)
        .placeholder(drawableResId)
        .error(drawableResId)
        .build()

    val gifImageLoader = imageLoader
        .components {
            // From API 28 the platform ImageDecoder decodes animated images; older versions fall
            // back to Coil's GifDecoder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    Image(
        painter = rememberAsyncImagePainter(model = request, imageLoader = gifImageLoader),
        modifier = modifier,
        contentDescription = null,
        contentScale = contentScale,
        colorFilter = colorFilter
    )
}

@Composable
fun PathRoundedImage(
    data: Any,
    @DrawableRes drawableResId: Int = headImageRes,
    contentScale: ContentScale = ContentScale.Crop,
    modifier: Modifier = Modifier,
    colorFilter: ColorFilter? = null
) {
    // Clipping with 50.dp corners makes any image up to 100.dp across fully round; the fallback
    // defaults to headImageRes.
    PathImage(
        data,
        drawableResId,
        contentScale,
        modifier.clip(RoundedCornerShape(50.dp)),
        RoundedCornersTransformation(),
        colorFilter
    )
}

//判断是否是视频
fun String.isVideo():Boolean {
    // The MIME type comes from the file name's extension, so a path ending in .mp4 gives
    // video/mp4; an unknown extension gives null and counts as not a video.
    val type = URLConnection.getFileNameMap().getContentTypeFor(this)
    return type?.contains("video") == true
}
//查询ContentProvider
fun getImageContentUri(context:Context, path:String):Uri? {
    // Looks up the row whose DATA column equals the path, in the video table for video paths and
    // the images table otherwise.
    val cursor = context.contentResolver.query(
        if (path.isVideo()) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.MediaColumns._ID),
        "${MediaStore.MediaColumns.DATA}=? ",
        arrayOf(path),
        null
    )
    val isVideo = path.isVideo()
    val uri = when {
        cursor != null && cursor.moveToFirst() -> {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            Uri.withAppendedPath(
                Uri.parse("content://media/external/${if(isVideo) "video" else "images"}/media"),
                "$id")
        }
        // If the file is not indexed but exists on disk, a new row is inserted with DATA set to
        // the path, and the Uri returned by insert becomes the result.
        File(path).exists() -> {
            val values = ContentValues()
            if(isVideo) {
                values.put(MediaStore.Video.Media.DATA, path)
                context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            }else {
                values.put(MediaStore.Images.Media.DATA, path)
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            }
        }
        else -> null
    }
    // A null cursor fails the first branch and goes on to the file check, so it is closed only
    // when present.
    cursor?.close()
    return uri
}
