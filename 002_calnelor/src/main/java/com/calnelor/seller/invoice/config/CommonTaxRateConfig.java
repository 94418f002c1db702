/*
 * Reads comma-separated blue and red tax-rate lists from configuration. It derives the red rates
 * that are not also blue rates, both as a list and as a percent string.
 */
package com.calnelor.seller.invoice.config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CommonTaxRateConfig {

    @Value("${phoenix.blue.taxrate}")
    private String blueTaxRate;
    @Value("${phoenix.red.taxrate}")
    private String redTaxRate;
    public List<String> getBlueTaxRate(){
        // split does not trim, so spaces around commas stay in the entries. Arrays.asList returns
        // a fixed-size list that rejects add and remove.
        String[] split = blueTaxRate.split(",");
        List<String> list = Arrays.asList(split);
        return list;
    }
    public List<String> getRedTaxRate(){
        String[] split = redTaxRate.split(",");
        List<String> list = Arrays.asList(split);
        return list;
    }

    public List<String> getNotAllowRate(){
        List<String> notAllow = new ArrayList<>(getRedTaxRate());
        List<String> blueTaxRate = getBlueTaxRate();
        // removeAll matches exact strings, so 0.1 and 0.10 count as different rates. For example,
        // red 0.13,0.06,0.03 minus blue 0.13,0.06 leaves [0.03].
        notAllow.removeAll(blueTaxRate);
        return notAllow;
    }

    public String getNotAllowRateStr(){
        StringBuilder sb = new StringBuilder();
        getNotAllowRate().forEach(item -> {
            // For example, 0.03 times 100 is 3.00, which becomes 3. setScale(0) has no rounding
            // mode, so a fractional percent such as 6.5 throws ArithmeticException.
            String str = new BigDecimal(item).multiply(new BigDecimal(100)).setScale(0).toPlainString();
            sb.append(str).append("%").append(",");
        });
        // Every entry, the last included, ends with a comma, e.g. 3%,. An empty list gives an
        // empty string.
        return sb.toString();
    }

    public String getblueRateStr(){
        return blueTaxRate;
    }

    public String getRedRateStr(){
        return redTaxRate;
    }
}
