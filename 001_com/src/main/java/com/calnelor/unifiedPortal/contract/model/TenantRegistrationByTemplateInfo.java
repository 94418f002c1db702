/*
 * Holds the input for a template-based tenant registration: a tax number, a center tenant id and a
 * nested OrderModel with order status, organisation, company, feature and creator details. Both
 * classes are plain mutable beans whose setters store values without checks, so any field is null
 * until set.
 */
package com.calnelor.unifiedPortal.contract.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes it and breaks deserialization of instances serialized earlier.
 */
public class TenantRegistrationByTemplateInfo implements Serializable {
    private String taxNum;
    private String centerTenantId;
    private OrderModel orderModel;

    public String getTaxNum() {
        return taxNum;
    }

    public String getCenterTenantId() {
        return centerTenantId;
    }

    public OrderModel getOrderModel() {
        return orderModel;
    }

    public void setTaxNum(String taxNum) {
        this.taxNum = taxNum;
    }

    public void setCenterTenantId(String centerTenantId) {
        this.centerTenantId = centerTenantId;
    }

    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    /**
     * OrderModel must also be Serializable because the outer class holds it as a field; otherwise
     * serializing an outer instance with a non-null orderModel would throw
     * NotSerializableException.
     */
    public static class OrderModel implements Serializable {

        private String orderStatus;
        /**
         * Ids use Long rather than long, so an unset id is null, and unboxing it into a long
         * throws NullPointerException.
         */
        private Long orgRecordId;
        private String orgName;
        private String companyName;
        private Long companyRecordId;
        private String centerTenantName;
        private List<String> featureCodes;
        private Long createUserId;
        private String laterPay;

        public String getOrderStatus() {
            return orderStatus;
        }

        public Long getOrgRecordId() {
            return orgRecordId;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public Long getCompanyRecordId() {
            return companyRecordId;
        }

        public String getCenterTenantName() {
            return centerTenantName;
        }

        public List<String> getFeatureCodes() {
            return featureCodes;
        }

        public Long getCreateUserId() {
            return createUserId;
        }

        public String getLaterPay() {
            return laterPay;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrgRecordId(Long orgRecordId) {
            this.orgRecordId = orgRecordId;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCompanyRecordId(Long companyRecordId) {
            this.companyRecordId = companyRecordId;
        }

        public void setCenterTenantName(String centerTenantName) {
            this.centerTenantName = centerTenantName;
        }

        /**
         * The setter keeps the caller's list reference instead of a copy, and the getter returns
         * that same list, so later changes made by either side show up in this model.
         */
        public void setFeatureCodes(List<String> featureCodes) {
            this.featureCodes = featureCodes;
        }

        public void setCreateUserId(Long createUserId) {
            this.createUserId = createUserId;
        }

        public void setLaterPay(String laterPay) {
            this.laterPay = laterPay;
        }
    }
}
