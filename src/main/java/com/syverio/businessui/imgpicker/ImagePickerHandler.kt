/*
 * Starts image selection from the gallery or the camera by passing requests to launcher callbacks
 * from the caller, so the caller owns the activity-result registration and its results. For the
 * camera, a timestamped path in the app cache dir is exposed as a FileProvider URI for the camera
 * app to write into. A private pipeline shrinks an image file by powers of two, applies its EXIF
 * orientation, scales it to fit the bounds and writes a JPEG to the cache dir. It returns null on
 * any failure.
 */
package com.syverio.businessui.imgpicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

class ImagePickerHandler(
    private val context: Context,
    private val onImageSelected: (Uri) -> Unit,
    private val withCrop: Boolean,
    private val aspectRatioX: Float,
    private val aspectRatioY: Float,
    private val imagePickerLauncher: (PickVisualMediaRequest) -> Unit,
    private val cameraLauncher: (Uri) -> Unit,
) {

    /**
     * Requests still images only, with no video, from the system photo picker.
     */
    fun selectFromGallery() {
        imagePickerLauncher(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    fun takePhoto() {
        // Constructing the File does no I/O; the file exists only once the camera app writes to
        // the URI.
        val photoFile = createImageFile()
        val photoUri = getUriForFile(photoFile)
        cameraLauncher(photoUri)
    }

    /**
     * 压缩图片
     * @param imagePath 图片路径
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @param quality 压缩质量 (0-100)
     * @return 压缩后的文件
     */
    private fun compressImage(
        imagePath: String,
        maxWidth: Int = 1024,
        maxHeight: Int = 1024,
        quality: Int = 80
    ): File? {
        return try {
            // 1. 获取图片尺寸
            val options = BitmapFactory.Options().apply {
                // Decodes only the header to fill outWidth and outHeight, without allocating
                // pixels.
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(imagePath, options)

            val (width, height) = options.run { outWidth to outHeight }

            // 2. 计算压缩比例
            var inSampleSize = 1
            if (width > maxWidth || height > maxHeight) {
                var tmpWidth = width
                var tmpHeight = height

                // Halves while both halves stay at or above the bounds. For example, 4000x3000
                // with bounds of 1024 gives 2000x1500 (size 2), then stops because 1000 < 1024.
                while (tmpWidth / 2 >= maxWidth && tmpHeight / 2 >= maxHeight) {
                    tmpWidth /= 2
                    tmpHeight /= 2
                    inSampleSize *= 2
                }
            }

            // 3. 解码并压缩
            val decodeOptions = options.apply {
                inJustDecodeBounds = false
                this.inSampleSize = inSampleSize
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }

            val bitmap = BitmapFactory.decodeFile(imagePath, decodeOptions)

            // 4. 获取图片方向并旋转
            val exif = ExifInterface(imagePath)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
            // Orientation is applied before the final fit, so the bounds check sees the displayed
            // width and height.
            val rotatedBitmap = rotateBitmapIfNeeded(bitmap, orientation)

            // 5. 如果还是太大，继续压缩
            val finalBitmap = if (rotatedBitmap.width > maxWidth ||
                rotatedBitmap.height > maxHeight) {
                // The smaller ratio makes both sides fit while keeping the aspect ratio. For
                // example, 2000x1500 gives min(0.512, 0.683) = 0.512, which is about 1024x768.
                val scale = minOf(
                    maxWidth.toFloat() / rotatedBitmap.width,
                    maxHeight.toFloat() / rotatedBitmap.height
                )
                val matrix = Matrix().apply {
                    postScale(scale, scale)
                }
                Bitmap.createBitmap(rotatedBitmap, 0, 0,
                    rotatedBitmap.width, rotatedBitmap.height, matrix, true)
            } else {
                rotatedBitmap
            }

            // 6. 保存压缩后的图片
            val compressedFile = File(context.cacheDir, "compressed_${Date().time}.jpg")
            FileOutputStream(compressedFile).use { out ->
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            }

            // The written file, not the bitmap, is the result, so the pixels are freed right after
            // compressing.
            finalBitmap.recycle()

            compressedFile
        } catch (e: Exception) {
            // Any failure while decoding, reading EXIF or writing ends here and makes the method
            // return null.
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds a matrix for the EXIF orientation and returns a new transformed bitmap. Any other
     * orientation value, including normal and undefined, returns the input unchanged.
     */
    private fun rotateBitmapIfNeeded(bitmap: Bitmap, orientation: Int): Bitmap {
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
                // A -1 scale on x mirrors the image left to right; the 180/-1 cases below follow
                // the same pattern on the other axis.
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
     * The path sits in cacheDir, so getUriForFile can only share it if the provider's paths cover
     * that directory.
     */
    private fun createImageFile(): File {
        return try {
            val timestamp = Date().time
            File(context.cacheDir, "temp_camera_file_${timestamp}.jpg")
        } catch (e: IOException) {
            throw RuntimeException("Error creating image file", e)
        }
    }

    private fun getUriForFile(file: File): Uri {
        // The authority must match a FileProvider declared by the app, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
    }
}
