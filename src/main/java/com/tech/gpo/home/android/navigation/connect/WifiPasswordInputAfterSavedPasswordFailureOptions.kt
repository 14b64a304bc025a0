package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavOptionsBuilder

import com.tech.gpo.home.android.navigation.Routes

// Когда мы попытались подключиться к сохраненному Wifi, а пароль поменялся
internal val wifiPasswordInputAfterSavedPasswordFailureOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(Routes.ConnectDevice.WifiList.route)
}
