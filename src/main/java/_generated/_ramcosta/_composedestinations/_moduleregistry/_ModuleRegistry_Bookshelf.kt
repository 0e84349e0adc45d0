/*
 * Empty object annotated with Bookshelf module metadata, readable by reflection; it declares no
 * NavArgs package and no results.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@_Info_Bookshelf(
    moduleName = "Bookshelf",
    packageName = "com.ramcosta.composedestinations.generated.bookshelf",
    hasNavArgsPackage = false,
    topLevelGraphs = [
        "BookShelfNavGraph",
    ],
    typeResults = [],
)
object _ModuleRegistry_Bookshelf
