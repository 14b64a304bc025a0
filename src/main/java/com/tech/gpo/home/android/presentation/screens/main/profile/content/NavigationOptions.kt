/*
 * Renders the profile screen's column of navigation rows, each an icon, a label and a trailing
 * arrow, and hands each tap to a callback from the caller. NavigationOptions chooses the labels
 * and callbacks and stacks the rows top to bottom, while the private NavigationOption draws a
 * single row. No state is held here: isCompletedUser is the only input that changes the layout,
 * and every click goes to the parent unchanged.
 */
package com.tech.gpo.home.android.presentation.screens.main.profile.content

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.NavigationOptionWithBorder
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors

@Composable
fun NavigationOptions(
    isCompletedUser: Boolean,
    onClickCompleteRegistration: () -> Unit,
    onClickEditProfile: () -> Unit,
    onClickAboutApp: () -> Unit,
    onClickEula: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first row keeps the same edit-profile icon in both cases and only its label and
        // callback switch, so a user with isCompletedUser false is offered registration completion
        // instead of profile editing.
        if (isCompletedUser) {
            NavigationOption(
                drawable = Drawable.EditProfileIcon,
                description = MR.strings.edit_profile_title.resourceId,
                onClick = onClickEditProfile
            )
        } else {
            NavigationOption(
                drawable = Drawable.EditProfileIcon,
                description = MR.strings.complete_registration.resourceId,
                onClick = onClickCompleteRegistration
            )
        }
        // The middle row uses the separate bordered component, so its look is set there rather
        // than by NavigationOption below.
        NavigationOptionWithBorder(
            drawable = Drawable.MenuIconInfo,
            description = MR.strings.settings_about_app.resourceId,
            onClick = onClickAboutApp
        )
        NavigationOption(
            drawable = Drawable.EulaIcon,
            description = MR.strings.privacy_policy.resourceId,
            onClick = onClickEula
        )
    }
}

/**
 * description is a string resource id, resolved with stringResource when the row is composed.
 */
@Composable
private fun NavigationOption(
    drawable: Drawable,
    description: Int,
    onClick: () -> Unit
) {
    // Modifier order matters: clickable comes before padding, so the tap area spans the full width
    // including the 16dp inset, while background comes after padding and paints only the inner
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp)
            .background(MaterialTheme.customColors.mainBackground),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and label sit in an inner row so that SpaceBetween in the outer row pushes only
        // the arrow to the far end.
        Row(
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(drawable = drawable)
            Text(text = stringResource(description))
        }
        Image(drawable = Drawable.NextArrowIcon)
    }
}

/**
 * Previews the completed-user variant inside the app theme, with no-op callbacks.
 */
@Preview
@Composable
private fun Preview() {
    ApplicationTheme {
        NavigationOptions(
            isCompletedUser = true,
            onClickAboutApp = {},
            onClickCompleteRegistration = {},
            onClickEditProfile = {},
            onClickEula = {}
        )
    }
}
