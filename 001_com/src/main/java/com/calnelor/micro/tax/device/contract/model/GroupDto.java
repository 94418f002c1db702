/*
 * Tenant record with value semantics. equals and hashCode both cover all six fields, so two
 * instances with the same field values are equal and hash alike. equals compares the fields one by
 * one, treats nulls safely, and stops at the first difference. canEqual lets a subclass refuse
 * equality with a plain GroupDto. toString prints every field, and every field can be changed
 * through its setter.
 */
package com.calnelor.micro.tax.device.contract.model;

public class GroupDto {

    private Integer status;
    private String tenantCode;
    private String tenantDesc;
    private Long tenantId;
    private String tenantLogo;
    private String tenantName;

    public Integer getStatus() {
        return status;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getTenantDesc() {
        return tenantDesc;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public String getTenantLogo() {
        return tenantLogo;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setTenantDesc(final String tenantDesc) {
        this.tenantDesc = tenantDesc;
    }

    public void setTenantId(final Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantLogo(final String tenantLogo) {
        this.tenantLogo = tenantLogo;
    }

    public void setTenantName(final String tenantName) {
        this.tenantName = tenantName;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof GroupDto)) {
            return false;
        }
        final GroupDto other = (GroupDto) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // require its own type keeps equals symmetric.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        // Two nulls count as equal; a null against a value does not.
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
            return false;
        }
        final Object this$tenantCode = this.getTenantCode();
        final Object other$tenantCode = other.getTenantCode();
        if (this$tenantCode == null ? other$tenantCode != null : !this$tenantCode.equals(other$tenantCode)) {
            return false;
        }
        final Object this$tenantDesc = this.getTenantDesc();
        final Object other$tenantDesc = other.getTenantDesc();
        if (this$tenantDesc == null ? other$tenantDesc != null : !this$tenantDesc.equals(other$tenantDesc)) {
            return false;
        }
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        // tenantId is compared with Long.equals, so the value matters, not the object identity.
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) {
            return false;
        }
        final Object this$tenantLogo = this.getTenantLogo();
        final Object other$tenantLogo = other.getTenantLogo();
        if (this$tenantLogo == null ? other$tenantLogo != null : !this$tenantLogo.equals(other$tenantLogo)) {
            return false;
        }
        final Object this$tenantName = this.getTenantName();
        final Object other$tenantName = other.getTenantName();
        if (this$tenantName == null ? other$tenantName != null : !this$tenantName.equals(other$tenantName)) {
            return false;
        }
        return true;
    }

    /**
     * Protected hook. A subclass overrides it to narrow which objects it will count as equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof GroupDto;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result*59 plus its hash, or plus 43 when the field is null,
        // and int overflow wraps around. With every field null, 1 becomes 102, then 6061, 357642,
        // 21100921, 1244954382, and finally 437864549 after wrapping.
        final int PRIME = 59;
        int result = 1;
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $tenantCode = this.getTenantCode();
        result = result * PRIME + ($tenantCode == null ? 43 : $tenantCode.hashCode());
        final Object $tenantDesc = this.getTenantDesc();
        result = result * PRIME + ($tenantDesc == null ? 43 : $tenantDesc.hashCode());
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $tenantLogo = this.getTenantLogo();
        result = result * PRIME + ($tenantLogo == null ? 43 : $tenantLogo.hashCode());
        final Object $tenantName = this.getTenantName();
        result = result * PRIME + ($tenantName == null ? 43 : $tenantName.hashCode());
        // Uses the same six fields as equals, so equal objects get equal hashes. Changing a field
        // after the object is stored in a hash set, or used as a map key, changes its hash.
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "GroupDto(status=" + this.getStatus() + ", tenantCode=" + this.getTenantCode() + ", tenantDesc=" + this.getTenantDesc() + ", tenantId=" + this.getTenantId() + ", tenantLogo=" + this.getTenantLogo() + ", tenantName=" + this.getTenantName() + ")";
    }
}
