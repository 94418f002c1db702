/*
 * Specialises the default amount splitter for limits on the amount with tax. The limit is compared
 * with the amount with tax minus the discount with tax, and the without-tax and tax amounts are
 * derived back from with-tax amounts at the item's rate. reCalculateAmount caps each split part
 * and processLastItemAmountInfo recomputes the remainder, while the rounding-error and
 * price-method steps are left empty.
 */
package com.calnelor.phoenix.split.service.impl;

import com.calnelor.phoenix.split.domain.ItemAmountInfo;
import com.calnelor.phoenix.split.model.SplitRule;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * @Title SplitBillItemByAmountWithTaxServiceImpl.java
 * @Description 含税金额拆分
 */
@Service
public class SplitBillItemByAmountWithTaxServiceImpl extends DefaultSplitBillItemAmountServiceImpl {

  /**
   * 重新计算金额及数量
   */
  @Override
  protected void reCalculateAmount(BigDecimal limitAmount, SplitRule rule,
      ItemAmountInfo itemAmountInfo,
      ItemAmountInfo splitAmountInfo) {
    // 默认全额拆分
    splitAmountInfo.setDiscountWithTax(itemAmountInfo.getDiscountWithTax());
    // Discounts use zero deductions, so only the main amount is adjusted by deductions.
    splitAmountInfo.setDiscountWithoutTax(
        calculateAmountWithoutTaxByAmountWithTax(splitAmountInfo.getDiscountWithTax(),
            splitAmountInfo.getTaxRate(), BigDecimal.ZERO));
    splitAmountInfo.setDiscountTax(
        calculateTaxAmount(splitAmountInfo.getDiscountWithTax(),
            splitAmountInfo.getDiscountWithoutTax()));

    //若金额大于限额，则拆分。
    if (splitAmountInfo.getAmountWithTax().subtract(splitAmountInfo.getDiscountWithTax())
        .compareTo(limitAmount) > 0) {
      // 拆分含税金额
      BigDecimal splitAmountWithTax =
          limitAmount.add(splitAmountInfo.getDiscountWithTax()).setScale(2, RoundingMode.HALF_UP);
      // 计算不含税金额
      BigDecimal splitAmountWithoutTax =
          calculateAmountWithoutTaxByAmountWithTax(splitAmountWithTax, splitAmountInfo.getTaxRate(),
              splitAmountInfo.getDeductions());
      // 计算新的税额
      BigDecimal splitTaxAmount =
          calculateTaxAmount(splitAmountWithTax, splitAmountWithoutTax);
      // The with-tax amount is limit plus discount, so the net equals the limit exactly. With
      // limit 1000, discount 20 and amount 1500, it becomes 1020.00. At rate 0.13 that gives
      // 902.65 without tax and 117.35 tax.
      splitAmountInfo.setAmountWithTax(splitAmountWithTax);
      splitAmountInfo.setAmountWithoutTax(splitAmountWithoutTax);
      splitAmountInfo.setTaxAmount(splitTaxAmount);

      // Unit price or quantity are adjusted only after the three amounts are final.
      processUnitPriceOrQuantity(rule, splitAmountInfo);
    }
  }

  @Override
  protected boolean leftDiscountAmountLtSplitDiscountAmount(ItemAmountInfo itemAmountInfo,
      ItemAmountInfo result) {
    // True when the discount still on the item is smaller than the discount already given to the
    // split part.
    return itemAmountInfo.getDiscountWithTax().compareTo(result.getDiscountWithTax()) < 0;
  }

  /**
   * 对最后拆分的金额进行处理
   */
  @Override
  protected void processLastItemAmountInfo(ItemAmountInfo itemAmountInfo, boolean hasQuantity) {
    // The remainder is recomputed from its with-tax amounts, and the base class then handles
    // quantity.
    BigDecimal amountWithoutTax = calculateAmountWithoutTaxByAmountWithTax(
        itemAmountInfo.getAmountWithTax(), itemAmountInfo.getTaxRate(), itemAmountInfo.getDeductions());
    BigDecimal taxAmount = calculateTaxAmount(itemAmountInfo.getAmountWithTax(), amountWithoutTax);
    //折扣处理
    BigDecimal discountWithoutTax = calculateAmountWithoutTaxByAmountWithTax(
        itemAmountInfo.getDiscountWithTax(), itemAmountInfo.getTaxRate(), BigDecimal.ZERO);
    BigDecimal discountTax = calculateTaxAmount(itemAmountInfo.getDiscountWithTax(), discountWithoutTax);

    itemAmountInfo.setAmountWithoutTax(amountWithoutTax);
    itemAmountInfo.setTaxAmount(taxAmount);
    itemAmountInfo.setDiscountWithoutTax(discountWithoutTax);
    itemAmountInfo.setDiscountTax(discountTax);
    super.processLastItemAmountInfo(itemAmountInfo, hasQuantity);
  }

  /**
   * Tax is taken as the difference, so without-tax plus tax always equals with-tax exactly.
   */
  private BigDecimal calculateTaxAmount(BigDecimal amountWithTax, BigDecimal amountWithoutTax) {
    return amountWithTax.subtract(amountWithoutTax);
  }

  /**
   * With 113 with tax, rate 0.13 and no deductions the result is 100.00; with deductions of 50 it
   * is 119.5 / 1.13 = 105.75. A rate of -1 causes division by zero.
   */
  private BigDecimal calculateAmountWithoutTaxByAmountWithTax(BigDecimal amountWithTax,
      BigDecimal taxRate, BigDecimal deductions) {
    // 不含税金额 = (含税金额 + 扣除额 * 税率) / (1 + 税率)
    return amountWithTax.add(deductions.multiply(taxRate))
        .divide((BigDecimal.ONE.add(taxRate)), 2, RoundingMode.HALF_UP);
  }

  /**
   * Left empty, so no rounding-error correction runs across the split parts.
   */
  @Override
  protected void processErrorAmount(List<ItemAmountInfo> itemAmountInfoList) {
    // 含税金额拆分不处理
  }

  @Override
  protected ItemAmountInfo splitFirstItemAmountInfo(SplitRule rule, ItemAmountInfo itemAmountInfo,
                                                     BigDecimal limitAmount) {
    return itemAmountInfo.createItemAmountByAmountWithTax(rule, limitAmount);
  }

  @Override
  protected boolean gtLimitAmount(ItemAmountInfo itemAmountInfo, BigDecimal limitAmount) {
    // A net equal to the limit does not count as over it, matching the test in reCalculateAmount.
    return itemAmountInfo.getAmountWithTax()
            .subtract(itemAmountInfo.getDiscountWithTax()).compareTo(limitAmount) > 0;
  }

  @Override
  protected void calculateAmountByPriceMethod(ItemAmountInfo splitAmountInfo) {
  }
}
