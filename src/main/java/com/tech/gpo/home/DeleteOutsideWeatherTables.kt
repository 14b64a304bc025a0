/*
 * Passes the single table name OutsideWeatherDBEntity to the given callback.
 */
package com.tech.gpo.home

internal object DeleteOutsideWeatherTables : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("OutsideWeatherDBEntity")
    }
}
