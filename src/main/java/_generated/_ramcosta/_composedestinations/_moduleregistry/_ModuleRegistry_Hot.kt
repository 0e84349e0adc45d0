/*
 * Empty object whose annotation records the Hot module's package, NavArgs package and single
 * top-level graph, without results.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@_Info_Hot(
    moduleName = "Hot",
    packageName = "com.ramcosta.composedestinations.generated.hot",
    hasNavArgsPackage = true,
    topLevelGraphs = [
        "HotNavGraph",
    ],
    typeResults = [],
)
object _ModuleRegistry_Hot
