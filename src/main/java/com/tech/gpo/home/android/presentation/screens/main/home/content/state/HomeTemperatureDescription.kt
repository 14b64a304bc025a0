/*
 * Renders a temperature summary, with the current value large on top and the lowest and highest
 * values side by side below it.
 */
package com.tech.gpo.home.android.presentation.screens.main.home.content.state

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tech.gpo.home.MR

/**
 * All three readings are nullable, and any missing one is shown as a dash.
 */
class HomeTemperatureDescription(
    private val temperature: Float?,
    private val lowestTemperature: Float?,
    private val highestTemperature: Float?
) : HomeStateDescription {

    @Composable
    override fun Content() = Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The current value uses h4 enlarged to 30sp, and either the float or the dash fills the
        // resource's placeholder.
        Text(
            text = stringResource(MR.strings.with_degree.resourceId, temperature ?: "-"),
            style = MaterialTheme.typography.h4.copy(fontSize = 30.sp),
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both texts take h6 from this provider and sit 4dp apart in the row.
            ProvideTextStyle(MaterialTheme.typography.h6) {
                // Lowest is placed first, so it renders to the left of highest.
                Text(stringResource(MR.strings.lowest_with_degree.resourceId, lowestTemperature ?: "-"))
                Text(stringResource(MR.strings.highest_with_degree.resourceId, highestTemperature ?: "-"))
            }
        }
    }
}
