package com.tech.gpo.home.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The firmware gate that picks the V2 ownership claim while a device is registered. */
class VersionsTest {
    @Test
    fun claimOwnershipV2NeedsFirmwareFrom030() {
        assertTrue(Versions.CLAIM_OWNERSHIP_V2.isSupportedByVersion("0.3.0"))
        assertTrue(Versions.CLAIM_OWNERSHIP_V2.isSupportedByVersion("0.10.1"))
        assertTrue(Versions.CLAIM_OWNERSHIP_V2.isSupportedByVersion("1.0"))
        assertFalse(Versions.CLAIM_OWNERSHIP_V2.isSupportedByVersion("0.2.9"))
        assertFalse(Versions.CLAIM_OWNERSHIP_V2.isSupportedByVersion(null))
    }
}
