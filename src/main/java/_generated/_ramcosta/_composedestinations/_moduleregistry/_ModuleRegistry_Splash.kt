/*
 * Empty object whose annotation records the Splash module: no NavArgs package, one top-level
 * graph, no results.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@_Info_Splash(
    moduleName = "Splash",
    packageName = "com.ramcosta.composedestinations.generated.splash",
    hasNavArgsPackage = false,
    topLevelGraphs = [
        "SplashNavGraph",
    ],
    typeResults = [],
)
object _ModuleRegistry_Splash
