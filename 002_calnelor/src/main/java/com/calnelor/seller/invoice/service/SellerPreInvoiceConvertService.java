/*
 * Fills display strings for tax rate and tax amount on an invoice bean and on each of its item
 * beans. Properties are read and written by name through Commons BeanUtils, so any class with the
 * matching getters and setters can be passed in. setTaxRateAndTaxAmountStr first sorts every item
 * into a TaxType and writes that item's own strings as it goes. It then uses the count of each
 * type, and whether all item rates match, to choose the strings for the invoice. A deprecated
 * typed variant does the same on PreInvoicePolling and PreInvoiceDetail with plain int counters.
 */
package com.calnelor.seller.invoice.service;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multiset;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoicePolling;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 专用于计算属性值字段转换计算
 *
 */
@Service
public class SellerPreInvoiceConvertService {

    /**
     * Property names used by reflection. The beans must expose these exact getters and setters,
     * with BigDecimal for rate, amount and deduction and String for the flags and the goods code,
     * or getValue throws.
     */
    private static final String TAX_RATE_FIELD_NAME = "taxRate";
    private static final String TAX_AMOUNT_FIELD_NAME = "taxAmount";

    private static final String SALE_LIST_FILE_FLAG_FIELD_NAME = "saleListFileFlag";
    private static final String TAX_PRE_FIELD_NAME = "taxPre";
    private static final String TAX_PRE_CON_FIELD_NAME = "taxPreCon";
    private static final String ZERO_TAX_FIELD_NAME = "zeroTax";
    private static final String GOODS_TAX_NO_FIELD_NAME = "goodsTaxNo";
    private static final String DEDUCTION_FIELD_NAME = "deduction";
    private static final String TAX_RATE_STR_FIELD_NAME = "taxRateStr";
    private static final String TAX_AMOUNT_STR_FIELD_NAME = "taxAmountStr";


    /**
     * An item whose goodsTaxNo is in this list is classed NOT_TAX whatever its taxPre, zeroTax and
     * taxPreCon hold, unless normalTax matched it first. The match is exact string equality, so a
     * null code never matches.
     */
    @SuppressWarnings("UnstableApiUsage")
    private static final List<String> SPECIAL_TAX_NO = ImmutableList.of(
            "6010000000000000000",
            "6020000000000000000",
            "6030000000000000000",
            "6040000000000000000",
            "6050000000000000000",
            "6060000000000000000",
            "6070000000000000000",
            "6080000000000000000",
            "6090000000000000000",
            "6100000000000000000",
            "6110000000000000000",
            "6120000000000000000"
    );

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 税率 说明</br>
     * <li>普通税率：和以前的逻辑一样（页面展示金额、税率）</li>
     * <li> 不征税： 1. 当 (taxPre=1, zeroTax=2, taxPreCon =不征税)明细为不征税数据,需要标记，</li>
     * <li> 2. 税收分类编码(goodsTaxNo)是以下 税率 和 金额 处理都按照不征税处理</li>
     * 4. 6010000000000000000    6020000000000000000
     * 5. 6030000000000000000	6040000000000000000
     * 6. 6050000000000000000    6060000000000000000
     * 7. 6070000000000000000	6080000000000000000
     * 8. 6090000000000000000    6100000000000000000
     * 9. 6110000000000000000    6120000000000000000
     * <li> 免税：zeroTax = 1并且 taxPreCon =  免税 并且 taxPre=1 </li>
     * <li> 差额征税：明细行的 deduction 字段大于 0 说明 是差额征税（税率 = ***）</li>
     *
     * @param preInvoiceObj   发票对象
     * @param preInvoiceItems 发票明细对象
     */
    public void setTaxRateAndTaxAmountStr(Object preInvoiceObj, List<?> preInvoiceItems) {
        // A non-empty list is required because the first item gives the reference rate for the
        // equality check below.
        if (preInvoiceObj == null || CollectionUtils.isEmpty(preInvoiceItems)) {
            throw new IllegalArgumentException("preInvoiceObj or preInvoiceItems must be not null");
        }

        // A Guava multiset that counts items per TaxType; the branches that pick the invoice
        // strings compare these counts with the list size.
        HashMultiset<TaxType> taxTypeCount = HashMultiset.create();
        // Counts items with taxPre "0" and zeroTax "3"; the value is only logged and never affects
        // the strings chosen.
        int zeroTaxCount = 0;
        // In the check below, two null rates count as equal. A null rate next to a non-null rate
        // counts as different.
        BigDecimal firstTaxRate = getValue(preInvoiceItems.get(0), TAX_RATE_FIELD_NAME, BigDecimal.class);
        boolean taxRateSame = true;
        for (Object item : preInvoiceItems) {
            // Classifying an item also writes that item's taxRateStr and taxAmountStr.
            taxTypeCount.add(setPreInvoiceItemTaxRateAndTaxAmountStr(item));
            if (normalTax(getValue(item, TAX_PRE_FIELD_NAME, String.class), getValue(item, ZERO_TAX_FIELD_NAME, String.class))) {
                zeroTaxCount++;
            }
            //判断列表的税率是否一致，一致则展示税率
            if (taxRateSame) {
                BigDecimal taxRate = getValue(item, TAX_RATE_FIELD_NAME, BigDecimal.class);
                taxRateSame = Objects.compare(firstTaxRate, taxRate, Comparator.nullsFirst(BigDecimal::compareTo)) == 0;
            }
        }

        logger.info("统计后明细条数为：{}，普通税率数为：{}，不征税数为：{}，免税数为：{}，差额征税数为：{}，零税数为{}"
                , preInvoiceItems.size()
                , taxTypeCount.count(TaxType.NORMAL_TAX)
                , taxTypeCount.count(TaxType.NOT_TAX)
                , taxTypeCount.count(TaxType.FREE_TAX)
                , taxTypeCount.count(TaxType.MUCH_TAX)
                , zeroTaxCount
        );
        // Defaults are an empty rate and the invoice amount rounded half-up to two places, e.g.
        // 12.345 becomes "12.35"; a null amount stays null.
        String taxRateStr = "";
        BigDecimal taxAmount = getValue(preInvoiceObj, TAX_AMOUNT_FIELD_NAME, BigDecimal.class);
        String taxAmountStr = taxAmount == null ? null : taxAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        // The order matters: a list of only FREE_TAX items also meets allFreeAndNotTax, so the
        // all-exempt test must come first. E.g. three FREE_TAX items give "免税" and "***", while
        // two FREE_TAX items and one NOT_TAX item give "0%" and "***".
        if (allFreeTax(taxTypeCount, preInvoiceItems)) {
            taxRateStr = "免税";
            taxAmountStr = "***";
        } else if (allFreeAndNotTax(taxTypeCount, preInvoiceItems)) {
            taxRateStr = "0%";
            taxAmountStr = "***";
        } else if (hasNormalAndFreeOrNotTax(taxTypeCount)) {
            taxAmountStr = taxAmount == null ? null : taxAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } else if (hasMuchTax(taxTypeCount)) {
            taxRateStr = "***";
        } else if (taxRateSame) {
            taxRateStr = firstTaxRate == null ? null : firstTaxRate.toString();
        }
        // Both invoice properties are written on every call, so any earlier value is replaced.
        setValue(preInvoiceObj, TAX_RATE_STR_FIELD_NAME, taxRateStr);
        setValue(preInvoiceObj, TAX_AMOUNT_STR_FIELD_NAME, taxAmountStr);
    }

    /**
     * The per-item class returned by setPreInvoiceItemTaxRateAndTaxAmountStr; an item that meets
     * none of the special rules counts as NORMAL_TAX.
     */
    public enum TaxType {
        NOT_TAX,
        FREE_TAX,
        NORMAL_TAX,
        MUCH_TAX
    }

    /**
     * Reads the seven fields once and builds default strings; the first rule that matches, tested
     * in the order normalTax, notTax, freeTax, muchTax, then overrides them. Since normalTax comes
     * first, an item with taxPre "0" and zeroTax "3" gets "0%" even when its goods code is listed
     * or it has a deduction.
     */
    private TaxType setPreInvoiceItemTaxRateAndTaxAmountStr(Object preInvoiceItem) {
        String taxPre = getValue(preInvoiceItem, TAX_PRE_FIELD_NAME, String.class);
        String taxPreCon = getValue(preInvoiceItem, TAX_PRE_CON_FIELD_NAME, String.class);
        String zeroTax = getValue(preInvoiceItem, ZERO_TAX_FIELD_NAME, String.class);
        String goodsTaxNo = getValue(preInvoiceItem, GOODS_TAX_NO_FIELD_NAME, String.class);
        BigDecimal taxRate = getValue(preInvoiceItem, TAX_RATE_FIELD_NAME, BigDecimal.class);
        BigDecimal taxAmount = getValue(preInvoiceItem, TAX_AMOUNT_FIELD_NAME, BigDecimal.class);
        BigDecimal deduction = getValue(preInvoiceItem, DEDUCTION_FIELD_NAME, BigDecimal.class);
        logger.info("taxPre = {}, taxPreCon = {}, zeroTax = {}, goodsTaxNo = {}, taxRate ={}, taxAmount = {}, deduction = {}"
                , taxPre, taxPreCon, zeroTax, goodsTaxNo, taxRate, taxAmount, deduction);
        // The rate is multiplied by 100 and cut to an int, e.g. 0.13 gives "13%" and 0.065 gives
        // "6%"; a null rate or a null amount gives "".
        String taxRateStr = taxRate == null ? "" : String.format("%d", taxRate.multiply(BigDecimal.valueOf(100L)).intValue()) + "%";
        String taxAmountStr = taxAmount == null ? "" : taxAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        TaxType taxType = TaxType.NORMAL_TAX;
        if (normalTax(taxPre, zeroTax)) {
            taxRateStr = "0%";
            taxType = TaxType.NORMAL_TAX;
        } else if (notTax(taxPre, taxPreCon, zeroTax, goodsTaxNo)) {
            taxRateStr = "不征税";
            taxAmountStr = "***";
            taxType = TaxType.NOT_TAX;
        } else if (freeTax(taxPre, taxPreCon, zeroTax)) {
            taxRateStr = "免税";
            taxAmountStr = "***";
            taxType = TaxType.FREE_TAX;
        } else if (muchTax(deduction)) {
            taxRateStr = "***";
            taxType = TaxType.MUCH_TAX;
        }
        setValue(preInvoiceItem, TAX_RATE_STR_FIELD_NAME, taxRateStr);
        setValue(preInvoiceItem, TAX_AMOUNT_STR_FIELD_NAME, taxAmountStr);
        return taxType;
    }

    private boolean freeTax(String taxPre, String taxPreCon, String zeroTax) {
        return "1".equals(taxPre) && "1".equals(zeroTax) && "免税".equals(taxPreCon);
    }

    private boolean muchTax(BigDecimal deduction) {
        return deduction != null && deduction.compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * Either the three-field combination or a listed goods code is enough; && binds tighter than
     * ||.
     */
    private boolean notTax(String taxPre, String taxPreCon, String zeroTax, String goodsTaxNo) {
        return "1".equals(taxPre) && "2".equals(zeroTax) && "不征税".equals(taxPreCon)
                || SPECIAL_TAX_NO.contains(goodsTaxNo);
    }

    private boolean normalTax(String taxPre, String zeroTax) {
        return "0".equals(taxPre) && "3".equals(zeroTax);
    }

    private boolean hasMuchTax(Multiset<TaxType> taxTypeCount) {
        return taxTypeCount.count(TaxType.MUCH_TAX) > 0;
    }

    private boolean hasNormalAndFreeOrNotTax(Multiset<TaxType> taxTypeCount) {
        return taxTypeCount.count(TaxType.NORMAL_TAX) > 0
                && (taxTypeCount.count(TaxType.FREE_TAX) > 0 || taxTypeCount.count(TaxType.NOT_TAX) > 0);
    }

    private boolean allFreeAndNotTax(Multiset<TaxType> taxTypeCount, List<?> preInvoiceItems) {
        return taxTypeCount.count(TaxType.FREE_TAX) + taxTypeCount.count(TaxType.NOT_TAX) == preInvoiceItems.size();
    }

    private boolean allFreeTax(Multiset<TaxType> taxTypeCount, List<?> preInvoiceItems) {
        return preInvoiceItems.size() == taxTypeCount.count(TaxType.FREE_TAX);
    }

    /**
     * Reads a property through PropertyUtils and checks its runtime type against clazz. Null
     * passes through, a wrong type raises IllegalArgumentException, a missing getter raises
     * NoSuchElementException, and access or invocation failures are wrapped in RuntimeException.
     */
    private <T> T getValue(Object preInvoiceItem, String fieldName, Class<T> clazz) {
        try {
            Object result = PropertyUtils.getProperty(preInvoiceItem, fieldName);
            if (result == null) {
                return null;
            }
            if (clazz.isAssignableFrom(result.getClass())) {
                // safe
                return (T) result;
            } else {
                throw new IllegalArgumentException(String.format("get value from Object class = [%s] fail!", preInvoiceItem.getClass().getName()));
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new NoSuchElementException(String.format("Object class = [%s] not field = [%s]", preInvoiceItem.getClass().getName(), fieldName));
        }
    }

    /**
     * Writes a property by name and maps exceptions the same way getValue does; a property with no
     * setter gives NoSuchElementException.
     */
    private void setValue(Object preInvoiceItem, String fieldName, Object value) {
        try {
            PropertyUtils.setProperty(preInvoiceItem, fieldName, value);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new NoSuchElementException(String.format("Object class = [%s] not field = [%s]", preInvoiceItem.getClass().getName(), fieldName));
        }
    }


    /**
     * Holds the same codes as SPECIAL_TAX_NO for the deprecated method, which copies them into a
     * new list on every call.
     */
    @Deprecated
    public static final String[] SPECIAL_TAX_RATES = {"6010000000000000000", "6020000000000000000", "6030000000000000000", "6040000000000000000", "6050000000000000000", "6060000000000000000", "6070000000000000000",
            "6080000000000000000", "6090000000000000000", "6100000000000000000", "6110000000000000000", "6120000000000000000"};

    /**
     * 税率 说明</br>
     * <li>普通税率：和以前的逻辑一样（页面展示金额、税率）</li>
     * <li> 不征税： 1. 当 (taxPre=1, zeroTax=2, taxPreCon =不征税)明细为不征税数据,需要标记，</li>
     * <li> 2. 税收分类编码(goodsTaxNo)是以下 税率 和 金额 处理都按照不征税处理</li>
     * 4. 6010000000000000000    6020000000000000000
     * 5. 6030000000000000000	6040000000000000000
     * 6. 6050000000000000000    6060000000000000000
     * 7. 6070000000000000000	6080000000000000000
     * 8. 6090000000000000000    6100000000000000000
     * 9. 6110000000000000000    6120000000000000000
     * <li> 免税：zeroTax = 1并且 taxPreCon =  免税 并且 taxPre=1 </li>
     * <li> 差额征税</li>
     *
     * @param polling          发票对象
     * @param preInvoiceDetail 发票明细对象
     */
    @Deprecated
    public void convertTaxRateAndTaxAmount(PreInvoicePolling polling, List<PreInvoiceDetail> preInvoiceDetail) {
        // These counters take the place of the TaxType multiset; each detail raises exactly one of
        // them.
        int not_tax = 0;
        int free_tax = 0;
        int normal_tax = 0;
        int much_tax = 0;
        boolean hasSameTaxRate = true;
        // The first detail must have a non-null rate, or toString throws NullPointerException; an
        // empty list fails at get(0).
        String defaultTaxRate = preInvoiceDetail.get(0).getTaxRate().toString();

        List<String> specialTaxList = new ArrayList<>(Arrays.asList(SPECIAL_TAX_RATES));
        for (PreInvoiceDetail detail : preInvoiceDetail) {
            BigDecimal taxRate = detail.getTaxRate();
            String taxRateStr = "";
            String taxAmountStr = "";
            String taxPre = detail.getTaxPre();
            String taxPreCon = detail.getTaxPreCon();
            String zeroTax = detail.getZeroTax();

            if (hasSameTaxRate) {
                // Compares decimal text, so scale matters: 0.13 and 0.130 differ, and a null rate
                // never matches the first rate.
                hasSameTaxRate = StringUtils.equals(Objects.toString(taxRate, null), defaultTaxRate);
            }
            // A non-null rate needs a non-null tax amount, whose toString is used without
            // rounding; a detail with a null rate keeps empty strings unless a rule below applies.
            if (null != taxRate) {
                taxRateStr = taxRate.toString();
                taxAmountStr = detail.getTaxAmount().toString();
            }

            // Here the rate label is "0" with no percent sign, and the goods-code test skips blank
            // codes.
            if ("0".equals(taxPre) && "3".equals(zeroTax)) {
                taxRateStr = "0";
                normal_tax++;
            } else if ("1".equals(taxPre) && "2".equals(zeroTax) && "不征税".equals(taxPreCon)
                    || (StringUtils.isNotBlank(detail.getGoodsTaxNo()) && specialTaxList.contains(detail.getGoodsTaxNo()))) {
                taxRateStr = "不征税";
                taxAmountStr = "***";
                not_tax++;
            } else if ("1".equals(taxPre) && "1".equals(zeroTax) && "免税".equals(taxPreCon)) {
                taxRateStr = "免税";
                taxAmountStr = "***";
                free_tax++;
            } else if (null != detail.getDeduction() && detail.getDeduction().compareTo(BigDecimal.ZERO) > 0) {
                taxRateStr = "***";
                much_tax++;
            } else {
                normal_tax++;
            }

            detail.setTaxRateStr(taxRateStr);
            detail.setTaxAmountStr(taxAmountStr);
        }

        logger.info("统计后明细条数为：{}，普通税率数为：{}，不征税数为：{}，免税数为：{}，差额征税数为：{}", org.apache.commons.collections.CollectionUtils.size(preInvoiceDetail)
                , normal_tax, not_tax, free_tax, much_tax);
        // The invoice strings are set only when saleListFileFlag is 1; otherwise the polling
        // object is left untouched. The amount text comes from getTaxAmount().toString() without
        // rounding, so a null amount throws in the last three branches.
        if (null != polling.getSaleListFileFlag() && polling.getSaleListFileFlag() == 1) {
            if (preInvoiceDetail.size() == free_tax) {
                polling.setTaxRateStr("免税");
                polling.setTaxAmountStr("***");
            } else if (preInvoiceDetail.size() == free_tax + not_tax && normal_tax == 0) {
                polling.setTaxRateStr("0");
                polling.setTaxAmountStr("***");
            } else if (normal_tax > 0 && (free_tax > 0 || not_tax > 0)) {
                polling.setTaxRateStr("");
                polling.setTaxAmountStr(polling.getTaxAmount().toString());
            } else if (much_tax > 0) {
                polling.setTaxRateStr("***");
                polling.setTaxAmountStr(polling.getTaxAmount().toString());
            } else {
                // When every rate matched, the invoice shows the first detail's rate text, e.g.
                // "0.13"; otherwise the rate is cleared.
                if (hasSameTaxRate) {
                    polling.setTaxRateStr(defaultTaxRate);
                } else {
                    polling.setTaxRateStr("");
                }
                polling.setTaxAmountStr(polling.getTaxAmount().toString());
            }
        }
    }



}
