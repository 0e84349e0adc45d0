// Stand-in for VasDolly's channel reader (com.tencent.vasdolly), not the real library: it reads the
// channel that a V1 channel write leaves in the APK's zip comment. A build without a channel (as
// under Robolectric, where no signed APK exists) gives an empty channel.
package com.tencent.vasdolly.helper

import android.content.Context
import java.io.File
import java.io.RandomAccessFile

object ChannelReaderUtil {

    /** Magic that ends a V1 channel comment: <channel bytes><2-byte length><magic>. */
    private val V1_MAGIC = "ltlovezh".toByteArray(Charsets.UTF_8)

    /** Size of the zip end-of-central-directory record without its comment. */
    private const val EOCD_SIZE = 22

    @JvmStatic
    fun getChannel(context: Context): String? {
        val apkPath = context.applicationInfo?.sourceDir ?: return ""
        val apk = File(apkPath)
        if (!apk.isFile) return ""
        return readV1Channel(apk) ?: ""
    }

    @JvmStatic
    fun readV1Channel(apk: File): String? = runCatching {
        RandomAccessFile(apk, "r").use { file ->
            val comment = readZipComment(file) ?: return@use null
            if (comment.size < V1_MAGIC.size + 2) return@use null
            val magicStart = comment.size - V1_MAGIC.size
            if (!comment.copyOfRange(magicStart, comment.size).contentEquals(V1_MAGIC)) return@use null
            val length = (comment[magicStart - 2].toInt() and 0xFF) or
                    ((comment[magicStart - 1].toInt() and 0xFF) shl 8)
            val channelStart = magicStart - 2 - length
            if (channelStart < 0) return@use null
            String(comment, channelStart, length, Charsets.UTF_8)
        }
    }.getOrNull()

    /** Finds the end-of-central-directory record from the end of the file and returns its comment. */
    private fun readZipComment(file: RandomAccessFile): ByteArray? {
        val fileLength = file.length()
        if (fileLength < EOCD_SIZE) return null
        val maxCommentLength = minOf(0xFFFF.toLong(), fileLength - EOCD_SIZE).toInt()
        for (commentLength in 0..maxCommentLength) {
            val eocdOffset = fileLength - EOCD_SIZE - commentLength
            file.seek(eocdOffset)
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                file.seek(eocdOffset + EOCD_SIZE - 2)
                val stored = (file.readUnsignedByte()) or (file.readUnsignedByte() shl 8)
                if (stored != commentLength) continue
                val comment = ByteArray(commentLength)
                file.readFully(comment)
                return comment
            }
        }
        return null
    }
}
