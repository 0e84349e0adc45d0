/*
 * Carries the channel whose URL is loaded and its request headers.
 */
package com.syverio.home.ui.h5

import com.syverio.model.common.ChannelResp

data class H5Params(val channelResp: ChannelResp,val headers:Map<String,String>)
