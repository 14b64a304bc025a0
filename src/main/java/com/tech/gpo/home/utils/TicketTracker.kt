/*
 * Hands out increasing integer ticket ids and tracks which of them are still active.
 */
package com.tech.gpo.home.utils

class TicketTracker {
    private var nextTicketId: Int = 0
    private val activeTickets = mutableSetOf<Int>()

    fun getTicket(): Int {
        activeTickets.add(nextTicketId)
        // Returns the id just stored, then advances the counter.
        return nextTicketId++
    }

    fun invalidateTicket(ticketId: Int) {
        activeTickets.remove(ticketId)
    }

    fun activeTicketsPresent(): Boolean {
        return activeTickets.isNotEmpty()
    }

    /**
     * The counter is not reset, so ids are not reused after clearing.
     */
    fun clear() {
        activeTickets.clear()
    }
}
