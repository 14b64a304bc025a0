/*
 * Pairs each of four profile text values with a callback that receives the new text, for one
 * editable form.
 */
package com.tech.gpo.home.android.presentation.screens.main.profile.edit.profile

interface EditProfileFieldsParams {
    val firstName: String
    val lastName: String
    val email: String
    val phone: String
    val onChangeFirstName: (String) -> Unit
    val onChangeLastName: (String) -> Unit
    val onChangeEmail: (String) -> Unit
    val onChangePhone: (String) -> Unit
}
