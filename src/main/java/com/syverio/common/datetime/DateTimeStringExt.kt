/*
 * Left-pads a string to exactly length characters, cutting off any excess from the end.
 */
package com.syverio.common.datetime

fun String.padStartForce(length: Int, padChar: Char = '0'): String {
    return this.padStart(length, padChar).substring(0, length)
}
