/*
 * Holds one unified-portal tenant registration record. It carries identifiers and names for the
 * primary, channel and plain tenant, request context strings, and two nested results. It is a
 * mutable bean with unchecked setters, so any field may be null. AuthResult holds an
 * authentication type and status, and createResult holds the creation outcome.
 */
package com.calnelor.unifiedPortal.contract.model;

/**
 * Unlike TenantRegistrationByTemplateInfo, neither this class nor AuthResult implements
 * Serializable, so Java serialization of an instance fails with NotSerializableException.
 */
public class UnifiedPortalTenantRegistrationInfo {
    private String primaryTenantCode;

    private String infoId;

    private String primaryTenantId;

    private String vat;

    private String source;

    private String channelTenantId;

    private String env;

    private String channelTenantName;

    private String requestName;

    private String channelTenantCode;

    private String tenantId;

    private String action;

    private AuthResult authResult;

    private TenantRegistrationResult createResult;

    public String getPrimaryTenantCode() {
        return primaryTenantCode;
    }

    public void setPrimaryTenantCode(String primaryTenantCode) {
        this.primaryTenantCode = primaryTenantCode;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getPrimaryTenantId() {
        return primaryTenantId;
    }

    public void setPrimaryTenantId(String primaryTenantId) {
        this.primaryTenantId = primaryTenantId;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getChannelTenantId() {
        return channelTenantId;
    }

    public void setChannelTenantId(String channelTenantId) {
        this.channelTenantId = channelTenantId;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getChannelTenantName() {
        return channelTenantName;
    }

    public void setChannelTenantName(String channelTenantName) {
        this.channelTenantName = channelTenantName;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getChannelTenantCode() {
        return channelTenantCode;
    }

    public void setChannelTenantCode(String channelTenantCode) {
        this.channelTenantCode = channelTenantCode;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public TenantRegistrationResult getCreateResult() {
        return createResult;
    }

    public void setCreateResult(TenantRegistrationResult createResult) {
        this.createResult = createResult;
    }

    public AuthResult getAuthResult() {
        return authResult;
    }

    public void setAuthResult(AuthResult authResult) {
        this.authResult = authResult;
    }

    /**
     * authType is a String and authStatus an Integer, the same types that AuthType.getValue and
     * AuthStatus.getValue return. No conversion or range check happens here, so a value outside
     * those enums is stored as given.
     */
    public static class AuthResult {
        private String authType;
        /**
         * This is an Integer rather than an int, so a missing status stays null, and code that
         * unboxes it must handle that case.
         */
        private Integer authStatus;

        public String getAuthType() {
            return authType;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public Integer getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(Integer authStatus) {
            this.authStatus = authStatus;
        }
    }
}
