/*
 * Empty object annotated with Profile module metadata: a NavArgs package, one top-level graph, and
 * no destination results.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@_Info_Profile(
    moduleName = "Profile",
    packageName = "com.ramcosta.composedestinations.generated.profile",
    hasNavArgsPackage = true,
    topLevelGraphs = [
        "ProfileNavGraph",
    ],
    typeResults = [],
)
object _ModuleRegistry_Profile
