/*
 * Maps the v2 invoice-issuing DTOs (product, amounts, discount, tax, vehicle, red-letter data,
 * control, seller, purchaser, operator) into output-invoice contract models and Rest* models, and
 * builds or updates the records used for invoice verification. The aggregate methods dtotoInfo and
 * convertRestPreInvoiceInfo delegate to the single-part converters, and the list methods call
 * those per element. Every converter returns null for null input rather than an empty object.
 * BigDecimal amounts mostly become strings, and booleans become "1"/"0" flags. No state is kept
 * between calls, so the single Spring bean can be shared.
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
import com.calnelor.taxware.microservice.outputinvoice.contract.model.VehicleInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean, so callers receive it by injection through the RestInvoiceConverter
 * interface.
 */
@Component
public class RestInvoiceConverterImpl implements RestInvoiceConverter {

    @Override
    public ProductionInfo convertProductionInfo(ProductionDto productionDto) {
        // A null input gives a null result, so a missing section in the DTO leaves the matching
        // field on the target unset instead of holding an empty object.
        if ( productionDto == null ) {
            return null;
        }

        ProductionInfo productionInfo = new ProductionInfo();

        // Fields are renamed across models: productionName becomes cargoName, specification
        // becomes itemSpec and unitName becomes quantityUnit.
        productionInfo.setCargoName( productionDto.getProductionName() );
        productionInfo.setItemSpec( productionDto.getSpecification() );
        productionInfo.setQuantityUnit( productionDto.getUnitName() );
        productionInfo.setCommodityCode( productionDto.getCommodityCode() );

        return productionInfo;
    }

    @Override
    public InvoiceDetailAmountInfo convertRestInvoiceDetailAmountInfo(InvoiceDetailAmountDto amountDto) {
        if ( amountDto == null ) {
            return null;
        }

        InvoiceDetailAmountInfo invoiceDetailAmountInfo = new InvoiceDetailAmountInfo();

        // Each amount is copied only when present and is rendered with BigDecimal.toString(). That
        // call can produce exponent notation, for example a value built from "1E+3" stays "1E+3".
        // It differs from convertInvoiceAmountDto, which zero-fills and uses toPlainString.
        if ( amountDto.getUnitPrice() != null ) {
            invoiceDetailAmountInfo.setUnitPrice( amountDto.getUnitPrice().toString() );
        }
        if ( amountDto.getQuantity() != null ) {
            invoiceDetailAmountInfo.setQuantity( amountDto.getQuantity().toString() );
        }
        if ( amountDto.getAmountWithoutTax() != null ) {
            invoiceDetailAmountInfo.setAmountWithoutTax( amountDto.getAmountWithoutTax().toString() );
        }
        if ( amountDto.getAmountWithTax() != null ) {
            invoiceDetailAmountInfo.setAmountWithTax( amountDto.getAmountWithTax().toString() );
        }
        if ( amountDto.getTaxDeduction() != null ) {
            // The source getter is getTaxDeduction while the target setter is spelled
            // setTaxDedunction, so a rename on either side must keep the two paired.
            invoiceDetailAmountInfo.setTaxDedunction( amountDto.getTaxDeduction().toString() );
        }
        if ( amountDto.getTaxAmount() != null ) {
            invoiceDetailAmountInfo.setTaxAmount( amountDto.getTaxAmount().toString() );
        }

        return invoiceDetailAmountInfo;
    }

    @Override
    public DiscountInfo convertDiscountAmountDto(DiscountAmountDto discountAmount) {
        if ( discountAmount == null ) {
            return null;
        }

        DiscountInfo discountInfo = new DiscountInfo();

        // As with the detail amounts, a null discount part leaves the target string unset rather
        // than writing "0".
        if ( discountAmount.getDiscountTax() != null ) {
            discountInfo.setDiscountTax( discountAmount.getDiscountTax().toString() );
        }
        if ( discountAmount.getDiscountWithoutTax() != null ) {
            discountInfo.setDiscountWithoutTax( discountAmount.getDiscountWithoutTax().toString() );
        }
        if ( discountAmount.getDiscountWithTax() != null ) {
            discountInfo.setDiscountWithTax( discountAmount.getDiscountWithTax().toString() );
        }

        return discountInfo;
    }

    @Override
    public TaxInfo convertDiscountAmountDto(TaxDto taxDto) {
        if ( taxDto == null ) {
            return null;
        }

        TaxInfo taxInfo = new TaxInfo();

        // This overload of convertDiscountAmountDto takes a TaxDto, so Java picks it or the
        // DiscountAmountDto version by the argument's static type. Tax code, code version and
        // policy are copied as they are, and only the rate is stringified.
        taxInfo.setGoodsTaxNo( taxDto.getTaxCode() );
        taxInfo.setGoodsNoVer( taxDto.getTaxCodeVersion() );
        taxInfo.setTaxPreCon( taxDto.getTaxPolicy() );
        if ( taxDto.getTaxRate() != null ) {
            taxInfo.setTaxRate( taxDto.getTaxRate().toString() );
        }
        taxInfo.setZeroTax( taxDto.getZeroTax() );
        // The preferential-tax boolean becomes a text flag: true gives "1" and false gives "0".
        taxInfo.setTaxPre( taxDto.isPreferentialTax() ? "1" : "0" );

        return taxInfo;
    }

    @Override
    public InvoiceDetailInfo convertRestPreInvoiceInfo(InvoiceDetailDto detailDto) {
        if ( detailDto == null ) {
            return null;
        }

        InvoiceDetailInfo invoiceDetailInfo = new InvoiceDetailInfo();

        // Each sub-object goes through its own converter. A null production, amount, discount or
        // tax part therefore gives a null sub-object on the detail without any exception. The tax
        // line resolves to the TaxDto overload because getTax() is passed.
        invoiceDetailInfo.setProductionInfo( convertProductionInfo( detailDto.getProduction() ) );
        invoiceDetailInfo.setAmountInfo( convertRestInvoiceDetailAmountInfo( detailDto.getDetailAmount() ) );
        invoiceDetailInfo.setDiscountInfo( convertDiscountAmountDto( detailDto.getDiscountAmount() ) );
        invoiceDetailInfo.setTaxInfo( convertDiscountAmountDto( detailDto.getTax() ) );
        invoiceDetailInfo.setPid( detailDto.getPid() );
        invoiceDetailInfo.setDiscountType( detailDto.getDiscountType() );
        invoiceDetailInfo.setPriceMethod( detailDto.getPriceMethod() );

        return invoiceDetailInfo;
    }

    @Override
    public RestVehicleInfo convertVehicleDto(VehicleDto vehicleDto) {
        if ( vehicleDto == null ) {
            return null;
        }

        RestVehicleInfo restVehicleInfo = new RestVehicleInfo();

        // Every vehicle field is copied one-to-one under the same name. That includes the import
        // certification, tax-paid proof, seller phone, tax-authority and tax fields that
        // vehicleDtoToVehicleInfo does not carry.
        restVehicleInfo.setPurchaserId( vehicleDto.getPurchaserId() );
        restVehicleInfo.setSellerNo( vehicleDto.getSellerNo() );
        restVehicleInfo.setManufacturerName( vehicleDto.getManufacturerName() );
        restVehicleInfo.setVehicleType( vehicleDto.getVehicleType() );
        restVehicleInfo.setVehicleBrand( vehicleDto.getVehicleBrand() );
        restVehicleInfo.setProductionArea( vehicleDto.getProductionArea() );
        restVehicleInfo.setCertificationNo( vehicleDto.getCertificationNo() );
        restVehicleInfo.setImportCertificationNo( vehicleDto.getImportCertificationNo() );
        restVehicleInfo.setCommodityInspectionNo( vehicleDto.getCommodityInspectionNo() );
        restVehicleInfo.setEngineNo( vehicleDto.getEngineNo() );
        restVehicleInfo.setVehicleNo( vehicleDto.getVehicleNo() );
        restVehicleInfo.setTonnage( vehicleDto.getTonnage() );
        restVehicleInfo.setMaxCapacity( vehicleDto.getMaxCapacity() );
        restVehicleInfo.setTaxPaidProofNo( vehicleDto.getTaxPaidProofNo() );
        restVehicleInfo.setVehicleSellerTelNo( vehicleDto.getVehicleSellerTelNo() );
        restVehicleInfo.setChargeTaxAuthorityName( vehicleDto.getChargeTaxAuthorityName() );
        restVehicleInfo.setChargeTaxAuthorityCode( vehicleDto.getChargeTaxAuthorityCode() );
        restVehicleInfo.setTax( vehicleDto.getTax() );

        return restVehicleInfo;
    }

    @Override
    public RestInvoiceAmountInfo convertInvoiceAmountDto(InvoiceAmountDto invoiceAmountDto) {
        if ( invoiceAmountDto == null ) {
            return null;
        }

        RestInvoiceAmountInfo restInvoiceAmountInfo = new RestInvoiceAmountInfo();

        // Unlike the detail amounts, each header amount is always set. A null becomes
        // BigDecimal.ZERO and is written as "0". toPlainString avoids exponent notation, so a
        // value built from "1E+3" is written "1000".
        restInvoiceAmountInfo.setAmountWithTax( Optional.ofNullable(invoiceAmountDto.getAmountWithTax())
                                                .orElse(BigDecimal.ZERO).toPlainString() );
        restInvoiceAmountInfo.setAmountWithoutTax( Optional.ofNullable(invoiceAmountDto.getAmountWithoutTax())
                                                   .orElse(BigDecimal.ZERO).toPlainString() );
        restInvoiceAmountInfo.setTaxAmount( Optional.ofNullable(invoiceAmountDto.getTaxAmount())
                                            .orElse(BigDecimal.ZERO).toPlainString() );

        return restInvoiceAmountInfo;
    }

    @Override
    public RestRedInfo convertRedInfoDto(RedInfoDto redInfoDto) {
        if ( redInfoDto == null ) {
            return null;
        }

        RestRedInfo restRedInfo = new RestRedInfo();

        // These are straight copies of the original invoice's date, type, code and number, plus
        // the red notification number and reason.
        restRedInfo.setOriginalInvoiceDate( redInfoDto.getOriginalInvoiceDate() );
        restRedInfo.setOriginalInvoiceType( redInfoDto.getOriginalInvoiceType() );
        restRedInfo.setOriginalInvoiceCode( redInfoDto.getOriginalInvoiceCode() );
        restRedInfo.setOriginalInvoiceNo( redInfoDto.getOriginalInvoiceNo() );
        restRedInfo.setRedNotificationNo( redInfoDto.getRedNotificationNo() );
        restRedInfo.setRedReason( redInfoDto.getRedReason() );

        return restRedInfo;
    }

    @Override
    public InvoiceControlInfo convertRestInvoiceControlInfo(InvoiceControlDto control) {
        if ( control == null ) {
            return null;
        }

        InvoiceControlInfo invoiceControlInfo = new InvoiceControlInfo();

        // The vehicle layout version is passed through unchanged.
        invoiceControlInfo.setVehicleLayoutVersion( control.getVehicleLayoutVersion() );
        // The sale-list boolean becomes a "1"/"0" file flag, matching the preferential-tax
        // encoding in the TaxDto converter.
        invoiceControlInfo.setSaleListFileFlag( control.isSaleList() ? "1" : "0" );

        return invoiceControlInfo;
    }

    @Override
    public RestSellerInfo convertRestSellerInfo(SellerDto seller) {
        if ( seller == null ) {
            return null;
        }

        RestSellerInfo restSellerInfo = new RestSellerInfo();

        // Seller fields are renamed: telNo becomes tel, taxCode becomes taxNo and bank becomes
        // bankName. The other fields keep their names.
        restSellerInfo.setSellerTel( seller.getSellerTelNo() );
        restSellerInfo.setSellerTaxNo( seller.getSellerTaxCode() );
        restSellerInfo.setSellerBankName( seller.getSellerBank() );
        restSellerInfo.setSellerName( seller.getSellerName() );
        restSellerInfo.setSellerAddress( seller.getSellerAddress() );
        restSellerInfo.setSellerBankAccount( seller.getSellerBankAccount() );

        return restSellerInfo;
    }

    @Override
    public RestPurchaserInfo convertRestPurchaserInfo(PurchaserDto purchaser) {
        if ( purchaser == null ) {
            return null;
        }

        RestPurchaserInfo restPurchaserInfo = new RestPurchaserInfo();

        // Purchaser fields follow the same renaming as the seller, and the e-pay id is passed
        // through unchanged.
        restPurchaserInfo.setPurchaserTaxNo( purchaser.getPurchaserTaxCode() );
        restPurchaserInfo.setPurchaserTel( purchaser.getPurchaserTelNo() );
        restPurchaserInfo.setPurchaserBankName( purchaser.getPurchaserBank() );
        restPurchaserInfo.setPurchaserName( purchaser.getPurchaserName() );
        restPurchaserInfo.setPurchaserAddress( purchaser.getPurchaserAddress() );
        restPurchaserInfo.setPurchaserBankAccount( purchaser.getPurchaserBankAccount() );
        restPurchaserInfo.setPurchaserEPayId( purchaser.getPurchaserEPayId() );

        return restPurchaserInfo;
    }

    @Override
    public OperatorInfo convertOperatorDto(OperatorDto operatorDto) {
        if ( operatorDto == null ) {
            return null;
        }

        OperatorInfo operatorInfo = new OperatorInfo();

        // The drawer's name is stored as the invoicer name, and the checker and cashier names are
        // copied unchanged.
        operatorInfo.setInvoicerName( operatorDto.getDrawerName() );
        operatorInfo.setCheckerName( operatorDto.getCheckerName() );
        operatorInfo.setCashierName( operatorDto.getCashierName() );

        return operatorInfo;
    }

    @Override
    public RestInvoiceInfo dtotoInfo(RestInvoiceDto dto) {
        if ( dto == null ) {
            return null;
        }

        RestInvoiceInfo restInvoiceInfo = new RestInvoiceInfo();

        // The invoice amount, the raw vehicle DTO, the red info and the status info are set as
        // they are, without going through the converters above. Only the vehicle is also
        // converted, into a VehicleInfo through vehicleDtoToVehicleInfo. The RestInvoiceInfo
        // therefore carries the vehicle in both forms.
        restInvoiceInfo.setAmountInfo( dto.getInvoiceAmount() );
        restInvoiceInfo.setVehicleInfo( vehicleDtoToVehicleInfo( dto.getVehicle() ) );
        restInvoiceInfo.setVehicle( dto.getVehicle() );
        restInvoiceInfo.setSerialNo( dto.getSerialNo() );
        // Operator, purchaser, seller and control pass through their converters, so each of them
        // is null on the result when absent from the DTO.
        restInvoiceInfo.setOperator( convertOperatorDto( dto.getOperator() ) );
        restInvoiceInfo.setPurchaser( convertRestPurchaserInfo( dto.getPurchaser() ) );
        restInvoiceInfo.setSeller( convertRestSellerInfo( dto.getSeller() ) );
        restInvoiceInfo.setControl( convertRestInvoiceControlInfo( dto.getControl() ) );
        restInvoiceInfo.setRedInfo( dto.getRedInfo() );
        restInvoiceInfo.setRemark( dto.getRemark() );
        restInvoiceInfo.setCipherText( dto.getCipherText() );
        restInvoiceInfo.setCheckCode( dto.getCheckCode() );
        restInvoiceInfo.setMachineCode( dto.getMachineCode() );
        restInvoiceInfo.setInvoiceNo( dto.getInvoiceNo() );
        restInvoiceInfo.setInvoiceCode( dto.getInvoiceCode() );
        restInvoiceInfo.setInvoiceDate( dto.getInvoiceDate() );
        restInvoiceInfo.setIsBlockChain( dto.getIsBlockChain() );
        // The detail lines are converted in order through detailListToV1. A null detail list stays
        // null.
        restInvoiceInfo.setDetails( detailListToV1( dto.getDetails() ) );
        restInvoiceInfo.setStatusInfo( dto.getStatusInfo() );
        restInvoiceInfo.setPid( dto.getPid() );
        restInvoiceInfo.setIsNaturalSystemFlag( dto.getIsNaturalSystemFlag() );
        restInvoiceInfo.setTerminalUn( dto.getTerminalUn() );
        restInvoiceInfo.setDeviceUn( dto.getDeviceUn() );
        restInvoiceInfo.setInvoiceType( dto.getInvoiceType() );
        restInvoiceInfo.setCipherTextTwoCode( dto.getCipherTextTwoCode() );
        restInvoiceInfo.setVoucherUrl( dto.getVoucherUrl() );
        restInvoiceInfo.setSpecialInvoiceKind( dto.getSpecialInvoiceKind() );

        return restInvoiceInfo;
    }

    @Override
    public List<RestInvoiceInfo> convertRestInvoiceDto(List<RestInvoiceDto> invoices, String serialNo) {
        // A null list returns null rather than an empty list. An empty list returns an empty list
        // and still goes through the serial-number step below.
        if ( invoices == null ) {
            return null;
        }

        // Output order and size match the input. A null element becomes a null entry because
        // dtotoInfo returns null for it.
        List<RestInvoiceInfo> list = new ArrayList<RestInvoiceInfo>( invoices.size() );
        for ( RestInvoiceDto restInvoiceDto : invoices ) {
            list.add( dtotoInfo( restInvoiceDto ) );
        }
        // After every invoice is converted, the serial number and the finished list go to the
        // two-argument convertRestInvoiceDto overload, so that step sees the complete list.
        convertRestInvoiceDto( serialNo, list );

        return list;
    }

    @Override
    public List<InvoiceDetailInfo> detailListToV1(List<InvoiceDetailDto> list) {
        if ( list == null ) {
            return null;
        }

        // The list is sized to the input and preserves element order. A null detail yields a null
        // slot rather than being skipped.
        List<InvoiceDetailInfo> list1 = new ArrayList<InvoiceDetailInfo>( list.size() );
        for ( InvoiceDetailDto invoiceDetailDto : list ) {
            list1.add( convertRestPreInvoiceInfo( invoiceDetailDto ) );
        }

        return list1;
    }

    @Override
    public TaxWareVerifyRequest convertVerifyRequest(InvSellerInvoiceBackFillRelationEntity entity) {
        if ( entity == null ) {
            return null;
        }

        TaxWareVerifyRequest taxWareVerifyRequest = new TaxWareVerifyRequest();

        // The verification amount is the amount without tax. The amount with tax is sent
        // separately below.
        if ( entity.getAmountWithoutTax() != null ) {
            taxWareVerifyRequest.setAmount( entity.getAmountWithoutTax().toString() );
        }
        // Numeric ids become decimal strings. The seller group id is sent as the tenant code, and
        // the entity's own id is sent as the customer number. A null id leaves the request field
        // unset.
        if ( entity.getSellerGroupId() != null ) {
            taxWareVerifyRequest.setTenantCode( String.valueOf( entity.getSellerGroupId() ) );
        }
        if ( entity.getId() != null ) {
            taxWareVerifyRequest.setCustomerNo( String.valueOf( entity.getId() ) );
        }
        taxWareVerifyRequest.setInvoiceCode( entity.getInvoiceCode() );
        taxWareVerifyRequest.setInvoiceNo( entity.getInvoiceNo() );
        taxWareVerifyRequest.setCheckCode( entity.getCheckCode() );
        if ( entity.getAmountWithTax() != null ) {
            taxWareVerifyRequest.setAmountWithTax( entity.getAmountWithTax().toString() );
        }
        // The paper draw date is formatted by DateUtil.toDateStr8 before it goes into the
        // request's paperDrewDate field.
        taxWareVerifyRequest.setPaperDrewDate( DateUtil.toDateStr8( entity.getPaperDrawDate() ) );

        return taxWareVerifyRequest;
    }

    @Override
    public void updateRelationByOfdMain(InvSellerInvoiceBackFillRelationEntity updateEntity, VerifyOfdInvoiceMain invoiceMain) {
        // A null invoiceMain leaves updateEntity untouched. Otherwise updateEntity must be
        // non-null, or the first setter throws a NullPointerException.
        if ( invoiceMain == null ) {
            return;
        }

        // Invoice number and code are overwritten unconditionally, so a null on invoiceMain clears
        // the value already stored on the entity.
        updateEntity.setInvoiceNo( invoiceMain.getInvoiceNo() );
        updateEntity.setInvoiceCode( invoiceMain.getInvoiceCode() );
        // Each amount is rebuilt as a new BigDecimal when present and is set to null when absent.
        // The entity thus mirrors invoiceMain exactly and never keeps an older amount.
        if ( invoiceMain.getAmountWithoutTax() != null ) {
            updateEntity.setAmountWithoutTax( new BigDecimal( invoiceMain.getAmountWithoutTax() ) );
        }
        else {
            updateEntity.setAmountWithoutTax( null );
        }
        if ( invoiceMain.getAmountWithTax() != null ) {
            updateEntity.setAmountWithTax( new BigDecimal( invoiceMain.getAmountWithTax() ) );
        }
        else {
            updateEntity.setAmountWithTax( null );
        }
        if ( invoiceMain.getTaxAmount() != null ) {
            updateEntity.setTaxAmount( new BigDecimal( invoiceMain.getTaxAmount() ) );
        }
        else {
            updateEntity.setTaxAmount( null );
        }
    }

    /**
     * This builds the contract-model VehicleInfo used by dtotoInfo, separate from the
     * RestVehicleInfo made by convertVehicleDto.
     */
    protected VehicleInfo vehicleDtoToVehicleInfo(VehicleDto vehicleDto) {
        if ( vehicleDto == null ) {
            return null;
        }

        VehicleInfo vehicleInfo = new VehicleInfo();

        // Only the twelve identity and specification fields are copied here. Tax, import
        // certificate, tax-paid proof, seller phone and tax-authority data never reach
        // VehicleInfo.
        vehicleInfo.setPurchaserId( vehicleDto.getPurchaserId() );
        vehicleInfo.setSellerNo( vehicleDto.getSellerNo() );
        vehicleInfo.setManufacturerName( vehicleDto.getManufacturerName() );
        vehicleInfo.setVehicleType( vehicleDto.getVehicleType() );
        vehicleInfo.setVehicleBrand( vehicleDto.getVehicleBrand() );
        vehicleInfo.setProductionArea( vehicleDto.getProductionArea() );
        vehicleInfo.setCertificationNo( vehicleDto.getCertificationNo() );
        vehicleInfo.setCommodityInspectionNo( vehicleDto.getCommodityInspectionNo() );
        vehicleInfo.setEngineNo( vehicleDto.getEngineNo() );
        vehicleInfo.setVehicleNo( vehicleDto.getVehicleNo() );
        vehicleInfo.setTonnage( vehicleDto.getTonnage() );
        vehicleInfo.setMaxCapacity( vehicleDto.getMaxCapacity() );

        return vehicleInfo;
    }
}
