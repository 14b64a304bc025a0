package com.tech.gpo.home.android.presentation.screens.authorization.signin.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.tech.gpo.home.service.SignInError

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsSignInKt {
  @JvmField
  val lambda1: @Composable () -> Unit = 
      @Composable {
        // Login and password are remembered locally so the fields accept typing here, while every
        // click handler does nothing.
        var login by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        // Loading off and no error show the idle form.
        SignInBox(
          login = login,
          onLoginChange = { login = it },
          password = password,
          onPasswordChange = { password = it },
          isLoading = false,
          signInError = SignInError.None,
          onSignInClick = {},
          onLoginWithoutRegistrationClick = {},
          onSupportClick = {},
        )
      }
  
}
