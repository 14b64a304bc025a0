/*
 * Holds the quick-monitoring screen state: four threshold strings and a filter flag as Compose
 * state, plus scan and device flows taken straight from BLEService. Text input passes through
 * validateFloat before it is stored. Scan control is delegated to the service, and startScan
 * returns the scan id that stopScan later needs.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData

import kotlinx.coroutines.flow.StateFlow

class QuickMonitoringViewModel(
	private val bleService: BLEService
): ViewModel() {

	var innerTemperature: String by mutableStateOf("20")
		private set

	var outerTemperature: String by mutableStateOf("20")
		private set

	var deltaInner: String by mutableStateOf("5")
		private set

	var deltaOuter: String by mutableStateOf("5")
		private set

	var isFiltered: Boolean by mutableStateOf(false)
		private set

	val isScanning: StateFlow<Boolean> = bleService.scanInProgress

	val devices: StateFlow<List<GPOBluetoothDeviceData>> = bleService.deviceList

	fun changeFiltered(filtered: Boolean) {
		isFiltered = filtered
	}

	fun changeInnerTemperature(
		temperature: String
	) {
		innerTemperature = temperature.validateFloat()
	}

	fun changeOuterTemperature(
		temperature: String
	) {
		outerTemperature = temperature.validateFloat()
	}

	fun changeDeltaOuter(
		temperature: String
	) {
		deltaOuter = temperature.validateFloat()
	}

	fun changeDeltaInner(
		temperature: String
	) {
		deltaInner = temperature.validateFloat()
	}

	fun startScan(): Int {
		// Runs before the scan starts, so clearing cannot remove anything the new scan reports.
		bleService.clearAdvertisingData()
		return bleService.startScan()
	}

	fun stopScan(scanId: Int) {
		bleService.stopScan(
			scanId = scanId
		)
	}

	fun stopAllScans() {
		bleService.stopAllScans()
	}

	fun clearDeviceList() {
		bleService.clearAdvertisingData()
	}

}

/**
 * Keeps only digits, commas and dots, then turns commas into dots, so "-1,5°" becomes "1.5" and
 * the minus sign is lost, while "1.2.3" passes through unchanged.
 */
internal fun String.validateFloat(): String = this.filter { char ->
	char.isDigit() || char == ',' || char == '.'
}.replace(',', '.')
