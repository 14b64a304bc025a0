package com.tech.gpo.home.android.navigation.authorization

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.navigation.clearAndNavigate
import com.tech.gpo.home.android.navigation.main.clearAndNavigateToHome
import com.tech.gpo.home.android.presentation.components.emptyAction
import com.tech.gpo.home.android.presentation.screens.authorization.code.confirmation.CodeConfirmationViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.recovery.AccountRecoveryScreen
import com.tech.gpo.home.android.presentation.screens.authorization.recovery.AccountRecoveryViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.signin.SignInScreen
import com.tech.gpo.home.android.presentation.screens.authorization.signin.SignInViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.signup.EulaScreen
import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpScreen
import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import unnamed.CodeConfirmationScreen

fun NavGraphBuilder.addAuthorizationGraph(
    navController: NavController,
    mainViewModel: MainViewModel,
    globalModifier: Modifier = Modifier
) {
    // Any navigation to the sub-graph route lands on SignIn, because SignIn is the start
    // destination.
    navigation(
        route = Routes.Authorization.SubGraph.route,
        startDestination = Routes.Authorization.SignIn.route,
    ) {

        composable(route = Routes.Authorization.SignIn.route) {
            val model = koinViewModel<SignInViewModel>()
            val coroutineScope = rememberCoroutineScope()

            // SideEffect runs after every successful recomposition, so the bottom bar is hidden
            // again each time this screen recomposes.
            SideEffect { mainViewModel.setBottomBarVisible(false) }
            // Keyed on Unit, so the check runs once each time this destination enters composition.
            // A user who is already signed in skips the form, and the cleared back stack keeps
            // back from returning here.
            LaunchedEffect(Unit) {
                if (mainViewModel.isSignedIn()) {
                    navController.clearAndNavigateToHome()
                }
            }

            SignInScreen(
                email = model.email,
                onEmailChange = model::onEmailChange,
                password = model.password,
                onPasswordChange = model::onPasswordChange,
                loading = model.loading,
                error = model.error,
                onSignInClick = {
                    coroutineScope.launch {
                        // Both sign-in variants share one loading flag and one success path and
                        // differ only in the suspend function passed.
                        signInAndNavigateHome(model.loadingState, model::signIn, mainViewModel, navController)
                    }
                },
                onSignInAltClick = {
                    coroutineScope.launch {
                        signInAndNavigateHome(model.loadingState, model::signInAlt, mainViewModel, navController)
                    }
                },
                onSignUpClick = navController::navigateToSignUp,
                onForgotPasswordClick = navController::navigateToAccountRecovery,
                onFacebookCLick = emptyAction,
                onGoogleClick = emptyAction,
                onAppleClick = emptyAction,
                modifier = globalModifier
            )
        }

        composable(Routes.Authorization.SignUp.route) {
            val model = koinViewModel<SignUpViewModel>()
            val coroutineScope = rememberCoroutineScope()

            SignUpScreen(
                name = model.name,
                onNameChange = model::onNameChange,
                email = model.email,
                onEmailChange = model::onEmailChange,
                password = model.password,
                onPasswordChange = model::onPasswordChange,
                confirmPassword = model.confirmPassword,
                onConfirmPasswordChange = model::onConfirmPasswordChange,
                isEULAAccepted = model.eulaAccepted,
                onEULAAcceptanceChange = model::eulaAccepted::set,
                error = model.error,
                onSignUpClick = {
                    coroutineScope.launch {
                        // Code confirmation opens only when signUp returns true. Otherwise the
                        // form stays as entered.
                        if (model.signUp()) {
                            navController.navigateToConfirmationCode()
                        }
                    }
                },
                onSignUpAltClick = navController::navigateUp,
                onEULATermsClick = { navController.navigateToEula() },
                onFacebookCLick = emptyAction,
                onGoogleClick = emptyAction,
                onAppleClick = emptyAction,
                modifier = globalModifier,
            )
        }

        composable(Routes.Authorization.AccountRecovery.route) {
            val model = koinViewModel<AccountRecoveryViewModel>()
            val coroutineScope = rememberCoroutineScope()

            AccountRecoveryScreen(
                email = model.email,
                onEmailChange = model::email::set,
                status = model.status,
                onContinue = {
                    coroutineScope.launch {
                        // On success this returns to the previous screen. On failure the screen
                        // stays put and shows model.status.
                        if (model.recover()) {
                            navController.popBackStack()
                        }
                    }
                },
                onNavigateBack = { navController.popBackStack() },
                modifier = globalModifier
            )
        }

        composable(Routes.Authorization.Eula.route) {
            val onBack: () -> Unit = { navController.popBackStack() }

            EulaScreen(onBack)
        }

        composable(Routes.Authorization.CodeConfirmation.route) {
            val viewModel = koinViewModel<CodeConfirmationViewModel>()
            val coroutineScope = rememberCoroutineScope()

            // State is held with remember, so it survives recomposition but not a configuration
            // change.
            val (enteredCode, setEnteredCode) = remember { mutableStateOf("") }
            val isLoadingState = remember { mutableStateOf(false) }
            SideEffect { mainViewModel.setBottomBarVisible(false) }
            // Signing out comes before navigating, so the authorization graph opens with no
            // session for its sign-in check to act on.
            val onBack: () -> Unit = {
                mainViewModel.signOut()
                navController.clearAndNavigateToAuthorization()
            }
            // The back handler is registered disabled.
            BackHandler(false, onBack)

            CodeConfirmationScreen(
                code = enteredCode,
                email = viewModel.email.orEmpty(),
                isLoading = isLoadingState.value,
                onCodeChange = setEnteredCode,
                onSubmit = {
                    coroutineScope.launch {
                        // The code passed is the value captured when this lambda was created
                        // during the latest composition.
                        if (viewModel.confirmCode(enteredCode)) {
                            mainViewModel.synchroniseData()
                            navController.clearAndNavigateToHome()
                        }
                    }
                },
                onRestartSignIn = {
                    mainViewModel.signOut()
                    navController.clearAndNavigateToAuthorization()
                },
                modifier = globalModifier
            )
        }
    }
}

// Shows loading while signing in; on success synchronises data and opens home.
private suspend fun signInAndNavigateHome(
    loadingState: MutableState<Boolean>,
    signIn: suspend () -> Boolean,
    mainViewModel: MainViewModel,
    navController: NavController
) {
    // The flag is raised before the call so the screen shows loading for the whole sign-in, and
    // the finally block below always clears it, even if signIn throws or the coroutine is
    // cancelled.
    loadingState.value = true
    try {
        if (signIn()) {
            // Data is synchronised before home opens. On a false result nothing here changes and
            // the user stays on the current screen.
            mainViewModel.synchroniseData()
            // Navigating home clears the back stack and can dispose this destination, which
            // cancels its coroutine scope. The finally block still runs when that happens.
            navController.clearAndNavigateToHome()
        }
    } finally {
        loadingState.value = false
    }
}

/**
 * The back stack is cleared first, so back cannot return to screens that needed a session.
 */
fun NavController.clearAndNavigateToAuthorization() = clearAndNavigate(Routes.Authorization.SubGraph.route)
private fun NavController.navigateToAccountRecovery() = navigate(Routes.Authorization.AccountRecovery.route)
private fun NavController.navigateToSignUp() = navigate(Routes.Authorization.SignUp.route)
fun NavController.navigateToRegistrationCompletion() = navigate(Routes.RegistrationCompletion.route)
fun NavController.navigateToEula() = navigate(Routes.Authorization.Eula.route)
fun NavController.navigateToConfirmationCode() = navigate(Routes.Authorization.CodeConfirmation.route)
