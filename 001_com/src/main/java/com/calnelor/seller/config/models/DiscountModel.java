/*
 * Plain bean that pairs a buyer and a seller tax number with a period and a discount rate, all
 * kept as strings with hand-written accessors.
 */
package com.calnelor.seller.config.models;

public class DiscountModel {

    private String buyerTaxNumber;
    private String sellerTaxNumber;
    private String period;
    private String discountRate;

    public String getSellerTaxNumber() {
        return sellerTaxNumber;
    }

    public void setSellerTaxNumber(String sellerTaxNumber) {
        this.sellerTaxNumber = sellerTaxNumber;
    }

    public String getBuyerTaxNumber() {
        return buyerTaxNumber;
    }

    public void setBuyerTaxNumber(String buyerTaxNumber) {
        this.buyerTaxNumber = buyerTaxNumber;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    /**
     * Joins seller, buyer, period and rate with '-' in that order, not in field order, and prints
     * a null field as "null", for example "S1-B1-null-0.05".
     */
    @Override
    public String toString() {
        return sellerTaxNumber + "-" + buyerTaxNumber + "-" + period + "-" + discountRate;
    }
}
