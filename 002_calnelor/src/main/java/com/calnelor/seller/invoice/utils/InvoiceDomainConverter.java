/*
 * Converts invoice data from the extract contract models (InvoiceInfo.Invoice and
 * InvoiceDetailInfo.InvoiceDetail) into the platform's InvoiceMain header and
 * InvSellerInvoiceItemEntity line items. Each public method is static, builds a fresh object, and
 * sets its fields either from the source or from a fixed default, so there is no shared state and
 * no required call order. drawOutInvoiceToSellerInvoice builds the header.
 * drawOutVehicleInvoiceToInvoiceItem builds one line item from a vehicle invoice's header amounts,
 * and drawOutItemToInvoiceItem converts one detail line. The private trim helper turns blank
 * strings into defaults, and convertItemType maps the item type to a numeric special-invoice flag.
 */
package com.calnelor.seller.invoice.utils;

import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceItemType;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PriceMethodEnum;
import com.calnelor.seller.invoice.constant.enums.PrintContentFlag;
import com.calnelor.seller.invoice.constant.enums.SalesListFlag;
import com.calnelor.seller.invoice.models.entity.InvoiceMain;
import com.calnelor.seller.invoice.models.entity.Vehicle;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.taxware.extract.invoice.contract.model.AmountInfo;
import com.calnelor.taxware.extract.invoice.contract.model.DetailAmountInfo;
import com.calnelor.taxware.extract.invoice.contract.model.DetailDiscountInfo;
import com.calnelor.taxware.extract.invoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.extract.invoice.contract.model.InvoiceInfo;
import com.calnelor.taxware.extract.invoice.contract.model.OperatorInfo;
import com.calnelor.taxware.extract.invoice.contract.model.ProductionInfo;
import com.calnelor.taxware.extract.invoice.contract.model.PurchaserInfo;
import com.calnelor.taxware.extract.invoice.contract.model.RedInfo;
import com.calnelor.taxware.extract.invoice.contract.model.SellerInfo;
import com.calnelor.taxware.extract.invoice.contract.model.TaxInfo;
import com.calnelor.taxware.extract.invoice.contract.model.VehicleInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Objects;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 将接口获取发票信息转换成 平台的领域模型
 */
public class InvoiceDomainConverter {

    /**
     * 将接口获取的汽车发票信息转化成 明细发票
     */
    public static InvSellerInvoiceItemEntity drawOutVehicleInvoiceToInvoiceItem(InvoiceInfo.Invoice invoice){
        // Builds exactly one line item from a vehicle invoice, taking tax data from the vehicle
        // block and money from the invoice-level amount. The vehicle and its tax info are
        // dereferenced with no null check.
        InvSellerInvoiceItemEntity item = new InvSellerInvoiceItemEntity();
        TaxInfo.Tax tax = invoice.getVehicle().getTaxInfo();
        // The tax rate and the three amounts go straight into new BigDecimal without trim(), so a
        // null value throws NullPointerException and a blank or non-numeric one throws
        // NumberFormatException.
        item.setTaxRate(new BigDecimal(tax.getTaxRate()));
        item.setTaxItem(tax.getTaxItem());
        item.setGoodsNoVer(tax.getGoodsNoVer());
        item.setTaxPre(tax.getTaxPre());
        item.setTaxPreCon(tax.getTaxPreCon());
        item.setZeroTax(tax.getZeroTax());
        AmountInfo.Amount amount = invoice.getAmount();
        item.setAmountWithTax(new BigDecimal(amount.getAmountWithTax()));
        item.setAmountWithoutTax(new BigDecimal(amount.getAmountWithoutTax()));
        // The cargo name comes from the invoice's list goods name; a blank value becomes an empty
        // string.
        item.setCargoName(trim(invoice.getListGoodsName(), ""));
        item.setCargoCode("");
        item.setCreateTime(Calendar.getInstance().getTime());
        item.setDeduction(BigDecimal.ZERO);
        item.setDiscountFlag("");
        item.setDiscountRate(BigDecimal.ZERO);
        item.setDiscountTax(BigDecimal.ZERO);
        item.setDiscountWithoutTax(BigDecimal.ZERO);
        item.setDiscountWithTax(BigDecimal.ZERO);
        item.setPriceMethod("0");
        // The quantity is fixed at one, so the unit price below equals the whole untaxed amount;
        // for example, amountWithoutTax "1000" gives quantity 1 and unitPrice 1000.
        item.setQuantity(BigDecimal.ONE);
        item.setSalesListNo("");
        item.setQuantityUnit("");
        item.setTaxAmount(new BigDecimal(amount.getTaxAmount()));
        item.setUnitPrice(new BigDecimal(amount.getAmountWithoutTax()));
        return item;
    }

    /**
     * 将接口获取的发票信息转化成平台的主发票信息
     */
    public static InvoiceMain drawOutInvoiceToSellerInvoice(InvoiceInfo.Invoice invoice){
        // Fills every header field so that the entity carries no unset columns. Values come from
        // the source where present; otherwise empty strings, zeros or fixed codes are used.
        InvoiceMain invoiceMain = new InvoiceMain();
        AmountInfo.Amount amount = invoice.getAmount();
        invoiceMain.setAbandonFlag("0");
        // Blank amounts default to "0" rather than failing. The sign of amountWithTax is used
        // below to choose the invoice colour.
        invoiceMain.setAmountWithoutTax(new BigDecimal(trim(amount.getAmountWithoutTax(),"0")));
        invoiceMain.setTaxAmount(new BigDecimal(trim(amount.getTaxAmount(), "0")));
        invoiceMain.setAmountWithTax(new BigDecimal(trim(amount.getAmountWithTax(),"0")));
        invoiceMain.setBatchNo(0L);
        invoiceMain.setBillType("");
        invoiceMain.setBusinessBillType("AR");
        invoiceMain.setMakeType(0);

        OperatorInfo.Operator operator = invoice.getOperator();
        // The operator names start as empty strings so that invalidName (used for the depose user)
        // and invoiceName (used for the red user) stay valid when the operator block is absent.
        String cashierName = "" ,checkerName = "" ,invoiceName = "" ,invalidName = "";
        if(Objects.nonNull(operator)){
            cashierName = trim(operator.getCashierName(), "");
            checkerName = trim(operator.getCheckerName(), "");
            invoiceName = trim(operator.getInvoicerName(), "");
            invalidName = trim(operator.getInvalidName(), "");
        }

        invoiceMain.setCashierName(cashierName);
        invoiceMain.setCheckerName(checkerName);
        invoiceMain.setInvoicerName(invoiceName);
        invoiceMain.setCheckCode(trim(invoice.getCheckCode(), ""));
        invoiceMain.setCipherText(trim(invoice.getCipherText(), ""));
        invoiceMain.setCipherTextTwoCode(trim(invoice.getCipherTextTwoCode(), ""));
        invoiceMain.setCreateUserId(0L);
        invoiceMain.setCreateTime(Calendar.getInstance().getTime());
        invoiceMain.setCreateUserName("系统");
        invoiceMain.setCustomerNo("");
        // The status is parsed from the source first, but it may be overwritten a few lines below.
        // Integer.parseInt throws NumberFormatException on a null or non-numeric status.
        invoiceMain.setStatus(Integer.parseInt(invoice.getInvoiceStatus()));
        invoiceMain.setSalesbillNo("");
        invoiceMain.setDeposeUserName("");
        invoiceMain.setMatchedStatus(0);

        // A non-blank invalid date overrides the parsed status with ABANDON and fills the depose
        // time and user. This must follow the setStatus and setDeposeUserName("") calls above, or
        // those calls would overwrite it.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(invoice.getInvalidDate())){
            invoiceMain.setStatus(InvoiceStatus.ABANDON.value());
            invoiceMain.setDeposeTime(DateUtil.parseInvalidDate(invoice.getInvalidDate()));
            invoiceMain.setDeposeUserName(invalidName);
        }

        invoiceMain.setDeposeUserId(0L);
        invoiceMain.setElectronicSignature("");
        invoiceMain.setHandleRemark("");
        invoiceMain.setHandleStatus("1");
        invoiceMain.setIdentifyStatus("0");
        invoiceMain.setInvoiceColor(InvoiceColor.BLUE.value());
        // The colour defaults to BLUE and switches to RED only when the tax-inclusive total is
        // negative; for example, "-113.00" gives RED, while "0" stays BLUE.
        if (invoiceMain.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0) {
            invoiceMain.setInvoiceColor(InvoiceColor.RED.value());
        }
        invoiceMain.setInvoiceOrigin(InvoiceOriginEnum.DRAW.getValue());
        invoiceMain.setInvoiceFrom(InvoiceFrom.PLAT_PHONIEX_FROM.value());
        invoiceMain.setRedFlag(0);
        // The trimmed invoice type defaults to "", never null, which lets the equalsIgnoreCase
        // check for vehicle invoices below run safely.
        invoiceMain.setInvoiceType(trim(invoice.getInvoiceType(), ""));
        invoiceMain.setInvoiceUrl("");
        invoiceMain.setLockFlag(0);
        invoiceMain.setMachineCode(trim(invoice.getMachineCode(), ""));
        invoiceMain.setMakeOutUnitCode("");
        invoiceMain.setMakeOutUnitName("");
        invoiceMain.setOutBatchNo(0L);
        invoiceMain.setOutCheckStatus("");
        invoiceMain.setOutLockConfig("");
        invoiceMain.setPaperDrawDate(DateUtil.parseInvalidDate(invoice.getInvoiceDate()));
        invoiceMain.setPaymentStatus("0");
        invoiceMain.setPdfPath("");
        invoiceMain.setPrintContentFlag(0);
        invoiceMain.setPrintStatus("0");

        PurchaserInfo.Purchaser purchaser = invoice.getPurchaser();
        // Without a purchaser block, every purchaser field is set to an empty string instead of
        // being left null.
        if (Objects.nonNull(purchaser)){
            invoiceMain.setPurchaserAddress(trim(purchaser.getPurchaserAddress(), ""));
            invoiceMain.setPurchaserBankAccount(trim(purchaser.getPurchaserBankAccount(), ""));
            invoiceMain.setPurchaserBankName(trim(purchaser.getPurchaserBankName(), ""));
            invoiceMain.setPurchaserName(trim(purchaser.getPurchaserName(), ""));
            invoiceMain.setPurchaserTaxNo(trim(purchaser.getPurchaserTaxNo(), ""));
            invoiceMain.setPurchaserTel(trim(purchaser.getPurchaserTel(), ""));
        }

        else {
            invoiceMain.setPurchaserAddress("");
            invoiceMain.setPurchaserBankAccount("");
            invoiceMain.setPurchaserBankName("");
            invoiceMain.setPurchaserName("");
            invoiceMain.setPurchaserTaxNo("");
            invoiceMain.setPurchaserTel("");
        }
        invoiceMain.setPurchaserNo("");
        invoiceMain.setPurchaserTenantId(0L);

        RedInfo.Red red = invoice.getRed();
        // When red-invoice info is present, the original invoice code and number and the
        // notification number are copied, and the invoice operator's name becomes the red user. In
        // both branches the red time is taken from the invoice date.
        if(Objects.nonNull(red)){
            invoiceMain.setOriginInvoiceCode(trim(red.getOriginalInvoiceCode(), ""));
            invoiceMain.setOriginInvoiceNo(trim(red.getOriginalInvoiceNo(), ""));
            invoiceMain.setRedNotificationNo(trim(red.getRedNotificationNo(), ""));
            invoiceMain.setRedTime(DateUtil.parseInvalidDate(invoice.getInvoiceDate()));
            invoiceMain.setRedUserId(0L);
            invoiceMain.setRedUserName(invoiceName);
        }
        else {
            invoiceMain.setOriginInvoiceCode("");
            invoiceMain.setOriginInvoiceNo("");
            invoiceMain.setRedNotificationNo("");
            invoiceMain.setRedFlag(0);
            invoiceMain.setRedTime(DateUtil.parseInvalidDate(invoice.getInvoiceDate()));
            invoiceMain.setRedUserId(0L);
            invoiceMain.setRedUserName("");
        }
        invoiceMain.setOriginPaperDrawDate("");
        invoiceMain.setReceiveUserEmail("");
        invoiceMain.setRetreatStatus("0");
        // The comparison is called on the constant, so a null isSaleList falls into the NONE
        // branch. The flag's string value is parsed and narrowed to a byte.
        if (SalesListFlag.SALES_LIST_FLAG.value().equals(invoice.getIsSaleList())) {
            invoiceMain.setSaleListFileFlag((byte) (Integer.parseInt(SalesListFlag.SALES_LIST_FLAG.value())));
        } else {
            invoiceMain.setSaleListFileFlag((byte) (Integer.parseInt(SalesListFlag.NONE.value())));
        }
        invoiceMain.setSalesbillId("0");

        SellerInfo.Seller seller = invoice.getSeller();
        // Seller fields follow the same rule as the purchaser: trimmed source values when the
        // block exists, and empty strings otherwise.
        if(Objects.nonNull(seller)){
            invoiceMain.setSellerAddress(trim(seller.getSellerAddress(),""));
            invoiceMain.setSellerBankAccount(trim(seller.getSellerBankAccount(),""));
            invoiceMain.setSellerBankName(trim(seller.getSellerBankName(),""));
            invoiceMain.setSellerName(trim(seller.getSellerName(),""));
            invoiceMain.setSellerTaxNo(trim(seller.getSellerTaxNo(),""));
            invoiceMain.setSellerTel(trim(seller.getSellerTel(),""));
        }
        else {
            invoiceMain.setSellerAddress("");
            invoiceMain.setSellerBankAccount("");
            invoiceMain.setSellerBankName("");
            invoiceMain.setSellerName("");
            invoiceMain.setSellerTaxNo("");
            invoiceMain.setSellerTel("");
        }
        invoiceMain.setSellerTenantId(0L);
        // The special-invoice flag comes from the source item type through convertItemType, which
        // returns 0 when the type is unknown.
        invoiceMain.setSpecialInvoiceFlag(convertItemType(invoice.getItemType()));
        invoiceMain.setSellerNo("");
        invoiceMain.setSellerCode("");
        invoiceMain.setSystemOrig("");
        invoiceMain.setTaxRate("");
        invoiceMain.setUpdateTime(Calendar.getInstance().getTime());
        invoiceMain.setUpdateUserId(0L);
        invoiceMain.setUpdateUserName("");
        invoiceMain.setVirtualFlag("");
        invoiceMain.setTerminalUn("");
        invoiceMain.setTerminalType(1);
        invoiceMain.setMergeType(0);
        invoiceMain.setBusinessLgtStatus(1);
        invoiceMain.setSystemOrigType(0);
        invoiceMain.setRemark(trim(invoice.getRemark(),""));

        // The vehicle sub-entity is built only when the invoice type matches VEHICLE, ignoring
        // case. Inside this branch the vehicle block is dereferenced with no null check.
        if(InvoiceType.VEHICLE.value().equalsIgnoreCase(invoiceMain.getInvoiceType())){
            Vehicle vehicle = new Vehicle();
            VehicleInfo.Vehicle vehicleInfo = invoice.getVehicle();
            vehicle.setCertificationNo(trim(vehicleInfo.getCertificationNo(), ""));
            vehicle.setCommodityInspectionNo(trim(vehicleInfo.getCommodityInspectionNo(), ""));
            vehicle.setEngineNo(trim(vehicleInfo.getEngineNo(), ""));
            vehicle.setImportCertificateNo(trim(vehicleInfo.getImportCertificateNo(), ""));
            vehicle.setManufacturerName(trim(vehicleInfo.getManufacturerName(), ""));
            // A blank max capacity falls back to "50" rather than an empty string, unlike the
            // other vehicle fields.
            vehicle.setMaxCapacity(trim(vehicleInfo.getMaxCapacity(), "50"));
            vehicle.setProductionArea(trim(vehicleInfo.getProductionArea(), ""));
            vehicle.setPurchaserId(trim(vehicleInfo.getPurchaserId(), ""));
            vehicle.setSellerNo(trim(vehicleInfo.getSellerNo(), ""));
            vehicle.setTaxPaidProof(trim(vehicleInfo.getTaxPaidProof(), ""));
            vehicle.setTonnage(trim(vehicleInfo.getTonnage(), ""));
            vehicle.setVehicleSellerTel(trim(vehicleInfo.getVehicleSellerTel(), ""));
            vehicle.setVehicleBrand(trim(vehicleInfo.getVehicleBrand(), ""));
            vehicle.setVehicleNo(trim(vehicleInfo.getVehicleNo(), ""));
            vehicle.setVehicleType(trim(vehicleInfo.getVehicleType(), ""));
            // The two tax-authority fields are copied as they are, without trim(), so null or
            // padded values pass through unchanged.
            vehicle.setChargeTaxAuthorityCode(vehicleInfo.getChargeTaxAuthorityCo());
            vehicle.setChargeTaxAuthorityName(vehicleInfo.getChargeTaxAuthorityNa());
            invoiceMain.setVehicle(vehicle);
        }

        invoiceMain.setDiskNo(trim(invoice.getDiskNo(), ""));
        invoiceMain.setDeviceUn(trim(invoice.getDeviceUn(), ""));
        // Every extension column from ext1 to ext25 is set to an empty string.
        invoiceMain.setExt1("");
        invoiceMain.setExt2("");
        invoiceMain.setExt3("");
        invoiceMain.setExt4("");
        invoiceMain.setExt5("");
        invoiceMain.setExt6("");
        invoiceMain.setExt7("");
        invoiceMain.setExt8("");
        invoiceMain.setExt9("");
        invoiceMain.setExt10("");
        invoiceMain.setExt11("");
        invoiceMain.setExt12("");
        invoiceMain.setExt13("");
        invoiceMain.setExt14("");
        invoiceMain.setExt15("");
        invoiceMain.setExt16("");
        invoiceMain.setExt17("");
        invoiceMain.setExt18("");
        invoiceMain.setExt19("");
        invoiceMain.setExt20("");
        invoiceMain.setExt21("");
        invoiceMain.setExt22("");
        invoiceMain.setExt23("");
        invoiceMain.setExt24("");
        invoiceMain.setExt25("");
        return invoiceMain;
    }

    /**
     * Looks up the InvoiceItemType for the raw item type and returns its special-invoice flag as
     * an Integer. An unknown type gives 0, and so does a flag value that NumberUtils does not
     * accept as a number; for example, a flag value of "1" returns 1.
     */
    private static Integer convertItemType(String itemType){
        InvoiceItemType invoiceItemType = InvoiceItemType.fromValue(itemType);
        if(null == invoiceItemType){
            return 0;
        }else {
            return NumberUtils.isCreatable(invoiceItemType.getSpecialInvoiceFlagEnum().getValue()) ? Integer.valueOf(invoiceItemType.getSpecialInvoiceFlagEnum().getValue()) : 0;
        }
    }

    /**
     * 将接口获取的发票明细转化成平台的明细信息
     */
    public static InvSellerInvoiceItemEntity drawOutItemToInvoiceItem(InvoiceDetailInfo.InvoiceDetail invoiceDetail){
        // Converts one detail line. Missing amount or discount blocks become zero values, but
        // production and tax are dereferenced directly and must be non-null.
        InvSellerInvoiceItemEntity invoiceItem = new InvSellerInvoiceItemEntity();
        DetailAmountInfo.DetailAmount amount = invoiceDetail.getAmount();
        ProductionInfo.Production production = invoiceDetail.getProduction();
        DetailDiscountInfo.DetailDiscount discount = invoiceDetail.getDiscount();
        TaxInfo.Tax tax = invoiceDetail.getTax();
        // A null amount block zeroes all three amounts; here and at the quantity below, the null
        // check replaces per-field defaults.
        if(amount == null){
            invoiceItem.setAmountWithoutTax(BigDecimal.ZERO);
            invoiceItem.setAmountWithTax(BigDecimal.ZERO);
            invoiceItem.setTaxAmount(BigDecimal.ZERO);
        }else {
            invoiceItem.setAmountWithoutTax(new BigDecimal(trim(amount.getAmountWithoutTax(), "0")));
            invoiceItem.setAmountWithTax(new BigDecimal(trim(amount.getAmountWithTax(), "0")));
            invoiceItem.setTaxAmount(new BigDecimal(trim(amount.getTaxAmount(), "0")));
        }

        invoiceItem.setCargoCode(production.getCargoCode());
        invoiceItem.setCargoName(production.getCargoName());
        invoiceItem.setItemSpec(production.getItemSpec());
        invoiceItem.setCreateTime(Calendar.getInstance().getTime());
        invoiceItem.setSalesbillId(0L);
        invoiceItem.setSalesbillNo("");
        invoiceItem.setSalesbillItemId(0L);
        invoiceItem.setSalesbillItemNo("");
        invoiceItem.setDeduction(BigDecimal.ZERO);
        invoiceItem.setDiscountFlag("");

        // Each discount field defaults to "0" when blank; with no discount block at all, every
        // discount value is BigDecimal.ZERO.
        if(discount != null){
            invoiceItem.setDiscountRate(new BigDecimal(trim(discount.getDiscountRate(), "0")));
            invoiceItem.setDiscountTax(new BigDecimal(trim(discount.getDiscountTax(), "0")));
            invoiceItem.setDiscountWithoutTax(new BigDecimal(trim(discount.getDiscountWithoutTax(), "0")));
            invoiceItem.setDiscountWithTax(new BigDecimal(trim(discount.getDiscountWithTax(), "0")));
        }
        else {
            invoiceItem.setDiscountRate(BigDecimal.ZERO);
            invoiceItem.setDiscountTax(BigDecimal.ZERO);
            invoiceItem.setDiscountWithoutTax(BigDecimal.ZERO);
            invoiceItem.setDiscountWithTax(BigDecimal.ZERO);
        }

        invoiceItem.setGoodsNoVer(tax.getGoodsNoVer());
        invoiceItem.setGoodsTaxNo(tax.getGoodsTaxNo());
        // The price method is stored untrimmed and is read again below to decide whether the unit
        // price includes tax.
        invoiceItem.setPriceMethod(invoiceDetail.getPriceMethod());
        // With no amount block the quantity is zero; otherwise a blank quantity also becomes zero.
        invoiceItem.setQuantity(amount == null ? BigDecimal.ZERO : new BigDecimal(trim(amount.getQuantity(), "0")));
        invoiceItem.setSalesListNo(trim(invoiceDetail.getSalesListNo(), ""));
        invoiceItem.setQuantityUnit(trim(production.getQuantityUnit(), ""));

        invoiceItem.setTaxItem(trim(tax.getTaxItem(), ""));
        invoiceItem.setTaxPre(trim(tax.getTaxPre(), ""));
        invoiceItem.setTaxPreCon(trim(tax.getTaxPreCon(), ""));
        // The tax rate is parsed as a plain decimal, and the same string is reused in the
        // unit-price conversion below.
        invoiceItem.setTaxRate(new BigDecimal(trim(tax.getTaxRate(), "0")));

        String priceMethod = invoiceDetail.getPriceMethod();
        String unitPrice = amount == null ? null : amount.getUnitPrice();
        // The print flag starts as PRINT_UNIT_PRICE and drops to PRINT_NONE when no unit price
        // exists. In that case setUnitPrice is never called, and the unit price keeps whatever the
        // new entity holds.
        invoiceItem.setPrintContentFlag(PrintContentFlag.PRINT_UNIT_PRICE.value());
        if (org.apache.commons.lang3.StringUtils.isBlank(unitPrice)) {
            invoiceItem.setPrintContentFlag(PrintContentFlag.PRINT_NONE.value());
        } else {
            // StringUtils.equals is null-safe, so a null price method is treated as tax-exclusive.
            // For a tax-inclusive price the value is divided by one plus the rate at scale 15 with
            // HALF_UP; for example, "113" at rate "0.13" gives 113 / 1.13 = 100.000000000000000,
            // and a blank rate divides by 1.
            if (org.apache.commons.lang3.StringUtils.equals(PriceMethodEnum.TAX_INCLUDED.value(), priceMethod)) {
                // 含税单价换算为不含税单价
                invoiceItem.setUnitPrice(
                        new BigDecimal(trim(unitPrice, "0")).divide(BigDecimal.ONE.add(new BigDecimal(trim(tax.getTaxRate(), "0"))), 15, RoundingMode.HALF_UP)
                );
            } else {
                invoiceItem.setUnitPrice(new BigDecimal(trim(unitPrice, "0")));
            }
        }

        // The zero-tax marker is trimmed, and an empty string is stored when it is blank.
        invoiceItem.setZeroTax(trim(tax.getZeroTax(), ""));

        return invoiceItem;
    }

    /**
     * Returns defaultValue for null, empty or whitespace-only input, and otherwise returns the
     * input with its outer whitespace removed; for example, "  12.5 " gives "12.5", while "   "
     * gives the default. Callers rely on this before new BigDecimal, because a default of "0"
     * keeps parsing from failing on blank fields.
     */
    private static String trim(String src,String defaultValue){
        if(org.apache.commons.lang3.StringUtils.isBlank(src)){
            return defaultValue;
        }
        return src.trim();
    }
}
