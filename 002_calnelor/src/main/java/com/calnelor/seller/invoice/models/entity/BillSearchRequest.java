/*
 * Extends SearchModel with bill-search filters, carried alongside whatever search settings
 * SearchModel supplies. Codes such as role, status, side and bill type are kept as Strings, so the
 * class does not check their values. Scope comes from the id lists and the user object. The class
 * only stores values: every field is null until its setter runs. The Swagger annotations document
 * each field for the API.
 */
package com.calnelor.seller.invoice.models.entity;

import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class BillSearchRequest extends SearchModel {

    /**
     * This is a String code rather than the UserRole enum used by PreInvoiceQueryCondition, so any
     * text can be stored here.
     */
    @ApiModelProperty("1-销方，2-购方")
    private String userRole;

    @ApiModelProperty("单据状态")
    private String billStatus;

    /**
     * 上传方(1-AR 2-AP)
     */
    @ApiModelProperty("上传方AR/AP")
    private String uploadSide;
    /**
     * 对方集团
     */
    @ApiModelProperty("对方集团")
    private String otherSideCompanyGroupId;

    /**
     * 1-酒店订单 2-房地产订单
     */
    @ApiModelProperty("业务单类型[酒店订单、房地产订单]")
    private String billType;

    /**
     * Because the value is held as a String, "1" matches only the exact text. Whitespace or other
     * spellings are stored unchanged.
     */
    @ApiModelProperty("是否为可开票单据 0-否，1-是")
    private String billForInvoice;

    /**
     * A boxed Long, left null for plain list searches.
     */
    @ApiModelProperty("单据Id,查询明细时上传")
    private Long salesbillId;

    @ApiModelProperty("请求来源 1-app")
    private String requestSource;

    /**
     * 组织列表
     */
    @ApiModelProperty("权限组织列表")
    private List<String> sysOrgIdList;

    /**
     * 税号列表
     */
    @ApiModelProperty("税号列表")
    private List<String> taxNoList;

    /**
     * 公司Id列表
     */
    @ApiModelProperty("公司Id列表")
    private List<Long> companyIdList;

    /**
     * 用户对象
     */
    @ApiModelProperty("用户对象")
    private UserInfo userInfo;

    /**
     * All getters return the stored references directly, including the lists, so callers see and
     * can modify the same list objects.
     */
    public String getUserRole() {
        return userRole;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public String getUploadSide() {
        return uploadSide;
    }

    public String getOtherSideCompanyGroupId() {
        return otherSideCompanyGroupId;
    }

    public String getBillType() {
        return billType;
    }

    public String getBillForInvoice() {
        return billForInvoice;
    }

    public Long getSalesbillId() {
        return salesbillId;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public List<String> getSysOrgIdList() {
        return sysOrgIdList;
    }

    public List<String> getTaxNoList() {
        return taxNoList;
    }

    public List<Long> getCompanyIdList() {
        return companyIdList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public void setUploadSide(String uploadSide) {
        this.uploadSide = uploadSide;
    }

    public void setOtherSideCompanyGroupId(String otherSideCompanyGroupId) {
        this.otherSideCompanyGroupId = otherSideCompanyGroupId;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setBillForInvoice(String billForInvoice) {
        this.billForInvoice = billForInvoice;
    }

    public void setSalesbillId(Long salesbillId) {
        this.salesbillId = salesbillId;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getSysOrgIdList. The same holds for the tax number and company id lists.
     */
    public void setSysOrgIdList(List<String> sysOrgIdList) {
        this.sysOrgIdList = sysOrgIdList;
    }

    public void setTaxNoList(List<String> taxNoList) {
        this.taxNoList = taxNoList;
    }

    public void setCompanyIdList(List<Long> companyIdList) {
        this.companyIdList = companyIdList;
    }

    /**
     * The user object is stored as given, and nothing in this class reads from it.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
