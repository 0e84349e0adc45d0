/*
 * Holds one channel as a tree node with all fields nullable and defaulting to null; children nests
 * further nodes and modulesList carries its submodules.
 */
package com.syverio.model.common

import com.syverio.model.commontypes.ChannelType

data class ChannelResp(
    val id: String? = null,
    val channelName: String? = null,
    val weight: Int? = null,
    val description: String? = null,
    val channelType: ChannelType? = null,
    val status: String? = null,
    val url: String? = null,
    val feedStatus: Int? = null,
    val parentId: String? = null,
    val moduleState: Int? = null,
    val modulesList: List<SubmoduleResp>? = null,
    val children: List<ChannelResp>? = null
)
