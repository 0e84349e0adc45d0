package _generated._ramcosta._composedestinations._moduleregistry

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Info holding details regarding a single module
 *
 * @param moduleName simple name of the module
 * @param packageName fully qualified package name of the module
 * @param hasNavArgsPackage whether the module has a NavArgs package
 * @param topLevelGraphs graphs of this module that are top level
 * @param typeResults results returned by destinations of this module
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class _Info_Splash(
    val hasNavArgsPackage: Boolean,
    val moduleName: String,
    val packageName: String,
    val topLevelGraphs: Array<String> = [],
    val typeResults: Array<_Destination_Result_Info_Splash> = []
)
