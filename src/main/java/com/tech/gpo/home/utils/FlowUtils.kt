/*
 * Builds read-only StateFlows whose value is derived from other StateFlows without a
 * CoroutineScope of their own. It also provides a per-key debounce for plain flows and a helper
 * that launches several blocks. Every mapStateful and combineStateful form ends in
 * DerivedStateFlow: reading value reruns operation on the sources' current values, while
 * collecting maps or combines the sources inside the collector's own scope. The debounce keeps one
 * pending entry per key in a map guarded by a mutex. Two timer jobs per entry race to release it,
 * and the first to run removes the entry and cancels the other.
 */
package com.tech.gpo.home.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration

/**
 * A StateFlow computed from other StateFlows. It holds no scope of its own: value is computed from
 * the sources' current values on each read, and each collector gets the sources' changes while it
 * collects.
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
private class DerivedStateFlow<T>(
    private val getValue: () -> T,
    private val flow: Flow<T>,
) : StateFlow<T> {
    /**
     * Always exactly one element, computed fresh on each read.
     */
    override val replayCache: List<T> get() = listOf(value)
    /**
     * Not cached: operation runs again on every read.
     */
    override val value: T get() = getValue()

    /**
     * stateIn suspends until the first mapped or combined value. After that, the StateFlow
     * conflates: a slow collector sees only the latest value, and equal successive values are not
     * emitted again. Collection never completes, which matches Nothing. Cancelling the collector
     * ends the scope and the upstream subscription.
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing = coroutineScope {
        flow.distinctUntilChanged().stateIn(this).collect(collector)
    }
}

/**
 * The same operation feeds both the value getter (current values in list order) and combine, so a
 * read and a collected value agree for the same inputs.
 */
@Suppress("UNCHECKED_CAST")
private fun <R> derived(flows: List<StateFlow<*>>, operation: (Array<Any?>) -> R): StateFlow<R> =
    DerivedStateFlow(
        getValue = { operation(flows.map { it.value }.toTypedArray()) },
        flow = combine(flows as List<Flow<Any?>>) { operation(it) },
    )

/**
 * Single-source form; map needs no array or casts.
 */
fun <T, R> StateFlow<T>.mapStateful(operation: (T) -> R): StateFlow<R> =
    DerivedStateFlow(getValue = { operation(value) }, flow = map { operation(it) })

/**
 * it[0] and it[1] follow the list order: this, then other.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("combineStatefulWith")
fun <T1, T2, R> StateFlow<T1>.combineStateful(
    other: StateFlow<T2>,
    operation: (T1, T2) -> R,
): StateFlow<R> = derived(listOf(this, other)) { operation(it[0] as T1, it[1] as T2) }

/**
 * Shares the JVM name with the two-source form; the JVM signatures differ by parameter count.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("combineStatefulWith")
fun <T1, T2, T3, R> StateFlow<T1>.combineStateful(
    other1: StateFlow<T2>,
    other2: StateFlow<T3>,
    operation: (T1, T2, T3) -> R,
): StateFlow<R> = derived(listOf(this, other1, other2)) { operation(it[0] as T1, it[1] as T2, it[2] as T3) }

/**
 * Delegates to the extension with flow1 as the receiver.
 */
fun <T1, T2, R> combineStateful(
    flow1: StateFlow<T1>,
    flow2: StateFlow<T2>,
    operation: (T1, T2) -> R,
): StateFlow<R> = flow1.combineStateful(flow2, operation)

fun <T1, T2, T3, R> combineStateful(
    flow1: StateFlow<T1>,
    flow2: StateFlow<T2>,
    flow3: StateFlow<T3>,
    operation: (T1, T2, T3) -> R,
): StateFlow<R> = flow1.combineStateful(flow2, flow3, operation)

/**
 * Array positions 0 to 4 correspond to flow1 to flow5.
 */
@Suppress("UNCHECKED_CAST")
fun <T1, T2, T3, T4, T5, R> combineStateful(
    flow1: StateFlow<T1>,
    flow2: StateFlow<T2>,
    flow3: StateFlow<T3>,
    flow4: StateFlow<T4>,
    flow5: StateFlow<T5>,
    operation: (T1, T2, T3, T4, T5) -> R,
): StateFlow<R> = derived(listOf(flow1, flow2, flow3, flow4, flow5)) {
    operation(it[0] as T1, it[1] as T2, it[2] as T3, it[3] as T4, it[4] as T5)
}

/**
 * Starts each block in its own coroutine of this scope, so they run side by side.
 */
fun CoroutineScope.launchMultiple(vararg blocks: suspend CoroutineScope.() -> Unit): List<Job> =
    blocks.map { launch(block = it) }

/**
 * One key's held-back value and its two timers. value is overwritten by each newer item for the
 * key, only under the mutex.
 */
private class PendingValue<T>(var value: T) {
    /**
     * Restarted on every new value for the key.
     */
    var timeoutJob: Job? = null
    /**
     * Started once, when the entry is created, and never restarted, so it bounds the total wait.
     */
    var maxWaitJob: Job? = null
}

/**
 * Debounces each key (from keySelector) on its own: a key's latest value is emitted once no value
 * for that key has come for timeout, or at the latest maxWait after the first value held back.
 */
fun <T, K> Flow<T>.debounce(timeout: Duration, maxWait: Duration, keySelector: (T) -> K): Flow<T> = channelFlow {
    // Holds only keys that have a value held back; an entry leaves the map when it is released.
    val pending = mutableMapOf<K, PendingValue<T>>()
    // Guards pending and the entries' fields between the collecting coroutine and the timer jobs.
    val mutex = Mutex()

    // Called by one of an entry's two timers. other yields the opposite timer, which is cancelled
    // so the value is sent once.
    suspend fun ProducerScope<T>.release(key: K, entry: PendingValue<T>, other: () -> Job?) {
        mutex.withLock {
            // Identity check: if this entry was already released, the timer is stale and sends
            // nothing.
            if (pending[key] !== entry) return
            pending.remove(key)
            other()?.cancel()
        }
        // Sent outside the lock, so a suspended send does not stop new values being recorded.
        send(entry.value)
    }

    // Example with timeout 100 ms and maxWait 300 ms: A arrives every 50 ms from 0 ms. Each A
    // resets the timeout, so the maxWait timer fires at 300 ms and sends the newest A, and a later
    // A starts a fresh entry. When upstream ends, channelFlow waits for the timers, so held-back
    // values are still sent.
    collect { value ->
        val key = keySelector(value)
        mutex.withLock {
            // The first value for a key creates the entry and its maxWait timer; later values
            // reuse it.
            val entry = pending.getOrPut(key) {
                PendingValue(value).also { created ->
                    created.maxWaitJob = launch {
                        delay(maxWait)
                        // timeoutJob is read when release runs, so it is the newest timeout timer
                        // that gets cancelled.
                        release(key, created) { created.timeoutJob }
                    }
                }
            }
            entry.value = value
            // Only the newest value's quiet period can release the entry.
            entry.timeoutJob?.cancel()
            entry.timeoutJob = launch {
                delay(timeout)
                release(key, entry) { entry.maxWaitJob }
            }
        }
    }
}
