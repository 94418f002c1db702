/*
 * Builds config-service query requests from pre-invoice and invoice entities and turns the
 * service's terminal records into the client's terminal models. It is generated as a Spring
 * component. For TerminalInfo, the invoice type travels as a @Context argument so that the
 * after-mapping hook can pick the matching inventory count.
 */
package com.calnelor.seller.invoice.converters;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.client.model.PrintTerminalInfo;
import com.calnelor.seller.invoice.client.model.TerminalInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(componentModel = "spring", imports = {Optional.class, Lists.class})
public interface MsConfigQueryRequestMapper {

    // The entity's single invoiceKind becomes a one-element invoiceType list, and status is fixed
    // to "1".
    @Mappings({
        @Mapping(target = "invoiceType",
            source = "invoiceKind",
            qualifiedByName = "String_to_List"),
        @Mapping(target = "status",
            constant = "1")
    })
    MsConfigQueryRequest toMsConfigQueryRequest(InvSellerPreInvoiceEntity preInvoiceEntity);

    // A null value gives an empty mutable list; "x" gives ["x"].
    @Named("String_to_List")
    default List<String> stringToList(String value) {
        return Optional.ofNullable(value)
            .map(s -> Lists.newArrayList(s))
            .orElse(new ArrayList<>());
    }

    // A null deviceId becomes "0", otherwise its string form. invoiceType is not mapped here; it
    // is used only by setInventory.
    @Mappings({
        @Mapping(target = "deviceId",
            expression = "java(Optional.ofNullable(info.getDeviceId()).map(String::valueOf).orElse(\"0\"))"),
        @Mapping(target = "terminalId",
            source = "id")
    })
    TerminalInfo convertToTerminalInfo(MsTerminalQueryResponseInfo info, @Context String invoiceType);

    // Takes the stock number of the first inventory entry whose invoiceType equals the context
    // value. If no entry matches or the list is empty, inventory keeps whatever the mapping left.
    // invoiceType must be non-null when entries exist, since equals is called on it.
    @AfterMapping
    default void setInventory(MsTerminalQueryResponseInfo info, @Context String invoiceType,
                              @MappingTarget TerminalInfo terminalInfo) {
        if (CollectionUtils.isNotEmpty(info.getInventorys())) {
            info.getInventorys().stream().filter(r -> invoiceType.equals(r.getInvoiceType()))
                .findFirst().ifPresent(r -> {
                terminalInfo.setInventory(r.getStockNum());
            });
        }
    }

    @Mappings({
        @Mapping(target = "deviceId",
            expression = "java(Optional.ofNullable(info.getDeviceId()).map(String::valueOf).orElse(\"0\"))"),
        @Mapping(target = "terminalId",
            source = "id")
    })
    PrintTerminalInfo convertToPrintTerminal(MsTerminalQueryResponseInfo info);

    // Unlike toMsConfigQueryRequest, a null invoiceKind here yields a one-element list holding
    // null; billType is renamed to salesbillType.
    @Mappings({
        @Mapping(target = "invoiceType",
            expression = "java(Lists.newArrayList(entity.getInvoiceKind()))"),
        @Mapping(target = "status",
            constant = "1"),
        @Mapping(target = "salesbillType",
            source = "billType")
    })
    MsConfigQueryRequest convertToMsConfigQueryRequest(InvSellerInvoiceEntity entity);
}
