package com.tech.gpo.home.android

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tech.gpo.home.android.navigation.Navigation
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme

/**
 * The program's start: hosts the root composable [Navigation] inside the app's theme.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ApplicationTheme {
                Navigation()
            }
        }
    }
}
