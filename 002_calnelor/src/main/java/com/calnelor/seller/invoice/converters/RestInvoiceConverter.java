/*
 * MapStruct generates a Spring bean from this interface that turns the v2 REST invoice DTOs into
 * the v1 RestInvoiceInfo model and the taxware contract info models. It also builds a taxware
 * verify request from a back-fill relation entity and copies an OFD verification result back onto
 * that entity. For nested objects, such as a detail's production, amount, discount and tax,
 * MapStruct picks the method here whose source and target types fit. The list conversion takes a
 * request number as context, and an after-mapping hook stamps that number onto every converted
 * invoice.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.taxware.VerifyOfdInvoiceMain;
import com.calnelor.seller.invoice.models.TaxWareVerifyRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPurchaserInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestRedInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestSellerInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestVehicleInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.DiscountAmountDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceAmountDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceControlDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceDetailAmountDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceDetailDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.OperatorDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.ProductionDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.PurchaserDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.RedInfoDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.RestInvoiceDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.SellerDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.TaxDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.VehicleDto;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.DiscountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceControlInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.OperatorInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ProductionInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.TaxInfo;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

/**
 * These imports let the expression strings use Optional, BigDecimal and DateUtil without package
 * names.
 */
@Mapper(componentModel = "spring", imports = {Optional.class, BigDecimal.class, DateUtil.class})
public interface RestInvoiceConverter {

    @Mappings({
            // These names differ between the v2 production DTO and the taxware ProductionInfo; the
            // remaining fields map by name.
            @Mapping(target = "cargoName", source = "productionName"),
            @Mapping(target = "itemSpec", source = "specification"),
            @Mapping(target = "quantityUnit", source = "unitName")
    })
    ProductionInfo convertProductionInfo(ProductionDto source);

    @Mappings({
            // Only taxDeduction changes name, becoming taxDedunction on the target. The other
            // entries copy fields of the same name.
            @Mapping(source = "unitPrice", target = "unitPrice"),
            @Mapping(source = "quantity", target = "quantity"),
            @Mapping(source = "amountWithoutTax", target = "amountWithoutTax"),
            @Mapping(source = "amountWithTax", target = "amountWithTax"),
            @Mapping(source = "taxDeduction", target = "taxDedunction"),
            @Mapping(source = "taxAmount", target = "taxAmount")
    })
    InvoiceDetailAmountInfo convertRestInvoiceDetailAmountInfo(InvoiceDetailAmountDto source);

    @Mappings({
            @Mapping(source = "discountTax", target = "discountTax"),
            @Mapping(source = "discountWithoutTax", target = "discountWithoutTax"),
            @Mapping(source = "discountWithTax", target = "discountWithTax")
    })
    DiscountInfo convertDiscountAmountDto(DiscountAmountDto source);

    // This overloads convertDiscountAmountDto but takes a TaxDto, so MapStruct chooses it for tax
    // fields by type. The boolean preferential flag becomes the string "1" or "0".
    @Mappings({
            @Mapping(target = "goodsTaxNo", source = "taxCode"),
            @Mapping(target = "goodsNoVer", source = "taxCodeVersion"),
            @Mapping(target = "taxPre", expression = "java(taxDto.isPreferentialTax() ? \"1\" : \"0\")"),
            @Mapping(target = "taxPreCon", source = "taxPolicy")
    })
    TaxInfo convertDiscountAmountDto(TaxDto taxDto);

    // These nested DTOs are converted with the methods above. Production goes through
    // convertProductionInfo, detailAmount through convertRestInvoiceDetailAmountInfo,
    // discountAmount through the DiscountAmountDto overload and tax through the TaxDto overload.
    @Mappings({
            @Mapping(target = "productionInfo", source = "production"),
            @Mapping(target = "amountInfo", source = "detailAmount"),
            @Mapping(target = "discountInfo", source = "discountAmount"),
            @Mapping(target = "taxInfo", source = "tax")
    })
    InvoiceDetailInfo convertRestPreInvoiceInfo(InvoiceDetailDto source);

    RestVehicleInfo convertVehicleDto(VehicleDto vehicleDto);

    @Mappings({
            // A null amount becomes "0" instead of null. toPlainString avoids exponent notation,
            // so a BigDecimal of 1E+3 is written as "1000".
            @Mapping(target = "amountWithTax", expression = "java( Optional.ofNullable(invoiceAmountDto.getAmountWithTax()).orElse(BigDecimal.ZERO).toPlainString() )"),
            @Mapping(target = "amountWithoutTax", expression = "java( Optional.ofNullable(invoiceAmountDto.getAmountWithoutTax()).orElse(BigDecimal.ZERO).toPlainString() )"),
            @Mapping(target = "taxAmount", expression = "java( Optional.ofNullable(invoiceAmountDto.getTaxAmount()).orElse(BigDecimal.ZERO).toPlainString() )")
    })
    RestInvoiceAmountInfo convertInvoiceAmountDto(InvoiceAmountDto invoiceAmountDto);

    RestRedInfo convertRedInfoDto(RedInfoDto redInfoDto);

    // The boolean sale-list flag is written as "1" or "0". The other control fields map by name.
    @Mapping(target = "saleListFileFlag", expression = "java(control.isSaleList() ? \"1\" : \"0\")")
    InvoiceControlInfo convertRestInvoiceControlInfo(InvoiceControlDto control);

    @Mappings({
            // The seller DTO uses TelNo, TaxCode and Bank naming; these entries rename those
            // fields into the v1 seller model.
            @Mapping(target = "sellerTel", source = "sellerTelNo"),
            @Mapping(target = "sellerTaxNo", source = "sellerTaxCode"),
            @Mapping(target = "sellerBankName", source = "sellerBank")
    })
    RestSellerInfo convertRestSellerInfo(SellerDto sellerDto);

    @Mappings({
            // This is the purchaser counterpart of the seller renaming: tax code, telephone and
            // bank are given v1 names.
            @Mapping(target = "purchaserTaxNo", source = "purchaserTaxCode"),
            @Mapping(target = "purchaserTel", source = "purchaserTelNo"),
            @Mapping(target = "purchaserBankName", source = "purchaserBank")
    })
    RestPurchaserInfo convertRestPurchaserInfo(PurchaserDto purchaserDto);


    // Only the drawer name differs in naming; every other operator field copies across by name.
    @Mapping(target = "invoicerName", source = "drawerName")
    OperatorInfo convertOperatorDto(OperatorDto operatorDto);

    @Mappings({
            // invoiceAmount goes through convertInvoiceAmountDto, so a null amount reaches the
            // target as "0". vehicle is mapped into two target properties: vehicleInfo via
            // convertVehicleDto, and vehicle by its own type.
            @Mapping(target = "amountInfo", source = "invoiceAmount"),
            @Mapping(target = "vehicleInfo", source = "vehicle"),
            @Mapping(target = "vehicle", source = "vehicle")
    })
    RestInvoiceInfo dtotoInfo(RestInvoiceDto invoice);

    // Each element goes through dtotoInfo. requestNo is a @Context value, so it fills no field by
    // name and only reaches the hook below.
    List<RestInvoiceInfo> convertRestInvoiceDto(List<RestInvoiceDto> invoiceList, @Context String requestNo);

    @AfterMapping
    default void convertRestInvoiceDto(@Context String requestNo, @MappingTarget List<RestInvoiceInfo> target) {
        if (CollectionUtils.isNotEmpty(target)) {
            target.forEach(d -> d.setRequestSerialNo(requestNo));
        }
    }

    // Each v2 detail is mapped through convertRestPreInvoiceInfo.
    List<InvoiceDetailInfo> detailListToV1(List<InvoiceDetailDto> detailListList);

    @Mappings({
            // The paper draw date is formatted through DateUtil.toDateStr8 into the paperDrewDate
            // target. The amount sent is the amount without tax, the seller group id becomes the
            // tenant code, and the entity's own id becomes the customer number.
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.toDateStr8(entity.getPaperDrawDate()))"),
            @Mapping(target = "amount", source = "amountWithoutTax"),
            @Mapping(target = "tenantCode", source = "sellerGroupId"),
            @Mapping(target = "customerNo", source = "id")
    })
    TaxWareVerifyRequest convertVerifyRequest(InvSellerInvoiceBackFillRelationEntity entity);

    // The generated code writes matching fields from the OFD verification main onto the entity the
    // caller passes in, and creates no new object. Under MapStruct's default handling, a null
    // source property sets the target property to null.
    void updateRelationByOfdMain(@MappingTarget InvSellerInvoiceBackFillRelationEntity entity, VerifyOfdInvoiceMain invoice);
}
