/*
 * Builds a TimerService for Koin by resolving eight dependencies from the calling scope. These are
 * the basic and control services for things, groups and buildings, plus the mode service and the
 * command coordinator. All are passed to the constructor by name, and the parameters holder is
 * never read.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.TimerService
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.building.BuildingControlService
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupControlService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingControlService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injects the dependencies for [TimerService]
 */
internal class TimerServiceFactory : (Scope, ParametersHolder) -> TimerService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TimerService {
        // Each scope.get() infers its type from the declared variable. If any of these eight types
        // has no definition, the lookup throws before the TimerService is constructed.
        val thingBasic: ThingBasicService = scope.get()
        val thingControl: ThingControlService = scope.get()
        val groupBasic: GroupBasicService = scope.get()
        val groupControl: GroupControlService = scope.get()
        val buildingBasic: BuildingBasicService = scope.get()
        val buildingControl: BuildingControlService = scope.get()
        val modeService: ModeService = scope.get()
        val commandCoordinator: CommandCoordinator = scope.get()
        // Named arguments pair each resolved service with its parameter, so the lookup order above
        // can change safely.
        return TimerService(
            thingBasicService = thingBasic,
            thingControlService = thingControl,
            groupBasicService = groupBasic,
            groupControlService = groupControl,
            buildingBasicService = buildingBasic,
            buildingControlService = buildingControl,
            modeService = modeService,
            commandCoordinator = commandCoordinator
        )
    }
}
