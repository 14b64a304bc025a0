/*
 * Bundles the four editable profile fields, first name, last name, email and phone, each paired
 * with its change callback, into one EditProfileFieldsParams object. A field composable gets each
 * current value and its update handler together.
 */
package com.tech.gpo.home.android.navigation.profile

import com.tech.gpo.home.android.presentation.screens.main.profile.edit.profile.EditProfileFieldsParams

class EditProfileFieldsParamsImpl(
    override val firstName: String,
    override val onChangeFirstName: (String) -> Unit,
    override val lastName: String,
    override val onChangeLastName: (String) -> Unit,
    override val email: String,
    override val onChangeEmail: (String) -> Unit,
    override val phone: String,
    override val onChangePhone: (String) -> Unit,
) : EditProfileFieldsParams
