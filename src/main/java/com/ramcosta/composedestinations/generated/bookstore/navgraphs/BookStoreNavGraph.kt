/*
 * Declares the book store navigation graph as a singleton, giving its route string, the
 * destination it opens on and the destinations it holds. Because it is both a BaseRoute and a
 * DirectionNavGraphSpec, the one object serves as the graph's specification and as a route that
 * can be navigated to.
 */
package com.ramcosta.composedestinations.generated.bookstore.navgraphs

import com.ramcosta.composedestinations.generated.bookstore.destinations.BookStoreScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.ClassificationResultScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.ClassificationScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.RankingScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.SearchScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.SpecialColumnDetailScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.SpecialColumnScreenDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedRoute

public object BookStoreNavGraph : BaseRoute(), DirectionNavGraphSpec {
    /**
     * Null means this graph sets no animated transitions of its own.
     */
    override val defaultTransitions: DestinationStyle.Animated? = null
    override val route: String = "bookstore/book_store"
    /**
     * The start destination's argument type is Unit, so the graph is entered without arguments.
     */
    override val startRoute: TypedRoute<Unit> = BookStoreScreenDestination
    
    /**
     * The getter builds a new list on each access instead of storing one, and the start
     * destination appears last in it.
     */
    override val destinations: List<TypedDestinationSpec<*>>
        get() = listOf(
            ClassificationScreenDestination,
            ClassificationResultScreenDestination,
            RankingScreenDestination,
            SearchScreenDestination,
            SpecialColumnScreenDestination,
            SpecialColumnDetailScreenDestination,
            BookStoreScreenDestination
        )

    override fun toString(): String = "BookStoreNavGraph"
}
