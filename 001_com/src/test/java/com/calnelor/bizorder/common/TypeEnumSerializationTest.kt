/*
 * Checks that kotlinx serialization writes the type enums as their codes, reads codes back into
 * constants, and rejects a code that no constant has.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class TypeEnumSerializationTest {

    @Test
    fun `type enums travel as their codes, and an unknown code fails`() {
        assertEquals("2", Json.encodeToString(AccountType.serializer(), AccountType.AR))
        assertEquals(AccountType.AP, Json.decodeFromString(AccountType.serializer(), "1"))
        assertEquals(BizorderType.DISCOUNT, Json.decodeFromString(BizorderType.serializer(), "3"))
        // StatusCode's code is a string, so it is written quoted, unlike the bare 2 of
        // AccountType.AR.
        assertEquals("\"1\"", Json.encodeToString(StatusCode.serializer(), StatusCode.OK))
        // Decoding the unknown code 9 throws IllegalStateException.
        assertThrows<IllegalStateException> { Json.decodeFromString(AccountType.serializer(), "9") }
    }
}
