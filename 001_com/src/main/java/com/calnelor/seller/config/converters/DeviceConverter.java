/*
 * Declares MapStruct mappings among this service's Ms* models, the tax-device contract models and
 * the local REST models; MapStruct generates the implementation at build time.
 * MsQueryTerminalRequest becomes a contract TerminalQueryInfo with a nested CompanyInfo, and
 * QueryDeviceRequest becomes a RestQueryDeviceRequest. Results are mapped from contract and Ms*
 * types into local models. Methods without annotations map properties by matching names. The
 * overloaded convert methods are told apart by their parameter and return types.
 */
package com.calnelor.seller.config.converters;

import com.google.common.collect.Lists;
import com.calnelor.micro.tax.device.contract.model.CompanyInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceRequest;
import com.calnelor.micro.tax.device.contract.model.TerminalQueryInfo;
import com.calnelor.micro.tax.device.contract.model.TerminalQueryResponseInfo;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.model.Inventory;
import com.calnelor.seller.config.client.model.MsCompanyInfo;
import com.calnelor.seller.config.client.model.MsCompanyQueryInfo;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsResponsePageInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResult;
import com.calnelor.seller.config.models.QueryTerminalResponse;
import com.calnelor.seller.config.models.ResponsePageInfo;
import com.calnelor.seller.config.models.RestQueryDeviceRequest;
import com.calnelor.seller.config.models.TerminalQueryResult;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * componentModel spring makes the generated class a Spring bean that can be injected; the imports
 * list lets mapping expressions use Lists, BusinessSalesBillTypeEnum, Date and StringUtils by
 * simple name.
 */
@Mapper(componentModel = "spring", imports = {Lists.class, BusinessSalesBillTypeEnum.class, Date.class, StringUtils.class})
public interface DeviceConverter {

    @Mappings({
            // These two targets are filled by calling the request's QueryServiceState and
            // QueryOriginAccountServiceState methods, which are not getter-style names that a
            // name-based match would pick up.
            @Mapping(target = "queryServiceState", expression = "java(request.QueryServiceState())"),
            @Mapping(target = "queryOriginAccountServiceState", expression = "java(request.QueryOriginAccountServiceState())")
    })
    RestQueryDeviceRequest convertQueryRequestToRest(QueryDeviceRequest request);


    TerminalQueryInfo convert(MsTerminalQueryInfo t);

    CompanyInfo convert(MsCompanyInfo t);

    @Mappings({
            // The three online flags and the nested onlineDevice.id are marked ignore, so the
            // generated code leaves them unset and MapStruct does not report them as unmapped
            // targets.
            @Mapping(target = "directOnlineFlag", ignore = true),
            @Mapping(target = "printerOnlineFlag", ignore = true),
            @Mapping(target = "onlineDevice.id", ignore = true),
            @Mapping(target = "onlineFlag", ignore = true)
    })
    MsTerminalQueryResponseInfo convert(TerminalQueryResponseInfo t);

    // companyInfo is built from the whole request; MapStruct uses convertCompanyInfo, whose
    // MsQueryTerminalRequest-to-CompanyInfo signature fits, to fill it, while the other targets
    // map by name.
    @Mapping(target = "companyInfo", source = "request")
    TerminalQueryInfo convert(MsQueryTerminalRequest request);

    CompanyInfo convertCompanyInfo(MsQueryTerminalRequest request);

    // Returns a new MsQueryTerminalRequest with properties copied by name, so reassigning fields
    // on the copy leaves the source unchanged.
    MsQueryTerminalRequest copy(MsQueryTerminalRequest source);


    @Mappings({
            // Each single id is wrapped in a one-element list, and a null id becomes an empty list
            // instead of null, so companyId 42 gives [42] and a missing tenantId gives [].
            @Mapping(target = "companyId", expression = "java( null != companyInfo.getCompanyId() ? Lists.newArrayList(companyInfo.getCompanyId()) : Lists.newArrayList())"),
            @Mapping(target = "organizationId", expression = "java(null != companyInfo.getOrganizationId() ? Lists.newArrayList(companyInfo.getOrganizationId()) : Lists.newArrayList())"),
            @Mapping(target = "tenantId", expression = "java(null != companyInfo.getTenantId() ? Lists.newArrayList(companyInfo.getTenantId()) : Lists.newArrayList())"),
    })
    MsCompanyQueryInfo convert(com.calnelor.seller.config.models.CompanyInfo companyInfo);

    QueryTerminalResponse convert(MsQueryTerminalResponse source);
    TerminalQueryResult convert(MsTerminalQueryResult source);
    ResponsePageInfo convert(MsResponsePageInfo source);

    com.calnelor.seller.config.models.TerminalQueryResponseInfo convert(MsTerminalQueryResponseInfo t);

    // The list copy builds a new list by calling copy(Inventory) for each element; under
    // MapStruct's default null handling, a null list returns null.
    List<Inventory> copy(List<Inventory> inventoryInfo);

    Inventory copy(Inventory inventory);
}
