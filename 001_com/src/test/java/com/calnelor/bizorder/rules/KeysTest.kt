/*
 * Pins how uniqueKey turns decimals, strings and enums into keys, and which Company fields
 * computeSha1Key depends on.
 */
package com.calnelor.bizorder.rules

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.entities.settings.Company
import com.calnelor.bizorder.rules.settings.computeSha1Key
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.math.BigDecimal

class KeysTest {

    @Test
    fun `unique keys ignore scale, hash strings and key enums by code or, untyped, by ordinal`() {
        assertEquals("1.5", BigDecimal("1.50").uniqueKey)
        // Scale is stripped and the number is printed plainly, so 1.50 gives 1.5 and 1E+2 gives
        // 100 rather than exponent form.
        assertEquals("100", BigDecimal("1E+2").uniqueKey)
        // A string's key is a 32-hex-digit hash of the text.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", "abc".uniqueKey)
        assertEquals("2", AccountType.AR.uniqueKey)
        // Typed as Any, the enum falls back to the untyped key, which is its ordinal: AR is at
        // index 1, while its code is 2.
        assertEquals("1", (AccountType.AR as Any).uniqueKey)
        // A String typed as Any is still hashed, unlike the enum.
        assertEquals("abc".uniqueKey, ("abc" as Any).getUniqueKey())
    }

    @Test
    fun `company sha1 keys are 40 hex characters that follow tenant, name and tax number`() {
        val key = computeSha1Key(Company(tenantId = 1, name = "甲", taxNumber = "T1"))
        assertTrue(key.matches(Regex("[0-9a-f]{40}")))
        // The id does not enter the key, so an unsaved company and a saved one with the same
        // tenant, name and tax number match.
        assertEquals(key, computeSha1Key(Company(id = 9, tenantId = 1, name = "甲", taxNumber = "T1")))
        assertNotEquals(key, computeSha1Key(Company(tenantId = 2, name = "甲", taxNumber = "T1")))
        assertNotEquals(key, computeSha1Key(Company(tenantId = 1, name = "乙", taxNumber = "T1")))
        // A null tax number changes the key too.
        assertNotEquals(key, computeSha1Key(Company(tenantId = 1, name = "甲", taxNumber = null)))
    }
}
