/*
 * Empty object carrying Benefit module metadata as an annotation; this module has no NavArgs
 * package and no results.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@_Info_Benefit(
    moduleName = "Benefit",
    packageName = "com.ramcosta.composedestinations.generated.benefit",
    hasNavArgsPackage = false,
    topLevelGraphs = [
        "BenefitNavGraph",
    ],
    typeResults = [],
)
object _ModuleRegistry_Benefit
