package com.tech.gpo.home

// Names the table changed by updateThingTimer.
internal object UpdateThingTimerEmitter : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        // Must match the table name that queries listen on.
        emit("ThingLocalConfigurationDBEntity")
    }
}
