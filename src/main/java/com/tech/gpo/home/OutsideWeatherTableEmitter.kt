/*
 * Emits the table name `OutsideWeatherDBEntity` once to the given callback.
 */
package com.tech.gpo.home

object OutsideWeatherTableEmitter:Function1<Function1<String, Unit>,Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("OutsideWeatherDBEntity")
    }

}
