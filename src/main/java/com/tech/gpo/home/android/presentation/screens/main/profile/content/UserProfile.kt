/*
 * Draws a profile header: a circular avatar followed, 32 dp to its right, by the user's full name,
 * with both centered vertically. UserProfile passes the bitmap and its enabled flag to UserPhoto
 * and the name to UserInformation. UserPhoto shows the bitmap when one is given and otherwise a
 * placeholder icon.
 */
package com.tech.gpo.home.android.presentation.screens.main.profile.content

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.ImageBitmap
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable

@Composable
fun UserProfile(
    avatar: Bitmap?,
    fullUserName: String,
    modifier: Modifier = Modifier,
    enabled: Boolean
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(32.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        UserPhoto(
            avatar = avatar,
            enabledUpdateAvatar = enabled
        )
        UserInformation(
            userName = fullUserName
        )
    }
}

@Composable
fun UserPhoto(
    avatar: Bitmap?,
    enabledUpdateAvatar: Boolean = true,
    onUpdateAvatar: () -> Unit = {}
) {
    // Modifier order matters here: clip comes before clickable and background, so the tap ripple
    // and the white fill are both drawn inside the 100 dp circle rather than its square bounds.
    Box(
        modifier = Modifier
            .size(100.dp)
            .clip(CircleShape)
            .clickable(
                enabled = enabledUpdateAvatar
            ) {
                // With the default empty lambda, a tap runs nothing unless the caller passes a
                // handler.
                onUpdateAvatar()
            }
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        val drawable = Drawable.UnloadedAvatarIcon
        val imageModifier = Modifier.fillMaxSize()
        // A non-null bitmap always wins; on null, the placeholder drawable fills the same circle
        // with the same modifier.
        if (avatar != null) ImageBitmap(
            bitmap = avatar,
            modifier = imageModifier
        ) else Image(
            drawable = drawable,
            modifier = imageModifier
        )
    }
}

@Composable
private fun UserInformation(
    userName: String
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = userName
            )
        }
    }
}
