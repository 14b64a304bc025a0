/*
 * Registers the authorization navigation sub-graph, which starts at sign-in and also holds
 * sign-up, account recovery, EULA and code confirmation, plus NavController helpers that open
 * these routes. Each destination gets its view model from Koin and a coroutine scope tied to the
 * composition. It passes its screen the state read from that model and callbacks built as small
 * action objects around the model, the shared MainViewModel and the NavController. MainViewModel
 * is the state shared across destinations: sign-in reads the waiting-registration state from it,
 * and code entry clears it. signInAndNavigateHome wraps a suspending sign-in with a loading flag
 * and, on success, calls synchroniseData before moving to home.
 */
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
import com.tech.gpo.home.android.presentation.screens.authorization.code.confirmation.CodeConfirmationScreen

/**
 * navController and mainViewModel are captured by the action objects of every destination.
 * globalModifier goes to every screen except the EULA, which receives only its back action.
 */
fun NavGraphBuilder.addAuthorizationGraph(
    navController: NavController,
    mainViewModel: MainViewModel,
    globalModifier: Modifier = Modifier
) {
    // clearAndNavigateToAuthorization targets this sub-graph route, so arriving here shows SignIn,
    // the start destination.
    navigation(
        route = Routes.Authorization.SubGraph.route,
        startDestination = Routes.Authorization.SignIn.route,
    ) {

        composable(route = Routes.Authorization.SignIn.route) {
            // koinViewModel uses the current ViewModelStoreOwner, which here is the back stack
            // entry, so the model outlives recompositions and lasts as long as the entry.
            val model = koinViewModel<SignInViewModel>()
            // rememberCoroutineScope is cancelled when this destination leaves composition, so
            // sign-in work launched from its actions stops with it.
            val coroutineScope = rememberCoroutineScope()

            // SideEffect runs after every successful recomposition, so the starting screen is
            // marked rendered each time this screen recomposes.
            SideEffect(MarkStartingScreenRenderedAction(mainViewModel))
            // Keyed on Unit, so the check runs once each time this destination enters composition.
            // A user still waiting for the e-mail code is taken back to code entry.
            LaunchedEffect(Unit) {
                // The trailing parentheses invoke the navigator object right after it is built.
                WaitingRegistrationNavigator(mainViewModel, navController)()
            }

            SignInScreen(
                email = model.email,
                setEmail = SignInEmailSetter(model),
                password = model.password,
                setPassword = SignInPasswordSetter(model),
                loading = model.loading,
                error = model.error,
                onClickSignIn = SignInAction(coroutineScope, model, mainViewModel, navController),
                onClickSignInWithoutRegistration = SignInWithoutRegistrationAction(coroutineScope, model, mainViewModel, navController),
                onClickSignUp = SignUpNavigator(navController),
                onClickForgotPassword = AccountRecoveryNavigator(navController),
                onClickFacebook = emptyAction,
                onClickGoogle = emptyAction,
                onClickAppleId = emptyAction,
                modifier = globalModifier
            )
        }

        composable(Routes.Authorization.SignUp.route) {
            val model = koinViewModel<SignUpViewModel>()
            val coroutineScope = rememberCoroutineScope()

            SignUpScreen(
                name = model.name,
                setName = SignUpNameSetter(model),
                email = model.email,
                setEmail = SignUpEmailSetter(model),
                password = model.password,
                setPassword = SignUpPasswordSetter(model),
                confirmPassword = model.confirmPassword,
                setConfirmPassword = SignUpConfirmPasswordSetter(model),
                eulaAccepted = model.eulaAccepted,
                setEulaAccepted = BooleanPropertySetter(model::eulaAccepted),
                error = model.error,
                onClickSignUp = SignUpAction(coroutineScope, model, navController),
                onClickBack = NavigateUpFromSignUpAction(navController),
                onClickEula = NavigateToEulaAction(navController),
                onClickFacebook = emptyAction,
                onClickGoogle = emptyAction,
                onClickAppleId = emptyAction,
                modifier = globalModifier,
            )
        }

        composable(Routes.Authorization.AccountRecovery.route) {
            val model = koinViewModel<AccountRecoveryViewModel>()
            val coroutineScope = rememberCoroutineScope()

            AccountRecoveryScreen(
                email = model.email,
                setEmail = StringPropertySetter(model::email),
                status = model.status,
                // On success this opens code entry. On failure the screen stays put and shows
                // model.status.
                onClickRecovery = RecoverPasswordAction(coroutineScope, model, navController),
                onClickBack = NavigateUpFromRecoveryAction(navController),
                modifier = globalModifier
            )
        }

        composable(Routes.Authorization.Eula.route) {
            // The EULA screen has no view model and no modifier; its only input is the action that
            // navigates up.
            EulaScreen(NavigateUpFromEntryAction(navController))
        }

        composable(Routes.Authorization.CodeConfirmation.route) {
            val viewModel = koinViewModel<CodeConfirmationViewModel>()
            val coroutineScope = rememberCoroutineScope()

            // The code lives in plain remember state rather than in the view model, so it resets
            // to empty whenever this composable is recreated, including after a configuration
            // change.
            val (enteredCode, setEnteredCode) = remember { mutableStateOf("") }
            // The whole MutableState is passed to ConfirmCodeClick so that it can change the flag,
            // while the screen reads only its current value.
            val isLoadingState = remember { mutableStateOf(false) }
            // Leaving code entry clears the waiting flag first, so sign-in and home do not reopen
            // it.
            BackHandler(onBack = ClearRegistrationAndNavigateUp(navController, mainViewModel))

            CodeConfirmationScreen(
                code = enteredCode,
                email = viewModel.email.orEmpty(),
                isLoading = isLoadingState.value,
                setCode = setEnteredCode,
                // The code passed is the value captured when this action was created during the
                // latest composition; the code type picks the screen that follows.
                onClickConfirmCode = ConfirmCodeClick(coroutineScope, viewModel, enteredCode, isLoadingState, mainViewModel, navController),
                onClickBack = ClearWaitingAndNavigateUpAction(navController, mainViewModel),
                modifier = globalModifier
            )
        }
    }
}

// Shows loading while signing in; on success synchronises data and opens home.
internal suspend fun signInAndNavigateHome(
    loadingState: MutableState<Boolean>,
    signIn: suspend () -> Boolean,
    mainViewModel: MainViewModel,
    navController: NavController
) {
    // The flag is raised before the suspending call, so the screen shows loading for the whole
    // sign-in.
    loadingState.value = true
    // Because of finally, the flag is cleared even if signIn or synchronisation throws or the
    // coroutine is cancelled. For example, if signIn returns false, no sync or navigation happens
    // and the flag goes back to false.
    try {
        if (signIn()) {
            // Synchronisation finishes before navigation. If it throws, home is not opened, but
            // the loading flag is still cleared.
            mainViewModel.synchroniseData()
            navController.clearAndNavigateToHome()
        }
    } finally {
        loadingState.value = false
    }
}

/**
 * This targets the sub-graph route rather than SignIn directly, so the graph's start destination
 * decides which screen appears first.
 */
fun NavController.clearAndNavigateToAuthorization() = clearAndNavigate(Routes.Authorization.SubGraph.route)
/**
 * This and the helpers below call plain navigate, which pushes onto the back stack, unlike the
 * clearing helper above.
 */
fun NavController.navigateToAccountRecovery() = navigate(Routes.Authorization.AccountRecovery.route)
fun NavController.navigateToSignUp() = navigate(Routes.Authorization.SignUp.route)
/**
 * Routes.RegistrationCompletion lies outside Routes.Authorization and is not one of this graph's
 * destinations.
 */
fun NavController.navigateToRegistrationCompletion() = navigate(Routes.RegistrationCompletion.route)
fun NavController.navigateToEula() = navigate(Routes.Authorization.Eula.route)
fun NavController.navigateToConfirmationCode() = navigate(Routes.Authorization.CodeConfirmation.route)
