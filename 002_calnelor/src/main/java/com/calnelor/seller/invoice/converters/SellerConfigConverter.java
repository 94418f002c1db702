/*
 * A MapStruct mapper declaration whose generated implementation turns a seller invoice entity into
 * a config-service query for the invoice mail rule. It uses the shared GlobalConfig settings and
 * imports the classes named in its expressions.
 */
package com.calnelor.seller.invoice.converters;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.ConfigConstant;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = GlobalConfig.class, imports = {ConfigConstant.class, Lists.class, ConfigTypeEnum.class})
public interface SellerConfigConverter {
    // billType is renamed to salesbillType. The config type and API version are fixed constants,
    // and the entity's invoice kind is wrapped as a one-element invoiceType list. Other targets
    // follow GlobalConfig's name matching.
    @Mappings({
            @Mapping(target = "salesbillType", source = "billType"),
            @Mapping(target = "configType", expression = "java(ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType())"),
            @Mapping(target = "invoiceType", expression = "java(Lists.newArrayList(entity.getInvoiceKind()))"),
            @Mapping(target = "apiVersion", expression = "java(ConfigConstant.CFG_API_V5)"),
    })
    MsConfigQueryRequest convertEmailConfig(InvSellerInvoiceEntity entity);

}
