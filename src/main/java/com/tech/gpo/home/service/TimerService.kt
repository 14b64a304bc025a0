/*
 * Keeps timers for things, groups and buildings in step with their recipients. A background loop
 * runs on every tick of secondsFlow: it fires each timer that shouldBeActivatedNow through the
 * matching control service, then writes the default timer in its place. startTimer and stopTimer
 * build a TimerDTO and send it as a SetTimer command through CommandCoordinator. They copy it into
 * local state only when the send succeeds. The class also holds the editable manual-mode action
 * and derives from it, and from the assignable modes, the actions a timer can run.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.domain.ManualModeTimerAction
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.StateTimerActionDTO
import com.tech.gpo.home.domain.Timer
import com.tech.gpo.home.domain.TimerAction
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.TurnOffTimerAction
import com.tech.gpo.home.domain.defaultTimerDTO
import com.tech.gpo.home.domain.shouldBeActivatedNow
import com.tech.gpo.home.domain.toTimerAction
import com.tech.gpo.home.domain.tryConvertToTimerDTO
import com.tech.gpo.home.network.error.handleErrorWithToasts
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.building.BuildingControlService
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.communication.command.BuildingRecipient
import com.tech.gpo.home.service.communication.command.GroupRecipient
import com.tech.gpo.home.service.communication.command.ModeRecipient
import com.tech.gpo.home.service.communication.command.Recipient
import com.tech.gpo.home.service.communication.command.SetTimer
import com.tech.gpo.home.service.communication.command.ThingRecipient
import com.tech.gpo.home.service.communication.command.TimerPayload
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupControlService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingControlService
import com.tech.gpo.home.utils.combineStateful
import com.tech.gpo.home.utils.secondsFlow

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock

class TimerService(
    val thingBasicService: ThingBasicService,
    val thingControlService: ThingControlService,
    val groupBasicService: GroupBasicService,
    val groupControlService: GroupControlService,
    val buildingBasicService: BuildingBasicService,
    val buildingControlService: BuildingControlService,
    private val modeService: ModeService,
    private val commandCoordinator: CommandCoordinator,
) {
    // Every second, fire expired timers locally and reset them to the default timer.
    init {
        // GlobalScope ties the loop to the process rather than to this service, so it starts at
        // construction and is never cancelled from here.
        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch {
            // Each tick reads the current value of the things, groups and buildings flows, so
            // entities added or removed between ticks are seen on the next one.
            secondsFlow.collect { instant ->
                thingBasicService.things.value.forEach { thing ->
                    val timer = thing.configuration.timer ?: return@forEach
                    if (timer.shouldBeActivatedNow(currentTime = instant)) {
                        // Activation runs before the reset, so the action used is the expired
                        // timer's own; a thing is activated by id but its timer is written by
                        // serial.
                        thingControlService.activateTimerLocally(thingId = thing.id, action = timer.action)
                        thingControlService.updateThingTimerLocally(serial = thing.serial, timer = defaultTimerDTO())
                    }
                }
                groupBasicService.groups.value.forEach { group ->
                    val timer = group.configuration.timer
                    if (timer.shouldBeActivatedNow(currentTime = instant)) {
                        groupControlService.activateTimerLocally(groupId = group.id, action = timer.action)
                        groupControlService.updateGroupTimerLocally(groupId = group.id, timer = defaultTimerDTO())
                    }
                }
                buildingBasicService.buildings.value.forEach { info ->
                    val timer = info.building.configuration.timer
                    if (timer.shouldBeActivatedNow(currentTime = instant)) {
                        buildingControlService.activateTimerLocally(buildingId = info.building.id, action = timer.action)
                        buildingControlService.updateBuildingTimerLocally(buildingId = info.building.id, timer = defaultTimerDTO())
                    }
                }
            }
        }
    }

    /**
     * Starts from fixed values. Only the two update methods below change it, each copying one
     * field inside update, which applies the change atomically to the flow.
     */
    private val manualModeActionMutableFlow = MutableStateFlow(
        ManualModeTimerAction(22, 80)
    )
    val manualModeAction = manualModeActionMutableFlow.asStateFlow()

    /**
     * Built from the assignable modes and the manual action: turn-off first, then the current
     * manual action, then the other modes. Modes of type MANUAL are dropped so manual appears
     * once, as the editable action. Example: modes [M (manual), X, Y] give [TurnOff, manual
     * action, X's action, Y's action].
     */
    val availableTimerActions: StateFlow<List<TimerAction>> =
        combineStateful(modeService.assignableModes, manualModeActionMutableFlow) { modeList, manualModeAction ->
            listOf<TimerAction>(TurnOffTimerAction, manualModeAction) + modeList
                .filter { it.type != ModeType.MANUAL }
                .map { it.toTimerAction() }
        }

    fun updateManualModeTemperature(newTemperature: Int) {
        manualModeActionMutableFlow.update { it.copy(manualModeTemperature = newTemperature) }
    }

    fun updateManualModeMaxSurfaceTemperature(newTemperature: Int) {
        manualModeActionMutableFlow.update { it.copy(maxSurfaceTemperature = newTemperature) }
    }

    suspend fun startTimer(timerAction: TimerAction, durationSeconds: Int, recipient: Recipient): Boolean {
        val now = Clock.System.now()
        // endTime is now plus the duration; e.g. durationSeconds = 90 ends 90 s after now, and
        // remainingTimeSeconds also starts at 90.
        val end = now + durationSeconds.toDuration(DurationUnit.SECONDS)
        val timer = Timer(
            isActive = true,
            endTime = end,
            durationSeconds = durationSeconds,
            remainingTimeSeconds = durationSeconds,
            action = timerAction
        )
        // If the timer cannot be converted to a TimerDTO, nothing is sent and the result is false.
        val timerDTO = timer.tryConvertToTimerDTO(modeService) ?: return false
        return sendTimer(timerDTO, recipient)
    }

    suspend fun stopTimer(recipient: Recipient): Boolean {
        // A stop is sent as an inactive timer that starts now, has zero duration and carries a
        // state action of false.
        val timerDTO = TimerDTO(
            startTime = Clock.System.now(),
            durationSeconds = 0,
            isActive = false,
            StateTimerActionDTO(false),
        )
        return sendTimer(timerDTO, recipient)
    }

    private suspend fun sendTimer(timerDTO: TimerDTO, recipient: Recipient): Boolean {
        // Local state changes only after the command succeeds, so the cached timer matches what
        // the recipient accepted. On failure the exception, if there is one, is shown as a toast
        // and false is returned.
        return SetTimer(TimerPayload(timerDTO)).let { command ->
            commandCoordinator.sendCommand(recipient, command).also { result ->
                if (result.isSuccess) {
                    updateTimerLocally(timerDTO, recipient)
                } else {
                    result.exceptionOrNull()?.let { handleErrorWithToasts(it) }
                }
            }.isSuccess
        }
    }

    private fun updateTimerLocally(timer: TimerDTO, recipient: Recipient) {
        // Mode recipients have no local timer to update; things are keyed by serial, groups and
        // buildings by id.
        when (recipient) {
            is BuildingRecipient -> buildingControlService.updateBuildingTimerLocally(recipient.id, timer)
            is GroupRecipient -> groupControlService.updateGroupTimerLocally(recipient.id, timer)
            is ModeRecipient -> {}
            is ThingRecipient -> thingControlService.updateThingTimerLocally(recipient.serial, timer)
        }
    }
}
