/*
 * Turns optional readings from a UIConfiguration into captioned text and draws them as a vertical
 * list of rounded gradient cards. StatisticList builds four StatisticItem entries, formats each
 * reading through unitToString, and passes them to a LazyColumn that draws each one with
 * ItemStatistic. When the configuration is null, nothing is drawn.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.domain.configuration.UIConfiguration

/**
 * Formats a nullable number with a unit suffix. For example, 3.456f with "kWh" and 2 places gives
 * "%.2f", which produces "3.46 kWh". A null value returns nullValue on its own, with no unit
 * added. String.format uses the default locale, so the decimal separator can vary.
 */
fun unitToString(value: Float?, unit: String, decimalPlaces: Int = 0, nullValue: String = "-") =
    value?.let {
        // A decimalPlaces of zero or less falls back to "%.0f", so the format string is always
        // valid and the value is rounded to a whole number.
        val format = if (decimalPlaces > 0) "%.${decimalPlaces}f" else "%.0f"
        "${format.format(it)} $unit"
    } ?: nullValue

internal data class StatisticItem(val caption: String, val value: String)

@Composable
internal fun StatisticList(configuration: UIConfiguration?) {
    /**
     * A null configuration skips the whole block, so this composable adds no UI.
     */
    configuration?.let {
        // List order sets the display order. Energy totals keep two decimal places, while power
        // readings use the default of zero places.
        val statistics = listOf(
            StatisticItem(
                caption = stringMResource(MR.strings.consumption_per_last_day),
                value = unitToString(
                    it.lastDayConsumption,
                    stringMResource(MR.strings.kwt_per_hour),
                    2,
                ),
            ),
            StatisticItem(
                caption = stringMResource(MR.strings.all_time_consumption),
                value = unitToString(
                    it.consumption,
                    stringMResource(MR.strings.kwt_per_hour),
                    2,
                ),
            ),
            StatisticItem(
                caption = stringMResource(MR.strings.current_power),
                value = unitToString(
                    it.actualPower,
                    stringMResource(MR.strings.power_unit_w),
                ),
            ),
            StatisticItem(
                caption = stringMResource(MR.strings.rated_power),
                value = unitToString(
                    it.ratedPower,
                    stringMResource(MR.strings.power_unit_w),
                ),
            ),
        )

        LazyColumn(
            modifier = Modifier
                .padding(top = CommonPaddings.medium),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(CommonPaddings.small),
        ) {
            // Emits one card for each StatisticItem, passing on its already-formatted strings.
            items(statistics) {
                ItemStatistic(
                    captionText = it.caption,
                    value = it.value,
                )
            }
        }
    }
}

@Composable
internal fun ItemStatistic(
    captionText: String,
    value: String,
) {
    // Modifier order matters here. The clip comes before the background, so the gradient follows
    // the 10.dp rounded corners. The padding comes after the background, so it spaces the content
    // inside the card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.customColors.gradientCard)
            .padding(
                horizontal = CommonPaddings.medium,
                vertical = CommonPaddings.medium,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The value is shown first, in bold h3, with the smaller caption below it.
            Text(
                text = value,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h3,
            )
            Text(
                text = captionText,
                style = MaterialTheme.typography.caption,
            )
        }
    }
}
