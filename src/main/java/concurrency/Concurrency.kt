package concurrency

import async.AsyncRunner
import io.reactivex.Single

/**
 * Runs the single in the background and hands its value to onSuccess on the main thread; an
 * error goes to AsyncRunner.onError instead.
 */
fun <T> Single<T>.thenTry(onSuccess: (T) -> Unit) = AsyncRunner.subscribe(this) { onSuccess(it) }
