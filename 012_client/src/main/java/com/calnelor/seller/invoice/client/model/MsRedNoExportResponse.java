/*
 * Response bean with a numeric code, a message and a string result, mapped by Jackson through
 * Lombok accessors. Null fields are left out when serialized, and unknown incoming fields are
 * ignored.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import lombok.Getter;
import lombok.Setter;

@ApiModel(description = "响应对象")
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
public class MsRedNoExportResponse {
    @JsonProperty("code")
    private Integer code;

    @JsonProperty("message")
    private String message;

    @JsonProperty("result")
    private String result;

}
