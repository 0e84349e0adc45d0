/*
 * Lists the two states a dialog can show: loading or success.
 */
package com.syverio.auth.components

enum class DialogStatus { LOADING, SUCCESS }
