/*
 * Maps the Android string resource ids of the generated R class in this package to moko-resources
 * StringResource values, gathered under the MR object so code can pass typed handles instead of
 * raw ints. The strings container holds one eagerly built property per R.string key and lists them
 * through reflection in its values() method. Every other container kind (plurals, images, assets,
 * fonts, files and colors) delegates to the private EmptyContainer and so reports no entries. The
 * JVM initialises each nested object once, on its first access, and every property in them is a
 * read-only val.
 */
package com.tech.gpo.home

import dev.icerock.moko.resources.AssetResource
import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.FontResource
import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

/**
 * R is not imported, so it resolves to the R class of com.tech.gpo.home itself. The suppressed
 * inspection names only silence IDE warnings about resolving that class or color resources from a
 * module; they change nothing at run time.
 */
@Suppress("UndefinedColorResource", "AndroidUnresolvedRclassInModule")
object MR {
  /**
   * The first access to strings constructs every StringResource below in declaration order. An
   * R.string id that is missing at build time therefore fails compilation rather than surfacing at
   * the first lookup.
   */
  object strings : ResourceContainer<StringResource> {
    /**
     * ResourceContainer requires this property. It is built with no arguments and never replaced.
     * Its field type is not StringResource, so the type filter in values() leaves it out of the
     * returned list.
     */
    override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

    /** Every property below, read from the object's own fields. */
    override fun values(): List<StringResource> = javaClass.declaredFields
      .filter { it.type == StringResource::class.java }
      .map { it.isAccessible = true; it.get(this) as StringResource }

    /**
     * Each property wraps the Int id of the R.string entry with the same name, so the Kotlin name
     * and the resource key must stay identical. Renaming only the XML key breaks compilation here,
     * while renaming only the property breaks every caller that reads it.
     */
    val empty: StringResource = StringResource(R.string.empty)

    /**
     * values() finds this property and every sibling by scanning javaClass.declaredFields and
     * comparing each field type exactly with StringResource. A property declared as Any, or as a
     * List<StringResource>, would still be reachable by name but would never be reported.
     */
    val name: StringResource = StringResource(R.string.name)

    /**
     * The backing fields of these vals are private on the JVM, which is why values() sets
     * isAccessible before calling get(). Without that step, reflection would throw
     * IllegalAccessException on the very first field it reads.
     */
    val lastname: StringResource = StringResource(R.string.lastname)

    /**
     * values() repeats the field scan and builds a new list on every call, with no cache. A caller
     * that iterates it repeatedly pays for the reflection each time; holding the returned list
     * avoids that.
     */
    val email: StringResource = StringResource(R.string.email)

    /**
     * The JVM does not promise that declaredFields returns fields in source order. Code must not
     * assume that values() lists password right after email, or that any index stays stable across
     * runtimes.
     */
    val password: StringResource = StringResource(R.string.password)

    /**
     * sign_in is a separate resource from sign_up and sign_out, each with its own id. Editing the
     * text of one of them never changes the others.
     */
    val sign_in: StringResource = StringResource(R.string.sign_in)

    val forgot_password: StringResource = StringResource(R.string.forgot_password)

    val name_cannot_be_empty: StringResource = StringResource(R.string.name_cannot_be_empty)

    val invalid_name: StringResource = StringResource(R.string.invalid_name)

    val virtual_complete_login: StringResource = StringResource(R.string.virtual_complete_login)

    val password_cannot_be_empty: StringResource = StringResource(R.string.password_cannot_be_empty)

    val password_too_short: StringResource = StringResource(R.string.password_too_short)

    val bad_credentials: StringResource = StringResource(R.string.bad_credentials)

    val request_error: StringResource = StringResource(R.string.request_error)

    val pretext_or: StringResource = StringResource(R.string.pretext_or)

    val sign_up: StringResource = StringResource(R.string.sign_up)

    val sign_up_title: StringResource = StringResource(R.string.sign_up_title)

    val confirm_password: StringResource = StringResource(R.string.confirm_password)

    val email_cannot_be_empty: StringResource = StringResource(R.string.email_cannot_be_empty)

    val invalid_email: StringResource = StringResource(R.string.invalid_email)

    val passwords_do_not_match: StringResource = StringResource(R.string.passwords_do_not_match)

    val name_already_taken: StringResource = StringResource(R.string.name_already_taken)

    val email_already_taken: StringResource = StringResource(R.string.email_already_taken)

    val account_recovery: StringResource = StringResource(R.string.account_recovery)

    val account_recovery_processed: StringResource = StringResource(R.string.account_recovery_processed)

    val old_password_is_incorrect_try_again: StringResource = StringResource(R.string.old_password_is_incorrect_try_again)

    /**
     * The declaration spans two lines only because of its width. The type and the initializer
     * still form one property, and values() sees it like any other.
     */
    val error_occurred_please_sign_in_again_with_new_password: StringResource =
        StringResource(R.string.error_occurred_please_sign_in_again_with_new_password)

    val connecting_device: StringResource = StringResource(R.string.connecting_device)

    val wifi_search: StringResource = StringResource(R.string.wifi_search)

    val not_found: StringResource = StringResource(R.string.not_found)

    /**
     * The numbered bluetooth instructions are two unrelated R.string entries as far as values() is
     * concerned, and their order is not guaranteed. Code that shows both in sequence has to
     * reference each property by name.
     */
    val bluetooth_instruction_1: StringResource = StringResource(R.string.bluetooth_instruction_1)

    val bluetooth_instruction_2: StringResource = StringResource(R.string.bluetooth_instruction_2)

    val smart_config: StringResource = StringResource(R.string.smart_config)

    val go_to_guide: StringResource = StringResource(R.string.go_to_guide)

    val enter_your_wifi_password: StringResource = StringResource(R.string.enter_your_wifi_password)

    val application_requires_location_permission: StringResource = StringResource(R.string.application_requires_location_permission)

    val grant_permission: StringResource = StringResource(R.string.grant_permission)

    val connect: StringResource = StringResource(R.string.connect)

    val you_can_change_device_name: StringResource = StringResource(R.string.you_can_change_device_name)

    val enter_name: StringResource = StringResource(R.string.enter_name)

    val quick_actions: StringResource = StringResource(R.string.quick_actions)

    val add_new: StringResource = StringResource(R.string.add_new)

    val add_device: StringResource = StringResource(R.string.add_device)

    val add_group: StringResource = StringResource(R.string.add_group)

    val add_to_group: StringResource = StringResource(R.string.add_to_group)

    val create_new_group: StringResource = StringResource(R.string.create_new_group)

    val share_access: StringResource = StringResource(R.string.share_access)

    val settings: StringResource = StringResource(R.string.settings)

    val feedback: StringResource = StringResource(R.string.feedback)

    val rate_the_app: StringResource = StringResource(R.string.rate_the_app)

    val sign_out: StringResource = StringResource(R.string.sign_out)

    val delete_account: StringResource = StringResource(R.string.delete_account)

    /**
     * modes is a different id from settings_modes and mode_management, which are declared further
     * down. Choosing among them decides which text appears, even when their translations currently
     * read alike.
     */
    val modes: StringResource = StringResource(R.string.modes)

    val add_mode: StringResource = StringResource(R.string.add_mode)

    val add_days: StringResource = StringResource(R.string.add_days)

    val add_hours: StringResource = StringResource(R.string.add_hours)

    val edit_mode: StringResource = StringResource(R.string.edit_mode)

    val delete_mode: StringResource = StringResource(R.string.delete_mode)

    val home: StringResource = StringResource(R.string.home)

    val profile: StringResource = StringResource(R.string.profile)

    val description: StringResource = StringResource(R.string.description)

    val send: StringResource = StringResource(R.string.send)

    val skip: StringResource = StringResource(R.string.skip)

    val back: StringResource = StringResource(R.string.back)

    val dismiss: StringResource = StringResource(R.string.dismiss)

    val save: StringResource = StringResource(R.string.save)

    /**
     * delete and btn_delete, declared further down, are distinct ids. Changing the wording of one
     * leaves the other untouched.
     */
    val delete: StringResource = StringResource(R.string.delete)

    /**
     * cancel and modal_cancel, declared further down, are separate entries. Each caller picks one
     * of them explicitly, and values() returns both.
     */
    val cancel: StringResource = StringResource(R.string.cancel)

    /**
     * all and filter_option_all are two separate resources that values() reports independently.
     * Nothing in this object links one to the other.
     */
    val all: StringResource = StringResource(R.string.all)

    val scan_qr_code: StringResource = StringResource(R.string.scan_qr_code)

    val with_degree: StringResource = StringResource(R.string.with_degree)

    val lowest_with_degree: StringResource = StringResource(R.string.lowest_with_degree)

    val highest_with_degree: StringResource = StringResource(R.string.highest_with_degree)

    val building_management: StringResource = StringResource(R.string.building_management)

    val settings_devices: StringResource = StringResource(R.string.settings_devices)

    val settings_group_management: StringResource = StringResource(R.string.settings_group_management)

    val settings_modes: StringResource = StringResource(R.string.settings_modes)

    val settings_sounds: StringResource = StringResource(R.string.settings_sounds)

    val settings_notification: StringResource = StringResource(R.string.settings_notification)

    val settings_change_password: StringResource = StringResource(R.string.settings_change_password)

    val settings_change_geolocation: StringResource = StringResource(R.string.settings_change_geolocation)

    val settings_about_app: StringResource = StringResource(R.string.settings_about_app)

    val settings_local: StringResource = StringResource(R.string.settings_local)

    val settings_local_region: StringResource = StringResource(R.string.settings_local_region)

    val settings_local_language: StringResource = StringResource(R.string.settings_local_language)

    /**
     * Nothing in this object ties these three language labels to a locale. Like every entry here,
     * the text each one shows comes from whichever locale Android resolves for the R.string id at
     * lookup time.
     */
    val settings_lang_rus: StringResource = StringResource(R.string.settings_lang_rus)

    val settings_lang_eng: StringResource = StringResource(R.string.settings_lang_eng)

    val settings_lang_uk: StringResource = StringResource(R.string.settings_lang_uk)

    val change_password_title: StringResource = StringResource(R.string.change_password_title)

    val change_password_current_password: StringResource = StringResource(R.string.change_password_current_password)

    val change_password_new_password: StringResource = StringResource(R.string.change_password_new_password)

    val change_password_repeat_password: StringResource = StringResource(R.string.change_password_repeat_password)

    val edit_profile_phone: StringResource = StringResource(R.string.edit_profile_phone)

    val edit_profile_title: StringResource = StringResource(R.string.edit_profile_title)

    val save_success: StringResource = StringResource(R.string.save_success)

    val edit_profile_gender: StringResource = StringResource(R.string.edit_profile_gender)

    val edit_profile_date_of_birth: StringResource = StringResource(R.string.edit_profile_date_of_birth)

    val buildings_groups: StringResource = StringResource(R.string.buildings_groups)

    val buildings_devices: StringResource = StringResource(R.string.buildings_devices)

    val add_building: StringResource = StringResource(R.string.add_building)

    val automatically_change_building: StringResource = StringResource(R.string.automatically_change_building)

    val info: StringResource = StringResource(R.string.info)

    val current_building: StringResource = StringResource(R.string.current_building)

    val make_current: StringResource = StringResource(R.string.make_current)

    val number_of_devices: StringResource = StringResource(R.string.number_of_devices)

    /**
     * group_management, settings_group_management and group_management_home each point at their
     * own R.string id. A rename or text change has to be made on each one that is meant to change.
     */
    val group_management: StringResource = StringResource(R.string.group_management)

    val users: StringResource = StringResource(R.string.users)

    val statistics: StringResource = StringResource(R.string.statistics)

    val claim_ownership_title: StringResource = StringResource(R.string.claim_ownership_title)

    /**
     * toast_code_invalid is distinct from code_invalid and invalid_code, both declared later. The
     * three keys hold separate ids, so a message changed for one key stays unchanged for the other
     * two.
     */
    val toast_code_invalid: StringResource = StringResource(R.string.toast_code_invalid)

    val toast_code_used: StringResource = StringResource(R.string.toast_code_used)

    val toast_success: StringResource = StringResource(R.string.toast_success)

    /**
     * toast_request_error is separate from request_error, declared earlier. Both are eager vals
     * built on first access to strings, so neither is created lazily when a toast or error path
     * first needs it.
     */
    val toast_request_error: StringResource = StringResource(R.string.toast_request_error)

    val toast_code_expired: StringResource = StringResource(R.string.toast_code_expired)

    val new_device: StringResource = StringResource(R.string.new_device)

    val group: StringResource = StringResource(R.string.group)

    val connected: StringResource = StringResource(R.string.connected)

    val disconnected: StringResource = StringResource(R.string.disconnected)

    val device: StringResource = StringResource(R.string.device)

    val quick_monitoring: StringResource = StringResource(R.string.quick_monitoring)

    val quick_monitoring_parameters: StringResource = StringResource(R.string.quick_monitoring_parameters)

    val buttons_clear: StringResource = StringResource(R.string.buttons_clear)

    val inner_temperature: StringResource = StringResource(R.string.inner_temperature)

    val outer_temperature: StringResource = StringResource(R.string.outer_temperature)

    val delta_outer_temperature: StringResource = StringResource(R.string.delta_outer_temperature)

    val delta_inner_temperature: StringResource = StringResource(R.string.delta_inner_temperature)

    val voltage: StringResource = StringResource(R.string.voltage)

    val current: StringResource = StringResource(R.string.current)

    val serial: StringResource = StringResource(R.string.serial)

    val monitoring_filter: StringResource = StringResource(R.string.monitoring_filter)

    val total_devices: StringResource = StringResource(R.string.total_devices)

    val total_devices_with_error: StringResource = StringResource(R.string.total_devices_with_error)

    val start_scan: StringResource = StringResource(R.string.start_scan)

    val stop_scan: StringResource = StringResource(R.string.stop_scan)

    val button_enabled: StringResource = StringResource(R.string.button_enabled)

    val quick_monitoring_permissions_instruction: StringResource = StringResource(R.string.quick_monitoring_permissions_instruction)

    val quick_monitoring_ble_instruction: StringResource = StringResource(R.string.quick_monitoring_ble_instruction)

    val edit_things: StringResource = StringResource(R.string.edit_things)

    val edit_name: StringResource = StringResource(R.string.edit_name)

    val edit_group: StringResource = StringResource(R.string.edit_group)

    val room: StringResource = StringResource(R.string.room)

    val yard: StringResource = StringResource(R.string.yard)

    val application_version: StringResource = StringResource(R.string.application_version)

    /**
     * The mixed-case name is kept exactly as it is because it must match the R.string key. Kotlin
     * accepts it as a property name, and values() reports it like the rest.
     */
    val BLE_connecting_to_device: StringResource = StringResource(R.string.BLE_connecting_to_device)

    val setting_device_name: StringResource = StringResource(R.string.setting_device_name)

    val settings_thing_building: StringResource = StringResource(R.string.settings_thing_building)

    val settings_thing_network: StringResource = StringResource(R.string.settings_thing_network)

    val settings_thing_access: StringResource = StringResource(R.string.settings_thing_access)

    val settings_thing_about: StringResource = StringResource(R.string.settings_thing_about)

    val settings_thing_update: StringResource = StringResource(R.string.settings_thing_update)

    val settings_thing_statistics: StringResource = StringResource(R.string.settings_thing_statistics)

    val settings_thing_share_access: StringResource = StringResource(R.string.settings_thing_share_access)

    val settings_thing_certificate: StringResource = StringResource(R.string.settings_thing_certificate)

    val settings_thing_legal: StringResource = StringResource(R.string.settings_thing_legal)

    val settings_thing_feedback: StringResource = StringResource(R.string.settings_thing_feedback)

    val access_offline: StringResource = StringResource(R.string.access_offline)

    val access_server: StringResource = StringResource(R.string.access_server)

    /**
     * The property name mirrors the resource key letter for letter. Changing its spelling in only
     * one of the two places breaks either the build or its callers.
     */
    val access_offline_ble_insruction: StringResource = StringResource(R.string.access_offline_ble_insruction)

    val access_user_description: StringResource = StringResource(R.string.access_user_description)

    /**
     * The user and admin descriptions are independent entries. Any mapping from a role to one of
     * them is left to the caller; this object has no role lookup.
     */
    val access_admin_description: StringResource = StringResource(R.string.access_admin_description)

    val access_offline_title: StringResource = StringResource(R.string.access_offline_title)

    val access_offline_modal_description: StringResource = StringResource(R.string.access_offline_modal_description)

    val modal_cancel: StringResource = StringResource(R.string.modal_cancel)

    val access_offline_modal_generate_pin: StringResource = StringResource(R.string.access_offline_modal_generate_pin)

    val access_show_pin: StringResource = StringResource(R.string.access_show_pin)

    val access_generate_new_pin: StringResource = StringResource(R.string.access_generate_new_pin)

    val access_role_admin: StringResource = StringResource(R.string.access_role_admin)

    val access_role_user: StringResource = StringResource(R.string.access_role_user)

    val connect_instruction: StringResource = StringResource(R.string.connect_instruction)

    val thing_status_cooling: StringResource = StringResource(R.string.thing_status_cooling)

    val thing_status_heating: StringResource = StringResource(R.string.thing_status_heating)

    val thing_status_off: StringResource = StringResource(R.string.thing_status_off)

    val thing_status_overheating: StringResource = StringResource(R.string.thing_status_overheating)

    val thing_status_support: StringResource = StringResource(R.string.thing_status_support)

    val filter_option_all: StringResource = StringResource(R.string.filter_option_all)

    val filter_option_groups: StringResource = StringResource(R.string.filter_option_groups)

    val filter_option_panels: StringResource = StringResource(R.string.filter_option_panels)

    val filter_option_offline_mode: StringResource = StringResource(R.string.filter_option_offline_mode)

    val panels_list_top_title: StringResource = StringResource(R.string.panels_list_top_title)

    val panel_temp: StringResource = StringResource(R.string.panel_temp)

    val error_log: StringResource = StringResource(R.string.error_log)

    val legal_information: StringResource = StringResource(R.string.legal_information)

    /**
     * feeback, feedback and settings_thing_feedback are three distinct R.string ids. Callers
     * choosing among them decide which text appears.
     */
    val feeback: StringResource = StringResource(R.string.feeback)

    val find_device: StringResource = StringResource(R.string.find_device)

    val remove_device: StringResource = StringResource(R.string.remove_device)

    val delete_panel_title: StringResource = StringResource(R.string.delete_panel_title)

    val delete_panel_description: StringResource = StringResource(R.string.delete_panel_description)

    val rename_panel: StringResource = StringResource(R.string.rename_panel)

    val remove_group: StringResource = StringResource(R.string.remove_group)

    val rename_group: StringResource = StringResource(R.string.rename_group)

    val delete_group_title: StringResource = StringResource(R.string.delete_group_title)

    val delete_group_description: StringResource = StringResource(R.string.delete_group_description)

    val setting_group_name: StringResource = StringResource(R.string.setting_group_name)

    val cancel_connection: StringResource = StringResource(R.string.cancel_connection)

    val next: StringResource = StringResource(R.string.next)

    val device_change_name: StringResource = StringResource(R.string.device_change_name)

    val successfully_connected: StringResource = StringResource(R.string.successfully_connected)

    val quick_test: StringResource = StringResource(R.string.quick_test)

    val connecting_panel_to_user_account: StringResource = StringResource(R.string.connecting_panel_to_user_account)

    val registration_panel_server: StringResource = StringResource(R.string.registration_panel_server)

    val network_connection: StringResource = StringResource(R.string.network_connection)

    val connecting_wait: StringResource = StringResource(R.string.connecting_wait)

    val sound: StringResource = StringResource(R.string.sound)

    val number_pad_instruction: StringResource = StringResource(R.string.number_pad_instruction)

    val device_registration: StringResource = StringResource(R.string.device_registration)

    val executed: StringResource = StringResource(R.string.executed)

    val login_without_registration: StringResource = StringResource(R.string.login_without_registration)

    val eula_confirm: StringResource = StringResource(R.string.eula_confirm)

    val privacy_policy: StringResource = StringResource(R.string.privacy_policy)

    val share_instruction: StringResource = StringResource(R.string.share_instruction)

    /**
     * The two numbered offline-access instructions are separate resources with no ordering link
     * between them. Showing them as steps means referencing each property directly.
     */
    val access_offline_instruction_1: StringResource = StringResource(R.string.access_offline_instruction_1)

    val access_offline_instruction_2: StringResource = StringResource(R.string.access_offline_instruction_2)

    val generate_new_pin_warning: StringResource = StringResource(R.string.generate_new_pin_warning)

    val confirm_dialog_description_offline_share: StringResource = StringResource(R.string.confirm_dialog_description_offline_share)

    val pin_update: StringResource = StringResource(R.string.pin_update)

    val generate: StringResource = StringResource(R.string.generate)

    /**
     * user_role_user and user_role_admin are separate from access_role_user and access_role_admin.
     * The two pairs share no id, so translators can word them differently.
     */
    val user_role_user: StringResource = StringResource(R.string.user_role_user)

    val user_role_admin: StringResource = StringResource(R.string.user_role_admin)

    val all_buildings: StringResource = StringResource(R.string.all_buildings)

    val try_again: StringResource = StringResource(R.string.try_again)

    val pin_is_not_correct: StringResource = StringResource(R.string.pin_is_not_correct)

    val connection_error: StringResource = StringResource(R.string.connection_error)

    val device_name: StringResource = StringResource(R.string.device_name)

    /**
     * setting_change_name and change_name are separate ids. The same split holds between
     * setting_change_address and change_address, and between setting_mode_managment and
     * mode_management.
     */
    val setting_change_name: StringResource = StringResource(R.string.setting_change_name)

    val setting_change_address: StringResource = StringResource(R.string.setting_change_address)

    /**
     * The property name repeats the resource key character for character. Changing the spelling in
     * only one of the two places breaks the build or its callers.
     */
    val setting_mode_managment: StringResource = StringResource(R.string.setting_mode_managment)

    val change_name: StringResource = StringResource(R.string.change_name)

    val change_address: StringResource = StringResource(R.string.change_address)

    val mode_management: StringResource = StringResource(R.string.mode_management)

    val group_management_home: StringResource = StringResource(R.string.group_management_home)

    val panel_surface_temperature: StringResource = StringResource(R.string.panel_surface_temperature)

    val custom_mode_title: StringResource = StringResource(R.string.custom_mode_title)

    val create_house: StringResource = StringResource(R.string.create_house)

    val building_name: StringResource = StringResource(R.string.building_name)

    val address: StringResource = StringResource(R.string.address)

    val home_details_input: StringResource = StringResource(R.string.home_details_input)

    val create_building_instruction: StringResource = StringResource(R.string.create_building_instruction)

    val continue_button: StringResource = StringResource(R.string.continue_button)

    val remove_from_group: StringResource = StringResource(R.string.remove_from_group)

    val panels: StringResource = StringResource(R.string.panels)

    val groups: StringResource = StringResource(R.string.groups)

    val maximum_temp: StringResource = StringResource(R.string.maximum_temp)

    val panel: StringResource = StringResource(R.string.panel)

    val vregistration_complete_success: StringResource = StringResource(R.string.vregistration_complete_success)

    val complete_registration: StringResource = StringResource(R.string.complete_registration)

    val completion_registration: StringResource = StringResource(R.string.completion_registration)

    val password_changed_successfully: StringResource = StringResource(R.string.password_changed_successfully)

    val new_home_created: StringResource = StringResource(R.string.new_home_created)

    val wifi: StringResource = StringResource(R.string.wifi)

    val sign_out_warning: StringResource = StringResource(R.string.sign_out_warning)

    val signout_VU_dialog: StringResource = StringResource(R.string.signout_VU_dialog)

    /**
     * logout, sign_out, sign_out_warning and logout_confirmation are four separate entries. Each
     * one must be updated on its own when the wording of an action changes.
     */
    val logout_confirmation: StringResource = StringResource(R.string.logout_confirmation)

    val logout: StringResource = StringResource(R.string.logout)

    val wrong_password: StringResource = StringResource(R.string.wrong_password)

    val creating_home: StringResource = StringResource(R.string.creating_home)

    val delete_building_description: StringResource = StringResource(R.string.delete_building_description)

    val delete_building_title: StringResource = StringResource(R.string.delete_building_title)

    val firmware_version: StringResource = StringResource(R.string.firmware_version)

    /**
     * The weekday entries are declared Monday through Friday, then Sunday, then Saturday. values()
     * gives no ordering promise either, so code that needs calendar order must build its own list
     * from these properties.
     */
    val Monday: StringResource = StringResource(R.string.Monday)

    val Tuesday: StringResource = StringResource(R.string.Tuesday)

    val Wednesday: StringResource = StringResource(R.string.Wednesday)

    val Thursday: StringResource = StringResource(R.string.Thursday)

    val Friday: StringResource = StringResource(R.string.Friday)

    val Sunday: StringResource = StringResource(R.string.Sunday)

    val Saturday: StringResource = StringResource(R.string.Saturday)

    val mode_schedule: StringResource = StringResource(R.string.mode_schedule)

    val mode_collapse: StringResource = StringResource(R.string.mode_collapse)

    val mode_expand: StringResource = StringResource(R.string.mode_expand)

    val thing_status_offline: StringResource = StringResource(R.string.thing_status_offline)

    val thing_status_idle: StringResource = StringResource(R.string.thing_status_idle)

    val building_alert: StringResource = StringResource(R.string.building_alert)

    val group_alert: StringResource = StringResource(R.string.group_alert)

    /**
     * Each alert label is a standalone resource. Nothing in this object maps a device condition to
     * one of them, so that mapping lives with whatever code raises the alert.
     */
    val alert_overheated: StringResource = StringResource(R.string.alert_overheated)

    val alert_t_inner_err: StringResource = StringResource(R.string.alert_t_inner_err)

    val alert_t_outer_err: StringResource = StringResource(R.string.alert_t_outer_err)

    val alert_overvoltage: StringResource = StringResource(R.string.alert_overvoltage)

    val alert_overcurrent: StringResource = StringResource(R.string.alert_overcurrent)

    val alert_undervoltage: StringResource = StringResource(R.string.alert_undervoltage)

    val alert_both_sensors_broken: StringResource = StringResource(R.string.alert_both_sensors_broken)

    val account_deletion_confirmation: StringResource = StringResource(R.string.account_deletion_confirmation)

    val account_deletion_description: StringResource = StringResource(R.string.account_deletion_description)

    /**
     * btn_delete is another id for a delete action besides delete. values() returns both of them,
     * which matters to anything that counts or deduplicates entries by text.
     */
    val btn_delete: StringResource = StringResource(R.string.btn_delete)

    /**
     * home_screen and home are separate ids, so the two labels can differ per locale without
     * either affecting the other.
     */
    val home_screen: StringResource = StringResource(R.string.home_screen)

    val add_new_panel: StringResource = StringResource(R.string.add_new_panel)

    val device_not_found: StringResource = StringResource(R.string.device_not_found)

    val server_connection_error: StringResource = StringResource(R.string.server_connection_error)

    val unknown_error: StringResource = StringResource(R.string.unknown_error)

    val uncompleted_user_error: StringResource = StringResource(R.string.uncompleted_user_error)

    val virtual_user_actualized: StringResource = StringResource(R.string.virtual_user_actualized)

    val cant_delete_last_building_error: StringResource = StringResource(R.string.cant_delete_last_building_error)

    val couldnt_relogin: StringResource = StringResource(R.string.couldnt_relogin)

    val device_should_be_rebooted: StringResource = StringResource(R.string.device_should_be_rebooted)

    /**
     * code_invalid sits alongside invalid_code and toast_code_invalid. All three are independent
     * StringResource values with distinct ids.
     */
    val code_invalid: StringResource = StringResource(R.string.code_invalid)

    val device_connection_error: StringResource = StringResource(R.string.device_connection_error)

    val claim_ownerhsip_error: StringResource = StringResource(R.string.claim_ownerhsip_error)

    val thing_already_added_to_this_account: StringResource = StringResource(R.string.thing_already_added_to_this_account)

    val thing_attached_to_another_account: StringResource = StringResource(R.string.thing_attached_to_another_account)

    val no_internet_connection: StringResource = StringResource(R.string.no_internet_connection)

    val gps_enabled_description: StringResource = StringResource(R.string.gps_enabled_description)

    val gps_enabled_description_instructions: StringResource = StringResource(R.string.gps_enabled_description_instructions)

    val gps_enabled_title: StringResource = StringResource(R.string.gps_enabled_title)

    val btn_on: StringResource = StringResource(R.string.btn_on)

    val btn_on_gps: StringResource = StringResource(R.string.btn_on_gps)

    val connection_to_wifi: StringResource = StringResource(R.string.connection_to_wifi)

    val toast_saved_successfully: StringResource = StringResource(R.string.toast_saved_successfully)

    val toast_unassigned_successfully: StringResource = StringResource(R.string.toast_unassigned_successfully)

    val heater_online: StringResource = StringResource(R.string.heater_online)

    val heater_offline: StringResource = StringResource(R.string.heater_offline)

    val card_alert: StringResource = StringResource(R.string.card_alert)

    val card_empty_group: StringResource = StringResource(R.string.card_empty_group)

    val thing_has_group: StringResource = StringResource(R.string.thing_has_group)

    val empty_group_toast: StringResource = StringResource(R.string.empty_group_toast)

    val mode_changed: StringResource = StringResource(R.string.mode_changed)

    val additional_instructions_connection: StringResource = StringResource(R.string.additional_instructions_connection)

    val removing_mode_title: StringResource = StringResource(R.string.removing_mode_title)

    val removing_mode_description: StringResource = StringResource(R.string.removing_mode_description)

    val add_interval: StringResource = StringResource(R.string.add_interval)

    val edit_interval: StringResource = StringResource(R.string.edit_interval)

    val mode_temperature: StringResource = StringResource(R.string.mode_temperature)

    val start_time: StringResource = StringResource(R.string.start_time)

    val end_time: StringResource = StringResource(R.string.end_time)

    val delete_schedule: StringResource = StringResource(R.string.delete_schedule)

    val add_schedule: StringResource = StringResource(R.string.add_schedule)

    val save_mode: StringResource = StringResource(R.string.save_mode)

    val mode_name: StringResource = StringResource(R.string.mode_name)

    val virtual_user_edit_mode_error: StringResource = StringResource(R.string.virtual_user_edit_mode_error)

    val invalid_hours: StringResource = StringResource(R.string.invalid_hours)

    val invalid_minutes: StringResource = StringResource(R.string.invalid_minutes)

    val invalid_time: StringResource = StringResource(R.string.invalid_time)

    val start_should_be_smaller_than_end: StringResource = StringResource(R.string.start_should_be_smaller_than_end)

    val invalid_temperature: StringResource = StringResource(R.string.invalid_temperature)

    val mode_should_have_at_least_one_interval: StringResource = StringResource(R.string.mode_should_have_at_least_one_interval)

    /**
     * The declaration is split over two lines for width only. It is still a single StringResource
     * field that the type filter in values() picks up.
     */
    val each_schedule_should_have_at_least_one_day_selected: StringResource =
        StringResource(R.string.each_schedule_should_have_at_least_one_day_selected)

    val cannot_delete_mode_because_it_is_in_use: StringResource = StringResource(R.string.cannot_delete_mode_because_it_is_in_use)

    val save_password: StringResource = StringResource(R.string.save_password)

    val reassignable_flag_explanation: StringResource = StringResource(R.string.reassignable_flag_explanation)

    val enable_additional_security_settings: StringResource = StringResource(R.string.enable_additional_security_settings)

    val group_already_exists: StringResource = StringResource(R.string.group_already_exists)

    val time_zone_title: StringResource = StringResource(R.string.time_zone_title)

    val search: StringResource = StringResource(R.string.search)

    val confirm_screen_title: StringResource = StringResource(R.string.confirm_screen_title)

    val confirm_screen_instruction: StringResource = StringResource(R.string.confirm_screen_instruction)

    val confirm_screen_btn: StringResource = StringResource(R.string.confirm_screen_btn)

    val navigate_to_group: StringResource = StringResource(R.string.navigate_to_group)

    val rated_power: StringResource = StringResource(R.string.rated_power)

    /**
     * invalid_code is distinct from code_invalid even though the words are the same. Callers must
     * name the exact property whose text they want.
     */
    val invalid_code: StringResource = StringResource(R.string.invalid_code)

    val code_expired: StringResource = StringResource(R.string.code_expired)

    val code_attempts_run_out: StringResource = StringResource(R.string.code_attempts_run_out)

    val user_with_this_email_was_not_found: StringResource = StringResource(R.string.user_with_this_email_was_not_found)

    val required_wifi_is_not_found: StringResource = StringResource(R.string.required_wifi_is_not_found)

    /**
     * The four wifi connection instruction parts are independent entries. Their numeric suffixes
     * impose no order on values(), so a screen joining them must reference part 1 to part 4 by
     * name.
     */
    val wifi_connect_instruction_part_1: StringResource = StringResource(R.string.wifi_connect_instruction_part_1)

    val wifi_connect_instruction_part_2: StringResource = StringResource(R.string.wifi_connect_instruction_part_2)

    val wifi_connect_instruction_part_3: StringResource = StringResource(R.string.wifi_connect_instruction_part_3)

    val wifi_connect_instruction_part_4: StringResource = StringResource(R.string.wifi_connect_instruction_part_4)

    val unregistered_account_instruction: StringResource = StringResource(R.string.unregistered_account_instruction)

    val delete_building: StringResource = StringResource(R.string.delete_building)

    val update_app_modal_title: StringResource = StringResource(R.string.update_app_modal_title)

    val update_app_modal_message: StringResource = StringResource(R.string.update_app_modal_message)

    val btn_update: StringResource = StringResource(R.string.btn_update)

    val btn_no_thanks: StringResource = StringResource(R.string.btn_no_thanks)

    val updated_app_toast: StringResource = StringResource(R.string.updated_app_toast)

    val timer_title: StringResource = StringResource(R.string.timer_title)

    val segment_control: StringResource = StringResource(R.string.segment_control)

    val segment_statistic: StringResource = StringResource(R.string.segment_statistic)

    val segment_devices: StringResource = StringResource(R.string.segment_devices)

    val indoor_temp: StringResource = StringResource(R.string.indoor_temp)

    val current_suface_temp: StringResource = StringResource(R.string.current_suface_temp)

    val action_upon_completion: StringResource = StringResource(R.string.action_upon_completion)

    val action: StringResource = StringResource(R.string.action)

    val turn_off: StringResource = StringResource(R.string.turn_off)

    val start: StringResource = StringResource(R.string.start)

    val stop: StringResource = StringResource(R.string.stop)

    /**
     * The abbreviated day, hour and minute labels are kept as resources rather than literals. Each
     * locale can supply its own short form without any change to the code that formats a duration.
     */
    val abbreviated_days: StringResource = StringResource(R.string.abbreviated_days)

    val abbreviated_hours: StringResource = StringResource(R.string.abbreviated_hours)

    val abbreviated_minutes: StringResource = StringResource(R.string.abbreviated_minutes)

    val manual_mode: StringResource = StringResource(R.string.manual_mode)

    val less_than_minute_left: StringResource = StringResource(R.string.less_than_minute_left)

    val mode: StringResource = StringResource(R.string.mode)

    val device_is_controlled: StringResource = StringResource(R.string.device_is_controlled)

    val device_in_group: StringResource = StringResource(R.string.device_in_group)

    val device_not_in_group: StringResource = StringResource(R.string.device_not_in_group)

    val group_mode: StringResource = StringResource(R.string.group_mode)

    val device_off_info: StringResource = StringResource(R.string.device_off_info)

    val group_off_info: StringResource = StringResource(R.string.group_off_info)

    val home_off_info: StringResource = StringResource(R.string.home_off_info)

    val consumption_per_last_day: StringResource = StringResource(R.string.consumption_per_last_day)

    val current_power: StringResource = StringResource(R.string.current_power)

    val all_time_consumption: StringResource = StringResource(R.string.all_time_consumption)

    /**
     * Unit labels such as kwt_per_hour and power_unit_w live in resources, so the unit text
     * follows the resolved locale. The number placed beside them is formatted elsewhere.
     */
    val kwt_per_hour: StringResource = StringResource(R.string.kwt_per_hour)

    val power_unit_w: StringResource = StringResource(R.string.power_unit_w)

    /**
     * ble_disabled_warning and enable_ble_btn are separate ids from enable_bluetooth at the end of
     * this object. Each is updated independently.
     */
    val ble_disabled_warning: StringResource = StringResource(R.string.ble_disabled_warning)

    val enable_ble_btn: StringResource = StringResource(R.string.enable_ble_btn)

    val close_btn: StringResource = StringResource(R.string.close_btn)

    val dont_show_text: StringResource = StringResource(R.string.dont_show_text)

    val skip_wifi_connection: StringResource = StringResource(R.string.skip_wifi_connection)

    val authenticate_ble_alert: StringResource = StringResource(R.string.authenticate_ble_alert)

    val active_mode: StringResource = StringResource(R.string.active_mode)

    val old_password_same_as_new_password: StringResource = StringResource(R.string.old_password_same_as_new_password)

    val average_power: StringResource = StringResource(R.string.average_power)

    val today_desc: StringResource = StringResource(R.string.today_desc)

    val power_util_rate: StringResource = StringResource(R.string.power_util_rate)

    val power_util_rate_well: StringResource = StringResource(R.string.power_util_rate_well)

    val power_util_rate_bad: StringResource = StringResource(R.string.power_util_rate_bad)

    val current_temp: StringResource = StringResource(R.string.current_temp)

    val consumption: StringResource = StringResource(R.string.consumption)

    val send_report_btn: StringResource = StringResource(R.string.send_report_btn)

    val no_selection: StringResource = StringResource(R.string.no_selection)

    val offline_access: StringResource = StringResource(R.string.offline_access)

    val generate_pin_code: StringResource = StringResource(R.string.generate_pin_code)

    val connect_device_smart: StringResource = StringResource(R.string.connect_device_smart)

    val grant_access: StringResource = StringResource(R.string.grant_access)

    val permission_create_before: StringResource = StringResource(R.string.permission_create_before)

    val new_building: StringResource = StringResource(R.string.new_building)

    val create_group: StringResource = StringResource(R.string.create_group)

    /**
     * settings_thing is a separate key from the settings_thing_ entries declared earlier. values()
     * reports it as one more unrelated StringResource.
     */
    val settings_thing: StringResource = StringResource(R.string.settings_thing)

    /**
     * This is the last property, so it is the last one constructed when strings initialises. A
     * property added after it joins values() automatically, provided its declared type is
     * StringResource.
     */
    val enable_bluetooth: StringResource = StringResource(R.string.enable_bluetooth)
  }

  /**
   * Kotlin interface delegation forwards both __platformDetails and values() to a new
   * EmptyContainer, created when plurals is first accessed. values() here is therefore always
   * empty. Adding plurals would mean giving this object its own members in place of the delegate.
   */
  object plurals : ResourceContainer<PluralsResource> by EmptyContainer()

  /**
   * images delegates the same way, so MR.images.values() returns an empty list. Code that iterates
   * it does nothing rather than failing.
   */
  object images : ResourceContainer<ImageResource> by EmptyContainer()

  /**
   * assets gets its own EmptyContainer instance rather than sharing the one used by images or
   * plurals. Each delegate is constructed by its own object.
   */
  object assets : ResourceContainer<AssetResource> by EmptyContainer()

  /**
   * fonts reports no entries. A lookup that expects a FontResource has nothing in this object to
   * find.
   */
  object fonts : ResourceContainer<FontResource> by EmptyContainer()

  /**
   * files is empty in the same way as the containers above. Its values() yields an empty
   * List<FileResource> on every call.
   */
  object files : ResourceContainer<FileResource> by EmptyContainer()

  /**
   * colors delegates to EmptyContainer, so it exposes no ColorResource at all. The
   * "UndefinedColorResource" suppression on MR does not add any entries here.
   */
  object colors : ResourceContainer<ColorResource> by EmptyContainer()
}

/**
 * The members moko-resources asks of every container, for the containers above that hold nothing.
 */
private class EmptyContainer<T> : ResourceContainer<T> {
  /**
   * A new value is built for each EmptyContainer. Because each of the six delegating objects above
   * constructs its own container, they do not share this ResourcePlatformDetails instance.
   */
  override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

  /**
   * emptyList() returns a read-only list with no elements for any T. Callers always get a non-null
   * result and cannot add anything to it.
   */
  override fun values(): List<T> = emptyList()
}
