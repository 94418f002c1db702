/*
 * Reads a SearchModel that arrives as JSON text inside a string token, then parses that text a
 * second time into an object.
 */
package com.calnelor.seller.invoice.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.io.IOException;

public class CJacksonSearchModelDeserializer extends JsonDeserializer<SearchModel> {
    @Override
    public SearchModel deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        // getText returns the current token's text, so a string value is unwrapped here before the
        // second parse.
        String value = jsonParser.getText();
        SearchModel searchModel = JsonUtils.writeJsonToObject(value, SearchModel.class);
        return searchModel;
    }
}
