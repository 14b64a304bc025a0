/*
 * Handles the result of an image pick by storing the chosen Uri, decoding it into a Bitmap and
 * marking the avatar as changed. All three values live in Compose MutableState objects shared with
 * the caller, so the screen recomposes with the new image.
 */
package com.tech.gpo.home.android.navigation.profile

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState

class ProfileImagePickedAction(
    private val imageUriState: MutableState<Uri>,
    private val context: Context,
    private val bitmapState: MutableState<Bitmap>,
    private val isAvatarChangedState: MutableState<Boolean>,
) {
    operator fun invoke(uri: Uri?) {
        // A null uri leaves all three states unchanged, so no avatar change is recorded.
        if (uri != null) {
            imageUriState.value = uri
            bitmapState.value = context.convertUriToBitmap(uri)
            // Set last, so the flag is raised only after the bitmap conversion has returned.
            isAvatarChangedState.value = true
        }
    }
}
