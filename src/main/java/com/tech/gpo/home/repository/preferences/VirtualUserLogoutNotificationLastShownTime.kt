/*
 * Key holding a kotlinx-datetime Instant for when the virtual-user logout notification was last
 * shown.
 */
package com.tech.gpo.home.repository.preferences

import kotlinx.datetime.Instant

object VirtualUserLogoutNotificationLastShownTime :
    PreferenceKey<Instant>("virtual-user-logout-notification-last-shown-time")
