package unnamed

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Leading-edge throttle: the first value passes and any value arriving within periodMillis of the
 * last emitted one is dropped.
 */
fun <T> Flow<T>.throttleLatest(periodMillis: Long): Flow<T> {
    require(periodMillis > 0) { "Period should be positive" }
    return flow {
        val lastEmissionTime = AtomicLong(0)

        collect { value ->
            val currentTime = System.currentTimeMillis()
            val timeSinceLastEmission = currentTime - lastEmissionTime.get()

            // Example with a period of 1000: values at 0, 400 and 1000 ms let 0 and 1000 through.
            if (timeSinceLastEmission >= periodMillis) {
                lastEmissionTime.set(currentTime)
                emit(value)
            }
        }
    }
}
