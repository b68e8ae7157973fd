/*
 * Kotlin-lambda wrappers over AsyncRunner.fromCallable and AsyncRunner.run.
 */
package rx

import async.AsyncRunner
import io.reactivex.Single

fun <T> fromCallable(block: () -> T): Single<T> = AsyncRunner.fromCallable { block() }

fun runAction(block: () -> Unit) = AsyncRunner.run { block() }
