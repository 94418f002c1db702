/*
 * A Jackson deserializer for a SearchModel that arrives as a JSON string value: it parses the text
 * of that string into the object.
 */
package com.calnelor.seller.invoice.config;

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
        // For a string token, getText returns the embedded JSON, which JsonUtils then parses a
        // second time into a SearchModel.
        String value = jsonParser.getText();
        return JsonUtils.writeJsonToObject(value, SearchModel.class);
    }


}
