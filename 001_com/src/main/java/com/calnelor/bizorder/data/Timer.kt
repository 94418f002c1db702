/*
 * Builds timeout and interval helpers, each on its own one-thread scheduler, and returns a
 * function that cancels the task and stops that scheduler.
 */
package com.calnelor.bizorder.data

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

fun setTimeout(ms: Int, callback: () -> Unit) =
        setTimer(ms) { scheduler, period ->
            scheduler.schedule(Runnable {
                try {
                    callback()
                } finally {
                    // Shutting down after the single run lets the thread end even if the returned
                    // cancel function is never called.
                    scheduler.shutdown()
                }
            }, period, TimeUnit.MILLISECONDS)
        }

/**
 * Runs first after ms, then every ms, until the returned function is called.
 */
fun setInterval(ms: Int, callback: () -> Unit) =
        setTimer(ms) { scheduler, period ->
            scheduler.scheduleAtFixedRate(callback, period, period, TimeUnit.MILLISECONDS)
        }

// Returns a function that cancels the scheduled task and shuts down its scheduler.
private inline fun setTimer(
        ms: Int,
        schedule: (scheduler: ScheduledExecutorService, period: Long) -> ScheduledFuture<*>
): () -> Unit {
    val scheduler = Executors.newScheduledThreadPool(1)!!
    val future = schedule(scheduler, ms.toLong())
    return { future.cancel(true).also { scheduler.shutdownNow() } }
}
