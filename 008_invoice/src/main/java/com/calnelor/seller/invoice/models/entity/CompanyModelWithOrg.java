/*
 * Holds one company's identity, contact, tax, bank, status and quota data as a mutable,
 * serializable value object that Jackson maps to and from JSON. Every field starts out null and
 * changes only through its setter or, for orgId, direct access from the same package. No method
 * checks, converts or normalises any value. equals, hashCode and toString each cover all 23
 * fields, so two instances are equal only when every field matches, with null matching only null.
 * Times and quotas are held as text, so they are compared as text.
 */
package com.calnelor.seller.invoice.models.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 公司企业对象公共部分
 */
public class CompanyModelWithOrg implements Serializable {
   
    /**
     * orgId is the only field with package access and no JSON annotation. Jackson still maps it
     * under the key "orgId" through the public getOrgId and setOrgId pair. Code in the same
     * package can read or assign it directly without the setter. It has no explicit initializer
     * but, as a reference field, still starts null like the others.
     */
    String orgId;

    /**
     * Each annotation names the same key as its field, so it pins the JSON key rather than
     * renaming it. The same holds for every annotated field and setter below. Renaming a Java
     * field keeps the old key until both its annotations are changed. Ids are boxed Long values,
     * so a missing key leaves null rather than 0.
     */
    @JsonProperty("groupId")
    private Long groupId = null;

    @JsonProperty("groupCode")
    private String groupCode = null;

    @JsonProperty("companyId")
    private Long companyId = null;

    @JsonProperty("companyCode")
    private String companyCode = null;

    @JsonProperty("companyName")
    private String companyName = null;

    @JsonProperty("companyPhone")
    private String companyPhone = null;

    /**
     * customerType, status and the later type and flag fields are Integer codes whose meanings no
     * code here defines. Null means the value was never set or arrived as JSON null. equals treats
     * null and 0 as different values.
     */
    @JsonProperty("customerType")
    private Integer customerType = null;

    /**
     * taxNum and the contact and bank strings below are stored exactly as received, with no length
     * or format check.
     */
    @JsonProperty("taxNum")
    private String taxNum = null;

    @JsonProperty("locationAddr")
    private String locationAddr = null;

    @JsonProperty("managerPhone")
    private String managerPhone = null; //法人电话

    @JsonProperty("bankNo")
    private String bankNo = null; //银行账号

    @JsonProperty("bankName")
    private String bankName = null; //开户行

    @JsonProperty("status")
    private Integer status = null;

    /**
     * createTime is a String, so nothing here parses it. Two values for the same instant written
     * in different formats compare unequal.
     */
    @JsonProperty("createTime")
    private String createTime = null;

    @JsonProperty("taxpayerQualificationType")
    private Integer taxpayerQualificationType = null;

    @JsonProperty("traditionAuthenFlag")
    private Integer traditionAuthenFlag = null;

    @JsonProperty("inspectionServiceFlag")
    private Integer inspectionServiceFlag = null;

    @JsonProperty("speedInspectionChannelFlag")
    private Integer speedInspectionChannelFlag = null;

    /**
     * The four quota fields are also strings and are compared character by character. For example,
     * "10" and "10.0" do not match even though they may stand for the same amount.
     */
    @JsonProperty("cquota")
    private String cquota = null;

    @JsonProperty("squota")
    private String squota = null;

    @JsonProperty("ceQuota")
    private String ceQuota = null;

    @JsonProperty("juQuota")
    private String juQuota = null;

    /**
     * When serializing, Jackson reaches orgId only through this getter, because the field itself
     * is not public and carries no annotation.
     */
    public String getOrgId() {
        return orgId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public Integer getCustomerType() {
        return customerType;
    }

    public String getTaxNum() {
        return taxNum;
    }

    public String getLocationAddr() {
        return locationAddr;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public Integer getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getTaxpayerQualificationType() {
        return taxpayerQualificationType;
    }

    public Integer getTraditionAuthenFlag() {
        return traditionAuthenFlag;
    }

    public Integer getInspectionServiceFlag() {
        return inspectionServiceFlag;
    }

    public Integer getSpeedInspectionChannelFlag() {
        return speedInspectionChannelFlag;
    }

    public String getCquota() {
        return cquota;
    }

    public String getSquota() {
        return squota;
    }

    public String getCeQuota() {
        return ceQuota;
    }

    public String getJuQuota() {
        return juQuota;
    }

    public void setOrgId(final String orgId) {
        this.orgId = orgId;
    }

    /**
     * Each setter stores its argument as given, including null. A payload that omits the key and
     * one that sends an explicit JSON null therefore leave the field in the same state and cannot
     * be told apart afterwards.
     */
    @JsonProperty("groupId")
    public void setGroupId(final Long groupId) {
        this.groupId = groupId;
    }

    @JsonProperty("groupCode")
    public void setGroupCode(final String groupCode) {
        this.groupCode = groupCode;
    }

    @JsonProperty("companyId")
    public void setCompanyId(final Long companyId) {
        this.companyId = companyId;
    }

    @JsonProperty("companyCode")
    public void setCompanyCode(final String companyCode) {
        this.companyCode = companyCode;
    }

    @JsonProperty("companyName")
    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
    }

    @JsonProperty("companyPhone")
    public void setCompanyPhone(final String companyPhone) {
        this.companyPhone = companyPhone;
    }

    @JsonProperty("customerType")
    public void setCustomerType(final Integer customerType) {
        this.customerType = customerType;
    }

    @JsonProperty("taxNum")
    public void setTaxNum(final String taxNum) {
        this.taxNum = taxNum;
    }

    @JsonProperty("locationAddr")
    public void setLocationAddr(final String locationAddr) {
        this.locationAddr = locationAddr;
    }

    @JsonProperty("managerPhone")
    public void setManagerPhone(final String managerPhone) {
        this.managerPhone = managerPhone;
    }

    @JsonProperty("bankNo")
    public void setBankNo(final String bankNo) {
        this.bankNo = bankNo;
    }

    @JsonProperty("bankName")
    public void setBankName(final String bankName) {
        this.bankName = bankName;
    }

    @JsonProperty("status")
    public void setStatus(final Integer status) {
        this.status = status;
    }

    @JsonProperty("createTime")
    public void setCreateTime(final String createTime) {
        this.createTime = createTime;
    }

    @JsonProperty("taxpayerQualificationType")
    public void setTaxpayerQualificationType(final Integer taxpayerQualificationType) {
        this.taxpayerQualificationType = taxpayerQualificationType;
    }

    @JsonProperty("traditionAuthenFlag")
    public void setTraditionAuthenFlag(final Integer traditionAuthenFlag) {
        this.traditionAuthenFlag = traditionAuthenFlag;
    }

    @JsonProperty("inspectionServiceFlag")
    public void setInspectionServiceFlag(final Integer inspectionServiceFlag) {
        this.inspectionServiceFlag = inspectionServiceFlag;
    }

    @JsonProperty("speedInspectionChannelFlag")
    public void setSpeedInspectionChannelFlag(final Integer speedInspectionChannelFlag) {
        this.speedInspectionChannelFlag = speedInspectionChannelFlag;
    }

    @JsonProperty("cquota")
    public void setCquota(final String cquota) {
        this.cquota = cquota;
    }

    @JsonProperty("squota")
    public void setSquota(final String squota) {
        this.squota = squota;
    }

    @JsonProperty("ceQuota")
    public void setCeQuota(final String ceQuota) {
        this.ceQuota = ceQuota;
    }

    @JsonProperty("juQuota")
    public void setJuQuota(final String juQuota) {
        this.juQuota = juQuota;
    }

    /**
     * Compares every field one pair at a time and returns false at the first mismatch. The eight
     * boxed number fields are checked first, then the fifteen string fields.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // The instanceof test also rejects a null argument, so equals(null) returns false instead
        // of throwing.
        if (!(o instanceof CompanyModelWithOrg)) return false;
        final CompanyModelWithOrg other = (CompanyModelWithOrg) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality
        // with plain instances. That keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual((Object) this)) return false;
        // Each comparison is null-safe: both null counts as a match, exactly one null fails, and
        // otherwise the value's own equals decides.
        final Object this$groupId = this.getGroupId();
        final Object other$groupId = other.getGroupId();
        // Long.equals compares numeric value, not identity, so two separately boxed ids of 1000
        // still match, while == on the boxes may not.
        if (this$groupId == null ? other$groupId != null : !this$groupId.equals(other$groupId)) return false;
        final Object this$companyId = this.getCompanyId();
        final Object other$companyId = other.getCompanyId();
        if (this$companyId == null ? other$companyId != null : !this$companyId.equals(other$companyId)) return false;
        final Object this$customerType = this.getCustomerType();
        final Object other$customerType = other.getCustomerType();
        if (this$customerType == null ? other$customerType != null : !this$customerType.equals(other$customerType))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$taxpayerQualificationType = this.getTaxpayerQualificationType();
        final Object other$taxpayerQualificationType = other.getTaxpayerQualificationType();
        if (this$taxpayerQualificationType == null ? other$taxpayerQualificationType != null : !this$taxpayerQualificationType.equals(other$taxpayerQualificationType))
            return false;
        final Object this$traditionAuthenFlag = this.getTraditionAuthenFlag();
        final Object other$traditionAuthenFlag = other.getTraditionAuthenFlag();
        if (this$traditionAuthenFlag == null ? other$traditionAuthenFlag != null : !this$traditionAuthenFlag.equals(other$traditionAuthenFlag))
            return false;
        final Object this$inspectionServiceFlag = this.getInspectionServiceFlag();
        final Object other$inspectionServiceFlag = other.getInspectionServiceFlag();
        if (this$inspectionServiceFlag == null ? other$inspectionServiceFlag != null : !this$inspectionServiceFlag.equals(other$inspectionServiceFlag))
            return false;
        final Object this$speedInspectionChannelFlag = this.getSpeedInspectionChannelFlag();
        final Object other$speedInspectionChannelFlag = other.getSpeedInspectionChannelFlag();
        if (this$speedInspectionChannelFlag == null ? other$speedInspectionChannelFlag != null : !this$speedInspectionChannelFlag.equals(other$speedInspectionChannelFlag))
            return false;
        // From here the string fields are compared with String.equals, which is case- and
        // whitespace-sensitive. For example, "ABC" and "abc " differ.
        final Object this$orgId = this.getOrgId();
        final Object other$orgId = other.getOrgId();
        if (this$orgId == null ? other$orgId != null : !this$orgId.equals(other$orgId)) return false;
        final Object this$groupCode = this.getGroupCode();
        final Object other$groupCode = other.getGroupCode();
        if (this$groupCode == null ? other$groupCode != null : !this$groupCode.equals(other$groupCode)) return false;
        final Object this$companyCode = this.getCompanyCode();
        final Object other$companyCode = other.getCompanyCode();
        if (this$companyCode == null ? other$companyCode != null : !this$companyCode.equals(other$companyCode))
            return false;
        final Object this$companyName = this.getCompanyName();
        final Object other$companyName = other.getCompanyName();
        if (this$companyName == null ? other$companyName != null : !this$companyName.equals(other$companyName))
            return false;
        final Object this$companyPhone = this.getCompanyPhone();
        final Object other$companyPhone = other.getCompanyPhone();
        if (this$companyPhone == null ? other$companyPhone != null : !this$companyPhone.equals(other$companyPhone))
            return false;
        final Object this$taxNum = this.getTaxNum();
        final Object other$taxNum = other.getTaxNum();
        if (this$taxNum == null ? other$taxNum != null : !this$taxNum.equals(other$taxNum)) return false;
        final Object this$locationAddr = this.getLocationAddr();
        final Object other$locationAddr = other.getLocationAddr();
        if (this$locationAddr == null ? other$locationAddr != null : !this$locationAddr.equals(other$locationAddr))
            return false;
        final Object this$managerPhone = this.getManagerPhone();
        final Object other$managerPhone = other.getManagerPhone();
        if (this$managerPhone == null ? other$managerPhone != null : !this$managerPhone.equals(other$managerPhone))
            return false;
        final Object this$bankNo = this.getBankNo();
        final Object other$bankNo = other.getBankNo();
        if (this$bankNo == null ? other$bankNo != null : !this$bankNo.equals(other$bankNo)) return false;
        final Object this$bankName = this.getBankName();
        final Object other$bankName = other.getBankName();
        if (this$bankName == null ? other$bankName != null : !this$bankName.equals(other$bankName)) return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$cquota = this.getCquota();
        final Object other$cquota = other.getCquota();
        if (this$cquota == null ? other$cquota != null : !this$cquota.equals(other$cquota)) return false;
        final Object this$squota = this.getSquota();
        final Object other$squota = other.getSquota();
        if (this$squota == null ? other$squota != null : !this$squota.equals(other$squota)) return false;
        final Object this$ceQuota = this.getCeQuota();
        final Object other$ceQuota = other.getCeQuota();
        if (this$ceQuota == null ? other$ceQuota != null : !this$ceQuota.equals(other$ceQuota)) return false;
        final Object this$juQuota = this.getJuQuota();
        final Object other$juQuota = other.getJuQuota();
        if (this$juQuota == null ? other$juQuota != null : !this$juQuota.equals(other$juQuota)) return false;
        // Reached only when all 23 fields have matched.
        return true;
    }

    /**
     * Subclasses that add their own state can override this to return false for other types, so
     * equals stays symmetric across the hierarchy.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CompanyModelWithOrg;
    }

    @Override
    public int hashCode() {
        // Folds every field into the result by multiplying by 59 and adding the field's hash, with
        // a null field adding 43. On an all-null object the result goes 1, then 1*59+43 = 102,
        // then 102*59+43 = 6061, and so on. Int overflow simply wraps, which is allowed for hash
        // codes.
        final int PRIME = 59;
        int result = 1;
        // This must use the same fields as equals, or equal objects could get different hashes.
        // Because every field is mutable, changing one after the object is stored as a HashMap key
        // or in a HashSet changes its hash and breaks later lookups.
        final Object $groupId = this.getGroupId();
        result = result * PRIME + ($groupId == null ? 43 : $groupId.hashCode());
        final Object $companyId = this.getCompanyId();
        result = result * PRIME + ($companyId == null ? 43 : $companyId.hashCode());
        final Object $customerType = this.getCustomerType();
        result = result * PRIME + ($customerType == null ? 43 : $customerType.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $taxpayerQualificationType = this.getTaxpayerQualificationType();
        result = result * PRIME + ($taxpayerQualificationType == null ? 43 : $taxpayerQualificationType.hashCode());
        final Object $traditionAuthenFlag = this.getTraditionAuthenFlag();
        result = result * PRIME + ($traditionAuthenFlag == null ? 43 : $traditionAuthenFlag.hashCode());
        final Object $inspectionServiceFlag = this.getInspectionServiceFlag();
        result = result * PRIME + ($inspectionServiceFlag == null ? 43 : $inspectionServiceFlag.hashCode());
        final Object $speedInspectionChannelFlag = this.getSpeedInspectionChannelFlag();
        result = result * PRIME + ($speedInspectionChannelFlag == null ? 43 : $speedInspectionChannelFlag.hashCode());
        final Object $orgId = this.getOrgId();
        result = result * PRIME + ($orgId == null ? 43 : $orgId.hashCode());
        final Object $groupCode = this.getGroupCode();
        result = result * PRIME + ($groupCode == null ? 43 : $groupCode.hashCode());
        final Object $companyCode = this.getCompanyCode();
        result = result * PRIME + ($companyCode == null ? 43 : $companyCode.hashCode());
        final Object $companyName = this.getCompanyName();
        result = result * PRIME + ($companyName == null ? 43 : $companyName.hashCode());
        final Object $companyPhone = this.getCompanyPhone();
        result = result * PRIME + ($companyPhone == null ? 43 : $companyPhone.hashCode());
        final Object $taxNum = this.getTaxNum();
        result = result * PRIME + ($taxNum == null ? 43 : $taxNum.hashCode());
        final Object $locationAddr = this.getLocationAddr();
        result = result * PRIME + ($locationAddr == null ? 43 : $locationAddr.hashCode());
        final Object $managerPhone = this.getManagerPhone();
        result = result * PRIME + ($managerPhone == null ? 43 : $managerPhone.hashCode());
        final Object $bankNo = this.getBankNo();
        result = result * PRIME + ($bankNo == null ? 43 : $bankNo.hashCode());
        final Object $bankName = this.getBankName();
        result = result * PRIME + ($bankName == null ? 43 : $bankName.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $cquota = this.getCquota();
        result = result * PRIME + ($cquota == null ? 43 : $cquota.hashCode());
        final Object $squota = this.getSquota();
        result = result * PRIME + ($squota == null ? 43 : $squota.hashCode());
        final Object $ceQuota = this.getCeQuota();
        result = result * PRIME + ($ceQuota == null ? 43 : $ceQuota.hashCode());
        final Object $juQuota = this.getJuQuota();
        result = result * PRIME + ($juQuota == null ? 43 : $juQuota.hashCode());
        return result;
    }

    /**
     * Lists every field in declaration order and prints unset fields as "null". The output
     * includes the bank account and phone values exactly as stored.
     */
    @Override
    public String toString() {
        return "CompanyModelWithOrg(orgId=" + this.getOrgId() + ", groupId=" + this.getGroupId() + ", groupCode=" + this.getGroupCode() + ", companyId=" + this.getCompanyId() + ", companyCode=" + this.getCompanyCode() + ", companyName=" + this.getCompanyName() + ", companyPhone=" + this.getCompanyPhone() + ", customerType=" + this.getCustomerType() + ", taxNum=" + this.getTaxNum() + ", locationAddr=" + this.getLocationAddr() + ", managerPhone=" + this.getManagerPhone() + ", bankNo=" + this.getBankNo() + ", bankName=" + this.getBankName() + ", status=" + this.getStatus() + ", createTime=" + this.getCreateTime() + ", taxpayerQualificationType=" + this.getTaxpayerQualificationType() + ", traditionAuthenFlag=" + this.getTraditionAuthenFlag() + ", inspectionServiceFlag=" + this.getInspectionServiceFlag() + ", speedInspectionChannelFlag=" + this.getSpeedInspectionChannelFlag() + ", cquota=" + this.getCquota() + ", squota=" + this.getSquota() + ", ceQuota=" + this.getCeQuota() + ", juQuota=" + this.getJuQuota() + ")";
    }
}
