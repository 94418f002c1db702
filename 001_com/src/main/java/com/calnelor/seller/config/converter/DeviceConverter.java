/*
 * Declares MapStruct mappings between device-service contract models and this module's client and
 * proxy models. A query request is turned into its REST form, client terminal and company info
 * become contract types, and a contract terminal query response becomes its client counterpart.
 */
package com.calnelor.seller.config.converter;

import com.calnelor.micro.tax.device.contract.model.CompanyInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceRequest;
import com.calnelor.micro.tax.device.contract.model.TerminalQueryInfo;
import com.calnelor.micro.tax.device.contract.model.TerminalQueryResponseInfo;
import com.calnelor.seller.config.client.model.MsCompanyInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.proxy.model.device.RestQueryDeviceRequest;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface DeviceConverter {

    // 服务状态字段通过请求对象的方法取值
    @Mappings({
        // Both expression strings are inserted as Java into the generated mapper, so renaming
        // either request method breaks compilation of the mapper.
        @Mapping(target = "queryServiceState", expression = "java(request.QueryServiceState())"),
        @Mapping(target = "queryOriginAccountServiceState", expression = "java(request.QueryOriginAccountServiceState())")
    })
    RestQueryDeviceRequest convertQueryRequestToRest(QueryDeviceRequest request);

    TerminalQueryInfo convert(MsTerminalQueryInfo msTerminalQueryInfo);

    CompanyInfo convert(MsCompanyInfo msCompanyInfo);


    @Mappings({
        // The three online flags and the nested onlineDevice.id are not filled by this mapping and
        // stay at their initial values in the result.
        @Mapping(target = "directOnlineFlag", ignore = true),
        @Mapping(target = "printerOnlineFlag", ignore = true),
        @Mapping(target = "onlineDevice.id", ignore = true),
        @Mapping(target = "onlineFlag", ignore = true)
    })
    MsTerminalQueryResponseInfo convert(TerminalQueryResponseInfo msTerminalQueryInfo);

}
