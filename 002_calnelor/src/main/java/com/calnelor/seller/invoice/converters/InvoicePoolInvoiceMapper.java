/*
 * Declares a MapStruct mapper that Spring registers as a bean, turning invoice-pool value objects
 * into repository entities. It maps one item and a list of items, the main invoice VO to the
 * seller invoice entity, and an extended item VO to vehicle info. Properties with matching names
 * are copied by the generated implementation. The annotations list only the renamed or nested
 * properties and one computed date.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.models.entity.InvoicePoolInvoiceItemExtendVO;
import com.calnelor.seller.invoice.models.entity.InvoicePoolSellerInvoiceItemVO;
import com.calnelor.seller.invoice.models.entity.InvoicePoolSellerInvoiceMainVO;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
    componentModel = "spring"
)
public interface InvoicePoolInvoiceMapper {

    InvSellerInvoiceItemEntity invoicePoolSellerInvoiceItemVoToEntity(InvoicePoolSellerInvoiceItemVO invoicePoolSellerInvoiceItemVO);

    /**
     * MapStruct builds this list method by calling the single-item method above for each element,
     * so any change to item mapping applies to both.
     */
    List<InvSellerInvoiceItemEntity> invoicePoolSellerInvoiceItemVoToEntityList(List<InvoicePoolSellerInvoiceItemVO> invoicePoolSellerInvoiceItemVOList);

    // the paperDrawDate expression refers to the parameter by name
    @Mappings({
            // These six targets are read from the nested invoiceExtend object. The generated code
            // checks that object for null and leaves these targets unset when it is missing.
            @Mapping(source = "invoiceExtend.pdfPath", target = "pdfPath"),
            @Mapping(source = "invoiceExtend.terminalUn", target = "terminalUn"),
            @Mapping(source = "invoiceExtend.terminalType", target = "terminalType"),
            @Mapping(source = "invoiceExtend.deviceUn", target = "deviceUn"),
            @Mapping(source = "invoiceExtend.identifyStatus", target = "identifyStatus"),
            @Mapping(source = "invoiceExtend.ofdPath", target = "ofdPath"),
            @Mapping(source = "sellerTenantId", target = "sellerGroupId"),
            @Mapping(source = "purchaserTenantId", target = "purchaserGroupId"),
            @Mapping(source = "sellerCompanyId", target = "sellerId"),
            @Mapping(source = "purchaserCompanyId", target = "purchaserId"),
            @Mapping(target = "paperDrawDate", expression = "java(com.calnelor.seller.invoice.utils.DateUtil.toDate(threadPoolSellerInvoiceMainVO.getPaperDrewDate(),\"yyyyMMdd\"))"),
    })
    InvSellerInvoiceEntity invoicePoolSellerInvoiceMainVoToEntity(InvoicePoolSellerInvoiceMainVO threadPoolSellerInvoiceMainVO);

    @Mappings({
        // Only these two vehicle fields differ in name. Every other vehicle property is matched by
        // the same name, so renaming one side silently drops that value.
        @Mapping(source = "taxPaidProofNo", target = "taxPaidProof"),
        @Mapping(source = "importCertificationNo", target = "importCertificateNo")
    })
    InvSellerInvoiceVehicleInfoEntity invoiceItemExtendVOToVehicleInfoEntity(InvoicePoolInvoiceItemExtendVO invoicePoolInvoiceItemExtendVO);

}
