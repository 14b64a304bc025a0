/*
 * Stateless Compose form for entering a new home's building name and address. The caller owns both
 * text values and receives every edit through the change callbacks, so a field only shows new text
 * once the caller passes it back in. Back navigation and the create action are handed to the
 * caller as well. A Scaffold supplies a top bar with a back button, a full-size background box,
 * and a column with a title, two text fields and a create button held at the bottom.
 */
package com.tech.gpo.home.android.presentation.screens.building.create

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.BaseTextField
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings

/**
 * The modifier parameter is applied to the inner column, not the Scaffold, so it only affects the
 * form area.
 */
@Composable
fun CreateHomeInputDetailsScreen(
    buildingName: String,
    address: String,
    onChangeAddress: (String) -> Unit,
    loading: Boolean,
    onChangeBuildingName: (String) -> Unit,
    onClickBack: () -> Unit,
    onClickCreateHome: () -> Unit,
    modifier:Modifier = Modifier,
) {

    Scaffold(
        topBar = {
            TopBar(
                startContent = {
                    NavigationBackButton(onClickBack)
                },
            )
        }
    ) {innerPadding->
        Box(
            modifier = Modifier
                .background(MaterialTheme.customColors.mainBackground)
                .fillMaxSize()
        ) {
            // The caller's modifier comes first, then the medium horizontal padding, then the
            // Scaffold's innerPadding, so both paddings add together.
            Column(
                modifier = modifier.padding(horizontal = CommonPaddings.medium)
                    .fillMaxWidth()
                    .padding(innerPadding),
            ) {

                CreateHomeTitle(MR.strings.home_details_input.resourceId)

                // One modifier is shared by both fields so they get the same width and spacing.
                val textModifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 5.dp, vertical = 9.dp)

                // If onChangeBuildingName does not update buildingName, typing has no visible
                // effect.
                BaseTextField(
                    value = buildingName,
                    onValueChange = onChangeBuildingName,
                    modifier = textModifier,
                    placeholder = stringMResource(MR.strings.building_name),
                    colors = TextFieldDefaults.textFieldColors(
                        placeholderColor = Color.LightGray,
                        backgroundColor = MaterialTheme.customColors.gradientStart,
                        focusedIndicatorColor = Color.LightGray,
                        disabledPlaceholderColor = Color.LightGray
                    )
                )

                BaseTextField(
                    value = address,
                    onValueChange = onChangeAddress,
                    modifier = textModifier,
                    placeholder = stringMResource(MR.strings.address),
                    colors = TextFieldDefaults.textFieldColors(
                        placeholderColor = Color.LightGray,
                        backgroundColor = MaterialTheme.customColors.gradientStart,
                        focusedIndicatorColor = Color.LightGray,
                        disabledPlaceholderColor = Color.LightGray
                    )
                )

                // The weight takes up the column's leftover height, which pushes the button to the
                // bottom of the bounded height from the full-size box.
                Spacer(modifier = Modifier.weight(1f))

                // The button is disabled only while loading is true; the screen does not block
                // creation when a field is empty.
                MainButton(
                    text = MR.strings.create_house.resourceId,
                    disabled = loading,
                    onClick = onClickCreateHome
                )
            }
        }
    }
}
