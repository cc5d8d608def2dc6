/*
 * Turns bitmaps into shareable JPEG content URIs, decodes images and video frames from URIs,
 * converts between dp and px, and wraps Glide to load images into views. Every compression path
 * ends the same way: it encodes JPEG bytes in memory, writes them through saveBytesToFile, then
 * exposes the file through FileProvider under the packageName.provider authority.
 * compressImageForOutput chooses between size-targeted and quality-based encoding. The
 * size-targeted path searches JPEG quality by re-encoding the same bitmap into one reused
 * ByteArrayOutputStream. The Glide helpers keep no state: each call builds its own RequestOptions
 * and target, and reports errors through listeners rather than throwing.
 */
package com.garnelor.functionalscreen.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.OpenableColumns
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.garnelor.functionalscreen.parseScaleType
import com.garnelor.functionalscreen.utils.FileUtils
import com.garnelor.functionalscreen.viewmodel.ImageOutputQuality
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BitmapUtils {
    companion object {
        /**
         * Log tag shared by every message below, including the ones written with the
         * compressBitmapToUri prefix.
         */
        const val TAG = "BitmapUtils"

        /**
         * Writes already-encoded JPEG bytes to a new file and returns it, or null when any step
         * throws. Both FileProvider-based compress methods turn this null into a null Uri instead
         * of crashing.
         */
        private fun saveBytesToFile(context: Context, compressedBytes: ByteArray): File? {
            return try {
                // The timestamp has one-second precision, so a random part is added to the name
                // to keep saves within the same second in separate files.
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                val fileName = "IMG_${timeStamp}_${java.util.UUID.randomUUID()}.jpg"

                // Dossier cache pour Android 10+, dossier Pictures de l'application sinon
                val root =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On API 29 and later the bytes go into the app's internal cache
                        // directory, which needs no storage permission and which the system may
                        // clear.
                        File(context.cacheDir, fileName) // Android 10+: dossier cache
                    } else {
                        // Below API 29 the target is the app-specific external Pictures directory
                        // returned by getExternalFilesDir.
                        File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName) // Android 9-: dossier Pictures de l'application
                    }

                val file = root
                Log.d(TAG, "Saving file to: ${file.absolutePath}")
                
                // Création du dossier s'il n'existe pas
                val parentDir = file.parentFile
                // Creating the parent matters mainly for the external Pictures case. A failed
                // mkdirs is only logged here, and the FileOutputStream below then throws into the
                // catch.
                if (parentDir != null) {
                    if (!parentDir.exists()) {
                        val created =  parentDir.mkdirs()
                        Log.d(TAG, "Directory created: $created")
                    } else {
                        Log.d(TAG, "Directory already exists: ${parentDir.absolutePath}")
                    }
                }
                
                // Overwriting is allowed, because FileOutputStream truncates an existing file
                // before writing.
                if (file.exists()) {
                    Log.w(TAG, "File already exists, it will be overwritten: ${file.absolutePath}")
                }
                
                // Écriture du fichier
                FileOutputStream(file).use { fos ->
                    fos.write(compressedBytes)
                }
                
                // Vérification du résultat
                if (file.exists()) {
                    Log.d(TAG, "File successfully saved. Path: ${file.absolutePath}, Size: ${file.length()} bytes")
                }
                
                // Returned whether or not the existence check above passed, since that check only
                // decides whether the success line is logged.
                file
            } catch (e: Exception) {
                Log.e(TAG, "Error writing file", e)
                // Any failure, such as a missing directory, a full disk or an I/O error, is
                // swallowed here and reported as null.
                null
            }
        }

        // Conversion DP/PX
        @JvmStatic
        fun dpToPx(dp: Float, context: Context): Int {
            // applyDimension multiplies dp by the display density and Math.round rounds to the
            // nearest pixel. For example, 10 dp at density 1.5 gives 15 px, and 7 dp gives 10.5,
            // which rounds up to 11.
            return Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    context.getResources().getDisplayMetrics())
            )
        }

        fun pxToDp(px: Int, context: Context): Float {
            // Inverse of dpToPx without rounding. For example, 200 px at density 2.0 gives 100.0
            // dp.
            return px.toFloat() / context.getResources().getDisplayMetrics().density
        }

        /**
         * Load bitmap from Uri (compatible tous Android)
         */
        fun loadBitmapFromUri(context: Context, uri: Uri): Bitmap? {
            // Returns null instead of throwing for unreadable, missing or non-image URIs, and logs
            // only the exception message.
            return try {
                // ImageDecoder (API 28+) reads through the ContentResolver. Older versions fall
                // back to the deprecated MediaStore call with the same resolver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val source = android.graphics.ImageDecoder.createSource(context.contentResolver, uri)
                    android.graphics.ImageDecoder.decodeBitmap(source)
                } else {
                    @Suppress("DEPRECATION")
                    android.provider.MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading bitmap from Uri: ${e.message}")
                null
            }
        }



        // Clamp image output quality between 0 and 100. Defaults to 100 when null
        fun clampQuality(quality: Int?): Int = (quality ?: 100).coerceIn(0, 100)

        // Compress bitmap to JPEG aiming at a target size in KB and return a Uri
        fun compressToUriBySize(
            context: Context,
            bitmap: Bitmap,
            targetSizeKb: Int,
            originalUri:Uri?
        ): Uri? {
            // Picks one of three cases by comparing the original file size, the target and a
            // quality-100 JPEG of the bitmap, then searches JPEG quality in 0..100 by re-encoding
            // the whole bitmap at each step. Covering all 101 qualities takes about seven extra
            // encodes. targetSizeKb is multiplied by 1024, so 500 becomes a 512,000-byte limit.
            Log.d(TAG, "compressBitmapToUri - originalUri: $originalUri")

            // Convertir la taille cible en octets
            val targetSizeBytes = targetSizeKb * 1024

            // Obtenir la taille du fichier original via ContentResolver ou FileUtils
            var originalSize = originalUri?.let { uri ->
                try {
                    // Essayer d'abord via ContentResolver
                    var size = context.contentResolver.query(
                        uri,
                        arrayOf(OpenableColumns.SIZE),
                        null,
                        null,
                        null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            // getColumnIndexOrThrow throws if the provider lacks the SIZE column,
                            // and the outer catch turns that into an unknown (null) size.
                            cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE))
                        } else null
                    }
                    // Providers may report null or 0 for SIZE, so a zero or negative value is
                    // treated like a missing one and a file-based lookup is tried next.
                    if (size == null || size <= 0) {
                        // Si ContentResolver ne fonctionne pas, essayer via FileUtils
                        try {
                            val file = FileUtils.getFile(context, uri)
                            // File.length() is 0 for a file that does not exist, and the later
                            // originalSize > 0 checks treat that the same as null.
                            size = file?.length()
                        } catch (e: Exception) {
                            Log.d(TAG, "compressBitmapToUri - Could not get original file size: ${e.message}")
                        }
                    }
                    size
                } catch (e: Exception) {
                    Log.d(TAG, "compressBitmapToUri - Error getting original file size: ${e.message}")
                    null
                }
            }

            // originalSize stays null when originalUri is null or both lookups fail, which sends
            // the code straight to the target-size comparison below.
            originalSize?.let { size ->
                Log.d(TAG, "compressBitmapToUri - Original file size: $size bytes (${size / 1024} KB)")
            }

            // Convertir d'abord l'image en JPEG (qualité quasi identique - 100)
            val baos = ByteArrayOutputStream()
            // The first encode at quality 100 is the reference size for every branch. baos is
            // reset and reused by all later encodes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            var compressedBytes = baos.toByteArray()

            Log.d(TAG, "compressBitmapToUri - Bitmap as JPEG (quality=100): ${compressedBytes.size} bytes (${compressedBytes.size / 1024} KB) | Target size: $targetSizeBytes bytes (${targetSizeKb} KB)")

            // Comparer la taille du fichier JPEG convertit avec la taille du fichier original
            if (originalSize != null && originalSize > 0 && originalSize < targetSizeBytes) {
                // L'original est plus petit que la cible, donc on essaie d'atteindre la taille de l'original
                if (compressedBytes.size > originalSize) {
                    // La conversion JPEG dépasse la taille de l'original, on compresse pour atteindre la taille de l'original
                    Log.d(TAG, "compressBitmapToUri - Original file (${originalSize / 1024} KB) is already smaller than target (${targetSizeKb} KB) and smaller than JPEG conversion (${compressedBytes.size / 1024} KB)")

                    // toInt keeps the exact value, because this branch only runs when originalSize
                    // is below targetSizeBytes, which is itself an Int.
                    val originalSizeBytes = originalSize.toInt()
                    if (compressedBytes.size > originalSizeBytes) {
                        // Search state: the quality range [minQuality, maxQuality], the next
                        // quality to try in midQuality (starting at 100), and bestQuality, the
                        // highest tried quality whose output fit. If nothing fits, bestQuality
                        // keeps 0, the smallest output.
                        var minQuality = 0
                        var maxQuality = 100
                        var bestQuality = 0
                        var midQuality = 100

                        // Binary search pour trouver la meilleure qualité qui donne une taille <= originalSize
                        while (minQuality <= maxQuality) {
                            // Each step re-encodes the full bitmap from scratch. reset drops the
                            // previous attempt's bytes, so the size reflects only this encode.
                            baos.reset()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, midQuality, baos)
                            val currentSize = baos.toByteArray().size

                            // On a fit the code remembers this quality and searches higher;
                            // otherwise it searches lower. For example, with original 200 KB,
                            // target 500 KB and quality 100 giving 350 KB, the next try is
                            // (0+99)/2 = 49. If 49 gives 150 KB, the range becomes 50..99 and 74
                            // is tried next.
                            if (currentSize <= originalSizeBytes) {
                                bestQuality = midQuality
                                minQuality = midQuality + 1
                            } else {
                                maxQuality = midQuality - 1
                            }
                            // The loop ends once minQuality passes maxQuality, so every quality in
                            // range is settled by halving.
                            midQuality = (minQuality + maxQuality) / 2
                        }

                        // Utiliser la meilleure qualité trouvée
                        baos.reset()
                        // The chosen quality is encoded once more because baos holds the last
                        // attempt, which is not necessarily the best one.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, bestQuality.coerceIn(0, 100), baos)
                        compressedBytes = baos.toByteArray()

                        Log.d(TAG, "compressBitmapToUri - Compressed to quality=$bestQuality: ${compressedBytes.size} bytes (${compressedBytes.size / 1024} KB), original was ${originalSize / 1024} KB")

                        // This only decides which line is logged; the bytes kept are the same
                        // either way.
                        if (compressedBytes.size <= originalSizeBytes) {
                            Log.d(TAG, "compressBitmapToUri - ✅ Successfully compressed to ${compressedBytes.size / 1024} KB (same or smaller than original ${originalSize / 1024} KB)")
                        } else {
                            Log.w(TAG, "compressBitmapToUri - ⚠️ Compressed size (${compressedBytes.size / 1024} KB) is still larger than original (${originalSize / 1024} KB), but within target (${targetSizeKb} KB)")
                        }
                    } else {
                        Log.d(TAG, "compressBitmapToUri - JPEG conversion (${compressedBytes.size / 1024} KB) is already smaller than original (${originalSize / 1024} KB), using as-is")
                    }
                } else {
                    Log.d(TAG, "compressBitmapToUri - JPEG conversion (${compressedBytes.size / 1024} KB) is smaller than original (${originalSize / 1024} KB), using as-is")
                }
            } else if (compressedBytes.size > targetSizeBytes) {
                // Cas normal : l'image convertie dépasse la taille cible, on compresse pour atteindre la cible
                var minQuality = 0
                // Normal case: the quality-100 JPEG is over the target. Unlike the search above,
                // the result here comes from maxQuality when the range closes, not from a
                // remembered best.
                var maxQuality = 100
                var midQuality = 100

                // Binary search pour trouver la meilleure qualité qui donne une taille <= targetSizeBytes
                while (minQuality <= maxQuality) {
                    baos.reset()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, midQuality, baos)
                    val currentSize = baos.toByteArray().size

                    // For example, with target 300 KB (307,200 bytes) and quality 100 giving 900
                    // KB, max becomes 99 and 49 is tried. If 49 gives 280 KB, min becomes 50 and
                    // 74 is next. If 74 gives 400 KB, max becomes 73 and 61 follows.
                    if (currentSize > targetSizeBytes) {
                        // Trop gros, il faut réduire la qualité
                        maxQuality = midQuality - 1
                    } else {
                        // Acceptable, on peut essayer d'augmenter la qualité
                        minQuality = midQuality + 1
                    }
                    // The loop stops once the range is empty, so the value left in maxQuality is
                    // the highest quality that was encoded and fit.
                    if (minQuality > maxQuality) {
                        break
                    }
                    midQuality = (minQuality + maxQuality) / 2
                }

                // Utiliser la qualité maximale retenue par la recherche
                baos.reset()
                // coerceIn keeps the quality within 0..100 when maxQuality has dropped to -1
                // because quality 0 was still too big.
                val finalQuality = maxQuality.coerceIn(0, 100)
                Log.d(TAG, "compressBitmapToUri - Binary search complete: finalQuality=$finalQuality, maxQuality=$maxQuality, minQuality=$minQuality")
                // This final encode at finalQuality produces the bytes that get saved.
                bitmap.compress(Bitmap.CompressFormat.JPEG, finalQuality, baos)
                compressedBytes = baos.toByteArray()

                Log.d(TAG, "compressBitmapToUri - Compressed size: ${compressedBytes.size} bytes (${compressedBytes.size / 1024} KB), target: $targetSizeBytes bytes (${targetSizeKb} KB)")

                // The size is checked again because even quality 0 may exceed the target. If the
                // target cannot be met, the larger bytes are still saved
                // and returned.
                if (compressedBytes.size > targetSizeBytes) {
                    Log.w(TAG, "compressBitmapToUri - ⚠️ Warning: Compressed image (${compressedBytes.size / 1024} KB) still exceeds target size (${targetSizeKb} KB). Minimum quality reached.")
                } else {
                    Log.d(TAG, "compressBitmapToUri - ✅ Successfully compressed to ${compressedBytes.size / 1024} KB (target: ${targetSizeKb} KB)")
                }
            } else {
                // La taille JPEG est inférieure ou égale à la cible, et l'original n'est pas plus petit
                // On doit quand même essayer de réduire la taille si on a une info sur l'original
                if (originalSize != null && originalSize > 0 && compressedBytes.size > originalSize) {
                    Log.d(TAG, "compressBitmapToUri - JPEG (${compressedBytes.size / 1024} KB) is smaller than target (${targetSizeKb} KB) but larger than original (${originalSize / 1024} KB)")

                    val originalSizeBytes = originalSize.toInt()
                    var minQuality = 0
                    var maxQuality = 100
                    var bestQuality = 100
                    var midQuality = 85

                    // Binary search pour trouver la meilleure qualité qui donne une taille <= originalSize
                    while (minQuality <= maxQuality) {
                        baos.reset()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, midQuality, baos)
                        val currentSize = baos.toByteArray().size

                        if (currentSize <= originalSizeBytes) {
                            bestQuality = midQuality
                            minQuality = midQuality + 1
                        } else {
                            maxQuality = midQuality - 1
                        }
                        midQuality = (minQuality + maxQuality) / 2
                    }

                    baos.reset()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, bestQuality.coerceIn(0, 100), baos)
                    compressedBytes = baos.toByteArray()
                    Log.d(TAG, "compressBitmapToUri - Optimized to quality=$bestQuality: ${compressedBytes.size / 1024} KB (original was ${originalSize / 1024} KB)")

                    if (compressedBytes.size <= originalSize) {
                        Log.d(TAG, "compressBitmapToUri - ✅ Successfully optimized to ${compressedBytes.size / 1024} KB (same or smaller than original ${originalSize / 1024} KB)")
                    } else {
                        Log.d(TAG, "compressBitmapToUri - Optimized to ${compressedBytes.size / 1024} KB (still larger than original ${originalSize / 1024} KB, but smaller than target ${targetSizeKb} KB)")
                    }
                } else {
                    // Reached when the quality-100 JPEG already fits the target, so those first
                    // bytes are saved unchanged.
                    Log.d(TAG, "compressBitmapToUri - Image already smaller than target (${compressedBytes.size / 1024} KB < ${targetSizeKb} KB), using JPEG at quality=100")
                }
            }

            // Sauvegarder les bytes dans un fichier et retourner son URI
            val file = saveBytesToFile(context, compressedBytes)
            // A null from saveBytesToFile becomes a null Uri. Otherwise the file is exposed as a
            // content Uri through the FileProvider whose authority is the package name plus
            // .provider.
            return file?.let {
                try {
                    androidx.core.content.FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.provider",
                        it
                    )
                } catch (_: IllegalArgumentException) {
                    // FileProvider throws IllegalArgumentException when the file lies outside the
                    // paths configured for that authority, and that case also returns null.
                    null
                }
            }
        }

        /**
         * Single-pass alternative to the size search: one JPEG encode at the requested quality,
         * then the same save and FileProvider steps with the same null results on failure. Quality
         * is clamped like clampQuality: 80 stays 80, 150 becomes 100, -5 becomes 0, and null
         * becomes 100.
         */
        fun compressToUriByQuality(context: Context, bitmap: Bitmap, imageQuality: Int?): Uri? {
            val quality = imageQuality?.coerceIn(0, 100) ?: 100
            Log.d(TAG, "compressBitmapToUriViaImageQuality - Using quality: $quality")

            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            val compressedBytes = baos.toByteArray()

            Log.d(TAG, "compressBitmapToUriViaImageQuality - Compressed size: ${compressedBytes.size} bytes")

            val file = saveBytesToFile(context, compressedBytes)
            return file?.let {
                try {
                    androidx.core.content.FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.provider",
                        it
                    )
                } catch (_: IllegalArgumentException) {
                    null
                }
            }
        }


        /**
         * Unlike saveBytesToFile, this creates the file on disk right away and passes any
         * IOException from createTempFile to the caller.
         */
        @Throws(IOException::class)
        fun createImageFile(context: Context): File {
            // Locale.US keeps the timestamp in ASCII digits whatever the device language.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // createTempFile inserts a random part between prefix and suffix, so calls within the
            // same second still get distinct names. If storageDir is null because external storage
            // is unavailable, Java falls back to the system temp directory.
            return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
        }

        /**
         * Loads a Drawable from url and hands it to callback through a wrapper target. The wrapper
         * is a CustomTarget with no size, so Glide loads at the original image size. Only
         * callback's ready and cleared methods are ever invoked.
         */
        fun loadImageWithCallback(
            view: View,
            url: String,
            scaleType: String?,
            callback: CustomTarget<Drawable>
        ) {
            // A null scaleType is passed as an empty string. Any result of parseScaleType other
            // than the three handled types falls back to center crop.
            val glideScaleType = parseScaleType(scaleType ?: "")
            val options = when (glideScaleType) {
                ImageView.ScaleType.FIT_CENTER -> RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                ImageView.ScaleType.CENTER_CROP -> RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                ImageView.ScaleType.CENTER_INSIDE -> RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerInside()
                else -> RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
            }
            Glide.with(view.context)
                .load(url)
                .apply(options)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: com.bumptech.glide.request.transition.Transition<in Drawable>?
                    ) {
                        // The transition is passed through unchanged, so callback decides whether
                        // to animate the drawable in.
                        callback.onResourceReady(resource, transition)
                    }

                    // Glide calls onLoadCleared when the request is cleared. Forwarding it lets
                    // callback drop its reference to the old drawable.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        callback.onLoadCleared(placeholder)
                    }
                })
        }

        // Display an image loaded as a bitmap
        fun displayImage(imageView: ImageView?, url: String?) {
            // imageView must be non-null despite the nullable parameter, because !! throws before
            // any request starts. The request decodes to a Bitmap, so an animated GIF shows only
            // its first frame.
            Glide.with(imageView!!)
                .asBitmap()
                .load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false from both listener methods lets Glide go on to update
                        // the ImageView target as usual.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(imageView)
        }

        // Display an image loaded as a bitmap and notify the listener of the result
        fun displayImageWithListener(
            imageView: ImageView?,
            url: String?,
            scaleType: ScaleType?,
            listener: LoadImageListener
        ) {
            // Maps the ScaleType parameter: CENTER_INSIDE, CENTER_CROP and CIRCLE each pick their
            // Glide transform, and null or any other value uses fit center.
            val options = when (scaleType) {
                ScaleType.CENTER_INSIDE -> RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerInside()
                ScaleType.CENTER_CROP -> RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                // circleCropTransform builds fresh options, so this branch does not set
                // DiskCacheStrategy.ALL and Glide's default disk caching applies.
                ScaleType.CIRCLE -> RequestOptions.circleCropTransform()
                else -> RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
            }
            // As in displayImage, a null imageView throws here before the request is built.
            Glide.with(imageView!!)
                .asBitmap()
                .load(url)
                .apply(options)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(object : BitmapImageViewTarget(imageView) {
                    // The base class shows the error drawable first, then listener is told, so
                    // listener sees the view already updated.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        listener.onLoadImageFailed()
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                    ) {
                        // super runs first so the bitmap is set on imageView before
                        // listener.onImageLoaded receives the same bitmap instance.
                        super.onResourceReady(resource, transition)
                        listener.onImageLoaded(resource)
                    }
                })
        }

        // Display an image loaded as a bitmap, resized to the given size in dp, and notify the listener
        fun displayImageResized(
            imageView: ImageView,
            url: String?,
            scaleType: ScaleType?,
            listener: LoadImageListener,
            width: Int,
            height: Int
        ) {
            // width and height arrive in dp and are shadowed by pixel values. For example, 100 dp
            // at density 2.0 becomes override(200, 200).
            val width = dpToPx(width.toFloat(), imageView.context)
            val height = dpToPx(height.toFloat(), imageView.context)
            // Uses the same ScaleType mapping as displayImageWithListener, with the pixel override
            // added to every branch, so Glide sizes the result to these values instead of the
            // view's measured size.
            val options = when (scaleType) {
                ScaleType.CENTER_INSIDE -> RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerInside().override(width, height)
                ScaleType.CENTER_CROP -> RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().override(width, height)
                ScaleType.CIRCLE -> RequestOptions.circleCropTransform().override(width, height)
                else -> RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().override(width, height)
            }
            // imageView is non-nullable here, so no !! is needed. The callback order on success
            // and failure matches displayImageWithListener.
            Glide.with(imageView)
                .asBitmap()
                .load(url)
                .apply(options)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(object : BitmapImageViewTarget(imageView) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        listener.onLoadImageFailed()
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                    ) {
                        super.onResourceReady(resource, transition)
                        listener.onImageLoaded(resource)
                    }
                })
        }

        // Helper method to handle image display with both GIF and regular image support
        fun displayImageOrGif(imageView: ImageView?, url: String?, listener: LoadImageListener) {
            // Without asBitmap, Glide decodes to a Drawable, so an animated GIF can play in the
            // ImageView. A null imageView throws here.
            Glide.with(imageView!!)
                .load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Only failure reaches listener. Returning false keeps Glide's default
                        // error handling on the target afterwards.
                        listener.onLoadImageFailed()
                        return false
                    }

                    // Success is not reported, so onImageLoaded is never called from this method.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(imageView)
        }

        /**
         * Unlike the compress methods, this lets IllegalArgumentException from FileProvider
         * propagate when the file is outside the configured paths.
         */
        fun getUriForFile(context: Context, file: File): Uri {
            return androidx.core.content.FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider",
                file
            )
        }

        /**
         * Returns null when the URI cannot be opened or any exception is thrown, and also when
         * getFrameAtTime finds no frame. With no time argument, the retriever chooses which frame
         * to return.
         */
        fun getVideoThumbnail(context: Context, videoUri: Uri): Bitmap? {
            return try {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(context, videoUri)

                    val frame = retriever.getFrameAtTime()
                    frame
                } finally {
                    // release frees the retriever's native resources once the frame has been
                    // extracted, and the returned Bitmap stays usable afterwards.
                    retriever.release()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error getting video thumbnail: ${e.message}")
                null
            }
        }

        /**
         * Entry point that chooses the encoding by output.typeValue. output.value is read as
         * kilobytes for COMPRESSION_SIZE and as a 0..100 quality for IMAGE_QUALITY, and
         * originalUri only matters to the size path.
         */
        fun compressImageForOutput(
            context: Context,
            bitmap: Bitmap,
            output: ImageOutputQuality,
            originalUri: Uri?
        ): Uri? {
            return when (output.type) {
                // Because when is used as an expression with no else, the Type values must all be
                // covered, so adding a value to Type stops this from compiling until a branch is
                // added.
                ImageOutputQuality.Type.COMPRESSION_SIZE -> compressToUriBySize(
                    context,
                    bitmap,
                    output.value,
                    originalUri
                )

                ImageOutputQuality.Type.IMAGE_QUALITY -> compressToUriByQuality(
                    context,
                    bitmap,
                    output.value
                )
            }
        }

    }
}
