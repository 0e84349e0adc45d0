package _generated._ramcosta._composedestinations._moduleregistry

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Info holding details regarding a single destination result
 *
 * @param destination Destination that returns the result
 * @param isResultNullable whether the result is nullable
 * @param resultType type of the result
 * @param resultNavType fully qualified path to the NavType used to persist this result type
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class _Destination_Result_Info_Splash(
    val destination: String,
    val isResultNullable: Boolean,
    val resultNavType: String,
    val resultType: String
)
