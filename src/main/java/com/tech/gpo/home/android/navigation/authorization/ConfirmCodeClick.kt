/*
 * Runs code confirmation as a click handler. Invoking it launches a coroutine in the given scope
 * that raises the loading flag, runs ConfirmCodeAction with the entered code, both view models and
 * the navigation controller, then lowers the flag.
 */
package com.tech.gpo.home.android.navigation.authorization

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.code.confirmation.CodeConfirmationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConfirmCodeClick(
    private val coroutineScope: CoroutineScope,
    private val viewModel: CodeConfirmationViewModel,
    private val code: String,
    private val loadingState: MutableState<Boolean>,
    private val mainViewModel: MainViewModel,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // Returns at once; the screen shows loading, and refuses further clicks, until the code
        // is checked.
        coroutineScope.launch {
            loadingState.value = true
            try {
                ConfirmCodeAction(viewModel, code, mainViewModel, navController)()
            } finally {
                loadingState.value = false
            }
        }
    }
}
