/*
 * Keeps values in push order, each tagged with an increasing id that push returns. Success removes
 * one entry by id. Failure drops that entry and every later one, returning their values oldest
 * first. Each change builds a new list rather than mutating the old one.
 */
package com.tech.gpo.home.utils

class RollbackStack<T> {
    private var nextId: Int = 0
    private var data: List<Element<T>> = listOf()

    fun push(data: T): Int {
        this.data = this.data + Element(nextId, data)
        return nextId++
    }

    fun removeWithSuccess(id: Int): T? {
        val element = data.find { it.id == id }
        data = data.filter { it.id != id }
        return element?.data
    }

    // Removes the element with the given id and everything pushed after it.
    fun removeWithFailure(id: Int): List<T> {
        val index =
            data.indexOfFirst { it.id == id }
                .let { if (it == -1) data.size else it }

        val elements = data.drop(index).map { it.data }
        data = data.take(index)
        return elements
    }

    fun replace(oldId: Int, newId: Int) {
        // If oldId is missing, nothing changes. If newId is missing, oldId's entry is still
        // removed.
        val value = removeWithSuccess(oldId) ?: return
        val index = data.indexOfFirst { it.id == newId }

        data =
            if (index == -1) {
                data
            } else {
                data.toMutableList()
                    .apply {
                        this[index] = this[index].copy(data = value)
                    }
            }
    }

    fun contains(id: Int): Boolean {
        return data.any { it.id == id }
    }

    private data class Element<T>(val id: Int, val data: T)
}
