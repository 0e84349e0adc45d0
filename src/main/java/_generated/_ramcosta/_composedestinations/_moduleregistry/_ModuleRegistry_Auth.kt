/*
 * Empty object whose annotation, kept at runtime, records the Auth module's package, top-level
 * graph and results.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@_Info_Auth(
    moduleName = "Auth",
    packageName = "com.ramcosta.composedestinations.generated.auth",
    hasNavArgsPackage = true,
    topLevelGraphs = [
        "AuthNavGraph",
    ],
    typeResults = [],
)
object _ModuleRegistry_Auth
