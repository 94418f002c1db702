package com.calnelor.seller.invoice.app.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Copies a bean onto another of another type by JSON property name, nested objects included, so an
 * app model and the invoice service's model of the same data map onto each other as they would
 * over the wire. Properties the target lacks are skipped.
 */
public final class BeanMapper {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private BeanMapper() {
    }

    /**
     * Sets on destination every property that source holds; a null source leaves destination as
     * it is.
     */
    public static void copy(Object source, Object destination) {
        if (source == null) {
            return;
        }
        try {
            MAPPER.updateValue(destination, source);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot copy " + source.getClass().getSimpleName()
                    + " to " + destination.getClass().getSimpleName(), e);
        }
    }
}
