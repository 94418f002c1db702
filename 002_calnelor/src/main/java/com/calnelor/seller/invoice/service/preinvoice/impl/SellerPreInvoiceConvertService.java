/*
 * Derives the printable tax-rate and tax-amount text for a pre-invoice and for each of its line
 * items, reading and writing bean properties by name so any class with the expected properties can
 * be passed in. Each item is first sorted into a TaxType from its preferential-policy flags, goods
 * tax code and deduction, and gets its own taxRateStr and taxAmountStr. The per-type counts, plus
 * whether every item shares one tax rate, then pick the header's strings. Only
 * setTaxRateAndTaxAmountStr is public, and it writes to both the header and the items it is given.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multiset;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.apache.commons.beanutils.PropertyUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SellerPreInvoiceConvertService {
    /**
     * These are bean property names used through PropertyUtils. Item classes need getters for the
     * read fields and setters for taxRateStr and taxAmountStr. The header needs a taxAmount getter
     * and the same two setters.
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
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * An item whose goodsTaxNo is in this list is classed NOT_TAX, unless it has already passed
     * the zero-rate test in normalTax, which is checked first.
     */
    private static final List<String> SPECIAL_TAX_NO = ImmutableList.of(
            "6010000000000000000","6020000000000000000","6030000000000000000","6040000000000000000",
            "6050000000000000000","6060000000000000000","6070000000000000000","6080000000000000000",
            "6090000000000000000","6100000000000000000","6110000000000000000","6120000000000000000");

    /**
     * Rejects a null header or a null or empty item list, since item 0 is read below as the
     * reference tax rate.
     */
    public void setTaxRateAndTaxAmountStr(Object preInvoiceObj, List<?> preInvoiceItems){
        if(preInvoiceObj == null || CollectionUtils.isEmpty(preInvoiceItems))
            throw new IllegalArgumentException("preInvoiceObj or preInvoiceItems must be not null");
        Multiset<TaxType> multiset = HashMultiset.create();
        int zeroTaxCount = 0;
        BigDecimal firstTaxRate = getValue(preInvoiceItems.get(0), TAX_RATE_FIELD_NAME, BigDecimal.class);
        boolean isEquaTaxRate = true;
        TaxType taxType;
        for (Object preInvoiceItem : preInvoiceItems) {
            taxType = setPreInvoiceItemTaxRateAndTaxAmountStr(preInvoiceItem);
            multiset.add(taxType);
            // zeroTaxCount counts items with taxPre "0" and zeroTax "3". It is only used in the
            // log line below.
            if(normalTax(getValue(preInvoiceItem,TAX_PRE_FIELD_NAME,String.class),getValue(preInvoiceItem,ZERO_TAX_FIELD_NAME,String.class))){
                zeroTaxCount++;
            }
            // Once one rate differs, later rates are no longer read. nullsFirst makes two null
            // rates compare equal, so a list where every rate is null still counts as equal.
            if(isEquaTaxRate){
                BigDecimal taxRate = getValue(preInvoiceItem,TAX_RATE_FIELD_NAME,BigDecimal.class);
                isEquaTaxRate = Objects.compare(firstTaxRate,taxRate,Comparator.nullsFirst(BigDecimal::compareTo)) == 0;
            }
        }

        logger.info("统计后明细条数为：{}，普通税率数为：{}，不征税数为：{}，免税数为：{}，差额征税数为：{}，零税数为{}",
                preInvoiceItems.size(),multiset.count(TaxType.NORMAL_TAX),multiset.count(TaxType.NOT_TAX),
                multiset.count(TaxType.FREE_TAX),multiset.count(TaxType.MUCH_TAX),zeroTaxCount
        );

        String taxRateStr = "";
        // The default amount text rounds half-up to two places, for example 12.345 becomes
        // "12.35". taxRateStr stays empty unless a branch below sets it.
        BigDecimal taxAmount = getValue(preInvoiceObj, TAX_AMOUNT_FIELD_NAME, BigDecimal.class);
        String taxAmountStr = taxAmount == null ? null : taxAmount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        // The order of checks decides the label. An all-free list also passes allFreeAndNotTax, so
        // it must be tested first to get 免税 rather than "0%". For example, with 2 FREE_TAX and 1
        // NORMAL_TAX out of 3 items, the first three tests fail (2 ≠ 3), and the mixed test
        // matches, so the rate stays empty and the amount is kept.
        if(allFreeTax(multiset,preInvoiceItems)){
            taxRateStr = "免税";
            taxAmountStr = "***";
        }else if(allNotTax(multiset,preInvoiceItems)){
            taxRateStr = "不征税";
            taxAmountStr = "***";
        }
        else if(allFreeAndNotTax(multiset,preInvoiceItems)){
            taxRateStr = "0%";
            taxAmountStr = "***";
        }
        else if(hasNormalAndFreeOrNotTax(multiset)){
            taxAmountStr = taxAmount == null ? null : taxAmount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        }else if(hasMuchTax(multiset)){
            taxRateStr = "***";
        }else if(isEquaTaxRate){
            taxRateStr = firstTaxRate == null ? null : firstTaxRate.multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString() + "%";
        }

        setValue(preInvoiceObj, TAX_RATE_STR_FIELD_NAME, taxRateStr);
        setValue(preInvoiceObj, TAX_AMOUNT_STR_FIELD_NAME, taxAmountStr);

    }

    /**
     * Classifies one item, writes its own rate and amount text, and returns the type so the caller
     * can count it.
     */
    private TaxType setPreInvoiceItemTaxRateAndTaxAmountStr(Object preInvoiceItem){
        String taxPre = getValue(preInvoiceItem, TAX_PRE_FIELD_NAME, String.class);
        String taxPreCon = getValue(preInvoiceItem, TAX_PRE_CON_FIELD_NAME, String.class);
        String zeroTax = getValue(preInvoiceItem, ZERO_TAX_FIELD_NAME, String.class);
        String goodsTaxNo = getValue(preInvoiceItem, GOODS_TAX_NO_FIELD_NAME, String.class);
        BigDecimal taxRate = getValue(preInvoiceItem, TAX_RATE_FIELD_NAME, BigDecimal.class);
        BigDecimal taxAmount = getValue(preInvoiceItem, TAX_AMOUNT_FIELD_NAME, BigDecimal.class);
        BigDecimal deduction = getValue(preInvoiceItem, DEDUCTION_FIELD_NAME, BigDecimal.class);
        logger.info("taxPre = {}, taxPreCon = {}, zeroTax = {}, goodsTaxNo = {}, taxRate ={}, taxAmount = {}, deduction = {}",
                taxPre, taxPreCon, zeroTax, goodsTaxNo,taxRate,taxAmount,deduction);

        // These are the defaults for an item that matches none of the tests below. Such an item
        // stays NORMAL_TAX and shows its own rate, for example 0.06 as "6%", and its rounded
        // amount.
        String taxRateStr = taxRate == null ? "" : taxRate.multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString() + "%";
        String taxAmountStr = taxAmount == null ? "" : taxAmount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        TaxType taxType = TaxType.NORMAL_TAX;
        // The first matching test wins. A zero-rate item is therefore never checked against the
        // special tax codes or its deduction.
        if(normalTax(taxPre,zeroTax)){
            taxRateStr =  "0%";
            taxType = TaxType.NORMAL_TAX;
        }else if(notTax(taxPre,taxPreCon,zeroTax,goodsTaxNo)){
            taxRateStr =  "不征税";
            taxAmountStr = "***";
            taxType = TaxType.NOT_TAX;
        }else if(freeTax(taxPre, taxPreCon, zeroTax)){
            taxRateStr =  "免税";
            taxAmountStr = "***";
            taxType = TaxType.FREE_TAX;
        }else if(muchTax(deduction)){
            taxRateStr =  "***";
            taxType = TaxType.MUCH_TAX;
        }

        setValue(preInvoiceItem, TAX_RATE_STR_FIELD_NAME,taxRateStr);
        setValue(preInvoiceItem, TAX_AMOUNT_STR_FIELD_NAME,taxAmountStr);
        return taxType;
    }

    //优惠政策   >   2.享受：1:免税
    private boolean freeTax(String taxPre, String taxPreCon, String zeroTax){
        return "1".equals(taxPre) && "1".equals(zeroTax) && "免税".equals(taxPreCon);
    }

    //差额征税：扣除额大于零
    private boolean muchTax(BigDecimal deduction){
        return deduction!=null && deduction.compareTo(BigDecimal.ZERO) > 0;
    }

    //优惠政策   可能是1:不征税      简称等于：不征税，零税率2；或特殊税收分类编码
    private boolean notTax(String taxPre, String taxPreCon, String zeroTax, String goodsTaxNo){
        return ("1".equals(taxPre) && "2".equals(zeroTax) && "不征税".equals(taxPreCon)) ||
                SPECIAL_TAX_NO.contains(goodsTaxNo);
    }
    //普通税率（简易计税0） //优惠政策   0:不享受，3.零税率标识
    private boolean normalTax(String taxPre, String zeroTax){
        return "0".equals(taxPre) && "3".equals(zeroTax);
    }

    private boolean hasMuchTax(Multiset<TaxType> multiset){
        return multiset.count(TaxType.MUCH_TAX) > 0;
    }

    private boolean hasNormalAndFreeOrNotTax(Multiset<TaxType> multiset){
        return multiset.count(TaxType.NORMAL_TAX) > 0
                && (multiset.count(TaxType.FREE_TAX) > 0 || multiset.count(TaxType.NOT_TAX) > 0);
    }

    /**
     * This compares the sum of the FREE_TAX and NOT_TAX counts against the item count. It is true
     * only when no item is NORMAL_TAX or MUCH_TAX.
     */
    private boolean allFreeAndNotTax(Multiset<TaxType> multiset,List<?> preInvoiceItems){
        return multiset.count(TaxType.FREE_TAX) + multiset.count(TaxType.NOT_TAX) == preInvoiceItems.size();
    }

    private boolean allFreeTax(Multiset<TaxType> multiset,List<?> preInvoiceItems){
        return preInvoiceItems.size() == multiset.count(TaxType.FREE_TAX);
    }

    private boolean allNotTax(Multiset<TaxType> multiset,List<?> preInvoiceItems){
        return preInvoiceItems.size() == multiset.count(TaxType.NOT_TAX);
    }

    public enum TaxType {
        // 不征税
        NOT_TAX,
        // 免税
        FREE_TAX,
        // 普通税率
        NORMAL_TAX,
        // 差额征税
        MUCH_TAX;
    }

    /**
     * Reads a property through its getter. A null value returns null. A value of another type
     * throws IllegalArgumentException. A missing getter becomes NoSuchElementException naming the
     * class and the field.
     */
    private <T> T getValue(Object preInvoiceItem, String fieldName, Class<T> clazz){
        Object result;
        try {
            result = PropertyUtils.getProperty(preInvoiceItem, fieldName);
            if(result == null)
                return null;
            // The check is isAssignableFrom, so a subclass of clazz is accepted. For BigDecimal
            // fields, a Double value would be rejected.
            if (clazz.isAssignableFrom(result.getClass())){
                return (T) result;
            }else {
                throw new IllegalArgumentException(String.format("get value from Object class = [%s] fail!",
                        preInvoiceItem.getClass().getName()));
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new NoSuchElementException(String.format("Object class = [%s] not field = [%s]",
                    preInvoiceItem.getClass().getName(), fieldName));
        }
    }

    /**
     * Writes a property through its setter. Errors are mapped the same way as in getValue.
     */
    private void setValue(Object preInvoiceItem, String fieldName, Object value){
        try {
             PropertyUtils.setProperty(preInvoiceItem, fieldName, value);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new NoSuchElementException(String.format("Object class = [%s] not field = [%s]",
                    preInvoiceItem.getClass().getName(), fieldName));
        }
    }
}
