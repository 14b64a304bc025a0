/*
 * Publishes one flag that is true while any command has run past a 200 ms grace period. Each
 * command gets an id and a delayed job. When that job fires, the id joins the visible set and the
 * flag turns true. Removing the id cancels its job and re-emits whether any visible ids remain.
 */
package com.tech.gpo.home.service

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object CommandProgressMonitorService {
  private val coroutineScope = CoroutineScope(Dispatchers.Default)

  private val mutex = Mutex()
  private val outgoingCommands = mutableSetOf<Int>()
  private val delayedJobs = mutableMapOf<Int, Job>()

  // this is unique id generator for monitoring commands
  private val lastCommandId = atomic(0)

  private val commandsInProgressMutableFlow = MutableStateFlow(false)
  val commandsInProgress: StateFlow<Boolean> = commandsInProgressMutableFlow.asStateFlow()

  /**
   * Pairs the add and the remove around block, so the id is released even when block throws or is
   * cancelled.
   */
  internal suspend fun <T> withCommandProgress(block: suspend () -> T): T {
    val id: Int = addOutgoingCommand()

    return try {
      block()
    } finally {
      removeOutgoingCommand(id)
    }
  }

  internal suspend fun addOutgoingCommand(): Int {
    mutex.withLock {
      val newCommandId: Int = lastCommandId.incrementAndGet()

      // Progress is only reported once the command has been running longer than the grace period
      delayedJobs[newCommandId] = coroutineScope.launch {
        delay(DONT_SHOW_PROGRESS_FOR_DURATION)
        mutex.withLock {
          outgoingCommands.add(newCommandId)
          commandsInProgressMutableFlow.emit(true)
        }
      }

      return newCommandId
    }
  }

  /**
   * Returns at once, and the flag updates later in its own coroutine. A command removed within 200
   * ms has its job cancelled before its id is added, so the flag never turns true for it.
   */
  internal fun removeOutgoingCommand(id: Int) {
    coroutineScope.launch {
      mutex.withLock {
        delayedJobs.remove(id)?.cancel()
        outgoingCommands.remove(id)
        commandsInProgressMutableFlow.emit(outgoingCommands.isNotEmpty())
      }
    }
  }

  private val DONT_SHOW_PROGRESS_FOR_DURATION = 200.toDuration(DurationUnit.MILLISECONDS)
}
