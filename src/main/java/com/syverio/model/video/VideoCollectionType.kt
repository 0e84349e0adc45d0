/*
 * Three collection kinds, carried as collectionType by VideoCollectionDetailResp.
 */
package com.syverio.model.video

enum class VideoCollectionType{
    COLLECTION_VIDEO,
    COLLECTION_IMAGE,
    COLLECTION_POST
}
