/*
 * Splits one invoice line into several lines so that no line's net without-tax amount (amount
 * minus outer discount) exceeds the rule's invoice limit. splitAmount works on a JSON copy of the
 * input, derives without-tax values when the price includes tax, folds inner discounts into the
 * amounts and sums outer discounts, then repeatedly carves a part off the copy until the remainder
 * fits the limit. Each later part is cloned from the one before and is re-sized only once the
 * remaining discount no longer exceeds the part's own discount. The remainder goes last in the
 * list, and tax rounding differences on it are then moved a cent at a time onto the earlier lines.
 * The amount split rule chooses whether unit price, quantity or both are kept and how the other is
 * recomputed.
 */
package com.calnelor.phoenix.split.service.impl;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.split.domain.ItemAmountInfo;
import com.calnelor.phoenix.split.model.PriceMethod;
import com.calnelor.phoenix.split.model.SplitRule;
import com.calnelor.phoenix.split.service.SplitBillItemAmountService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Spring bean; the protected methods are hooks that a subclass can override to change pricing,
 * re-sizing or quantity handling.
 */
@Service
public class DefaultSplitBillItemAmountServiceImpl implements SplitBillItemAmountService {

  private Logger logger = LoggerFactory.getLogger(DefaultSplitBillItemAmountServiceImpl.class);

  /**
   * 0.000001, the smallest non-zero quantity at the six decimal places used for quantities; it
   * replaces a zero quantity so that dividing by it stays defined.
   */
  public static final BigDecimal MIN_QUANTITY = BigDecimal.ONE.movePointLeft(6);
  /**
   * One cent, 0.01, used both as the tolerance that ends error correction and as the step moved
   * per line.
   */
  private static final BigDecimal ERROR_AMOUNT_LIMIT = BigDecimal.ONE.movePointLeft(2);

  @Override
  public List<ItemAmountInfo> splitAmount(ItemAmountInfo itemAmountInfo, SplitRule rule) {

    // The JSON round trip builds a separate object, so every change below lands on the copy rather
    // than on the argument.
    ItemAmountInfo splitAmountInfo =
        JSON.parseObject(JSON.toJSONString(itemAmountInfo), ItemAmountInfo.class);
    List<ItemAmountInfo> result = new LinkedList<>();
    calculateAmountByPriceMethod(splitAmountInfo);
    // Read from the input before any split reduces the copy's quantity; the remainder's quantity
    // may end at zero, and this flag still says a quantity must be set.
    boolean hasQuantity = itemAmountInfo.getQuantity().compareTo(BigDecimal.ZERO) != 0;
    mergeDiscountAmount(splitAmountInfo);
    BigDecimal limitAmount = rule.getInvoiceLimit();
    ItemAmountInfo splitItemAmountInfo = null;

    // Stops as soon as the remainder's net amount is at or below the limit, so a line exactly at
    // the limit is not split.
    while (gtLimitAmount(splitAmountInfo, limitAmount)) {
      if (splitItemAmountInfo == null) {
        splitItemAmountInfo =
            splitFirstItemAmountInfo(rule, splitAmountInfo, limitAmount);
      } else {
        // Later parts reuse the previous part as a template, so all parts match until the
        // remaining discount runs low.
        splitItemAmountInfo =
            copyFirstItemAmount(limitAmount, rule, splitAmountInfo, splitItemAmountInfo);
      }
      deductSplitItemAmount(rule, splitAmountInfo, splitItemAmountInfo);
      result.add(splitItemAmountInfo);
    }

    // The remainder is always appended last, and processErrorAmount relies on that position.
    processLastItemAmountInfo(splitAmountInfo, hasQuantity);
    result.add(splitAmountInfo);

    logger.debug("before process error amount result = {}", result);
    processErrorAmount(result);
    logger.debug("after process error amount result = {}", result);
    return result;
  }

  protected void calculateAmountByPriceMethod(ItemAmountInfo splitAmountInfo) {
    calculateWithoutTaxAmount(splitAmountInfo);
  }

  /**
   * Takes the last list entry as the remainder and measures how far its stored tax, and the
   * discount tax of the last discounted line, are from a fresh two-place recomputation.
   */
  protected void processErrorAmount(List<ItemAmountInfo> itemAmountInfoList) {
    ItemAmountInfo lastItemAmountInfo =
        itemAmountInfoList.get(itemAmountInfoList.size() - 1);

    // Example: remainder 100.00 without tax, no deductions, rate 0.13, stored tax 12.99 gives
    // |13.00 - 12.99| = 0.01, which is within tolerance.
    BigDecimal taxAmountError =
        lastItemAmountInfo.getAmountWithoutTax()
            .subtract(lastItemAmountInfo.getDeductions()).multiply(lastItemAmountInfo.getTaxRate())
            .setScale(2, RoundingMode.HALF_UP).subtract(lastItemAmountInfo.getTaxAmount()).abs();

    BigDecimal discountTaxAmount = BigDecimal.ZERO;
    ItemAmountInfo lastDiscountItemAmountInfo = null;

    // Discount tax is checked only when the remainder carries an outer discount or prepayment,
    // because only then do the parts hold a discount.
    if (lastItemAmountInfo.getOutterDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0
        || lastItemAmountInfo.getOutterPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0
    ) {
      // Scans backwards so that the latest line with a positive discount is the one measured and
      // debited.
      for (int i = itemAmountInfoList.size() - 1; i >= 0; i--) {
        ItemAmountInfo itemAmountInfo = itemAmountInfoList.get(i);
        if (itemAmountInfo.getDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
          lastDiscountItemAmountInfo = itemAmountInfo;
          break;
        }
      }
      if (lastDiscountItemAmountInfo == null) {
        throw new RuntimeException("未找到最后一笔折扣金额明细!");
      }

      discountTaxAmount =
          lastDiscountItemAmountInfo.getDiscountWithoutTax()
              .multiply(lastDiscountItemAmountInfo.getTaxRate())
              .setScale(2, RoundingMode.HALF_UP).subtract(lastDiscountItemAmountInfo.getDiscountTax())
              .abs();
    }

    logger.info("taxAmountError = {}, discountTaxAmount = {}", taxAmountError, discountTaxAmount);

    int index = 0;

    // move the error one cent per item from the last item onto the items in order
    while (hasErrorAmount(taxAmountError, discountTaxAmount)) {
      // Lines are credited from the first in order; each pass moves at most one cent per error
      // kind.
      ItemAmountInfo itemAmountInfo = itemAmountInfoList.get(index++);
      taxAmountError =
              processTaxAmountError(taxAmountError, itemAmountInfo, lastItemAmountInfo);
      discountTaxAmount =
              processDiscountTaxAmountError(discountTaxAmount, itemAmountInfo, lastDiscountItemAmountInfo);
    }
  }

  /**
   * Moves one cent of discount tax, with the matching with-tax discount, from the given last
   * discounted line onto the current line while the error is still above one cent.
   */
  private BigDecimal processDiscountTaxAmountError(BigDecimal discountTaxAmount,
                                                   ItemAmountInfo itemAmountInfo, ItemAmountInfo lastItemAmountInfo) {
    if (discountTaxAmount.compareTo(ERROR_AMOUNT_LIMIT) > 0) {
      discountTaxAmount = discountTaxAmount.subtract(ERROR_AMOUNT_LIMIT);

      itemAmountInfo
              .setDiscountTax(itemAmountInfo.getDiscountTax().add(ERROR_AMOUNT_LIMIT));
      itemAmountInfo
              .setDiscountWithTax(itemAmountInfo.getDiscountWithTax().add(ERROR_AMOUNT_LIMIT));

      lastItemAmountInfo
              .setDiscountTax(lastItemAmountInfo.getDiscountTax().subtract(ERROR_AMOUNT_LIMIT));
      lastItemAmountInfo
              .setDiscountWithTax(lastItemAmountInfo.getDiscountWithTax().subtract(ERROR_AMOUNT_LIMIT));
    }

    return discountTaxAmount;
  }

  /**
   * Same one-cent move for tax and with-tax amount, taken from the remainder; the error is an
   * absolute value, so the direction is always from the remainder to the earlier line. Example: an
   * error of 0.03 moves a cent on two passes, down to 0.02 and then 0.01, and stops, leaving one
   * cent.
   */
  private BigDecimal processTaxAmountError(BigDecimal taxAmountError, ItemAmountInfo itemAmountInfo,
                                           ItemAmountInfo lastItemAmountInfo) {
    if (taxAmountError.compareTo(ERROR_AMOUNT_LIMIT) > 0) {
      taxAmountError = taxAmountError.subtract(ERROR_AMOUNT_LIMIT);

      itemAmountInfo
          .setTaxAmount(itemAmountInfo.getTaxAmount().add(ERROR_AMOUNT_LIMIT));
      itemAmountInfo
          .setAmountWithTax(itemAmountInfo.getAmountWithTax().add(ERROR_AMOUNT_LIMIT));

      lastItemAmountInfo
          .setTaxAmount(lastItemAmountInfo.getTaxAmount().subtract(ERROR_AMOUNT_LIMIT));
      lastItemAmountInfo
          .setAmountWithTax(lastItemAmountInfo.getAmountWithTax().subtract(ERROR_AMOUNT_LIMIT));
    }
    return taxAmountError;
  }

  /**
   * Strictly greater, so an error of exactly one cent is left as it is.
   */
  private boolean hasErrorAmount(BigDecimal taxAmountError, BigDecimal discountTaxAmount) {
    return taxAmountError.compareTo(ERROR_AMOUNT_LIMIT) > 0
        || discountTaxAmount.compareTo(ERROR_AMOUNT_LIMIT) > 0;
  }

  /**
   * Gives the remainder a unit price that matches its amount. Example: 10.00 left with quantity 0
   * becomes quantity 0.000001 and unit price 10000000 at fifteen places.
   */
  protected void processLastItemAmountInfo(ItemAmountInfo itemAmountInfo, boolean hasQuantity) {
    if (hasQuantity) {
      BigDecimal quantity = itemAmountInfo.getQuantity();
      if (quantity.compareTo(BigDecimal.ZERO) == 0) {
        quantity = MIN_QUANTITY;
      }
      itemAmountInfo.setQuantity(quantity);
      itemAmountInfo.setUnitPrice(itemAmountInfo.getAmountWithoutTax().divide(quantity, 15, RoundingMode.HALF_UP));
    }
  }

  private void deductSplitItemAmount(SplitRule rule, ItemAmountInfo itemAmountInfo,
                                     ItemAmountInfo splitItemAmountInfo) {
    itemAmountInfo.deductNewItemAmount(splitItemAmountInfo);
    // Only rules "2" and "3" take the part's quantity off the remainder; under rule "1" the
    // remainder keeps its quantity.
    if (isUnitPriceAndQuantityInteger(rule.getAmountSplitRule()) || isUnitPrice(rule.getAmountSplitRule())) {
      itemAmountInfo.setQuantity(itemAmountInfo.getQuantity().subtract(splitItemAmountInfo.getQuantity()));
    }
  }

  private ItemAmountInfo copyFirstItemAmount(BigDecimal limitAmount, SplitRule rule,
                                             ItemAmountInfo itemAmountInfo, ItemAmountInfo splitItemAmountInfo) {
    ItemAmountInfo result =
        JSON.parseObject(JSON.toJSONString(splitItemAmountInfo), ItemAmountInfo.class);
    // Re-sizes the clone only when the remaining discount is not larger than the clone's discount,
    // equality included; otherwise the clone is returned as it was.
    if (leftDiscountAmountLtSplitDiscountAmount(itemAmountInfo, result)) {
      reCalculateAmount(limitAmount, rule, itemAmountInfo, result);
    }
    return result;
  }

  /**
   * Gives the part the whole remaining discount and, if its net amount would then exceed the
   * limit, sets the without-tax amount to limit plus discount. Example: limit 10000.00, discount
   * 30.00, rate 0.13, no deductions gives 10030.00, tax 1303.90 and with tax 11333.90.
   */
  protected void reCalculateAmount(
      BigDecimal limitAmount, SplitRule rule, ItemAmountInfo itemAmountInfo,
      ItemAmountInfo result) {
    result.setDiscountWithoutTax(itemAmountInfo.getDiscountWithoutTax());
    result.setDiscountTax(itemAmountInfo.getDiscountTax());
    result.setDiscountWithTax(itemAmountInfo.getDiscountWithTax());
    if (result.getAmountWithoutTax().subtract(result.getDiscountWithoutTax()).compareTo(limitAmount) > 0) {
      // Rounds down to keep the net amount at or under the limit.
      BigDecimal splitAmountWithoutTax = limitAmount.add(result.getDiscountWithoutTax()).setScale(2, RoundingMode.DOWN);
      // Tax is truncated here, and the cent left over is settled later by processErrorAmount.
      BigDecimal splitTaxAmount =
          splitAmountWithoutTax.subtract(result.getDeductions())
              .multiply(itemAmountInfo.getTaxRate())
              .setScale(2, RoundingMode.DOWN);
      BigDecimal splitAmountWithTax =
          splitAmountWithoutTax.add(splitTaxAmount).setScale(2, RoundingMode.HALF_UP);
      result.setAmountWithTax(splitAmountWithTax);
      result.setAmountWithoutTax(splitAmountWithoutTax);
      result.setTaxAmount(splitTaxAmount);
      processUnitPriceOrQuantity(rule, result);
    }
  }

  /**
   * True when the remaining discount is less than or equal to the part's discount.
   */
  protected boolean leftDiscountAmountLtSplitDiscountAmount(ItemAmountInfo itemAmountInfo, ItemAmountInfo result) {
    return itemAmountInfo.getDiscountWithoutTax()
        .compareTo(result.getDiscountWithoutTax()) <= 0;
  }

  protected ItemAmountInfo splitFirstItemAmountInfo(SplitRule rule, ItemAmountInfo itemAmountInfo,
                                                    BigDecimal limitAmount) {
    return  itemAmountInfo.createItemAmountByAmountWithoutTax(rule, limitAmount);
  }

  /**
   * Recomputes the missing one of unit price and quantity from the without-tax amount; when the
   * needed unit price or quantity is null or not positive, nothing changes.
   */
  protected void processUnitPriceOrQuantity(SplitRule rule,
                                            ItemAmountInfo newItemAmountInfo) {
    if (isUnitPrice(rule.getAmountSplitRule())) { //不变单价

      BigDecimal unitPrice = newItemAmountInfo.getUnitPrice();
      if (unitPrice != null && unitPrice.compareTo(BigDecimal.ZERO) > 0) {
        BigDecimal quantity =
                newItemAmountInfo.getAmountWithoutTax().divide(unitPrice, 6, RoundingMode.HALF_UP);
        // Example: 0.01 at unit price 100000 gives 0.0000001, which rounds to zero, so quantity
        // becomes 0.000001 and unit price becomes 10000.
        if (quantity.compareTo(BigDecimal.ZERO) == 0) {
          quantity = MIN_QUANTITY;
          newItemAmountInfo.setUnitPrice(newItemAmountInfo.getAmountWithoutTax().divide(quantity, 15, RoundingMode.HALF_UP));
        }
        newItemAmountInfo.setQuantity(quantity);
      }

    } else if (DefaultSplitBillItemAmountServiceImpl.isUnitPriceAndQuantityInteger(
        rule.getAmountSplitRule())) { //不变单价，数量取整
      // Example: 250.00 at unit price 100 gives quantity 3 (2.5 rounded half up), and the unit
      // price is left unchanged.
      BigDecimal unitPrice = newItemAmountInfo.getUnitPrice();
      if (unitPrice != null && unitPrice.compareTo(BigDecimal.ZERO) > 0) {
        BigDecimal quantity =
                newItemAmountInfo.getAmountWithoutTax().divide(
                        unitPrice, 0, RoundingMode.HALF_UP);
        // Less than half a unit keeps the price and takes the quantity to 6 places, as rule "3".
        if (quantity.compareTo(BigDecimal.ZERO) == 0) {
          quantity = newItemAmountInfo.getAmountWithoutTax().divide(unitPrice, 6, RoundingMode.HALF_UP);
        }
        newItemAmountInfo.setQuantity(quantity);
      }
    } else if (DefaultSplitBillItemAmountServiceImpl.isQuantity(rule.getAmountSplitRule())) { //不变数量
      if (newItemAmountInfo.getQuantity() != null &&
          newItemAmountInfo.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
        // Keeps the quantity and derives the unit price at fifteen places.
        newItemAmountInfo.setUnitPrice(newItemAmountInfo.getAmountWithoutTax().divide(newItemAmountInfo.getQuantity(), 15, RoundingMode.HALF_UP));
      }
    } else {
      // Any rule value other than "1", "2" or "3" fails here.
      throw new IllegalArgumentException();
    }
  }

  /**
   * The net amount is the without-tax amount minus the outer discount; strictly above the limit
   * means another split is needed.
   */
  protected boolean gtLimitAmount(ItemAmountInfo itemAmountInfo, BigDecimal limitAmount) {
    return itemAmountInfo.getAmountWithoutTax()
        .subtract(itemAmountInfo.getDiscountWithoutTax())
        .compareTo(limitAmount) > 0;
  }

  /**
   * *所有折扣金额记录到不含税金额和税额中, 折扣信息记录到折扣金额中
   *
   */
  private void mergeDiscountAmount(ItemAmountInfo itemAmountInfo) {
    // Inner discounts and prepayments are taken directly off the line's own amounts, so they never
    // show up as a separate discount.
    itemAmountInfo.setAmountWithoutTax(
        itemAmountInfo.getAmountWithoutTax()
            .subtract(itemAmountInfo.getInnerDiscountWithoutTax())
            .subtract(itemAmountInfo.getInnerPrepayAmountWithoutTax()));
    itemAmountInfo.setAmountWithTax(
        itemAmountInfo.getAmountWithTax()
            .subtract(itemAmountInfo.getInnerDiscountWithTax())
            .subtract(itemAmountInfo.getInnerPrepayAmountWithTax()));
    itemAmountInfo.setTaxAmount(
        itemAmountInfo.getTaxAmount()
            .subtract(itemAmountInfo.getInnerDiscountTax())
            .subtract(itemAmountInfo.getInnerPrepayAmountTax()));

    // The discount fields are overwritten with the sum of the outer discount and prepayment,
    // replacing any values they held.
    itemAmountInfo.setDiscountWithoutTax(
            itemAmountInfo.getOutterDiscountWithoutTax()
                    .add(itemAmountInfo.getOutterPrepayAmountWithoutTax())
    );
    itemAmountInfo.setDiscountWithTax(
            itemAmountInfo.getOutterDiscountWithTax()
                    .add(itemAmountInfo.getOutterPrepayAmountWithTax())
    );
    itemAmountInfo.setDiscountTax(
            itemAmountInfo.getOutterDiscountTax()
                    .add(itemAmountInfo.getOutterPrepayAmountTax())
    );
  }

  /**
   * Runs before the discount merge so that the without-tax inner and outer values exist when that
   * merge reads them.
   */
  private void calculateWithoutTaxAmount(ItemAmountInfo itemAmountInfo) {
    if (itemAmountInfo.getPriceMethod() == PriceMethod.WITH_TAX) {
      BigDecimal amountWithTax = itemAmountInfo.getAmountWithTax();
      BigDecimal taxRate = itemAmountInfo.getTaxRate();

      // Example: 113.00 with tax at rate 0.13 gives 113.00 / 1.13 = 100.00 without tax, rounded
      // half up to two places.
      itemAmountInfo.setAmountWithoutTax(amountWithTax.divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP));

      BigDecimal outterDiscountWithTax = itemAmountInfo.getOutterDiscountWithTax();
      // Only positive with-tax discounts are converted; otherwise the without-tax value already on
      // the line is kept.
      if (outterDiscountWithTax.compareTo(BigDecimal.ZERO) > 0) {
        itemAmountInfo.setOutterDiscountWithoutTax(outterDiscountWithTax.divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP));
      }

      BigDecimal outterPrepayAmountWithTax = itemAmountInfo.getOutterPrepayAmountWithTax();
      if (outterPrepayAmountWithTax.compareTo(BigDecimal.ZERO) > 0) {
        itemAmountInfo.setOutterPrepayAmountWithoutTax(outterPrepayAmountWithTax.divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP));
      }

      BigDecimal innerDiscountWithTax = itemAmountInfo.getInnerDiscountWithTax();
      if (innerDiscountWithTax.compareTo(BigDecimal.ZERO) > 0) {
        itemAmountInfo.setInnerDiscountWithoutTax(innerDiscountWithTax.divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP));
      }

      BigDecimal innerPrepayAmountWithTax = itemAmountInfo.getInnerPrepayAmountWithTax();
      if (innerPrepayAmountWithTax.compareTo(BigDecimal.ZERO) > 0) {
        itemAmountInfo.setInnerPrepayAmountWithoutTax(innerPrepayAmountWithTax.divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP));
      }
    }
  }

  /**
   * Rule "1": the quantity stays fixed and the unit price is recomputed.
   */
  public static boolean isQuantity(String amountSplitRule) {
    return "1".equals(amountSplitRule);
  }

  /**
   * Rule "3": the unit price stays fixed and the quantity is kept to six decimal places.
   */
  private boolean isUnitPrice(String amountSplitRule) {
    return "3".equals(amountSplitRule);
  }

  /**
   * Rule "2": the unit price stays fixed and the quantity is rounded to a whole number where it is
   * at least half a unit.
   */
  public static boolean isUnitPriceAndQuantityInteger(String amountSplitRule) {
    return "2".equals(amountSplitRule);
  }
}
