/*
 * Carries the JSON body of a device query: paging, filter and sort objects, two Boolean flags and
 * a serial number, each sent under a key equal to its field name. Lombok generates the builder,
 * both constructors, accessors, equality and toString, and a builder call leaves unset fields
 * null.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.DeviceQueryInfo;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.DeviceSortInfo;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.PageInfo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class RestQueryDeviceRequest {
    @JsonProperty("pageInfo")
    private PageInfo pageInfo = null;
    @JsonProperty("queryInfo")
    private DeviceQueryInfo queryInfo = null;
    /**
     * The boxed Boolean has three states: true, false or unset (null).
     */
    @JsonProperty("queryOriginAccountServiceState")
    private Boolean queryOriginAccountServiceState = null;
    @JsonProperty("queryServiceState")
    private Boolean queryServiceState = null;
    @JsonProperty("serialNo")
    private String serialNo;
    @JsonProperty("sortInfo")
    private DeviceSortInfo sortInfo;
}
