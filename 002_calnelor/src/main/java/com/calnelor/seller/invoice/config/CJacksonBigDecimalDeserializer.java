package com.calnelor.seller.invoice.config;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads a BigDecimal from a JSON number or a string holding one; an empty string gives null.
 */
public class CJacksonBigDecimalDeserializer extends JsonDeserializer<BigDecimal> {
    @Override
    public BigDecimal deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String text = p.getText();
        return StringUtils.isBlank(text) ? null : new BigDecimal(text.trim());
    }
}
