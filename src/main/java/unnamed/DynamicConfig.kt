/*
 * Holds sample values plus parameterName, naming which other field to read.
 */
package unnamed

data class DynamicConfig(
    val parameterName: String,
    val stringValue: String,
    val intValue: Int,
    val boolValue: Boolean,
)
