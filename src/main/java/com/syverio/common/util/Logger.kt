/*
 * Routes all logging through Timber under a tag. Helper functions either prefix the message with
 * the caller's simple class name or use that name as the tag.
 */
package com.syverio.common.util

import timber.log.Timber

/**
 * 日志工具，基于 Timber。
 * setup 之前的日志没有 Tree 接收，直接丢弃。
 */
object Logger {

    private const val DEFAULT_TAG = "Logger"

    /**
     * @param debug 为 true 时种下 DebugTree，输出到 Logcat；release 不输出
     */
    fun setup(debug: Boolean) {
        // Removing every tree first means calling setup twice does not print each line twice.
        Timber.uprootAll()
        if (debug) {
            Timber.plant(Timber.DebugTree())
        }
    }

    /**
     * message is turned into text with toString, so a null message logs as "null".
     */
    fun d(message: Any?, tag: String = DEFAULT_TAG) {
        Timber.tag(tag).d(message.toString())
    }

    fun i(message: Any?, tag: String = DEFAULT_TAG) {
        Timber.tag(tag).i(message.toString())
    }

    fun w(message: Any?, tag: String = DEFAULT_TAG) {
        Timber.tag(tag).w(message.toString())
    }

    fun e(message: Any?, throwable: Throwable? = null, tag: String = DEFAULT_TAG) {
        if (throwable == null) {
            Timber.tag(tag).e(message.toString())
        } else {
            Timber.tag(tag).e(throwable, message.toString())
        }
    }
}

/**
 * Gives "[MainActivity] " for a MainActivity instance and an empty string for a null receiver.
 */
private fun Any?.logPrefix(): String = this?.let { "[${it.javaClass.simpleName}] " } ?: ""

/** 带 tag 的日志：无接收者时使用 */
fun logD(tag: String, msg: String) = Logger.d(msg, tag)

fun logI(tag: String, msg: String) = Logger.i(msg, tag)

/**
 * tag is passed by name because the second parameter of Logger.e is the throwable.
 */
fun logE(tag: String, msg: String) = Logger.e(msg, tag = tag)

/** 带 tag 的日志：消息前加上调用者类名 */
fun Any?.logD(tag: String, msg: String) = Logger.d(logPrefix() + msg, tag)

fun Any?.logI(tag: String, msg: String) = Logger.i(logPrefix() + msg, tag)

fun Any?.logE(tag: String, msg: String) = Logger.e(logPrefix() + msg, tag = tag)

/**
 * The JVM name keeps this from clashing with the extension logE above, which compiles to the same
 * static signature (Object, String, String).
 */
@JvmName("logEOf")
fun logE(obj: Any?, tag: String, msg: String) = obj.logE(tag, msg)

/** 以调用者类名为 tag 的日志 */
fun Any?.loggerD(msg: String) = Logger.d(msg, loggerTag())

fun Any?.loggerI(msg: String) = Logger.i(msg, loggerTag())

fun Any?.loggerE(msg: String) = Logger.e(msg, tag = loggerTag())

@JvmName("loggerEOf")
fun loggerE(obj: Any?, msg: String) = obj.loggerE(msg)

/**
 * A null receiver, or a class with an empty simple name such as an anonymous object, falls back to
 * the tag "Logger".
 */
private fun Any?.loggerTag(): String =
    this?.javaClass?.simpleName?.takeIf { it.isNotEmpty() } ?: "Logger"
