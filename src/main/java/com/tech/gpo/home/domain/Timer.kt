/*
 * Converts heating timers between the domain Timer and its full and short DTO forms, and brings
 * timer state up to date for a given current time. DTOs hold a start time while the domain keeps
 * an end time, so each conversion adds or subtracts durationSeconds. Custom-mode actions keep only
 * a mode id in short form and are resolved again through a mode list or ModeService, and an
 * unresolved id makes the conversion return null. Panel, group and building configurations get
 * their timer filled in or refreshed by copy.
 */
package com.tech.gpo.home.domain

import kotlinx.datetime.Instant
import com.tech.gpo.home.domain.configuration.BuildingUIConfiguration
import com.tech.gpo.home.domain.configuration.GroupUIConfiguration
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration
import com.tech.gpo.home.service.ModeService
import kotlin.NoWhenBranchMatchedException
import kotlin.time.Duration.Companion.seconds
import kotlinx.datetime.Clock

/**
 * isActive is the live flag, cleared once currentTime reaches endTime; isActiveInDTO keeps the
 * flag as stored, so a timer that has just run out can still be recognised. remainingTimeSeconds
 * goes negative after expiry.
 */
data class Timer(
    val isActive: Boolean,
    val isActiveInDTO: Boolean = isActive,
    val endTime: Instant,
    val durationSeconds: Int,
    val remainingTimeSeconds: Int,
    val action: TimerAction,
)

fun Mode.toTimerAction() = CustomModeTimerAction(this)

/**
 * No current time is known here, so remainingTimeSeconds is the whole duration and isActive is
 * taken as stored.
 */
fun TimerDTO.toTimer(): Timer {
    return Timer(
        isActive = isActive,
        endTime = startTime + durationSeconds.seconds,
        durationSeconds = durationSeconds,
        remainingTimeSeconds = durationSeconds,
        action = when (val action = action) {
            is StateTimerActionDTO -> TurnOffTimerAction
            is ManualModeTimerActionDTO -> ManualModeTimerAction(
                manualModeTemperature = action.manualMode.manualModeTemperature,
                maxSurfaceTemperature = action.manualMode.maxSurfaceTemperature
            )
            is CustomModeTimerActionDTO -> CustomModeTimerAction(
                mode = action.mode.toMode()
            )
        }
    )
}

/**
 * Returns null rather than a partial DTO when the action cannot be converted, as for a custom mode
 * unknown to modeService. startTime is rebuilt from endTime, e.g. an end of 10:00:00 with 3600
 * seconds gives 09:00:00.
 */
fun Timer.tryConvertToTimerDTO(modeService: ModeService): TimerDTO? {
    return TimerDTO(
        startTime = endTime - durationSeconds.seconds,
        durationSeconds = durationSeconds,
        isActive = isActive,
        action = action.tryConvertToDTO(modeService) ?: return null
    )
}

/**
 * Unlike tryConvertToTimerDTO this cannot return null, since the short form keeps only the custom
 * mode's id.
 */
fun Timer.toTimerShortDTO(): TimerShortDTO {
    return TimerShortDTO(
        startTime = endTime - durationSeconds.seconds,
        durationSeconds = durationSeconds,
        isActive = isActive,
        action = action.toShortDTO()
    )
}

fun TimerDTO.toShortDTO(): TimerShortDTO {
    return TimerShortDTO(
        startTime = startTime,
        durationSeconds = durationSeconds,
        isActive = isActive,
        action = action.toShortDTO()
    )
}

/**
 * upperBound is the whole epoch seconds elapsed since endTime, so this is true only 0 or 1 seconds
 * past the end: with end 1000, now 1000 or 1001 qualify, 999 and 1002 do not. It reads
 * isActiveInDTO because isActive is already cleared then.
 */
fun Timer.shouldBeActivatedNow(currentTime: Instant): Boolean {
    val upperBound = currentTime.epochSeconds - endTime.epochSeconds
    return (0 <= upperBound && upperBound < 2) && isActiveInDTO
}

/**
 * Example: start 100 s and duration 60 give end 160; at 170 isActive is false, isActiveInDTO stays
 * true and remainingTimeSeconds is -10. Returns null if the custom mode id is missing from
 * allModes.
 */
fun TimerShortDTO.tryConvertToTimer(currentTime: Instant, allModes: List<Mode>): Timer? {
    val endTime = startTime + durationSeconds.seconds
    return Timer(
        isActive = isActive && currentTime < endTime,
        isActiveInDTO = isActive,
        endTime = endTime,
        durationSeconds = durationSeconds,
        remainingTimeSeconds = (endTime - currentTime).inWholeSeconds.toInt(),
        action = action.tryConvertToTimerAction(allModes) ?: return null
    )
}

private fun TimerAction.tryConvertToDTO(modeService: ModeService): TimerActionDTO? {
    // Exhaustive over the sealed TimerAction, so a new subclass needs a branch here and in each
    // other action conversion.
    return when (val action = this) {
        is TurnOffTimerAction -> StateTimerActionDTO(stateOn = false)
        is ManualModeTimerAction -> ManualModeTimerActionDTO(
            manualMode = ManualModeDTO(
                manualModeTemperature = action.manualModeTemperature,
                maxSurfaceTemperature = action.maxSurfaceTemperature
            )
        )
        is CustomModeTimerAction -> {
            val modeDTO = modeService.getModeDTOById(action.mode.id) ?: return null
            CustomModeTimerActionDTO(
                mode = modeDTO
            )
        }
    }
}

private fun TimerActionShortDTO.tryConvertToTimerAction(allModes: List<Mode>): TimerAction? {
    return when (val action = this) {
        is StateTimerActionShortDTO -> TurnOffTimerAction
        is ManualModeTimerActionShortDTO -> ManualModeTimerAction(
            manualModeTemperature = action.manualMode.manualModeTemperature,
            maxSurfaceTemperature = action.manualMode.maxSurfaceTemperature
        )
        is CustomModeTimerActionShortDTO -> {
            CustomModeTimerAction(
                mode = allModes.firstOrNull { it.id == action.mode.id } ?: return null
            )
        }
    }
}

private fun TimerAction.toShortDTO(): TimerActionShortDTO {
    return when (val action = this) {
        is TurnOffTimerAction -> StateTimerActionShortDTO(stateOn = false)
        is ManualModeTimerAction -> ManualModeTimerActionShortDTO(
            manualMode = ManualModeDTO(
                manualModeTemperature = action.manualModeTemperature,
                maxSurfaceTemperature = action.maxSurfaceTemperature
            )
        )
        is CustomModeTimerAction -> {
            CustomModeTimerActionShortDTO(
                mode = TimerModeShortDTO(action.mode.id)
            )
        }
    }
}

private fun TimerActionDTO.toShortDTO(): TimerActionShortDTO {
    return when (val action = this) {
        is StateTimerActionDTO -> StateTimerActionShortDTO(stateOn = action.stateOn)
        is ManualModeTimerActionDTO -> ManualModeTimerActionShortDTO(
            manualMode = action.manualMode
        )
        is CustomModeTimerActionDTO -> {
            CustomModeTimerActionShortDTO(mode = TimerModeShortDTO(action.mode.id))
        }
    }
}

/**
 * Reads the clock on each call: inactive, ending now, one hour long, with a turn-off action.
 */
fun defaultTimer() = Timer(
    isActive = false,
    endTime = Clock.System.now(),
    durationSeconds = 3600,
    remainingTimeSeconds = 0,
    action = TurnOffTimerAction
)

fun defaultTimerDTO() = TimerDTO(
    startTime = Clock.System.now(),
    durationSeconds = 3600,
    isActive = false,
    action = StateTimerActionDTO(
        stateOn = false
    )
)

fun Thing.fillInTimer(
    currentTime: Instant,
    allModes: List<Mode>
): Thing {
    // Only heating panels carry this timer; any other Thing throws NoWhenBranchMatchedException.
    val heatingPanel = this as? HeatingPanel ?: throw NoWhenBranchMatchedException()
    val configuration = heatingPanel.configuration
        .fillInTimer(currentTime, allModes)
    return heatingPanel.copy(configuration = configuration)
}

fun ThingGroup.updateTimer(currentTime: Instant): ThingGroup {
    return this.copy(configuration = this.configuration.updateTimer(currentTime))
}

fun Building.updateTimer(currentTime: Instant): Building {
    return this.copy(configuration = this.configuration.updateTimer(currentTime))
}

fun HeatingPanelUIConfiguration.fillInTimer(
    currentTime: Instant,
    allModes: List<Mode>
): HeatingPanelUIConfiguration {
    return this.copy(
        timer = timerShortDTO?.tryConvertToTimer(currentTime, allModes) ?: defaultTimer()
    )
}

fun GroupUIConfiguration.updateTimer(currentTime: Instant): GroupUIConfiguration {
    return this.copy(
        timer = timer.update(currentTime)
    )
}

fun BuildingUIConfiguration.updateTimer(currentTime: Instant): BuildingUIConfiguration {
    return this.copy(
        timer = timer.update(currentTime)
    )
}

/**
 * Keeps endTime and isActiveInDTO, so repeated calls only move remainingTimeSeconds and can switch
 * isActive off but never back on.
 */
fun Timer.update(currentTime: Instant): Timer {
    return Timer(
        isActive = isActive && currentTime < endTime,
        isActiveInDTO = isActiveInDTO,
        endTime = endTime,
        durationSeconds = this.durationSeconds,
        remainingTimeSeconds = (endTime - currentTime).inWholeSeconds.toInt(),
        action = action
    )
}
