/*
 * Converts stored seller invoices and their items into the taxware output-invoice contract models.
 * getTaxwareInvoiceByinvoiceList loads each invoice's items by id and seller group and hands both
 * to ourInvTotaxwareInvoiceInfo. That method copies header fields into nested operator, purchaser,
 * seller, control, red-letter, vehicle and amount objects. It then maps each item through
 * ourInvItermTotaxwareInvoiceIterm, passing down the header's pid and special-invoice flag.
 * Amounts, rates, flags and dates become strings on the way, and the only state held is the
 * injected item data service.
 */
package com.calnelor.seller.invoice.helper.adapter;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.constant.enums.InvoiceItemType;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.DiscountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceControlInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.OperatorInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ProductionInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.PurchaserInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RedInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.SellerInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.TaxInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.VehicleInfo;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 发票相关参数转税务盘适配器
 */
@Component
public class InvoiceToTaxwareInvoiceAdapter {

    /**
     * Used once per invoice to fetch that invoice's stored items.
     */
    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;

    public InvoiceToTaxwareInvoiceAdapter(SellerInvoiceItemDataService sellerInvoiceItemDataService) {
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
    }


    /**
     * 将我们的发票转换成税务盘的发票数据
     */
    public List<InvoiceInfo> getTaxwareInvoiceByinvoiceList(List<InvSellerInvoiceEntity> invoiceList) {
        // Output order and size match the input list, one InvoiceInfo per entity.
        List<InvoiceInfo> invoiceInfoList =Lists.newArrayList();
        for (InvSellerInvoiceEntity invSellerInvoiceEntity:invoiceList) {
            // Issues one item query per invoice, scoped by the invoice's own seller group id.
            List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList = sellerInvoiceItemDataService
                    .queryItemByInvoiceId(invSellerInvoiceEntity.getId(), invSellerInvoiceEntity.getSellerGroupId());

            InvoiceInfo invoiceInfo = ourInvTotaxwareInvoiceInfo(invSellerInvoiceEntity, invSellerInvoiceItemEntityList);
            invoiceInfoList.add(invoiceInfo);
        }
        return invoiceInfoList;
    }


    /**
     * 我们的发票实体数据转换成税务盘的发票实体数据
     */
    private InvoiceInfo ourInvTotaxwareInvoiceInfo(InvSellerInvoiceEntity invSellerInvoiceEntity, List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntityList) {

        InvoiceInfo invoiceInfo = new InvoiceInfo();

        // The pre-invoice id becomes the pid string, which is later copied onto every detail so
        // details link back to this header.
        invoiceInfo.setPid(invSellerInvoiceEntity.getPreInvoiceId().toString());
        invoiceInfo.setCheckCode(invSellerInvoiceEntity.getCheckCode());
        invoiceInfo.setCipherText(invSellerInvoiceEntity.getCipherText());
        invoiceInfo.setCipherTextTwoCode(invSellerInvoiceEntity.getCipherTextTwoCode());
        invoiceInfo.setInvoiceCode(invSellerInvoiceEntity.getInvoiceCode());
        invoiceInfo.setInvoiceNo(invSellerInvoiceEntity.getInvoiceNo());
        invoiceInfo.setInvoiceType(invSellerInvoiceEntity.getInvoiceType());
        // The goods-list name is filled from the make-out unit name field.
        invoiceInfo.setListGoodsName(invSellerInvoiceEntity.getMakeOutUnitName());
        invoiceInfo.setMachineCode(invSellerInvoiceEntity.getMachineCode());
        invoiceInfo.setRemark(invSellerInvoiceEntity.getRemark());
        // The paper draw date is formatted to day precision by DateTools.
        invoiceInfo.setInvoiceDate(DateTools.dateToStringForDay(invSellerInvoiceEntity.getPaperDrawDate()));

        // 操作人信息
        OperatorInfo operator = new OperatorInfo();
        operator.setCashierName(invSellerInvoiceEntity.getCashierName());
        operator.setCheckerName(invSellerInvoiceEntity.getCheckerName());
        operator.setInvoicerName(invSellerInvoiceEntity.getInvoicerName());
        invoiceInfo.setOperator(operator);

        // 设置购买方信息
        PurchaserInfo purchaser = new PurchaserInfo();
        purchaser.setPurchaserAddress(invSellerInvoiceEntity.getPurchaserAddress());
        purchaser.setPurchaserBankAccount(invSellerInvoiceEntity.getPurchaserBankAccount());
        purchaser.setPurchaserBankName(invSellerInvoiceEntity.getPurchaserBankName());
        purchaser.setPurchaserName(invSellerInvoiceEntity.getPurchaserName());
        purchaser.setPurchaserTaxNo(invSellerInvoiceEntity.getPurchaserTaxNo());
        purchaser.setPurchaserTel(invSellerInvoiceEntity.getPurchaserTel());
        invoiceInfo.setPurchaser(purchaser);

        // 设置供应方信息
        SellerInfo seller = new SellerInfo();
        seller.setSellerAddress(invSellerInvoiceEntity.getSellerAddress());
        seller.setSellerBankAccount(invSellerInvoiceEntity.getSellerBankAccount());
        seller.setSellerBankName(invSellerInvoiceEntity.getSellerBankName());
        seller.setSellerName(invSellerInvoiceEntity.getSellerName());
        seller.setSellerTaxNo(invSellerInvoiceEntity.getSellerTaxNo());
        seller.setSellerTel(invSellerInvoiceEntity.getSellerTel());
        invoiceInfo.setSeller(seller);

        // 设置发票控制信息
        InvoiceControlInfo control = new InvoiceControlInfo();
        // String concatenation turns a boxed null flag into the text "null" rather than null.
        control.setSaleListFileFlag(invSellerInvoiceEntity.getSaleListFileFlag() + "");
        // The print-content flag is sent as the display-price-quality setting; String.valueOf on a
        // null object likewise yields "null".
        control.setDisplayPriceQuality(String.valueOf(invSellerInvoiceEntity.getPrintContentFlag()));
        invoiceInfo.setControl(control);

        // 设置红冲信息
        RedInfo redInfo = new RedInfo();
        // Red-letter data comes from the notification number and the origin invoice number and
        // code. These are copied as stored, so they may be null for an ordinary invoice.
        redInfo.setRedNotificationNo(invSellerInvoiceEntity.getRedNotificationNo());
        redInfo.setOriginalInvoiceNo(invSellerInvoiceEntity.getOriginInvoiceNo());
        redInfo.setOriginalInvoiceCode(invSellerInvoiceEntity.getOriginInvoiceCode());
        invoiceInfo.setRedInfo(redInfo);

        // 设置发票汽车类信息
        VehicleInfo vehicleInfo = new VehicleInfo();
        // An empty vehicle object is attached, since no vehicle fields are copied from the entity.
        invoiceInfo.setVehicleInfo(vehicleInfo);

        // 设置开票金额信息
        InvoiceAmountInfo amountInfo = new InvoiceAmountInfo();
        // Header amounts are written with BigDecimal.toString.
        amountInfo.setTaxAmount(invSellerInvoiceEntity.getTaxAmount().toString());
        amountInfo.setAmountWithTax(invSellerInvoiceEntity.getAmountWithTax().toString());
        amountInfo.setAmountWithoutTax(invSellerInvoiceEntity.getAmountWithoutTax().toString());
        invoiceInfo.setAmountInfo(amountInfo);

        //我们的发票明细信息实体转换成税务盘发票明细信息实体
        List<InvoiceDetailInfo> detailList = Lists.newArrayList();
        invSellerInvoiceItemEntityList.forEach(ourIterm -> {
            // Runs after setPid, so each detail receives the pid built above; the header's
            // special-invoice flag is passed as a string and decides the item type code.
            detailList.add(ourInvItermTotaxwareInvoiceIterm(ourIterm, invoiceInfo.getPid(), String.valueOf(invSellerInvoiceEntity.getSpecialInvoiceFlag())));
        });

        invoiceInfo.setDetails(detailList);

        return invoiceInfo;
    }


    /**
     * 我们的商品明细信息实体数据转换成税务盘的发票明细实体数据
     */
    private InvoiceDetailInfo ourInvItermTotaxwareInvoiceIterm(InvSellerInvoiceItemEntity invoiceItem, String pid, String specialInvoiceFlag) {

        // Builds one taxware detail from one stored item plus the header-level pid and
        // special-invoice flag.
        InvoiceDetailInfo  invoiceDetailInfo = new InvoiceDetailInfo();
        ProductionInfo productionInfo = new ProductionInfo();

        productionInfo.setCargoCode(invoiceItem.getCargoCode());
        productionInfo.setCargoName(invoiceItem.getCargoName());
        productionInfo.setItemSpec(invoiceItem.getItemSpec());
        productionInfo.setQuantityUnit(invoiceItem.getQuantityUnit());
        invoiceDetailInfo.setProductionInfo(productionInfo);

        InvoiceDetailAmountInfo amountInfo = new InvoiceDetailAmountInfo();
        // Unit price, tax, quantity and both totals are written with toString.
        amountInfo.setUnitPrice(invoiceItem.getUnitPrice().toString());
        // A missing deduction stays null instead of becoming text, and a present one uses
        // toPlainString, so it never appears in exponent form.
        amountInfo.setTaxDedunction(invoiceItem.getDeduction() == null ? null : invoiceItem.getDeduction().toPlainString());
        amountInfo.setTaxAmount(invoiceItem.getTaxAmount().toString());
        amountInfo.setQuantity(invoiceItem.getQuantity().toString());
        amountInfo.setAmountWithTax(invoiceItem.getAmountWithTax().toString());
        amountInfo.setAmountWithoutTax(invoiceItem.getAmountWithoutTax().toString());
        invoiceDetailInfo.setAmountInfo(amountInfo);

        // 设置开票折扣明细信息
        DiscountInfo discountInfo = new DiscountInfo();
        // The three discount amounts are copied as strings into their own discount block.
        discountInfo.setDiscountTax(invoiceItem.getDiscountTax().toString());
        discountInfo.setDiscountWithoutTax(invoiceItem.getDiscountWithoutTax().toString());
        discountInfo.setDiscountWithTax(invoiceItem.getDiscountWithTax().toString());
        invoiceDetailInfo.setDiscountInfo(discountInfo);

        // 设置商品税收信息
        TaxInfo taxInfo = new TaxInfo();
        taxInfo.setGoodsNoVer(invoiceItem.getGoodsNoVer());
        taxInfo.setGoodsTaxNo(invoiceItem.getGoodsTaxNo());
        taxInfo.setTaxItem(invoiceItem.getTaxItem());
        taxInfo.setTaxPre(invoiceItem.getTaxPre());
        taxInfo.setTaxPreCon(invoiceItem.getTaxPreCon());
        // The tax rate is the only numeric field in the tax block; the code and preference fields
        // are copied as they are.
        taxInfo.setTaxRate(invoiceItem.getTaxRate().toString());
        taxInfo.setZeroTax(invoiceItem.getZeroTax());
        invoiceDetailInfo.setTaxInfo(taxInfo);

        // Links the detail back to its invoice through the header's pid.
        invoiceDetailInfo.setPid(pid);
        invoiceDetailInfo.setPriceMethod(invoiceItem.getPriceMethod());
        // Looks up the item type from the special-invoice flag string; when the lookup gives an
        // empty Optional, the code is "" rather than null.
        invoiceDetailInfo.setItemTypeCode(InvoiceItemType.getEnumFromSpecialInvoiceFlag(specialInvoiceFlag).map(InvoiceItemType::getValue).orElse(""));
        // The item's discount flag is sent as the discount type.
        invoiceDetailInfo.setDiscountType(invoiceItem.getDiscountFlag());

        return invoiceDetailInfo;
    }
}
