/*
 * Draws one row of the Wi-Fi picker as a clickable card. The private icon() extension maps the
 * network's SignalStrength to one of five signal icons, and only a password-protected network adds
 * the lock at the end of the row.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.connect.content

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.SignalStrength
import com.tech.gpo.home.domain.WifiNetwork

/**
 * One network the panel can see: its signal level, its name, and a lock when it needs a password.
 */
@Composable
fun DetectedNetworkBox(
    network: WifiNetwork,
    onClick: () -> Unit,
) {
    // Padding comes before clickable, so the 4 dp gap between cards is not part of the tap area.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable(onClick = onClick),
        backgroundColor = MaterialTheme.customColors.gradientStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(network.signalStrength.icon())
            // weight(1f) gives the name all the width the icons leave, and a long name stays on
            // one line ending in an ellipsis, so the lock is not pushed off the row.
            Text(
                text = network.name,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.h4,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Without a password no lock is drawn, and the weighted name takes that space.
            if (network.passwordProtected) {
                Image(Drawable.LockIcon)
            }
        }
    }
}

/**
 * The when has no else branch, so adding a SignalStrength value will not compile until it is given
 * an icon here.
 */
private fun SignalStrength.icon(): Drawable = when (this) {
    SignalStrength.EXCELLENT -> Drawable.WifiIconExcellent
    SignalStrength.GOOD -> Drawable.WifiIconGood
    SignalStrength.MEDIUM -> Drawable.WifiIconSufficient
    SignalStrength.BAD -> Drawable.WifiIconBad
    SignalStrength.VERY_BAD -> Drawable.WifiIconNone
}
