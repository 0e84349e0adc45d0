/*
 * Empty object annotated with Bookstore module metadata: one top-level graph, a NavArgs package,
 * and no destination results.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@_Info_Bookstore(
    moduleName = "Bookstore",
    packageName = "com.ramcosta.composedestinations.generated.bookstore",
    hasNavArgsPackage = true,
    topLevelGraphs = [
        "BookStoreNavGraph",
    ],
    typeResults = [],
)
object _ModuleRegistry_Bookstore
