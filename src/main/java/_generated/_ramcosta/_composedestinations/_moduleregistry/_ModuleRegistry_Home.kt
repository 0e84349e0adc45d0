/*
 * Empty object whose annotation records the Home module's package, its NavArgs package and its one
 * top-level graph.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@_Info_Home(
    moduleName = "Home",
    packageName = "com.ramcosta.composedestinations.generated.home",
    hasNavArgsPackage = true,
    topLevelGraphs = [
        "HomeNavGraph",
    ],
    typeResults = [],
)
object _ModuleRegistry_Home
