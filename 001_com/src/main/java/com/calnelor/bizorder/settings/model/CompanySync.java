/*
 * Holds one company record and an operation label from a JSON sync message. Jackson binds each
 * JSON key to a field, and Lombok supplies the accessors that Jackson and callers use. The outer
 * object wraps a single nested company object. Every value, including times, flags and quotas,
 * stays a raw string, so parsing and validation fall to whoever reads it.
 */
package com.calnelor.bizorder.settings.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over both fields, so equality
 * also depends on the nested company's own generated equals.
 */
@Data
public class CompanySync {


    /**
     * A message without a "company" key, or with it set to null, leaves this null, so readers must
     * check it before reaching into the nested fields.
     */
    @JsonProperty("company")
    private CompanyDTO company;

    /**
     * With no annotation, Jackson derives the key from the generated accessors, which gives
     * "operationType". Renaming this field therefore changes the expected JSON key, unlike the
     * annotated fields.
     */
    private String operationType;


    /**
     * Declared static so Jackson can build it through the no-argument constructor alone; a
     * non-static inner class would need an outer instance and fail to deserialize.
     */
    @Data
    public static class CompanyDTO {

        /**
         * Each annotation repeats its field's name, so the Java field can be renamed while the
         * wire key stays fixed, as long as the annotation is kept.
         */
        @JsonProperty("businessLicense")
        private String businessLicense;

        /**
         * Dates and durations are kept as text with no format enforced; a value arrives exactly as
         * sent, and a missing key leaves null.
         */
        @JsonProperty("managerIdCardEndTime")
        private String managerIdCardEndTime;

        @JsonProperty("businessTimeLong")
        private String businessTimeLong;

        @JsonProperty("operateReason")
        private String operateReason;

        @JsonProperty("companyName")
        private String companyName;

        @JsonProperty("identificationType")
        private String identificationType;

        @JsonProperty("registLocationArea")
        private String registLocationArea;

        @JsonProperty("managerName")
        private String managerName;

        @JsonProperty("proxyManagerCardType")
        private String proxyManagerCardType;

        @JsonProperty("managerIdCard")
        private String managerIdCard;

        @JsonProperty("companyPhone")
        private String companyPhone;

        @JsonProperty("updaterId")
        private String updaterId;

        @JsonProperty("managerPhone")
        private String managerPhone;

        /**
         * Flags are strings too, so checks must compare text rather than test a boolean.
         */
        @JsonProperty("speedInspectionChannelFlag")
        private String speedInspectionChannelFlag;

        @JsonProperty("proxyManagerIdCardFrontPhoto")
        private String proxyManagerIdCardFrontPhoto;

        @JsonProperty("createrId")
        private String createrId;

        @JsonProperty("locationArea")
        private String locationArea;

        @JsonProperty("vehicleLimit")
        private String vehicleLimit;

        @JsonProperty("companyCode")
        private String companyCode;

        @JsonProperty("proxyManagerPhone")
        private String proxyManagerPhone;

        @JsonProperty("inspectionServiceFlag")
        private String inspectionServiceFlag;

        @JsonProperty("registLocationCity")
        private String registLocationCity;

        @JsonProperty("businessScope")
        private String businessScope;

        /**
         * Quota values are not numeric here; converting them can throw on empty or malformed text,
         * so callers must handle that.
         */
        @JsonProperty("cquota")
        private String cquota;

        @JsonProperty("managerIdCardFrontPhoto")
        private String managerIdCardFrontPhoto;

        @JsonProperty("createrName")
        private String createrName;

        @JsonProperty("registLocationAddr")
        private String registLocationAddr;

        @JsonProperty("businessStartTime")
        private String businessStartTime;

        @JsonProperty("managerLocation")
        private String managerLocation;

        @JsonProperty("companyId")
        private String companyId;

        @JsonProperty("seQuota")
        private String seQuota;

        @JsonProperty("proxyManagerIdCardEndTime")
        private String proxyManagerIdCardEndTime;

        @JsonProperty("ceQuota")
        private String ceQuota;

        @JsonProperty("proxyManagerIdCardTimeLong")
        private String proxyManagerIdCardTimeLong;

        @JsonProperty("updaterName")
        private String updaterName;

        @JsonProperty("locationAddr")
        private String locationAddr;

        @JsonProperty("managerIdCardBackPhoto")
        private String managerIdCardBackPhoto;

        @JsonProperty("locationCity")
        private String locationCity;

        @JsonProperty("status")
        private String status;

        @JsonProperty("proxyManagerIdCard")
        private String proxyManagerIdCard;

        @JsonProperty("bankBranchName")
        private String bankBranchName;

        @JsonProperty("squota")
        private String squota;

        @JsonProperty("proxyManagerIdCardStartTime")
        private String proxyManagerIdCardStartTime;

        @JsonProperty("bankName")
        private String bankName;

        @JsonProperty("juQuota")
        private String juQuota;

        @JsonProperty("businessEndTime")
        private String businessEndTime;

        @JsonProperty("bankArea")
        private String bankArea;

        @JsonProperty("managerIdCardStartTime")
        private String managerIdCardStartTime;

        @JsonProperty("effective")
        private String effective;

        @JsonProperty("managerCardType")
        private String managerCardType;

        @JsonProperty("bankNo")
        private String bankNo;

        @JsonProperty("taxNum")
        private String taxNum;

        @JsonProperty("proxyManagerName")
        private String proxyManagerName;

        @JsonProperty("hostTenantId")
        private String hostTenantId;

        @JsonProperty("taxpayerQualificationType")
        private String taxpayerQualificationType;

        @JsonProperty("companyLogo")
        private String companyLogo;

        /**
         * Update and create times stay unparsed, so ordering them by string comparison works only
         * if the sender uses a sortable format.
         */
        @JsonProperty("updateTime")
        private String updateTime;

        @JsonProperty("bankCity")
        private String bankCity;

        @JsonProperty("managerIdCardTimeLong")
        private String managerIdCardTimeLong;

        @JsonProperty("proxyManagerIdCardBackPhoto")
        private String proxyManagerIdCardBackPhoto;

        @JsonProperty("createTime")
        private String createTime;

        @JsonProperty("traditionAuthenFlag")
        private String traditionAuthenFlag;

        @JsonProperty("taxpayerQualification")
        private String taxpayerQualification;

        @JsonProperty("platManagerStatus")
        private String platManagerStatus;

        @JsonProperty("effectiveDate")
        private String effectiveDate;

    }
}
