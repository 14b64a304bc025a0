/*
 * Serializes access to one TicketTracker: each method takes the same Mutex inside runBlocking, so
 * the calling thread blocks until the lock is free and operations never overlap.
 */
package com.tech.gpo.home.utils

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ThreadSafeTicketTracker {
    private val mutex = Mutex()
    private val ticketTracker = TicketTracker()

    fun getTicket(): Int = runBlocking {
        mutex.withLock {
            ticketTracker.getTicket()
        }
    }

    fun invalidateTicket(ticketId: Int) = runBlocking {
        mutex.withLock {
            ticketTracker.invalidateTicket(ticketId)
        }
    }

    fun activeTicketsPresent(): Boolean = runBlocking {
        mutex.withLock {
            ticketTracker.activeTicketsPresent()
        }
    }

    /**
     * Both steps run under one lock hold, so no ticket can be issued between the removal and the
     * emptiness check.
     */
    fun invalidateTicketAndReturnIfEmpty(ticketId: Int): Boolean = runBlocking {
        mutex.withLock {
            ticketTracker.invalidateTicket(ticketId)
            !ticketTracker.activeTicketsPresent()
        }
    }

    fun clear() = runBlocking {
        mutex.withLock {
            ticketTracker.clear()
        }
    }
}
