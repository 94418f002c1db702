/*
 * Maps invoice-issuing data between REST request models, v2 issue DTOs, persistence entities and
 * result messages, as the Spring implementation of IssueRequestConverter. The main path starts at
 * convertMakeOutInvoiceRequest, which sends each pre-invoice and its detail rows through small
 * per-section converters for amounts, tax, production, vehicle, parties, red info and control, and
 * so builds a RestIssueInvoiceRequest. Other methods build invoice item and vehicle entities from
 * issue data. Still others assemble InvoiceResultMessage results for red-letter issuing from a red
 * confirmation plus the posted pre-invoice. The class keeps no state; each public method returns
 * null for a null input, or for multi-argument methods only when every argument is null.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedInvoiceDto;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceVehicleInfo;
import com.calnelor.seller.invoice.models.GuoXinExtraInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.service.proxy.model.RestMakeOutInvoiceRequest;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestDiscountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceControlInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceDetailAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceDetailInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestOperatorInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPreInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestProductionInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPurchaserInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestRedInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestSellerInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestTaxInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestVehicleInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.DiscountAmountDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceAmountDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceControlDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceDetailAmountDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceDetailDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.OperatorDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.PreInvoiceDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.ProductionDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.PurchaserDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.RedInfoDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.RestIssueInvoiceRequest;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.SellerDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.TaxDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.VehicleDto;
import com.calnelor.taxware.contract.allelectric.message.InvoiceResultMessage;
import com.calnelor.taxware.contract.allelectric.message.V2BatchPostInvoiceMessage;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.VehicleInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component and declares no fields, so a single shared instance can serve
 * concurrent callers; each call builds fresh output objects and reads nothing but its arguments.
 */
@Component
public class IssueRequestConverterImpl implements IssueRequestConverter {

    /**
     * Renames the REST production fields to the v2 names: cargoName becomes productionName,
     * itemSpec becomes specification and quantityUnit becomes unitName, while commodityCode keeps
     * its name. Called from the detail converter, where a missing product block leaves the
     * detail's production null.
     */
    @Override
    public ProductionDto convertRestProductionInfo(RestProductionInfo restProductionInfo) {
        if (restProductionInfo == null) {
            return null;
        }

        ProductionDto productionDto = new ProductionDto();

        productionDto.setProductionName(restProductionInfo.getCargoName());
        productionDto.setSpecification(restProductionInfo.getItemSpec());
        productionDto.setUnitName(restProductionInfo.getQuantityUnit());
        productionDto.setCommodityCode(restProductionInfo.getCommodityCode());

        return productionDto;
    }

    /**
     * Turns the string amounts of one detail row into BigDecimals. isCreatable returns false for
     * null, empty or non-numeric text, so such a field becomes zero instead of failing; for
     * example unitPrice "12.50" gives 12.50 and quantity "abc" gives 0. Downstream code therefore
     * sees zero and cannot tell it apart from a field that was absent.
     */
    @Override
    public InvoiceDetailAmountDto convertRestInvoiceDetailAmountInfo(RestInvoiceDetailAmountInfo detailAmount) {
        if (detailAmount == null) {
            return null;
        }

        InvoiceDetailAmountDto invoiceDetailAmountDto = new InvoiceDetailAmountDto();

        invoiceDetailAmountDto.setUnitPrice(NumberUtils.isCreatable(detailAmount.getUnitPrice()) ?
                new BigDecimal(detailAmount.getUnitPrice()) : BigDecimal.ZERO);
        invoiceDetailAmountDto.setQuantity(NumberUtils.isCreatable(detailAmount.getQuantity()) ?
                new BigDecimal(detailAmount.getQuantity()) : BigDecimal.ZERO);
        invoiceDetailAmountDto.setAmountWithoutTax(NumberUtils.isCreatable(detailAmount.getAmountWithoutTax()) ?
                new BigDecimal(detailAmount.getAmountWithoutTax()) : BigDecimal.ZERO);
        invoiceDetailAmountDto.setAmountWithTax(NumberUtils.isCreatable(detailAmount.getAmountWithTax()) ?
                new BigDecimal(detailAmount.getAmountWithTax()) : BigDecimal.ZERO);
        // The source getter is spelled getTaxDedunction and feeds the correctly spelled
        // taxDeduction on the DTO; a rename on either side must keep this pairing.
        invoiceDetailAmountDto.setTaxDeduction(NumberUtils.isCreatable(detailAmount.getTaxDedunction()) ?
                new BigDecimal(detailAmount.getTaxDedunction()) : BigDecimal.ZERO);
        invoiceDetailAmountDto.setTaxAmount(NumberUtils.isCreatable(detailAmount.getTaxAmount()) ?
                new BigDecimal(detailAmount.getTaxAmount()) : BigDecimal.ZERO);

        return invoiceDetailAmountDto;
    }

    /**
     * Converts the three discount amounts (tax, without tax, with tax) with the same rule as
     * detail amounts: text that isCreatable rejects, including null, becomes zero, and text like
     * "-5.00" becomes -5.00.
     */
    @Override
    public DiscountAmountDto convertDiscountAmountDto(RestDiscountInfo discountAmount) {
        if( discountAmount == null ) {
            return null;
        }

        DiscountAmountDto discountAmountDto = new DiscountAmountDto();

        discountAmountDto.setDiscountTax(NumberUtils.isCreatable(discountAmount.getDiscountTax()) ?
                new BigDecimal(discountAmount.getDiscountTax()) : BigDecimal.ZERO);
        discountAmountDto.setDiscountWithoutTax(NumberUtils.isCreatable(discountAmount.getDiscountWithoutTax()) ?
                new BigDecimal(discountAmount.getDiscountWithoutTax()) : BigDecimal.ZERO);
        discountAmountDto.setDiscountWithTax(NumberUtils.isCreatable(discountAmount.getDiscountWithTax()) ?
                new BigDecimal(discountAmount.getDiscountWithTax()) : BigDecimal.ZERO);

        return discountAmountDto;
    }

    /**
     * Despite its name, this overload maps tax data to a TaxDto. Java picks between it and the
     * discount overload by the static argument type, so passing a RestTaxInfo always lands here.
     * goodsNoVer maps to taxCodeVersion, goodsTaxNo to taxCode and taxPreCon to taxPolicy.
     */
    @Override
    public TaxDto convertDiscountAmountDto(RestTaxInfo restTaxInfo) {
        if( restTaxInfo == null ) {
            return null;
        }

        TaxDto taxDto = new TaxDto();

        taxDto.setTaxCodeVersion(restTaxInfo.getGoodsNoVer());
        taxDto.setTaxCode(restTaxInfo.getGoodsTaxNo());
        taxDto.setPreferentialTax(restTaxInfo.isTaxPre());
        taxDto.setTaxPolicy(restTaxInfo.getTaxPreCon());
        // The rate is converted only when present and has no isCreatable guard, unlike the amount
        // fields; a null rate leaves taxRate unset rather than zero, so consumers must accept a
        // null rate.
        if( restTaxInfo.getTaxRate() != null ) {
            taxDto.setTaxRate(new BigDecimal(restTaxInfo.getTaxRate()));
        }
        taxDto.setZeroTax(restTaxInfo.getZeroTax());

        return taxDto;
    }

    /**
     * Builds one detail DTO by delegating each nested block to its own converter and copying pid
     * and priceMethod. This overload shares its name with the pre-invoice converter and is
     * selected by the RestInvoiceDetailInfo argument type, as in the list helper for detail rows.
     */
    @Override
    public InvoiceDetailDto convertRestPreInvoiceInfo(RestInvoiceDetailInfo restInvoiceDetailInfo) {
        if( restInvoiceDetailInfo == null ) {
            return null;
        }

        InvoiceDetailDto invoiceDetailDto = new InvoiceDetailDto();

        invoiceDetailDto.setProduction(convertRestProductionInfo(restInvoiceDetailInfo.getProductInfo()));
        invoiceDetailDto.setDetailAmount(convertRestInvoiceDetailAmountInfo(restInvoiceDetailInfo.getAmountInfo()));
        // Both calls here use the name convertDiscountAmountDto: the discount block resolves to
        // the DiscountAmountDto overload and the tax block to the TaxDto overload, purely by
        // argument type.
        invoiceDetailDto.setDiscountAmount(convertDiscountAmountDto(restInvoiceDetailInfo.getDiscountInfo()));
        invoiceDetailDto.setTax(convertDiscountAmountDto(restInvoiceDetailInfo.getTaxInfo()));
        invoiceDetailDto.setPid(restInvoiceDetailInfo.getPid());
        invoiceDetailDto.setPriceMethod(restInvoiceDetailInfo.getPriceMethod());

        return invoiceDetailDto;
    }

    /**
     * Converts invoice-level totals the same way as detail amounts, so a total of "113.00" becomes
     * 113.00 and a missing or unparsable total becomes zero.
     */
    @Override
    public InvoiceAmountDto convertRestInvoiceAmountInfo(RestInvoiceAmountInfo restInvoiceAmountInfo) {
        if( restInvoiceAmountInfo == null ) {
            return null;
        }

        InvoiceAmountDto invoiceAmountDto = new InvoiceAmountDto();

        invoiceAmountDto.setAmountWithTax(NumberUtils.isCreatable(restInvoiceAmountInfo.getAmountWithTax()) ?
                new BigDecimal(restInvoiceAmountInfo.getAmountWithTax()) : BigDecimal.ZERO);
        invoiceAmountDto.setAmountWithoutTax(NumberUtils.isCreatable(restInvoiceAmountInfo.getAmountWithoutTax()) ?
                new BigDecimal(restInvoiceAmountInfo.getAmountWithoutTax()) : BigDecimal.ZERO);
        invoiceAmountDto.setTaxAmount(NumberUtils.isCreatable(restInvoiceAmountInfo.getTaxAmount()) ?
                new BigDecimal(restInvoiceAmountInfo.getTaxAmount()) : BigDecimal.ZERO);

        return invoiceAmountDto;
    }

    /**
     * Copies the reference to the original invoice being reversed (code, number, date, type), the
     * red notification number and the red reason, with no change of format.
     */
    @Override
    public RedInfoDto convertRedInfoDto(RestRedInfo restRedInfo) {
        if( restRedInfo == null ) {
            return null;
        }

        RedInfoDto redInfoDto = new RedInfoDto();

        redInfoDto.setOriginalInvoiceCode(restRedInfo.getOriginalInvoiceCode());
        redInfoDto.setOriginalInvoiceNo(restRedInfo.getOriginalInvoiceNo());
        redInfoDto.setRedNotificationNo(restRedInfo.getRedNotificationNo());
        redInfoDto.setOriginalInvoiceDate(restRedInfo.getOriginalInvoiceDate());
        redInfoDto.setOriginalInvoiceType(restRedInfo.getOriginalInvoiceType());
        redInfoDto.setRedReason(restRedInfo.getRedReason());

        return redInfoDto;
    }

    /**
     * Copies the REST vehicle fields one-to-one onto the v2 vehicle DTO, keeping every field name;
     * no value is parsed or checked here.
     */
    @Override
    public VehicleDto convertRestVehicleInfo(RestVehicleInfo vehicleInfo) {
        if( vehicleInfo == null ) {
            return null;
        }

        VehicleDto vehicleDto = new VehicleDto();

        vehicleDto.setPurchaserId(vehicleInfo.getPurchaserId());
        vehicleDto.setSellerNo(vehicleInfo.getSellerNo());
        vehicleDto.setManufacturerName(vehicleInfo.getManufacturerName());
        vehicleDto.setVehicleType(vehicleInfo.getVehicleType());
        vehicleDto.setVehicleBrand(vehicleInfo.getVehicleBrand());
        vehicleDto.setProductionArea(vehicleInfo.getProductionArea());
        vehicleDto.setCertificationNo(vehicleInfo.getCertificationNo());
        vehicleDto.setImportCertificationNo(vehicleInfo.getImportCertificationNo());
        vehicleDto.setCommodityInspectionNo(vehicleInfo.getCommodityInspectionNo());
        vehicleDto.setEngineNo(vehicleInfo.getEngineNo());
        vehicleDto.setVehicleNo(vehicleInfo.getVehicleNo());
        vehicleDto.setTonnage(vehicleInfo.getTonnage());
        vehicleDto.setMaxCapacity(vehicleInfo.getMaxCapacity());
        vehicleDto.setTaxPaidProofNo(vehicleInfo.getTaxPaidProofNo());
        vehicleDto.setVehicleSellerTelNo(vehicleInfo.getVehicleSellerTelNo());
        vehicleDto.setChargeTaxAuthorityName(vehicleInfo.getChargeTaxAuthorityName());
        vehicleDto.setChargeTaxAuthorityCode(vehicleInfo.getChargeTaxAuthorityCode());
        vehicleDto.setTax(vehicleInfo.getTax());

        return vehicleDto;
    }

    /**
     * Derives two boolean control flags from the REST control block. specialInvoiceFlag is not
     * read here; convertRestPreInvoiceInfo extracts it separately.
     */
    @Override
    public InvoiceControlDto convertRestInvoiceControlInfo(RestInvoiceControlInfo control) {
        if( control == null ) {
            return null;
        }

        InvoiceControlDto invoiceControlDto = new InvoiceControlDto();

        // StringUtils.equals handles null, so the sale-list flag is true only for the exact text
        // "1"; null, "0" or " 1" all give false.
        invoiceControlDto.setSaleList(StringUtils.equals(control.getSaleListFileFlag(), "1"));
        // Inverts the display flag, so displayPriceQuantity true gives hidingPriceQuantity false
        // and the other way round.
        invoiceControlDto.setHidingPriceQuantity(!control.isDisplayPriceQuantity());

        return invoiceControlDto;
    }

    /**
     * Maps buyer details onto the v2 names, for example purchaserTaxNo to purchaserTaxCode,
     * purchaserTel to purchaserTelNo and purchaserBankName to purchaserBank; the e-pay id keeps
     * its name.
     */
    @Override
    public PurchaserDto convertRestPurchaserInfo(RestPurchaserInfo purchaser) {
        if( purchaser == null ) {
            return null;
        }

        PurchaserDto purchaserDto = new PurchaserDto();

        purchaserDto.setPurchaserTaxCode(purchaser.getPurchaserTaxNo());
        purchaserDto.setPurchaserTelNo(purchaser.getPurchaserTel());
        purchaserDto.setPurchaserBank(purchaser.getPurchaserBankName());
        purchaserDto.setPurchaserName(purchaser.getPurchaserName());
        purchaserDto.setPurchaserAddress(purchaser.getPurchaserAddress());
        purchaserDto.setPurchaserBankAccount(purchaser.getPurchaserBankAccount());
        purchaserDto.setPurchaserEPayId(purchaser.getPurchaserEPayId());

        return purchaserDto;
    }

    /**
     * Maps seller details onto the v2 names in the same way as the purchaser converter: tax
     * number, phone and bank name are renamed, while name, address and bank account keep their
     * names.
     */
    @Override
    public SellerDto convertRestSellerInfo(RestSellerInfo seller) {
        if( seller == null ) {
            return null;
        }

        SellerDto sellerDto = new SellerDto();

        sellerDto.setSellerTelNo(seller.getSellerTel());
        sellerDto.setSellerTaxCode(seller.getSellerTaxNo());
        sellerDto.setSellerBank(seller.getSellerBankName());
        sellerDto.setSellerName(seller.getSellerName());
        sellerDto.setSellerAddress(seller.getSellerAddress());
        sellerDto.setSellerBankAccount(seller.getSellerBankAccount());

        return sellerDto;
    }

    /**
     * Assembles one v2 pre-invoice from its REST form by calling the per-section converters for
     * amounts, vehicle, operator, parties, red info, control and details. Each converter returns
     * null for a null block, so a sparse request yields a DTO with null sections instead of an
     * exception.
     */
    @Override
    public PreInvoiceDto convertRestPreInvoiceInfo(RestPreInvoiceInfo restPreInvoiceInfo) {
        if( restPreInvoiceInfo == null ) {
            return null;
        }

        PreInvoiceDto preInvoiceDto = new PreInvoiceDto();

        preInvoiceDto.setInvoiceAmount(convertRestInvoiceAmountInfo(restPreInvoiceInfo.getAmountInfo()));
        preInvoiceDto.setSaleListItemName(restPreInvoiceInfo.getListGoodsName());
        // The special invoice flag is read from inside the control block through a null-safe
        // helper, so a missing control block or flag passes null on to
        // specialInvoiceFlagToInvoiceItemTypeCode.
        preInvoiceDto.setSpecialInvoiceKind(specialInvoiceFlagToInvoiceItemTypeCode(restPreInvoiceInfoControlSpecialInvoiceFlag(restPreInvoiceInfo)));
        preInvoiceDto.setVehicle(convertRestVehicleInfo(restPreInvoiceInfo.getVehicleInfo()));
        preInvoiceDto.setPid(restPreInvoiceInfo.getPid());
        preInvoiceDto.setInvoiceType(restPreInvoiceInfo.getInvoiceType());
        preInvoiceDto.setOperator(restOperatorInfoToOperatorDto(restPreInvoiceInfo.getOperator()));
        preInvoiceDto.setPurchaser(convertRestPurchaserInfo(restPreInvoiceInfo.getPurchaser()));
        preInvoiceDto.setSeller(convertRestSellerInfo(restPreInvoiceInfo.getSeller()));
        preInvoiceDto.setRedInfo(convertRedInfoDto(restPreInvoiceInfo.getRedInfo()));
        preInvoiceDto.setRemark(restPreInvoiceInfo.getRemark());
        preInvoiceDto.setControl(convertRestInvoiceControlInfo(restPreInvoiceInfo.getControl()));
        // Detail rows go through the list helper, which keeps their order and count; a null detail
        // list stays null and is not replaced by an empty list.
        preInvoiceDto.setDetails(restInvoiceDetailInfoListToInvoiceDetailDtoList(restPreInvoiceInfo.getDetails()));

        return preInvoiceDto;
    }

    /**
     * Entry point for turning a REST make-out request into a v2 issue request. It copies the
     * request-level identifiers and routing fields (serial number, mode, terminal and device ids,
     * group, channel, retry trace number) and converts every pre-invoice, then calls convert on
     * the finished request.
     */
    @Override
    public RestIssueInvoiceRequest convertMakeOutInvoiceRequest(RestMakeOutInvoiceRequest request) {
        if( request == null ) {
            return null;
        }

        RestIssueInvoiceRequest restIssueInvoiceRequest = new RestIssueInvoiceRequest();

        restIssueInvoiceRequest.setSerialNo(request.getSerialNo());
        restIssueInvoiceRequest.setMode(request.getMode());
        restIssueInvoiceRequest.setTerminalUn(request.getTerminalUn());
        restIssueInvoiceRequest.setDeviceUn(request.getDeviceUn());
        restIssueInvoiceRequest.setNextConfirm(request.getNextConfirm());
        // Each pre-invoice is converted with its nested details through convertRestPreInvoiceInfo,
        // keeping list order, so the index of a pre-invoice matches between request and result.
        restIssueInvoiceRequest.setPreInvoiceList(restPreInvoiceInfoListToPreInvoiceDtoList(request.getPreInvoiceList()));
        restIssueInvoiceRequest.setBizBillNo(request.getBizBillNo());
        restIssueInvoiceRequest.setRetryTraceNo(request.getRetryTraceNo());
        restIssueInvoiceRequest.setTerminalId(request.getTerminalId());
        restIssueInvoiceRequest.setDeviceId(request.getDeviceId());
        restIssueInvoiceRequest.setGroupId(request.getGroupId());
        restIssueInvoiceRequest.setChannel(request.getChannel());

        // convert runs last, after every field and the whole pre-invoice list are set, so whatever
        // it reads or changes on the request is already populated; moving it earlier would expose
        // it to a partly built object.
        convert(restIssueInvoiceRequest);

        return restIssueInvoiceRequest;
    }

    /**
     * Turns a stored pre-invoice vehicle record back into the REST vehicle model. identificationId
     * becomes purchaserId, importCertificateNo becomes importCertificationNo and taxPaidProof
     * becomes taxPaidProofNo; only the fields listed here are carried over.
     */
    @Override
    public RestVehicleInfo convertVehicleEntity(InvSellerPreInvoiceVehicleInfoEntity vehicleInfoEntity) {
        if( vehicleInfoEntity == null ) {
            return null;
        }

        RestVehicleInfo restVehicleInfo = new RestVehicleInfo();

        restVehicleInfo.setPurchaserId(vehicleInfoEntity.getIdentificationId());
        restVehicleInfo.setImportCertificationNo(vehicleInfoEntity.getImportCertificateNo());
        restVehicleInfo.setTaxPaidProofNo(vehicleInfoEntity.getTaxPaidProof());
        restVehicleInfo.setManufacturerName(vehicleInfoEntity.getManufacturerName());
        restVehicleInfo.setVehicleType(vehicleInfoEntity.getVehicleType());
        restVehicleInfo.setVehicleBrand(vehicleInfoEntity.getVehicleBrand());
        restVehicleInfo.setProductionArea(vehicleInfoEntity.getProductionArea());
        restVehicleInfo.setCertificationNo(vehicleInfoEntity.getCertificationNo());
        restVehicleInfo.setCommodityInspectionNo(vehicleInfoEntity.getCommodityInspectionNo());
        restVehicleInfo.setEngineNo(vehicleInfoEntity.getEngineNo());
        restVehicleInfo.setVehicleNo(vehicleInfoEntity.getVehicleNo());
        restVehicleInfo.setTonnage(vehicleInfoEntity.getTonnage());
        restVehicleInfo.setMaxCapacity(vehicleInfoEntity.getMaxCapacity());
        restVehicleInfo.setChargeTaxAuthorityName(vehicleInfoEntity.getChargeTaxAuthorityName());
        restVehicleInfo.setChargeTaxAuthorityCode(vehicleInfoEntity.getChargeTaxAuthorityCode());

        return restVehicleInfo;
    }

    /**
     * Builds the invoice vehicle entity to persist from a v2 vehicle DTO plus the owning invoice
     * id, seller group id and paper draw date. The name mapping is the reverse of
     * convertVehicleEntity, for example purchaserId back to identificationId.
     */
    @Override
    public InvSellerInvoiceVehicleInfoEntity convertVehicleDto(VehicleDto vehicleDto, Long invoiceId, Long sellerGroupId, Date paperDrawDate) {
        // Null is returned only when all four arguments are null; a null DTO with a known invoice
        // id still yields an entity that carries just the ids, the date and the purchase tax text.
        if( vehicleDto == null
                && invoiceId == null
                && sellerGroupId == null
                && paperDrawDate == null ) {
            return null;
        }

        InvSellerInvoiceVehicleInfoEntity invSellerInvoiceVehicleInfoEntity = new InvSellerInvoiceVehicleInfoEntity();

        if( vehicleDto != null ) {
            invSellerInvoiceVehicleInfoEntity.setIdentificationId(vehicleDto.getPurchaserId());
            invSellerInvoiceVehicleInfoEntity.setImportCertificateNo(vehicleDto.getImportCertificationNo());
            invSellerInvoiceVehicleInfoEntity.setTaxPaidProof(vehicleDto.getTaxPaidProofNo());
            invSellerInvoiceVehicleInfoEntity.setManufacturerName(vehicleDto.getManufacturerName());
            invSellerInvoiceVehicleInfoEntity.setVehicleType(vehicleDto.getVehicleType());
            invSellerInvoiceVehicleInfoEntity.setVehicleBrand(vehicleDto.getVehicleBrand());
            invSellerInvoiceVehicleInfoEntity.setProductionArea(vehicleDto.getProductionArea());
            invSellerInvoiceVehicleInfoEntity.setCertificationNo(vehicleDto.getCertificationNo());
            invSellerInvoiceVehicleInfoEntity.setCommodityInspectionNo(vehicleDto.getCommodityInspectionNo());
            invSellerInvoiceVehicleInfoEntity.setEngineNo(vehicleDto.getEngineNo());
            invSellerInvoiceVehicleInfoEntity.setVehicleNo(vehicleDto.getVehicleNo());
            invSellerInvoiceVehicleInfoEntity.setTonnage(vehicleDto.getTonnage());
            invSellerInvoiceVehicleInfoEntity.setMaxCapacity(vehicleDto.getMaxCapacity());
            invSellerInvoiceVehicleInfoEntity.setChargeTaxAuthorityName(vehicleDto.getChargeTaxAuthorityName());
            invSellerInvoiceVehicleInfoEntity.setChargeTaxAuthorityCode(vehicleDto.getChargeTaxAuthorityCode());
        }

        // Each scalar is set only when non-null, so a null argument leaves the entity's own
        // default for that column in place.
        if( invoiceId != null ) {
            invSellerInvoiceVehicleInfoEntity.setInvoiceId(invoiceId);
        }
        if( sellerGroupId != null ) {
            invSellerInvoiceVehicleInfoEntity.setSellerGroupId(sellerGroupId);
        }
        if( paperDrawDate != null ) {
            invSellerInvoiceVehicleInfoEntity.setPaperDrawDate(paperDrawDate);
        }
        // purchaseTaxInfo is always set to an empty string, whatever the input, so the entity
        // never carries null in this field from this method.
        invSellerInvoiceVehicleInfoEntity.setPurchaseTaxInfo("");

        return invSellerInvoiceVehicleInfoEntity;
    }

    /**
     * Builds the invoice vehicle entity from the output-invoice contract VehicleInfo with the
     * invoice and seller group ids. Unlike convertVehicleDto it takes no paper draw date and sets
     * neither purchaseTaxInfo nor the tax authority name and code.
     */
    @Override
    public InvSellerInvoiceVehicleInfoEntity convertVehicleInfo(VehicleInfo vehicleInfo, Long invoiceId, Long sellerGroupId) {
        if( vehicleInfo == null
                && invoiceId == null
                && sellerGroupId == null ) {
            return null;
        }

        InvSellerInvoiceVehicleInfoEntity invSellerInvoiceVehicleInfoEntity = new InvSellerInvoiceVehicleInfoEntity();

        if( vehicleInfo != null ) {
            invSellerInvoiceVehicleInfoEntity.setManufacturerName(vehicleInfo.getManufacturerName());
            invSellerInvoiceVehicleInfoEntity.setVehicleType(vehicleInfo.getVehicleType());
            invSellerInvoiceVehicleInfoEntity.setVehicleBrand(vehicleInfo.getVehicleBrand());
            invSellerInvoiceVehicleInfoEntity.setProductionArea(vehicleInfo.getProductionArea());
            invSellerInvoiceVehicleInfoEntity.setCertificationNo(vehicleInfo.getCertificationNo());
            invSellerInvoiceVehicleInfoEntity.setImportCertificateNo(vehicleInfo.getImportCertificateNo());
            invSellerInvoiceVehicleInfoEntity.setCommodityInspectionNo(vehicleInfo.getCommodityInspectionNo());
            invSellerInvoiceVehicleInfoEntity.setEngineNo(vehicleInfo.getEngineNo());
            invSellerInvoiceVehicleInfoEntity.setVehicleNo(vehicleInfo.getVehicleNo());
            invSellerInvoiceVehicleInfoEntity.setTonnage(vehicleInfo.getTonnage());
            invSellerInvoiceVehicleInfoEntity.setMaxCapacity(vehicleInfo.getMaxCapacity());
            invSellerInvoiceVehicleInfoEntity.setTaxPaidProof(vehicleInfo.getTaxPaidProof());
        }

        if( invoiceId != null ) {
            invSellerInvoiceVehicleInfoEntity.setInvoiceId(invoiceId);
        }
        if( sellerGroupId != null ) {
            invSellerInvoiceVehicleInfoEntity.setSellerGroupId(sellerGroupId);
        }

        return invSellerInvoiceVehicleInfoEntity;
    }

    /**
     * Builds a single invoice item row for an issued invoice from its REST info plus the keys it
     * belongs to. Tax code, rate and code version come from the vehicle's nested tax block, and
     * the amounts come from the invoice totals. Null is returned only when all six arguments are
     * null.
     */
    @Override
    public InvSellerInvoiceItemEntity convertInvoiceInfo(RestInvoiceInfo restInvoiceInfo, Long invoiceId, Long id, Long sellerGroupId, Long preInvoiceItemId, Date paperDrawDate) {
        if( restInvoiceInfo == null
                && invoiceId == null
                && id == null
                && sellerGroupId == null
                && preInvoiceItemId == null
                && paperDrawDate == null ) {
            return null;
        }

        InvSellerInvoiceItemEntity invSellerInvoiceItemEntity = new InvSellerInvoiceItemEntity();

        if( restInvoiceInfo != null ) {
            invSellerInvoiceItemEntity.setInvoiceNo(restInvoiceInfo.getInvoiceNo());
            invSellerInvoiceItemEntity.setInvoiceCode(restInvoiceInfo.getInvoiceCode());
            // The tax code and rate are reached through vehicle then tax by null-safe helpers, so
            // an invoice without a vehicle or tax block gets null tax columns instead of an
            // exception.
            invSellerInvoiceItemEntity.setGoodsTaxNo(restInvoiceInfoVehicleTaxTaxCode(restInvoiceInfo));
            invSellerInvoiceItemEntity.setTaxRate(restInvoiceInfoVehicleTaxTaxRate(restInvoiceInfo));

            // single row with quantity 1: the unit price is the amount without tax
            String sourceUnitPrice = restInvoiceInfoAmountInfoAmountWithoutTax(restInvoiceInfo);
            // Only null is screened here; the helpers return raw strings, so non-numeric text
            // reaches new BigDecimal(String) and raises NumberFormatException. For example totals
            // of "100.00", "113.00" and "13.00" give unitPrice 100.00, amountWithoutTax 100.00,
            // amountWithTax 113.00 and taxAmount 13.00.
            if( sourceUnitPrice != null ) {
                invSellerInvoiceItemEntity.setUnitPrice(new BigDecimal(sourceUnitPrice));
            }
            String sourceAmountWithoutTax = restInvoiceInfoAmountInfoAmountWithoutTax(restInvoiceInfo);
            if( sourceAmountWithoutTax != null ) {
                invSellerInvoiceItemEntity.setAmountWithoutTax(new BigDecimal(sourceAmountWithoutTax));
            }
            String sourceAmountWithTax = restInvoiceInfoAmountInfoAmountWithTax(restInvoiceInfo);
            if( sourceAmountWithTax != null ) {
                invSellerInvoiceItemEntity.setAmountWithTax(new BigDecimal(sourceAmountWithTax));
            }
            String sourceTaxAmount = restInvoiceInfoAmountInfoTaxAmount(restInvoiceInfo);
            if( sourceTaxAmount != null ) {
                invSellerInvoiceItemEntity.setTaxAmount(new BigDecimal(sourceTaxAmount));
            }

            invSellerInvoiceItemEntity.setGoodsNoVer(restInvoiceInfoVehicleTaxTaxCodeVersion(restInvoiceInfo));
        }

        // The id fields are applied only when given, so a caller that passes a null id leaves the
        // entity's id unset for the persistence layer to handle.
        if( invoiceId != null ) {
            invSellerInvoiceItemEntity.setInvoiceId(invoiceId);
        }
        if( id != null ) {
            invSellerInvoiceItemEntity.setId(id);
        }
        if( sellerGroupId != null ) {
            invSellerInvoiceItemEntity.setSellerGroupId(sellerGroupId);
        }
        if( preInvoiceItemId != null ) {
            invSellerInvoiceItemEntity.setPreInvoiceItemId(preInvoiceItemId);
        }
        if( paperDrawDate != null ) {
            invSellerInvoiceItemEntity.setPaperDrawDate(paperDrawDate);
        }
        // Quantity is fixed at 1 for every row built here, which with unitPrice equal to
        // amountWithoutTax keeps price times quantity equal to the row amount.
        invSellerInvoiceItemEntity.setQuantity(new BigDecimal("1"));
        // Both timestamps come from the time of conversion, not from the invoice, so they record
        // when the row was built.
        invSellerInvoiceItemEntity.setCreateTime(new Date());
        invSellerInvoiceItemEntity.setUpdateTime(new Date());
        // The pre-invoice id is parsed from restInvoiceInfo's pid, so pid must hold a decimal
        // long. Null or non-numeric text makes Long.parseLong throw NumberFormatException; the
        // id is left unset when restInvoiceInfo is null.
        if( restInvoiceInfo != null ) {
            invSellerInvoiceItemEntity.setPreInvoiceId(Long.parseLong(restInvoiceInfo.getPid()));
        }
        // The row number is always 1, matching the single item row this method produces per
        // invoice.
        invSellerInvoiceItemEntity.setRowNum(1);

        return invSellerInvoiceItemEntity;
    }

    /**
     * Copies a stored pre-invoice vehicle record into the client model
     * SellerPreInvoiceVehicleInfo, including store number, seller phone, ext1 and ext2 and the
     * printed code and number, which the REST vehicle model does not carry.
     */
    @Override
    public SellerPreInvoiceVehicleInfo convertFromVehicleEntity(InvSellerPreInvoiceVehicleInfoEntity vehicleInfoEntity) {
        if( vehicleInfoEntity == null ) {
            return null;
        }

        SellerPreInvoiceVehicleInfo sellerPreInvoiceVehicleInfo = new SellerPreInvoiceVehicleInfo();

        // These fluent setters are called one after another on the same instance and their return
        // values are not used, so each call matters only for its effect on
        // sellerPreInvoiceVehicleInfo.
        sellerPreInvoiceVehicleInfo.manufacturerName(vehicleInfoEntity.getManufacturerName());
        sellerPreInvoiceVehicleInfo.vehicleType(vehicleInfoEntity.getVehicleType());
        sellerPreInvoiceVehicleInfo.vehicleBrand(vehicleInfoEntity.getVehicleBrand());
        sellerPreInvoiceVehicleInfo.productionArea(vehicleInfoEntity.getProductionArea());
        sellerPreInvoiceVehicleInfo.certificationNo(vehicleInfoEntity.getCertificationNo());
        sellerPreInvoiceVehicleInfo.importCertificateNo(vehicleInfoEntity.getImportCertificateNo());
        sellerPreInvoiceVehicleInfo.commodityInspectionNo(vehicleInfoEntity.getCommodityInspectionNo());
        sellerPreInvoiceVehicleInfo.engineNo(vehicleInfoEntity.getEngineNo());
        sellerPreInvoiceVehicleInfo.vehicleNo(vehicleInfoEntity.getVehicleNo());
        sellerPreInvoiceVehicleInfo.tonnage(vehicleInfoEntity.getTonnage());
        sellerPreInvoiceVehicleInfo.maxCapacity(vehicleInfoEntity.getMaxCapacity());
        sellerPreInvoiceVehicleInfo.taxPaidProof(vehicleInfoEntity.getTaxPaidProof());
        sellerPreInvoiceVehicleInfo.identificationId(vehicleInfoEntity.getIdentificationId());
        sellerPreInvoiceVehicleInfo.storeNo(vehicleInfoEntity.getStoreNo());
        sellerPreInvoiceVehicleInfo.vehicleSellerTel(vehicleInfoEntity.getVehicleSellerTel());
        sellerPreInvoiceVehicleInfo.ext1(vehicleInfoEntity.getExt1());
        sellerPreInvoiceVehicleInfo.ext2(vehicleInfoEntity.getExt2());
        sellerPreInvoiceVehicleInfo.printedCode(vehicleInfoEntity.getPrintedCode());
        sellerPreInvoiceVehicleInfo.printedNo(vehicleInfoEntity.getPrintedNo());
        sellerPreInvoiceVehicleInfo.chargeTaxAuthorityName(vehicleInfoEntity.getChargeTaxAuthorityName());
        sellerPreInvoiceVehicleInfo.chargeTaxAuthorityCode(vehicleInfoEntity.getChargeTaxAuthorityCode());

        return sellerPreInvoiceVehicleInfo;
    }

    /**
     * Rebuilds tax settings for a stored pre-invoice item as a TaxDto, mapping goodsNoVer,
     * goodsTaxNo and taxPreCon onto the v2 names and converting the text fields that hold a rate
     * and a preferential flag.
     */
    @Override
    public TaxDto convertPreInvoiceItemEntity(InvSellerPreInvoiceItemEntity invoiceItemEntity) {
        if( invoiceItemEntity == null ) {
            return null;
        }

        TaxDto taxDto = new TaxDto();

        taxDto.setTaxCodeVersion(invoiceItemEntity.getGoodsNoVer());
        taxDto.setTaxCode(invoiceItemEntity.getGoodsTaxNo());
        taxDto.setTaxPolicy(invoiceItemEntity.getTaxPreCon());
        // A null rate stays null; any other value goes straight to new BigDecimal without a
        // numeric check.
        taxDto.setTaxRate((invoiceItemEntity.getTaxRate() != null ? new java.math.BigDecimal(invoiceItemEntity.getTaxRate()) : null));
        taxDto.setZeroTax(invoiceItemEntity.getZeroTax());
        // The preferential flag is true only when taxPre is numeric text that parses to 1: "1"
        // gives true, "0" or "2" give false, and null, empty or non-numeric text gives false
        // through the isCreatable check.
        taxDto.setPreferentialTax(NumberUtils.isCreatable(invoiceItemEntity.getTaxPre())
                ? Integer.parseInt(invoiceItemEntity.getTaxPre()) == 1 : false);

        return taxDto;
    }

    /**
     * Copies the pre-invoice's delivery contact (receiver phone and email) and its five ext fields
     * into a GuoXinExtraInfo, without changing any value.
     */
    @Override
    public GuoXinExtraInfo convertGuoXinExtraInfo(InvSellerPreInvoiceEntity preInvoice) {
        if( preInvoice == null ) {
            return null;
        }

        GuoXinExtraInfo guoXinExtraInfo = new GuoXinExtraInfo();

        guoXinExtraInfo.setReceiveUserTel(preInvoice.getReceiveUserTel());
        guoXinExtraInfo.setReceiveUserEmail(preInvoice.getReceiveUserEmail());
        guoXinExtraInfo.setExt1(preInvoice.getExt1());
        guoXinExtraInfo.setExt2(preInvoice.getExt2());
        guoXinExtraInfo.setExt3(preInvoice.getExt3());
        guoXinExtraInfo.setExt4(preInvoice.getExt4());
        guoXinExtraInfo.setExt5(preInvoice.getExt5());

        return guoXinExtraInfo;
    }

    /**
     * Builds the result message for one red-letter invoice by combining three sources: the red
     * confirmation supplies issuer, invoice identity, amounts and red-letter numbers; the posted
     * pre-invoice supplies pid, style, pricing method and control; taskId ties the result to its
     * task. Null is returned only when all three are null.
     */
    @Override
    public InvoiceResultMessage.Result convertQdRedIssueResult(RedConfirmationData redConfirmationData, V2BatchPostInvoiceMessage.Request.PreInvoice preInvoice, String taskId) {
        if( redConfirmationData == null
                && preInvoice == null
                && taskId == null ) {
            return null;
        }

        InvoiceResultMessage.Result result = new InvoiceResultMessage.Result();

        if( redConfirmationData != null ) {
            // The issuer is the user who applied for the red confirmation, since the confirmation
            // carries no separate drawer name.
            result.setOperator(redConfirmationDataToOperatorInfo(redConfirmationData));
            // These fields come from the confirmation's nested red invoice through null-safe
            // helpers, so a confirmation without a red invoice leaves invoice number, dates, paper
            // code and number, type, credit limit, QR link and remark all null.
            result.setInvoiceNo(redConfirmationDataRedInvoiceInvoiceNo(redConfirmationData));
            result.setDateIssued(redConfirmationDataRedInvoiceDateIssued(redConfirmationData));
            result.setPaperInvoiceCode(redConfirmationDataRedInvoicePaperInvoiceCode(redConfirmationData));
            result.setPaperInvoiceNo(redConfirmationDataRedInvoicePaperInvoiceNo(redConfirmationData));
            result.setInvoiceType(redConfirmationDataRedInvoiceInvoiceType(redConfirmationData));
            result.setCreditLimit(redConfirmationDataRedInvoiceCreditLimit(redConfirmationData));
            result.setQrCodeUrl(redConfirmationDataRedInvoiceQrCodeUrl(redConfirmationData));
            result.setInvoiceAmount(convertQdRedIssueResultAmountInfo(redConfirmationData));
            result.setRedLetter(convertQdRedIssueResultRedLetterInfo(redConfirmationData));
            result.setRemark(redConfirmationDataRedInvoiceRemark(redConfirmationData));
        }

        // Only pid, style type, pricing method and control come from the pre-invoice; its seller
        // and buyer blocks are merged separately below.
        if( preInvoice != null ) {
            result.setPid(preInvoice.getPid());
            result.setInvoiceStyleType(preInvoice.getInvoiceStyleType());
            result.setPricingMethod(preInvoice.getPricingMethod());
            result.setControl(invoiceControlToInvoiceControl(preInvoice.getControl()));
        }

        if( taskId != null ) {
            result.setTaskId(taskId);
        }

        // cipherText is always an empty string in results built here, whatever the inputs.
        result.setCiperText("");
        // Seller and buyer are built even when one source is missing: each merge method reads name
        // and tax number from the confirmation and contact and bank data from the pre-invoice, and
        // returns null only when both sources are null.
        result.setSeller(convertQdRedIssueResultSellerInfo(redConfirmationData, preInvoice != null ? preInvoice.getSeller() : null));
        result.setBuyer(convertQdRedIssueResultBuyerInfo(redConfirmationData, preInvoice != null ? preInvoice.getBuyer() : null));

        return result;
    }

    /**
     * Merges seller data from two sources: name and tax number from the red confirmation, and
     * address, phone, bank name and bank account from the posted pre-invoice's seller block.
     * Either source may be null, which leaves its fields unset.
     */
    @Override
    public InvoiceResultMessage.Result.SellerInfo convertQdRedIssueResultSellerInfo(RedConfirmationData redConfirmationData, V2BatchPostInvoiceMessage.Request.PreInvoice.SellerInfo sellerInfo) {
        if( redConfirmationData == null
                && sellerInfo == null ) {
            return null;
        }

        InvoiceResultMessage.Result.SellerInfo sellerInfo1 = new InvoiceResultMessage.Result.SellerInfo();

        if( redConfirmationData != null ) {
            sellerInfo1.setSellerName(redConfirmationData.getSellerName());
            sellerInfo1.setSellerTaxNo(redConfirmationData.getSellerTaxNo());
        }
        if( sellerInfo != null ) {
            sellerInfo1.setSellerAddress(sellerInfo.getSellerAddress());
            sellerInfo1.setSellerTel(sellerInfo.getSellerTel());
            sellerInfo1.setSellerBankName(sellerInfo.getSellerBankName());
            sellerInfo1.setSellerBankAccount(sellerInfo.getSellerBankAccount());
        }

        return sellerInfo1;
    }

    /**
     * Merges buyer data like the seller merge: name and tax number from the red confirmation, and
     * address, phone, bank details and the nature flag from the posted pre-invoice's buyer block.
     */
    @Override
    public InvoiceResultMessage.Result.BuyerInfo convertQdRedIssueResultBuyerInfo(RedConfirmationData redConfirmationData, V2BatchPostInvoiceMessage.Request.PreInvoice.BuyerInfo buyerInfo) {
        if( redConfirmationData == null
                && buyerInfo == null ) {
            return null;
        }

        InvoiceResultMessage.Result.BuyerInfo buyerInfo1 = new InvoiceResultMessage.Result.BuyerInfo();

        if( redConfirmationData != null ) {
            buyerInfo1.setBuyerName(redConfirmationData.getBuyerName());
            buyerInfo1.setBuyerTaxNo(redConfirmationData.getBuyerTaxNo());
        }
        if( buyerInfo != null ) {
            buyerInfo1.setBuyerAddress(buyerInfo.getBuyerAddress());
            buyerInfo1.setBuyerTel(buyerInfo.getBuyerTel());
            buyerInfo1.setBuyerBankName(buyerInfo.getBuyerBankName());
            buyerInfo1.setBuyerBankAccount(buyerInfo.getBuyerBankAccount());
            buyerInfo1.setIsNatureFlag(buyerInfo.getIsNatureFlag());
        }

        return buyerInfo1;
    }

    /**
     * Copies the three totals of the red confirmation (without tax, with tax, tax) into the
     * result's amount block as they stand; any sign they carry is kept.
     */
    @Override
    public InvoiceResultMessage.Result.InvoiceAmountInfo convertQdRedIssueResultAmountInfo(RedConfirmationData redConfirmationData) {
        if( redConfirmationData == null ) {
            return null;
        }

        InvoiceResultMessage.Result.InvoiceAmountInfo invoiceAmountInfo = new InvoiceResultMessage.Result.InvoiceAmountInfo();

        invoiceAmountInfo.setAmountWithoutTax(redConfirmationData.getAmountWithoutTax());
        invoiceAmountInfo.setAmountWithTax(redConfirmationData.getAmountWithTax());
        invoiceAmountInfo.setTaxAmount(redConfirmationData.getTaxAmount());

        return invoiceAmountInfo;
    }

    /**
     * Carries the original invoice number and the red-letter number from the confirmation, which
     * link the red invoice to the invoice it reverses.
     */
    @Override
    public InvoiceResultMessage.Result.RedLetterInfo convertQdRedIssueResultRedLetterInfo(RedConfirmationData redConfirmationData) {
        if( redConfirmationData == null ) {
            return null;
        }

        InvoiceResultMessage.Result.RedLetterInfo redLetterInfo = new InvoiceResultMessage.Result.RedLetterInfo();

        redLetterInfo.setOriginalInvoiceNo(redConfirmationData.getOriginalInvoiceNo());
        redLetterInfo.setRedLetterNumber(redConfirmationData.getRedLetterNumber());

        return redLetterInfo;
    }

    /**
     * Maps one detail row of the posted pre-invoice into a result detail, converting its amount,
     * item and tax blocks through the helper mappers and keeping pid so the row can be matched to
     * its request row.
     */
    @Override
    public InvoiceResultMessage.Result.Details convertQdRedIssueDetailResult(V2BatchPostInvoiceMessage.Request.PreInvoice.Details detail) {
        if( detail == null ) {
            return null;
        }

        InvoiceResultMessage.Result.Details details = new InvoiceResultMessage.Result.Details();

        details.setPid(detail.getPid());
        details.setDetailAmount(detailAmountInfoToDetailAmountInfo(detail.getDetailAmount()));
        details.setItem(itemInfoToItemInfo(detail.getItem()));
        details.setTax(taxInfoToTaxInfo(detail.getTax()));
        // The discount type is always "0" for rows built here; no discount data is read from the
        // source detail.
        details.setDiscountType("0");

        return details;
    }

    /**
     * Reads control.specialInvoiceFlag null-safely: any missing link (pre-invoice, control or
     * flag) returns null instead of throwing.
     */
    private Integer restPreInvoiceInfoControlSpecialInvoiceFlag(RestPreInvoiceInfo restPreInvoiceInfo) {
        if ( restPreInvoiceInfo == null ) {
            return null;
        }
        RestInvoiceControlInfo control = restPreInvoiceInfo.getControl();
        if ( control == null ) {
            return null;
        }
        Integer specialInvoiceFlag = control.getSpecialInvoiceFlag();
        if ( specialInvoiceFlag == null ) {
            return null;
        }
        return specialInvoiceFlag;
    }

    /**
     * Copies the drawer, checker and cashier names; a null operator block yields a null operator
     * on the DTO.
     */
    protected OperatorDto restOperatorInfoToOperatorDto(RestOperatorInfo restOperatorInfo) {
        if ( restOperatorInfo == null ) {
            return null;
        }

        OperatorDto operatorDto = new OperatorDto();

        operatorDto.setDrawerName( restOperatorInfo.getDrawerName() );
        operatorDto.setCheckerName( restOperatorInfo.getCheckerName() );
        operatorDto.setCashierName( restOperatorInfo.getCashierName() );

        return operatorDto;
    }

    /**
     * Converts detail rows in order into a list presized to the input. A null list returns null;
     * an empty list returns an empty list; a null element maps to a null entry, since the element
     * converter returns null for null.
     */
    protected List<InvoiceDetailDto> restInvoiceDetailInfoListToInvoiceDetailDtoList(List<RestInvoiceDetailInfo> list) {
        if ( list == null ) {
            return null;
        }

        List<InvoiceDetailDto> list1 = new ArrayList<InvoiceDetailDto>( list.size() );
        for ( RestInvoiceDetailInfo restInvoiceDetailInfo : list ) {
            list1.add( convertRestPreInvoiceInfo( restInvoiceDetailInfo ) );
        }

        return list1;
    }

    /**
     * Same rules as the detail list helper, applied to pre-invoices: order and size are kept, a
     * null list stays null and null elements become null entries.
     */
    protected List<PreInvoiceDto> restPreInvoiceInfoListToPreInvoiceDtoList(List<RestPreInvoiceInfo> list) {
        if ( list == null ) {
            return null;
        }

        List<PreInvoiceDto> list1 = new ArrayList<PreInvoiceDto>( list.size() );
        for ( RestPreInvoiceInfo restPreInvoiceInfo : list ) {
            list1.add( convertRestPreInvoiceInfo( restPreInvoiceInfo ) );
        }

        return list1;
    }

    /**
     * Follows restInvoiceInfo, vehicle, tax and taxCode, returning null at the first missing link
     * so convertInvoiceInfo can set the column without checking each level.
     */
    private String restInvoiceInfoVehicleTaxTaxCode(RestInvoiceInfo restInvoiceInfo) {
        if ( restInvoiceInfo == null ) {
            return null;
        }
        VehicleDto vehicle = restInvoiceInfo.getVehicle();
        if ( vehicle == null ) {
            return null;
        }
        TaxDto tax = vehicle.getTax();
        if ( tax == null ) {
            return null;
        }
        String taxCode = tax.getTaxCode();
        if ( taxCode == null ) {
            return null;
        }
        return taxCode;
    }

    /**
     * Follows the same vehicle then tax chain as the tax code helper and returns the rate
     * BigDecimal as is, or null at the first missing link.
     */
    private BigDecimal restInvoiceInfoVehicleTaxTaxRate(RestInvoiceInfo restInvoiceInfo) {
        if ( restInvoiceInfo == null ) {
            return null;
        }
        VehicleDto vehicle = restInvoiceInfo.getVehicle();
        if ( vehicle == null ) {
            return null;
        }
        TaxDto tax = vehicle.getTax();
        if ( tax == null ) {
            return null;
        }
        BigDecimal taxRate = tax.getTaxRate();
        if ( taxRate == null ) {
            return null;
        }
        return taxRate;
    }

    /**
     * Returns the invoice total without tax as raw text, or null if the amount block is missing;
     * convertInvoiceInfo calls it twice, once for the unit price and once for the amount without
     * tax.
     */
    private String restInvoiceInfoAmountInfoAmountWithoutTax(RestInvoiceInfo restInvoiceInfo) {
        if ( restInvoiceInfo == null ) {
            return null;
        }
        RestInvoiceAmountInfo amountInfo = restInvoiceInfo.getAmountInfo();
        if ( amountInfo == null ) {
            return null;
        }
        String amountWithoutTax = amountInfo.getAmountWithoutTax();
        if ( amountWithoutTax == null ) {
            return null;
        }
        return amountWithoutTax;
    }

    /**
     * Returns the invoice total with tax as raw text, or null when the invoice or its amount block
     * is missing; no parsing happens here.
     */
    private String restInvoiceInfoAmountInfoAmountWithTax(RestInvoiceInfo restInvoiceInfo) {
        if ( restInvoiceInfo == null ) {
            return null;
        }
        RestInvoiceAmountInfo amountInfo = restInvoiceInfo.getAmountInfo();
        if ( amountInfo == null ) {
            return null;
        }
        String amountWithTax = amountInfo.getAmountWithTax();
        if ( amountWithTax == null ) {
            return null;
        }
        return amountWithTax;
    }

    /**
     * Returns the invoice tax total as raw text, or null when the invoice or its amount block is
     * missing.
     */
    private String restInvoiceInfoAmountInfoTaxAmount(RestInvoiceInfo restInvoiceInfo) {
        if ( restInvoiceInfo == null ) {
            return null;
        }
        RestInvoiceAmountInfo amountInfo = restInvoiceInfo.getAmountInfo();
        if ( amountInfo == null ) {
            return null;
        }
        String taxAmount = amountInfo.getTaxAmount();
        if ( taxAmount == null ) {
            return null;
        }
        return taxAmount;
    }

    /**
     * Returns the tax code version from the vehicle's tax block, or null at the first missing
     * link, for the goodsNoVer column.
     */
    private String restInvoiceInfoVehicleTaxTaxCodeVersion(RestInvoiceInfo restInvoiceInfo) {
        if ( restInvoiceInfo == null ) {
            return null;
        }
        VehicleDto vehicle = restInvoiceInfo.getVehicle();
        if ( vehicle == null ) {
            return null;
        }
        TaxDto tax = vehicle.getTax();
        if ( tax == null ) {
            return null;
        }
        String taxCodeVersion = tax.getTaxCodeVersion();
        if ( taxCodeVersion == null ) {
            return null;
        }
        return taxCodeVersion;
    }

    /**
     * Wraps the confirmation's apply user as the result's issuer; no other operator role is
     * filled.
     */
    protected InvoiceResultMessage.Result.OperatorInfo redConfirmationDataToOperatorInfo(RedConfirmationData redConfirmationData) {
        if ( redConfirmationData == null ) {
            return null;
        }

        InvoiceResultMessage.Result.OperatorInfo operatorInfo = new InvoiceResultMessage.Result.OperatorInfo();

        operatorInfo.setIssuer( redConfirmationData.getApplyUser() );

        return operatorInfo;
    }

    /**
     * This and the helpers below each read one field of the confirmation's nested red invoice,
     * returning null when the confirmation or its red invoice is absent.
     */
    private String redConfirmationDataRedInvoiceInvoiceNo(RedConfirmationData redConfirmationData) {
        if ( redConfirmationData == null ) {
            return null;
        }
        RedInvoiceDto redInvoice = redConfirmationData.getRedInvoice();
        if ( redInvoice == null ) {
            return null;
        }
        String invoiceNo = redInvoice.getInvoiceNo();
        if ( invoiceNo == null ) {
            return null;
        }
        return invoiceNo;
    }

    private String redConfirmationDataRedInvoiceDateIssued(RedConfirmationData redConfirmationData) {
        if ( redConfirmationData == null ) {
            return null;
        }
        RedInvoiceDto redInvoice = redConfirmationData.getRedInvoice();
        if ( redInvoice == null ) {
            return null;
        }
        String dateIssued = redInvoice.getDateIssued();
        if ( dateIssued == null ) {
            return null;
        }
        return dateIssued;
    }

    private String redConfirmationDataRedInvoicePaperInvoiceCode(RedConfirmationData redConfirmationData) {
        if ( redConfirmationData == null ) {
            return null;
        }
        RedInvoiceDto redInvoice = redConfirmationData.getRedInvoice();
        if ( redInvoice == null ) {
            return null;
        }
        String paperInvoiceCode = redInvoice.getPaperInvoiceCode();
        if ( paperInvoiceCode == null ) {
            return null;
        }
        return paperInvoiceCode;
    }

    private String redConfirmationDataRedInvoicePaperInvoiceNo(RedConfirmationData redConfirmationData) {
        if ( redConfirmationData == null ) {
            return null;
        }
        RedInvoiceDto redInvoice = redConfirmationData.getRedInvoice();
        if ( redInvoice == null ) {
            return null;
        }
        String paperInvoiceNo = redInvoice.getPaperInvoiceNo();
        if ( paperInvoiceNo == null ) {
            return null;
        }
        return paperInvoiceNo;
    }

    private String redConfirmationDataRedInvoiceInvoiceType(RedConfirmationData redConfirmationData) {
        if ( redConfirmationData == null ) {
            return null;
        }
        RedInvoiceDto redInvoice = redConfirmationData.getRedInvoice();
        if ( redInvoice == null ) {
            return null;
        }
        String invoiceType = redInvoice.getInvoiceType();
        if ( invoiceType == null ) {
            return null;
        }
        return invoiceType;
    }

    /**
     * Unlike the neighbouring text helpers, this returns the credit limit as a BigDecimal,
     * unchanged.
     */
    private BigDecimal redConfirmationDataRedInvoiceCreditLimit(RedConfirmationData redConfirmationData) {
        if ( redConfirmationData == null ) {
            return null;
        }
        RedInvoiceDto redInvoice = redConfirmationData.getRedInvoice();
        if ( redInvoice == null ) {
            return null;
        }
        BigDecimal creditLimit = redInvoice.getCreditLimit();
        if ( creditLimit == null ) {
            return null;
        }
        return creditLimit;
    }

    private String redConfirmationDataRedInvoiceQrCodeUrl(RedConfirmationData redConfirmationData) {
        if ( redConfirmationData == null ) {
            return null;
        }
        RedInvoiceDto redInvoice = redConfirmationData.getRedInvoice();
        if ( redInvoice == null ) {
            return null;
        }
        String qrCodeUrl = redInvoice.getQrCodeUrl();
        if ( qrCodeUrl == null ) {
            return null;
        }
        return qrCodeUrl;
    }

    private String redConfirmationDataRedInvoiceRemark(RedConfirmationData redConfirmationData) {
        if ( redConfirmationData == null ) {
            return null;
        }
        RedInvoiceDto redInvoice = redConfirmationData.getRedInvoice();
        if ( redInvoice == null ) {
            return null;
        }
        String remark = redInvoice.getRemark();
        if ( remark == null ) {
            return null;
        }
        return remark;
    }

    /**
     * Only the tax difference flag is carried from the request control into the result control;
     * other control settings are not copied.
     */
    protected InvoiceResultMessage.Result.InvoiceControl invoiceControlToInvoiceControl(V2BatchPostInvoiceMessage.Request.PreInvoice.InvoiceControl invoiceControl) {
        if ( invoiceControl == null ) {
            return null;
        }

        InvoiceResultMessage.Result.InvoiceControl invoiceControl1 = new InvoiceResultMessage.Result.InvoiceControl();

        invoiceControl1.setTaxDifferenceFlag( invoiceControl.getTaxDifferenceFlag() );

        return invoiceControl1;
    }

    /**
     * Copies the five amount values of one request detail (quantity, unit price, amount without
     * tax, tax amount, amount with tax) into the result detail, as they stand.
     */
    protected InvoiceResultMessage.Result.Details.DetailAmountInfo detailAmountInfoToDetailAmountInfo(V2BatchPostInvoiceMessage.Request.PreInvoice.Details.DetailAmountInfo detailAmountInfo) {
        if ( detailAmountInfo == null ) {
            return null;
        }

        InvoiceResultMessage.Result.Details.DetailAmountInfo detailAmountInfo1 = new InvoiceResultMessage.Result.Details.DetailAmountInfo();

        detailAmountInfo1.setQuantity( detailAmountInfo.getQuantity() );
        detailAmountInfo1.setUnitPrice( detailAmountInfo.getUnitPrice() );
        detailAmountInfo1.setAmountWithoutTax( detailAmountInfo.getAmountWithoutTax() );
        detailAmountInfo1.setTaxAmount( detailAmountInfo.getTaxAmount() );
        detailAmountInfo1.setAmountWithTax( detailAmountInfo.getAmountWithTax() );

        return detailAmountInfo1;
    }

    /**
     * Copies item name, specifications and unit from the request detail into the result detail.
     */
    protected InvoiceResultMessage.Result.Details.ItemInfo itemInfoToItemInfo(V2BatchPostInvoiceMessage.Request.PreInvoice.Details.ItemInfo itemInfo) {
        if ( itemInfo == null ) {
            return null;
        }

        InvoiceResultMessage.Result.Details.ItemInfo itemInfo1 = new InvoiceResultMessage.Result.Details.ItemInfo();

        itemInfo1.setItemName( itemInfo.getItemName() );
        itemInfo1.setSpecifications( itemInfo.getSpecifications() );
        itemInfo1.setUnit( itemInfo.getUnit() );

        return itemInfo1;
    }

    /**
     * Copies tax rate, goods tax number, incentive type and VAT refund type from the request
     * detail's tax block into the result.
     */
    protected InvoiceResultMessage.Result.Details.TaxInfo taxInfoToTaxInfo(V2BatchPostInvoiceMessage.Request.PreInvoice.Details.TaxInfo taxInfo) {
        if ( taxInfo == null ) {
            return null;
        }

        InvoiceResultMessage.Result.Details.TaxInfo taxInfo1 = new InvoiceResultMessage.Result.Details.TaxInfo();

        taxInfo1.setTaxRate( taxInfo.getTaxRate() );
        taxInfo1.setGoodsTaxNo( taxInfo.getGoodsTaxNo() );
        taxInfo1.setTaxIncentivesType( taxInfo.getTaxIncentivesType() );
        taxInfo1.setVatRefundType( taxInfo.getVatRefundType() );

        return taxInfo1;
    }
}
