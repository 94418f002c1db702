/*
 * Translates split data between two models: convert copies a client bill item into the split
 * library's BillItem, and convertSplitPreInvoice builds a new seller pre-invoice entity from a
 * split result plus a rule id. Both are field copies with some type conversion. The only shared
 * state is the injected BigDecimalMapper, which convert uses to turn the discount and prepay
 * amounts into BigDecimal values, with "0" in place of missing ones. convertSplitPreInvoice then
 * adds fixed starting values, such as pending status, no lock, the normal red flag and timestamps,
 * so each entity it returns describes a fresh pre-invoice.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.split.model.BillItem;
import com.calnelor.phoenix.split.model.PreInvoiceMain;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.constant.enums.BillSystemOrigin;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.PurchaserTypeEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SplitConverterImpl implements SplitConverter {

  /**
   * Converts the text forms of the discount and prepay amounts in convert; set once through the
   * constructor and never reassigned.
   */
  private final BigDecimalMapper bigDecimalMapper;

  @Autowired
  public SplitConverterImpl(BigDecimalMapper bigDecimalMapper) {
    this.bigDecimalMapper = bigDecimalMapper;
  }

  /**
   * Copies one client bill item into a new split-model BillItem, and a null input yields null. The
   * amounts fall into three groups. Discount and prepay amounts go through bigDecimalMapper, with
   * "0" used for a null source, so those target fields are always assigned. Unit price, quantity,
   * amounts, tax amount and tax rate are parsed with new BigDecimal only when present. Everything
   * else is copied as is.
   */
  @Override
  public BillItem convert(com.calnelor.seller.invoice.client.model.BillItem billItem) {
    if (billItem == null) {
      return null;
    }

    BillItem billItem1 = new BillItem();

    // Some source getters here are passed straight to the mapper and others are turned into text
    // with toString() first, so the source types differ per field; a null value is never passed
    // on, because the literal "0" goes in its place.
    if (billItem.getDeductions() != null) {
      billItem1.setDeductions(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getDeductions()));
    }else {
      billItem1.setDeductions(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
    }
	if (billItem.getDiscountTax() != null) {
	  billItem1.setDiscountTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getDiscountTax().toString()));
	}else {
	  billItem1.setDiscountTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}
	if (billItem.getDiscountWithoutTax() != null) {
	  billItem1.setDiscountWithoutTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getDiscountWithoutTax().toString()));
	}else {
      billItem1.setDiscountWithoutTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}
	if (billItem.getDiscountWithTax() != null) {
	  billItem1.setDiscountWithTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getDiscountWithTax().toString()));
	}else {
	  billItem1.setDiscountWithTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}

	// Inner and outer variants follow the same pattern: the tax, without-tax and with-tax figures
	// each fall back to "0" independently, so a partly filled item still gets all three set.
	if (billItem.getInnerDiscountTax() != null) {
	  billItem1.setInnerDiscountTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getInnerDiscountTax()));
	}else {
	  billItem1.setInnerDiscountTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}

	if (billItem.getInnerDiscountWithoutTax() != null) {
	  billItem1.setInnerDiscountWithoutTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getInnerDiscountWithoutTax()));
	}else {
	  billItem1.setInnerDiscountWithoutTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}

	if (billItem.getInnerDiscountWithTax() != null) {
	  billItem1.setInnerDiscountWithTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getInnerDiscountWithTax()));
	}else {
	  billItem1.setInnerDiscountWithTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}

	if (billItem.getInnerPrepayAmountTax() != null) {
	  billItem1.setInnerPrepayAmountTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getInnerPrepayAmountTax().toString()));
	}else {
	  billItem1.setInnerPrepayAmountTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}
	if (billItem.getInnerPrepayAmountWithoutTax() != null) {
	  billItem1.setInnerPrepayAmountWithoutTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getInnerPrepayAmountWithoutTax().toString()));
	}else {
      billItem1.setInnerPrepayAmountWithoutTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}
	if (billItem.getInnerPrepayAmountWithTax() != null) {
	  billItem1.setInnerPrepayAmountWithTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getInnerPrepayAmountWithTax().toString()));
	}else {
	  billItem1.setInnerPrepayAmountWithTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}

	if (billItem.getOutterDiscountTax() != null) {
	  billItem1.setOutterDiscountTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getOutterDiscountTax()));
	}else {
	  billItem1.setOutterDiscountTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}

	if (billItem.getOutterDiscountWithoutTax() != null) {
	  billItem1.setOutterDiscountWithoutTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getOutterDiscountWithoutTax()));
	}else {
	  billItem1.setOutterDiscountWithoutTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}

	if (billItem.getOutterDiscountWithTax() != null) {
	  billItem1.setOutterDiscountWithTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getOutterDiscountWithTax()));
	}else {
	  billItem1.setOutterDiscountWithTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}

	if (billItem.getOutterPrepayAmountTax() != null) {
	  billItem1.setOutterPrepayAmountTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getOutterPrepayAmountTax().toString()));
	}else {
	  billItem1.setOutterPrepayAmountTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}
	if (billItem.getOutterPrepayAmountWithoutTax() != null) {
	  billItem1.setOutterPrepayAmountWithoutTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getOutterPrepayAmountWithoutTax().toString()));
	}else {
      billItem1.setOutterPrepayAmountWithoutTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}
	if (billItem.getOutterPrepayAmountWithTax() != null) {
	  billItem1.setOutterPrepayAmountWithTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal(billItem.getOutterPrepayAmountWithTax().toString()));
	}else {
	  billItem1.setOutterPrepayAmountWithTax(bigDecimalMapper.stringConvertToZeroOrBigDecimal("0"));
	}
	// Identifiers, descriptive text and the ext1 to ext20 slots are copied by reference without
	// checks, so nulls pass through unchanged.
	billItem1.setSalesbillItemId(billItem.getSalesbillItemId());
	billItem1.setSalesbillId(billItem.getSalesbillId());
	billItem1.setSalesbillItemNo(billItem.getSalesbillItemNo());
	billItem1.setSalesbillNo(billItem.getSalesbillNo());
	billItem1.setItemSpec(billItem.getItemSpec());
    // Unlike the discount fields above, a missing value here leaves the target field as the new
    // BillItem holds it instead of defaulting to zero; a value new BigDecimal cannot represent
    // throws NumberFormatException and aborts the whole conversion.
    if (billItem.getUnitPrice() != null) {
		billItem1.setUnitPrice(new BigDecimal(billItem.getUnitPrice()));
	}
	if (billItem.getQuantity() != null) {
		billItem1.setQuantity(new BigDecimal(billItem.getQuantity()));
    }
	billItem1.setQuantityUnit(billItem.getQuantityUnit());
    if (billItem.getAmountWithTax() != null) {
		billItem1.setAmountWithTax(new BigDecimal(billItem.getAmountWithTax()));
	}
    if (billItem.getAmountWithoutTax() != null) {
		billItem1.setAmountWithoutTax(new BigDecimal(billItem.getAmountWithoutTax()));
	}
	if (billItem.getTaxAmount() != null) {
		billItem1.setTaxAmount(new BigDecimal(billItem.getTaxAmount()));
	}
	if (billItem.getTaxRate() != null) {
		billItem1.setTaxRate(new BigDecimal(billItem.getTaxRate()));
	}
	billItem1.setTaxPre(billItem.getTaxPre());
	billItem1.setTaxPreCon(billItem.getTaxPreCon());
	billItem1.setZeroTax(billItem.getZeroTax());
	billItem1.setGoodsTaxNo(billItem.getGoodsTaxNo());
	billItem1.setLargeCategoryName(billItem.getLargeCategoryName());
	billItem1.setMedianCategoryName(billItem.getMedianCategoryName());
	billItem1.setSmallCategoryName(billItem.getSmallCategoryName());
	billItem1.setSplitCode(billItem.getSplitCode());
	billItem1.setItemTypeCode(billItem.getItemTypeCode());
	billItem1.setRemark(billItem.getRemark());
	billItem1.setExt1(billItem.getExt1());
	billItem1.setExt2(billItem.getExt2());
	billItem1.setExt3(billItem.getExt3());
	billItem1.setExt4(billItem.getExt4());
	billItem1.setExt5(billItem.getExt5());
	billItem1.setExt6(billItem.getExt6());
	billItem1.setExt7(billItem.getExt7());
	billItem1.setExt8(billItem.getExt8());
	billItem1.setExt9(billItem.getExt9());
	billItem1.setExt10(billItem.getExt10());
	billItem1.setExt11(billItem.getExt11());
	billItem1.setExt12(billItem.getExt12());
	billItem1.setExt13(billItem.getExt13());
	billItem1.setExt14(billItem.getExt14());
	billItem1.setExt15(billItem.getExt15());
	billItem1.setExt16(billItem.getExt16());
	billItem1.setExt17(billItem.getExt17());
	billItem1.setExt18(billItem.getExt18());
	billItem1.setExt19(billItem.getExt19());
	billItem1.setExt20(billItem.getExt20());
	billItem1.setGoodsNoVer(billItem.getGoodsNoVer());
	// originalAmountWithoutTax is passed across without parsing or a zero fallback, unlike the
	// other amounts above.
	billItem1.setOriginalAmountWithoutTax(billItem.getOriginalAmountWithoutTax());
	billItem1.setOrigin(billItem.getOrigin());
	// The split-item and red-item flags are read through is-style getters and copied directly.
	billItem1.setSplitItem(billItem.isSplitItem());
	billItem1.setOrderDetailNo(billItem.getOrderDetailNo());
	billItem1.setItemCode(billItem.getItemCode());
	billItem1.setItemName(billItem.getItemName());
	billItem1.setItemShortName(billItem.getItemShortName());
	billItem1.setRedItem(billItem.isRedItem());
	billItem1.setExtInfo(billItem.getExtInfo());

	// The outer list is copied into a new ArrayList, so adding or removing entries on one item
	// does not affect the other, but the maps inside are the same instances on both items; a null
	// list leaves the target's list untouched.
	List<Map<String, Object>> specialAdditions = billItem.getSpecialAdditions();
	if (specialAdditions != null) {
	  billItem1.setSpecialAdditions(new ArrayList<>(specialAdditions));
	}

	return billItem1;
  }

  /**
   * Builds a new pre-invoice entity from a split result and a rule id; null comes back only when
   * both arguments are null. With only a ruleId, the entity carries the rule id plus the fixed
   * defaults below. With only a source, the copied fields are filled but ruleId stays unset.
   */
  @Override
  public InvSellerPreInvoiceEntity convertSplitPreInvoice(PreInvoiceMain source, String ruleId) {
    if (source == null && ruleId == null) {
      return null;
    }
    InvSellerPreInvoiceEntity target = new InvSellerPreInvoiceEntity();
    if(source != null) {
      target.setInvoiceKind(source.getInvoiceType());
      // Both outBatchNo and batchNo receive the same batch number from the source.
      target.setOutBatchNo(source.getBatchNo());
      target.setBatchNo(source.getBatchNo());
      target.setCustomerNo(source.getCustomerNo());
      target.setSystemOrig(source.getSystemOrig());
      // Round-tripping through Long.parseLong normalises the numeric text, so "00042" becomes "42"
      // and "+7" becomes "7"; text that is not a decimal long, such as "12a" or a value beyond
      // Long.MAX_VALUE, throws NumberFormatException.
      if (Objects.nonNull(source.getSalesbillId())) {
          target.setSalesbillId(String.valueOf(Long.parseLong(source.getSalesbillId())));
      }
      target.setPurchaserTenantId(source.getPurchaserTenantId());
      target.setPurchaserGroupId(source.getPurchaserGroupId());
      target.setPurchaserId(source.getPurchaserId());
      target.setPurchaserNo(source.getPurchaserNo());
      target.setPurchaserName(source.getPurchaserName());
      target.setPurchaserTaxNo(source.getPurchaserTaxNo());
      target.setPurchaserTel(source.getPurchaserTel());
      target.setPurchaserAddress(source.getPurchaserAddress());
      target.setPurchaserBankName(source.getPurchaserBankName());
      target.setPurchaserBankAccount(source.getPurchaserBankAccount());
      target.setSellerTenantId(source.getSellerTenantId());
      target.setSellerGroupId(source.getSellerGroupId());
      target.setSellerNo(source.getSellerNo());
      target.setSellerTaxNo(source.getSellerTaxNo());
      target.setSellerName(source.getSellerName());
      target.setSellerTel(source.getSellerTel());
      target.setSellerAddress(source.getSellerAddress());
      target.setSellerBankName(source.getSellerBankName());
      target.setSellerBankAccount(source.getSellerBankAccount());
      target.setSellerId(source.getSellerId());
      target.setBusinessBillType(source.getBusinessBillType());
      target.setSalesbillType(source.getSalesbillType());
      target.setPaperDrawDate(source.getPaperDrawDate());
      target.setMachineCode(source.getMachineCode());
      target.setCheckCode(source.getCheckCode());
      // Header amounts and the tax rate are copied as they are, with no recalculation or
      // defaulting here.
      target.setAmountWithoutTax(source.getAmountWithoutTax());
      target.setTaxAmount(source.getTaxAmount());
      target.setAmountWithTax(source.getAmountWithTax());
      target.setTaxRate(source.getTaxRate());
      target.setRemark(source.getRemark());
      target.setCashierName(source.getCashierName());
      target.setCheckerName(source.getCheckerName());
      target.setInvoicerName(source.getInvoicerName());
      target.setElectronicSignature(source.getElectronicSignature());
      target.setSysOrgId(source.getSysOrgId());
      target.setOriginInvoiceNo(source.getOriginInvoiceNo());
      target.setOriginInvoiceCode(source.getOriginInvoiceCode());
      target.setRedNotificationNo(source.getRedNotificationNo());
      target.setReceiveUserEmail(source.getReceiveUserEmail());
      target.setReceiveUserTel(source.getReceiveUserTel());
      target.setInvoiceSignature(source.getInvoiceSignature());
      // createUserId gets the same Long parse and text normalisation as salesbillId above.
      if (Objects.nonNull(source.getCreateUserId())) {
        target.setCreateUserId(String.valueOf(Long.parseLong(source.getCreateUserId())));
      }
      // specialInvoiceFlag arrives as text and is stored as an int; non-numeric text throws
      // NumberFormatException.
      if (Objects.nonNull(source.getSpecialInvoiceFlag())) {
        target.setSpecialInvoiceFlag(Integer.parseInt(source.getSpecialInvoiceFlag()));
      }
      // These numeric fields are narrowed with intValue(), and saleListFileFlag is then turned
      // back into text, so a flag of 1 is stored as "1".
      if (Objects.nonNull(source.getDisplayPriceQuality())) {
        target.setDisplayPriceQuality(source.getDisplayPriceQuality().intValue());
      }
      if (Objects.nonNull(source.getSaleListFileFlag())) {
        target.setSaleListFileFlag(String.valueOf(source.getSaleListFileFlag().intValue()));
      }
      if (Objects.nonNull(source.getTemplateVersion())) {
        target.setTemplateVersion(source.getTemplateVersion().intValue());
      }
      target.setListGoodsName(source.getListGoodsName());
      target.setExt1(source.getExt1());
      target.setExt2(source.getExt2());
      target.setExt3(source.getExt3());
      target.setExt4(source.getExt4());
      target.setExt5(source.getExt5());
      target.setExt6(source.getExt6());
      target.setExt7(source.getExt7());
      target.setExt8(source.getExt8());
      target.setExt9(source.getExt9());
      target.setExt10(source.getExt10());
      target.setExt11(source.getExt11());
      target.setExt12(source.getExt12());
      target.setExt13(source.getExt13());
      target.setExt14(source.getExt14());
      target.setExt15(source.getExt15());
      target.setExt16(source.getExt16());
      target.setExt17(source.getExt17());
      target.setExt18(source.getExt18());
      target.setExt19(source.getExt19());
      target.setExt20(source.getExt20());
      target.setExt21(source.getExt21());
      target.setExt22(source.getExt22());
      target.setExt23(source.getExt23());
      target.setExt24(source.getExt24());
      target.setExt25(source.getExt25());
    }
    // The rule id arrives as text but is stored as a long, so text like "abc" throws
    // NumberFormatException before any default below is applied.
    if (Objects.nonNull(ruleId)) {
        target.setRuleId(Long.parseLong(ruleId));
    }
    // Everything from here runs whether or not source was null, and none of these fields are set
    // above, so nothing copied from the source is overwritten; invoice code and number start as
    // empty strings rather than null.
    target.setInvoiceCode("");
    target.setInvoiceNo("");
    // A new entity always starts in the pending-invoice status, with no lock and the NORMAL red
    // flag, whatever state the source carried.
    target.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
    target.setLockFlag(PreInvoiceLockFlag.NONE.value());
    target.setRedFlag(InvoiceHCFlag.NORMAL.value());
    // Two separate Date objects are created, so createTime and updateTime can differ by a
    // millisecond if the clock ticks between the calls.
    target.setCreateTime(new Date());
    target.setUpdateTime(new Date());
    // Yields 1 only when the source exists and its systemOrig equals the IMPORT value; a null
    // source or null systemOrig gives 0, and calling equals on the constant keeps a null
    // systemOrig from throwing.
    target.setSystemOrigType(source != null && BillSystemOrigin.IMPORT.value().equals(source.getSystemOrig()) ? 1 : 0);
    // Optional.ofNullable supplies the default whenever the source or its value is null, so a null
    // taxInvoiceSource becomes the TAX_CONTROL value, while any non-null value is kept as given.
    target.setTaxInvoiceSource(Optional.ofNullable(source == null ? null : source.getTaxInvoiceSource()).orElse(TaxInvoiceSource.TAX_CONTROL.getValue()));
    // Same fallback for the purchaser type, defaulting to the ENTERPRISE value.
    target.setPurchaserType(Optional.ofNullable(source == null ? null : source.getPurchaserType()).orElse(PurchaserTypeEnum.ENTERPRISE.getValue()));
    return target;
  }
}
