/*
 * Bundles three creator arguments into one value for single-parameter factories.
 */
package unnamed

data class ViewModelParams3<A, B, C>(
    val param1: A,
    val param2: B,
    val param3: C
)
