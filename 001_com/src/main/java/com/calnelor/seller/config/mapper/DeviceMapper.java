/*
 * Declares how the device contract's query request is converted into the REST proxy query request,
 * through a MapStruct mapper that Spring manages.
 */
package com.calnelor.seller.config.mapper;

import com.calnelor.micro.tax.device.contract.model.QueryDeviceRequest;
import com.calnelor.seller.config.proxy.model.device.RestQueryDeviceRequest;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface DeviceMapper {

    /**
     * The two state flags are read through explicit expressions. These call the source's
     * capitalised accessor methods by name instead of relying on getter-name matching.
     */
    @Mappings({
        @Mapping(target = "queryServiceState", expression = "java(request.QueryServiceState())"),
        @Mapping(target = "queryOriginAccountServiceState", expression = "java(request.QueryOriginAccountServiceState())")
    })
    RestQueryDeviceRequest convertQueryRequestToRest(QueryDeviceRequest request);


}
