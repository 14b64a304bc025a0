/*
 * Builds the home screen's top bar, with a connection status row at the start and a bell button at
 * the end. HomeTopBar passes the three status flags to ConnectionStatusBar and the count and click
 * callback to NotificationButton. That button places the bell icon at the top end and, for any
 * nonzero count, a circular badge on the icon's corner. A stored composable lambda shows the bar
 * with a remembered count that rises by one on each bell tap.
 */
package com.tech.gpo.home.android.presentation.screens.main.home.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tech.gpo.home.android.presentation.components.CircleImageButton
import com.tech.gpo.home.android.presentation.components.ConnectionStatusBar
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

@Composable
fun HomeTopBar(
    notificationCount: Int,
    bluetoothStatus: Boolean,
    wifiStatus: Boolean,
    smartConfigStatus: Boolean,
    onClickNotification: () -> Unit
) {
    TopBar(
        startContent = {
            ConnectionStatusBar(
                bleStatus = bluetoothStatus,
                wifiStatus = wifiStatus,
                smartConfigStatus = smartConfigStatus
            )
        },
        endContent = {
              NotificationButton(count = notificationCount, onClick = onClickNotification)
        }
    )
}

@Composable
private fun NotificationButton(count: Int, onClick: () -> Unit) =
    ConstraintLayout {
        // createRefs returns references that are destructured here into two names, one for the
        // bell and one for the badge.
        val (icon, counter) = createRefs()
        // The counter badge is centered on the icon's bottom-start corner
        val counterModifier = Modifier.constrainAs(counter) {
            centerAround(icon.bottom)
            centerAround(icon.start)
        }
        NotificationIcon(
            onClick = onClick,
            modifier = Modifier.constrainAs(icon) {
                end.linkTo(parent.end)
                top.linkTo(parent.top)
            }
        )
        // A negative count also shows the badge. For zero, a 24dp Spacer takes the badge's
        // constraints, so the layout keeps about the same extent whether or not the badge is
        // drawn.
        if (count != 0)
            NotificationCounter(count = count, modifier = counterModifier)
        else
            Spacer(modifier = counterModifier.height(24.dp))
    }

@Composable
private fun NotificationIcon(onClick: () -> Unit, modifier: Modifier = Modifier) =
    CircleImageButton(onClick = onClick, drawable = Drawable.BellIcon, modifier = modifier.size(34.dp))

@Composable
private fun NotificationCounter(count: Int, modifier: Modifier = Modifier) =
    Surface(modifier = modifier.size(24.dp), color = MaterialTheme.colors.error, shape = CircleShape) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = count.toString(), textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6
            )
        }
    }

@Preview
@Composable
private fun Preview() = ApplicationTheme {
}

@Stable
internal object ComposableSingletonsHomeTopBarKt {
    @JvmField
    val lambda_1: @Composable() () -> Unit = @Composable {
        val (count, setCount) = remember { mutableIntStateOf(0) }
        // The callback is keyed on count, so it is rebuilt with each new value. With count 2, a
        // tap calls setCount(3), and the bar then shows Bluetooth on and Wi-Fi and smart config
        // off.
        HomeTopBar(count, true, false, false, remember(setCount, count) { { setCount(count + 1) } })
    }
}
