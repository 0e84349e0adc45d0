/*
 * Post kinds, each converted one-to-one into the SubmoduleContentType constant of the same name.
 */
package com.syverio.model.commontypes

enum class PostType {
    VIDEO,
    BOOK,
    POST;

    fun convertToSubmoduleContentType(): SubmoduleContentType {
        // The when has no else branch, so adding a PostType constant without a branch here fails
        // compilation.
        return when (this) {
            VIDEO -> SubmoduleContentType.VIDEO
            POST -> SubmoduleContentType.POST
            BOOK -> SubmoduleContentType.BOOK
        }
    }

}
