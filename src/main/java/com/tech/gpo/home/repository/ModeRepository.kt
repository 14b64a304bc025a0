/*
 * Reads and writes mode rows and keeps a StateFlow of every mode in domain form. The flow is
 * filled when the repository is built, and each write goes through modifyingTransaction, which
 * passes a callback that reloads all rows into it. Single lookups read the database directly and
 * map the row to ModeDTO or EditMode.
 */
package com.tech.gpo.home.repository

import app.cash.sqldelight.TransactionWithoutReturn
import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.ModeDBEntity
import com.tech.gpo.home.domain.EditMode
import com.tech.gpo.home.domain.EditModeInterval
import com.tech.gpo.home.domain.EditModeSchedule
import com.tech.gpo.home.domain.EditModeTime
import com.tech.gpo.home.domain.HourlyTemperatureDTO
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.ModeDTO
import com.tech.gpo.home.domain.ScheduleDTO
import com.tech.gpo.home.domain.toDailySchedule
import com.tech.gpo.home.utils.modifyingTransaction
import com.tech.gpo.home.utils.unicodeCodePointToCharacter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.DayOfWeek

class ModeRepository(
    database: AppDatabase,
) {

    private val modeQueries = database.modeQueries

    /**
     * Runs a query while the object is being built, so modeQueries must be declared above this
     * line or it would still be unset.
     */
    private val modesMutableFlow = MutableStateFlow(getAllModes())
    internal val allModes: StateFlow<List<Mode>> = modesMutableFlow.asStateFlow()

    private fun modifyingTransaction(
        body: TransactionWithoutReturn.() -> Unit
    ) = modeQueries.modifyingTransaction(body) {
        modesMutableFlow.update { getAllModes() }
    }

    private fun getAllModes(): List<Mode> {
        return modeQueries.selectAllModes().executeAsList().map(::toMode)
    }

    fun getModeDTOById(modeId: Int): ModeDTO? {
        return modeQueries.selectModeById(modeId).executeAsOneOrNull()?.let(::toModeDTO)
    }

    fun getEditModeById(modeId: Int): EditMode? {
        return modeQueries.selectModeById(modeId).executeAsOneOrNull()?.let(::toEditMode)
    }

    fun updateMode(modeDTO: ModeDTO) = modifyingTransaction {
        modeQueries.insertOrReplaceMode(modeDTO.toDBEntity())
    }

    /**
     * Keeps the editable flag already stored for this id and ignores the one in the DTO; if no row
     * exists yet, editable is stored as null.
     */
    fun updateModeFromConfiguration(modeDTO: ModeDTO) = modifyingTransaction {
        val userExistingMode = modeQueries.selectModeById(modeDTO.id).executeAsOneOrNull()
        modeQueries.insertOrReplaceMode(modeDTO.toDBEntity().copy(editable = userExistingMode?.editable))
    }

    fun deleteModeById(modeId: Int) = modifyingTransaction {
        modeQueries.deleteModeById(modeId)
    }

    fun deleteModesNotInList(modeIds: List<Int>) = modifyingTransaction {
        modeQueries.deleteModesNotInList(modeIds)
    }

    /**
     * A null version is stored as 0.
     */
    private fun ModeDTO.toDBEntity(): ModeDBEntity = ModeDBEntity(
        id = id,
        ownerId = ownerId,
        predictable = predictable,
        name = name,
        emoji = emoji,
        type = type,
        schedules = schedules,
        version = version ?: 0L,
        editable = editable
    )

    private fun toModeDTO(entity: ModeDBEntity): ModeDTO = ModeDTO(
        id = entity.id,
        ownerId = entity.ownerId,
        predictable = entity.predictable,
        editable = entity.editable,
        name = entity.name,
        emoji = entity.emoji,
        type = entity.type,
        schedules = entity.schedules,
        version = entity.version
    )

    /**
     * A null editable flag reads as false, and the stored emoji code point is turned into a
     * character.
     */
    private fun toMode(entity: ModeDBEntity): Mode {
        return Mode(
            id = entity.id,
            ownerId = entity.ownerId,
            predictable = entity.predictable,
            editable = entity.editable ?: false,
            name = entity.name,
            emoji = unicodeCodePointToCharacter(entity.emoji),
            type = entity.type,
            schedules = entity.schedules.toDailySchedule(),
            version = entity.version
        )
    }

    private fun toEditMode(entity: ModeDBEntity): EditMode {
        return EditMode(
            emoji = unicodeCodePointToCharacter(entity.emoji),
            name = entity.name,
            predictable = entity.predictable,
            editable = entity.editable ?: false,
            schedules = entity.schedules.map { it.toEditModeSchedule() }
        )
    }

    /**
     * The days field is a bitmask in which bit i stands for DayOfWeek(i + 1), starting at Monday.
     * For example, 5 (binary 101) gives Monday and Wednesday. Bits above the seventh are ignored,
     * and the local set shadows the property, which is why this.days is needed.
     */
    private fun ScheduleDTO.toEditModeSchedule(): EditModeSchedule {
        val days = mutableSetOf<DayOfWeek>()
        for (i in 0 until 7) {
            if (this.days.toInt() shr i and 0x01 != 0)
                days.add(DayOfWeek(i + 1))
        }
        return EditModeSchedule(
            days = days,
            intervals = intervals.map { it.toEditModeInterval() }
        )
    }

    /**
     * Treats from and to as seconds and splits each into hours and minutes, dropping leftover
     * seconds. For example, 27000 gives 7:30 and 79200 gives 22:00.
     */
    private fun HourlyTemperatureDTO.toEditModeInterval(): EditModeInterval {
        return EditModeInterval(
            EditModeTime(
                from / 3600,
                (from / 60) % 60,
            ),
            EditModeTime(
                to / 3600,
                (to / 60) % 60,
            ),
            temperature
        )
    }

}
