/*
 * Pairs one option's display text with its numeric value in JSON; null parts are omitted.
 */
package com.calnelor.seller.invoice.client.model.update;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@lombok.Getter
@lombok.Setter
public class OperationConfigItem {
    @JsonProperty("text")
    private String text;

    @JsonProperty("value")
    private Integer value;

}
