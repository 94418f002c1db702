/*
 * Checks that NewSplitConfigurationImpl splits its splitTaxNo setting on commas without trimming,
 * so " 9110" keeps its space. It also checks that the set is computed once and kept: changing the
 * field afterwards leaves the returned set unchanged.
 */
package com.calnelor.seller.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calnelor.seller.invoice.app.service.NewSplitConfigurationImpl;

import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class NewSplitConfigurationTest {

    @Test
    void taxNumbersAreSplitAsWrittenAndReadOnce() {
        NewSplitConfigurationImpl configuration = new NewSplitConfigurationImpl();
        ReflectionTestUtils.setField(configuration, "splitTaxNo", "9131,9144, 9110");
        assertEquals(Set.of("9131", "9144", " 9110"), configuration.querySplitConfiguration());

        ReflectionTestUtils.setField(configuration, "splitTaxNo", "9999");
        assertEquals(Set.of("9131", "9144", " 9110"), configuration.querySplitConfiguration());
    }
}
