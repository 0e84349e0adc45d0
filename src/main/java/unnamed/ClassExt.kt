/*
 * Reads object fields by name through Java reflection, making private backing fields accessible
 * first. Single lookups and dotted-path walks catch every exception and return null, while the map
 * builder lets reflection errors propagate to the caller. The parameter-name and parameter-path
 * helpers first read a string from one field of the receiver, then use that string as the field
 * name or path to look up.
 */
package unnamed

// 方法1：通过反射按属性名获取值，失败时返回 null
fun <T : Any> T.getPropertyValue(propertyName: String): Any? {
    // Only fields declared on the runtime class itself are searched; a missing name or any
    // reflection failure returns null, so null can also mean a field that holds null.
    return try {
        val clazz = this::class.java
        val field = clazz.getDeclaredField(propertyName)
        field.isAccessible = true
        field.get(this)
    } catch (e: Exception) {
        null
    }
}

// 方法2：获取属性值并转换为指定类型
@Suppress("UNCHECKED_CAST")
fun <T : Any, R> T.getPropertyValueAs(propertyName: String): R? {
    // R is erased, so this cast is not checked here; a type mismatch shows up only where the
    // caller uses the result as R.
    return getPropertyValue(propertyName) as? R
}

// 方法3：通过字段名获取值（适用于在类中有字段存储属性名的情况）
fun <T : Any> T.getValueByParameterName(
    paramNameField: String = "parameterName",
): Any? {
    // Example: with parameterName = "stringValue", this reads the stringValue field, giving "Hello
    // World" in main.
    val propertyName = this.getPropertyValue(paramNameField) as? String ?: return null
    return this.getPropertyValue(propertyName)
}

// 方法4：批量获取属性值（返回Map）
@Throws(IllegalAccessException::class)
fun <T : Any> T.getPropertiesMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    val clazz = this::class.java

    clazz.declaredFields.forEach { field ->
        field.isAccessible = true
        map[field.name] = field.get(this)
    }

    return map
}

// 方法5：支持嵌套属性路径（如 "address.street"）
fun <T : Any> T.getValueByPath(path: String): Any? {
    var current: Any? = this
    // An empty path gives one empty segment, whose lookup throws and returns null.
    val parts = path.split(".")

    for (part in parts) {
        if (current == null) return null

        try {
            val currentClass = current::class.java
            val field = currentClass.getDeclaredField(part)
            field.isAccessible = true
            current = field.get(current)
        } catch (e: Exception) {
            return null
        }
    }

    return current
}

// 方法6：通过路径字段获取值
fun <T : Any> T.getValueByParameterPath(
    pathField: String = "parameterPath",
): Any? {
    val path = this.getPropertyValue(pathField) as? String ?: return null
    return this.getValueByPath(path)
}

// 使用示例
@Throws(IllegalAccessException::class)
fun main() {
    // 1. 基本使用示例
    val config = DynamicConfig(
        parameterName = "stringValue",
        stringValue = "Hello World",
        intValue = 42,
        boolValue = true
    )

    // 通过变量名（存储在字段中）获取值
    val value1 = config.getValueByParameterName()
    println("Value for '${config.parameterName}': $value1")  // 输出: Value for 'stringValue': Hello World

    // 2. 使用嵌套路径示例
    val nestedConfig = NestedConfig(
        "innerConfig.nestedValue.deepValue",
        "Hello",
        InnerConfig(
            "Inner Value",
            NestedValue(100)
        )
    )

    val value2 = nestedConfig.getValueByParameterPath()
    println("Value at path '${nestedConfig.parameterPath}': $value2")

    // 3. 获取所有属性
    val allProps = config.getPropertiesMap()
    println("All properties: $allProps")
}
