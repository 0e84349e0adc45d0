/*
 * Empty object whose runtime annotation records the Main module's metadata, including the one
 * destination here that returns a result.
 */
package _generated._ramcosta._composedestinations._moduleregistry

/**
 * PostImageScreenDestination returns a non-null kotlin.Int, persisted through intNavType.
 */
@_Info_Main(
    moduleName = "Main",
    packageName = "com.ramcosta.composedestinations.generated.main",
    hasNavArgsPackage = true,
    topLevelGraphs = [
        "MainNavGraph",
    ],
    typeResults = [
        _Destination_Result_Info_Main(
            destination = "com.ramcosta.composedestinations.generated.main.destinations.PostImageScreenDestination",
            isResultNullable = false,
            resultType = "kotlin.Int",
            resultNavType = "com.ramcosta.composedestinations.navargs.primitives.intNavType"
        ),
    ],
)
object _ModuleRegistry_Main
