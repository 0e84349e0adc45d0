/*
 * Turns an image referenced by a Uri into a JPEG file in the app's cache directory, reduced in
 * pixel size, encoding quality or both. compressImage resolves the Uri to a file and dispatches on
 * CompressionMode. SMART compares the file's size and dimensions with the limits and chains the
 * size, quality and progressive routines. Each routine decodes with BitmapFactory, applies the
 * EXIF orientation through rotateBitmapIfNeeded, encodes as JPEG and names its output with a
 * millisecond timestamp. The Context is used only for cacheDir. The individual routines catch
 * exceptions and return null instead of throwing.
 */
package com.syverio.designsys.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.util.Log

import com.blankj.utilcode.util.UriUtils

import java.io.File
import java.io.FileOutputStream
import java.util.Date
import kotlin.math.roundToInt

class ImageCompression(private val context: Context) {

    enum class CompressionMode {
        NONE,           // 不压缩
        QUALITY_ONLY,   // 仅质量压缩
        SIZE_ONLY,      // 仅尺寸压缩
        QUALITY_AND_SIZE, // 质量+尺寸压缩
        SMART           // 智能压缩（根据文件大小自动决策）
    }

    /**
     * 智能图片压缩
     * @param imageUri 原图 Uri
     * @param compressionMode 压缩模式
     * @param maxWidth 目标最大宽度
     * @param maxHeight 目标最大高度
     * @param quality 目标质量（1-100）
     * @param maxFileSizeKB 目标最大文件大小（KB）
     * @return 压缩后的 File 对象，失败返回 null
     */
    fun compressImage(
        imageUri: Uri,
        compressionMode: CompressionMode = CompressionMode.SMART,
        maxWidth: Int = 1024,
        maxHeight: Int = 1024,
        quality: Int = 80,
        maxFileSizeKB: Int = 500
    ): File? {
        // If UriUtils cannot map the Uri to a file, the whole call returns null. NONE returns that
        // same source file, not a copy in the cache.
        val originalFile = UriUtils.uri2File(imageUri) ?: return null
        val originalPath = originalFile.path ?: return null

        return when (compressionMode) {
            CompressionMode.NONE -> originalFile
            CompressionMode.QUALITY_ONLY -> compressImageQuality(originalPath, quality)
            CompressionMode.SIZE_ONLY -> compressImageSize(originalPath, maxWidth, maxHeight)
            CompressionMode.QUALITY_AND_SIZE -> compressImageBoth(originalPath, maxWidth, maxHeight, quality)
            CompressionMode.SMART -> {
                // Integer division truncates to whole KB. For example, 512,999 bytes become 500
                // KB, which passes the default 500 KB limit, so the file is returned unchanged.
                val originalFileSize = originalFile.length() / 1024 // KB
                when {
                    originalFileSize <= maxFileSizeKB -> originalFile // 已经足够小，不需要压缩
                    else -> smartCompress(originalPath, maxWidth, maxHeight, quality, maxFileSizeKB)
                }
            }
        }
    }

    /**
     * 质量+尺寸压缩
     */
    fun compressImageBoth(
        imagePath: String,
        maxWidth: Int = 1024,
        maxHeight: Int = 1024,
        quality: Int = 80
    ): File? {
        return try {
            // 从文件路径读取图片并计算采样率
            val options = BitmapFactory.Options().apply {
                // The bounds-only pass fills outWidth and outHeight without allocating pixels,
                // giving the size needed to pick a sample rate.
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(imagePath, options)

            // 计算缩放比例
            var width = options.outWidth
            var height = options.outHeight
            var inSampleSize = 1

            // Halving stops once another halving would drop either side below its limit, so the
            // decoded image stays at least the limit size on both sides. For example, 4000x3000
            // with 1024 limits halves once to 2000x1500, because the next halving would give
            // 1000x750, and inSampleSize ends at 2.
            while (width / 2 >= maxWidth && height / 2 >= maxHeight) {
                width /= 2
                height /= 2
                inSampleSize *= 2
            }

            // 实际解码图片
            val options2 = BitmapFactory.Options().apply {
                inJustDecodeBounds = false
                this.inSampleSize = inSampleSize
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }

            val originalBitmap = BitmapFactory.decodeFile(imagePath, options2)

            // 检查图片方向
            val exif = ExifInterface(imagePath)
            // A missing orientation tag yields ORIENTATION_UNDEFINED, which rotateBitmapIfNeeded
            // leaves untouched.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

            // 根据方向旋转图片
            val rotatedBitmap = rotateBitmapIfNeeded(originalBitmap, orientation)

            // 精确缩放到目标尺寸
            val scaledBitmap = if (rotatedBitmap.width > maxWidth || rotatedBitmap.height > maxHeight) {
                // The smaller ratio keeps the aspect ratio and fits both limits. Continuing the
                // example, min(1024/2000, 1024/1500) = 0.512 gives 1024x768. Rotated dimensions
                // are used, so a 90 or 270 turn is already accounted for.
                val scale = minOf(
                    maxWidth.toFloat() / rotatedBitmap.width,
                    maxHeight.toFloat() / rotatedBitmap.height
                )

                val matrix = Matrix().apply {
                    postScale(scale, scale)
                }

                Bitmap.createBitmap(
                    rotatedBitmap, 0, 0,
                    rotatedBitmap.width, rotatedBitmap.height,
                    matrix, true
                )
            } else {
                rotatedBitmap
            }

            // 压缩质量并保存到新文件
            val outputFile = File(context.cacheDir, "compressed_${Date().time}.jpg")
            FileOutputStream(outputFile).use { out ->
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            }

            // 清理Bitmap
            scaledBitmap.recycle()

            outputFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 根据EXIF信息旋转图片
     */
    private fun rotateBitmapIfNeeded(bitmap: Bitmap, orientation: Int): Bitmap {
        // 90, 180 and 270 rotate, and the two flips mirror through preScale. Any other value,
        // including undefined, normal, transpose and transverse, returns the same instance.
        // Callers therefore get either the input bitmap or a new one.
        val matrix = Matrix()
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.postRotate(90f)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.postRotate(180f)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                matrix.postRotate(270f)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                matrix.preScale(-1f, 1f)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.preScale(1f, -1f)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            else -> bitmap
        }
    }

    /**
     * 质量压缩
     */
    fun compressImageQuality(imagePath: String, quality: Int): File? {
        return try {
            // The image is decoded at full resolution, so quality is the only reduction here.
            val bitmap = loadAndRotateBitmap(imagePath) ?: return null
            val compressedFile = File(context.cacheDir, "quality_compressed_${Date().time}.jpg")

            val success = saveBitmapToFile(bitmap, compressedFile, quality)
            bitmap.recycle()

            if (success) compressedFile else null
        } catch (e: Exception) {
            Log.e("ImageCompression", "Quality compression failed", e)
            null
        }
    }

    /**
     * 尺寸压缩
     */
    fun compressImageSize(imagePath: String, maxWidth: Int, maxHeight: Int): File? {
        return try {
            // 首先获取图片信息
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(imagePath, options)

            // 检查是否需要压缩
            if (options.outWidth <= maxWidth && options.outHeight <= maxHeight) {
                // 不需要压缩，但需要处理方向
                val originalBitmap = loadAndRotateBitmap(imagePath) ?: return null
                // When the stored dimensions already fit, the image is still re-encoded at quality
                // 100 so that the saved pixels are upright. This check uses the unrotated
                // dimensions.
                val file = File(context.cacheDir, "original_${Date().time}.jpg")
                val success = saveBitmapToFile(originalBitmap, file, 100)
                originalBitmap.recycle()
                return if (success) file else null
            }

            // 计算采样率
            var inSampleSize = 1
            // Unlike compressImageBoth, this keeps doubling until both sides fit. For example,
            // 4000x3000 with 1024 limits goes to 2 (2000x1500) and then to 4 (1000x750), where it
            // stops. The exact scale step below then runs only if a side still exceeds its limit,
            // such as after a 90 or 270 rotation against unequal limits.
            while (options.outWidth / inSampleSize > maxWidth || options.outHeight / inSampleSize > maxHeight) {
                inSampleSize *= 2
            }

            // 实际解码
            options.apply {
                inJustDecodeBounds = false
                this.inSampleSize = inSampleSize
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }

            val originalBitmap = BitmapFactory.decodeFile(imagePath, options)

            // 处理图片方向
            val orientation = getImageOrientation(imagePath)
            val rotatedBitmap = rotateBitmapIfNeeded(originalBitmap, orientation)

            // 精确缩放
            val scaledBitmap = if (rotatedBitmap.width > maxWidth || rotatedBitmap.height > maxHeight) {
                val scale = minOf(
                    maxWidth.toFloat() / rotatedBitmap.width,
                    maxHeight.toFloat() / rotatedBitmap.height
                )

                val matrix = Matrix().apply { postScale(scale, scale) }
                val result = Bitmap.createBitmap(
                    rotatedBitmap, 0, 0,
                    rotatedBitmap.width, rotatedBitmap.height,
                    matrix, true
                )
                // Only the scaled branch recycles rotatedBitmap, because there the result is a
                // separate bitmap.
                rotatedBitmap.recycle() // 清理中间Bitmap
                result
            } else {
                rotatedBitmap
            }

            val compressedFile = File(context.cacheDir, "size_compressed_${Date().time}.jpg")
            // Quality 100 keeps pixel reduction as the only change.
            val success = saveBitmapToFile(scaledBitmap, compressedFile, 100) // 质量设为100，专注尺寸压缩

            scaledBitmap.recycle()

            if (success) compressedFile else null
        } catch (e: Exception) {
            Log.e("ImageCompression", "Size compression failed", e)
            null
        }
    }

    /**
     * 获取图片方向信息
     */
    private fun getImageOrientation(imagePath: String): Int {
        return try {
            val exif = ExifInterface(imagePath)
            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        } catch (e: Exception) {
            // An unreadable file or EXIF block counts as undefined, so the image is not rotated.
            ExifInterface.ORIENTATION_UNDEFINED
        }
    }

    /**
     * 加载Bitmap并根据EXIF旋转
     */
    private fun loadAndRotateBitmap(imagePath: String): Bitmap? {
        return try {
            // This is a full-size decode with no sampling, shared by the quality and progressive
            // routines.
            val originalBitmap = BitmapFactory.decodeFile(imagePath)
            val orientation = getImageOrientation(imagePath)
            rotateBitmapIfNeeded(originalBitmap, orientation)
        } catch (e: Exception) {
            Log.e("ImageCompression", "Failed to load image", e)
            null
        }
    }

    /**
     * 保存Bitmap到文件
     */
    private fun saveBitmapToFile(bitmap: Bitmap, file: File, quality: Int): Boolean {
        // Here true means no exception was thrown while writing. The use block closes the stream
        // on both paths.
        return try {
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            }
            true
        } catch (e: Exception) {
            Log.e("ImageCompression", "Failed to save bitmap", e)
            false
        }
    }

    /**
     * 智能压缩策略
     */
    fun smartCompress(
        imagePath: String,
        maxWidth: Int,
        maxHeight: Int,
        initialQuality: Int,
        targetSizeKB: Int
    ): File? {
        return try {
            val originalFile = File(imagePath)
            // The size is truncated to whole KB, as in compressImage.
            val originalSizeKB = originalFile.length() / 1024

            // 获取图片尺寸信息
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(imagePath, options)
            val originalWidth = options.outWidth
            val originalHeight = options.outHeight

            Log.d("ImageCompression", "Original image: ${originalWidth}x${originalHeight}, ${originalSizeKB}KB")

            // 根据图片特征选择策略
            val needsResize = originalWidth > maxWidth * 1.5 || originalHeight > maxHeight * 1.5
            // Both tests use multiples of the limits. With the defaults, resizing is needed when a
            // side exceeds 1536 px, and quality reduction when the file exceeds 1500 KB.
            val needsQualityReduction = originalSizeKB > targetSizeKB * 3

            when {
                needsQualityReduction && needsResize -> {
                    Log.d("ImageCompression", "Strategy: Resize first, then quality")
                    // 第一步：尺寸压缩
                    val sizeCompressed = compressImageSize(imagePath, maxWidth, maxHeight)
                    // 第二步：质量压缩
                    if (sizeCompressed != null && sizeCompressed.length() / 1024 > targetSizeKB) {
                        // Progressive compression reads the intermediate file and writes its own
                        // output. .also deletes the intermediate only after that result exists.
                        compressImageQualityProgressive(sizeCompressed.absolutePath, initialQuality, targetSizeKB)
                            .also { sizeCompressed.delete() }
                    } else {
                        sizeCompressed
                    }
                }

                needsQualityReduction && !needsResize -> {
                    Log.d("ImageCompression", "Strategy: Quality compression only")
                    compressImageQualityProgressive(imagePath, initialQuality, targetSizeKB)
                }

                !needsQualityReduction && needsResize -> {
                    Log.d("ImageCompression", "Strategy: Size reduction only")
                    val sizeCompressed = compressImageSize(imagePath, maxWidth, maxHeight)
                    // 如果尺寸压缩后还是太大，配合轻微质量压缩
                    if (sizeCompressed != null && sizeCompressed.length() / 1024 > targetSizeKB * 1.2) {
                        // Inputs more than 20% over the target (over 600 KB for a 500 KB target)
                        // are re-encoded at quality 90 at full decoded size.
                        compressImageQuality(sizeCompressed.absolutePath, 90)
                    } else {
                        sizeCompressed
                    }
                }

                else -> {
                    Log.d("ImageCompression", "Strategy: Gentle quality compression")
                    // 图片已经比较小，只需要轻微质量调整
                    val adjustedQuality = (targetSizeKB.toFloat() / originalSizeKB * 95).coerceIn(75f, 95f).roundToInt()
                    compressImageQuality(imagePath, adjustedQuality)
                }
            }
        } catch (e: Exception) {
            Log.e("ImageCompression", "Smart compression failed", e)
            null
        }
    }

    /**
     * 渐进式质量压缩，不断降低质量直到达到目标大小
     */
    fun compressImageQualityProgressive(
        imagePath: String,
        initialQuality: Int,
        targetSizeKB: Int
    ): File? {
        return try {
            val bitmap = loadAndRotateBitmap(imagePath) ?: return null
            val tempFile = File(context.cacheDir, "temp_compressed_${Date().time}.jpg")
            var currentQuality = initialQuality

            // 循环压缩直到达到目标大小或质量过低
            while (currentQuality >= 40) {
                // The bitmap is decoded once and re-encoded into the same temp file on each pass,
                // overwriting the previous attempt.
                val success = saveBitmapToFile(bitmap, tempFile, currentQuality)
                if (!success) break

                val currentSizeKB = tempFile.length() / 1024
                Log.d("ImageCompression", "Current size at quality $currentQuality: ${currentSizeKB}KB")

                if (currentSizeKB <= targetSizeKB) {
                    break
                }

                // 已达最低质量，停止循环
                if (currentQuality <= 40) break

                // 根据当前大小和目标大小的比例调整质量
                val ratio = currentSizeKB.toFloat() / targetSizeKB
                currentQuality = when {
                    ratio > 4 -> currentQuality - 15 // 大幅降低质量
                    ratio > 2 -> currentQuality - 10 // 中等降低
                    else -> currentQuality - 5 // 微调
                }.coerceAtLeast(40)
            }

            // 如果质量压缩还是不够，配合轻微尺寸调整
            if (tempFile.length() / 1024 > targetSizeKB * 1.2 && currentQuality <= 50) {
                // The fallback runs only when the result is still more than 20% over the target
                // and quality ended at 50 or below. It restarts from the source path with
                // compressImageBoth, using 80% of the decoded, rotated dimensions as limits and
                // the last quality. For example, a 4000x3000 bitmap sets limits of 3200x2400.
                val fallbackWidth = (bitmap.width * 0.8).toInt()
                val fallbackHeight = (bitmap.height * 0.8).toInt()
                bitmap.recycle()
                tempFile.delete()
                return compressImageBoth(
                    imagePath,
                    fallbackWidth,
                    fallbackHeight,
                    currentQuality
                )
            }

            bitmap.recycle()

            // 重命名为最终文件
            val finalFile = File(context.cacheDir, "compressed_${Date().time}.jpg")
            // The accepted attempt is copied to a compressed_ timestamp name and the temp file is
            // removed, so only the final file remains from this call.
            tempFile.copyTo(finalFile, overwrite = true)
            tempFile.delete()

            finalFile
        } catch (e: Exception) {
            Log.e("ImageCompression", "Progressive quality compression failed", e)
            null
        }
    }
}
