/*
 * Extends the framework's Jackson mapper with two extra modules. One routes BigDecimal values
 * through the custom serializer and deserializer, and the other reads SearchModel through its own
 * deserializer. Modules are registered in the constructor, so every instance is configured as soon
 * as it is built.
 */
package com.calnelor.seller.invoice.config;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.xplatframework.config.jackson.CMappingJacksonObjectMapper;

import java.io.IOException;
import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvoiceJacksonObjectMapper extends CMappingJacksonObjectMapper {

  public static Logger logger = LoggerFactory.getLogger(InvoiceJacksonObjectMapper.class);

  public InvoiceJacksonObjectMapper() {
    SimpleModule BigDecimalModule = new SimpleModule("CJacksonLongSeserializerBigDecimal", Version.unknownVersion());
    BigDecimalModule.addDeserializer(BigDecimal.class, new CJacksonBigDecimalDeserializer());
    BigDecimalModule.addSerializer(BigDecimal.class, new CJacksonBigDecimalSerializer());
    this.registerModule(BigDecimalModule);

    // A separate module carries the SearchModel deserializer and is registered after the
    // BigDecimal module.
    SimpleModule searchModelModule = new SimpleModule();
    searchModelModule.addDeserializer(SearchModel.class, new CJacksonSearchModelDeserializer());
    this.registerModule(searchModelModule);

  }

  @Override
  protected Object _readMapAndClose(JsonParser jp, JavaType valueType) throws IOException, JsonParseException, JsonMappingException {
    // Delegates unchanged to the parent, so reading behaves exactly as in
    // CMappingJacksonObjectMapper.
    return super._readMapAndClose(jp, valueType);
  }
}
