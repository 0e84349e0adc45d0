/*
 * Asks the repository for one page of image collections matching the query, ten results per page.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.SubmoduleContentType

internal class SearchImagesRequest(private val vm: SearchVM, private val query: String, private val loadPage: Int) {
    suspend operator fun invoke() = vm.bookRepository.searchCollection(query, loadPage, 10, SubmoduleContentType.COLLECTION_IMAGE)
}
