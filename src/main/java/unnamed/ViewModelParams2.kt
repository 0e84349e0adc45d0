/*
 * Pairs two creator arguments into one value for single-parameter factories.
 */
package unnamed

data class ViewModelParams2<A, B>(
    val param1: A,
    val param2: B
)
