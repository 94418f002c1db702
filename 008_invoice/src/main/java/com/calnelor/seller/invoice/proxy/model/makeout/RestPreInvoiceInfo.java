/*
 * Describes a whole invoice before it is issued, keyed by a pid. It holds amounts, control
 * settings, line items, invoice type, operator, purchaser, seller, red-letter data, remark and
 * vehicle data. Each nested block is its own model, and the line items reuse
 * RestInvoiceDetailInfo. A request tree is built by filling these setters or by Jackson binding
 * the annotated keys. Only details starts non-null; every other field stays null until it is set.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Equality is object identity, since this class declares no equals or hashCode.
 */
public class RestPreInvoiceInfo {

    @JsonProperty("amountInfo")
    private RestInvoiceAmountInfo amountInfo = null;//发票金额信息
    @JsonProperty("control")
    private RestInvoiceControlInfo control = null;//控制信息
    /**
     * Starts as an empty list, so detail rows can be appended through getDetails without creating
     * a list first.
     */
    @JsonProperty("details")
    private List<RestInvoiceDetailInfo> details = new ArrayList<>();//发票商品明细
    @JsonProperty("invoiceType")
    private String invoiceType = null;//发票类型
    @JsonProperty("listGoodsName")
    private String listGoodsName = null;
    @JsonProperty("operator")
    private RestOperatorInfo operator = null;//开票人信息
    @JsonProperty("pid")
    private String pid = null;//pid
    @JsonProperty("purchaser")
    private RestPurchaserInfo purchaser = null;//购买方信息
    @JsonProperty("redInfo")
    private RestRedInfo redInfo = null;//红字信息
    @JsonProperty("remark")
    private String remark = null;//发票备注
    @JsonProperty("seller")
    private RestSellerInfo seller = null;//销售方信息
    @JsonProperty("vehicleInfo")
    private RestVehicleInfo vehicleInfo = null;


    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    /**
     * The invoice type code is stored exactly as given; nothing here checks it against known
     * types.
     */
    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public RestOperatorInfo getOperator() {
        return operator;
    }

    public void setOperator(RestOperatorInfo operator) {
        this.operator = operator;
    }

    public RestPurchaserInfo getPurchaser() {
        return purchaser;
    }

    public void setPurchaser(RestPurchaserInfo purchaser) {
        this.purchaser = purchaser;
    }

    public RestSellerInfo getSeller() {
        return seller;
    }

    public void setSeller(RestSellerInfo seller) {
        this.seller = seller;
    }

    public RestInvoiceControlInfo getControl() {
        return control;
    }

    public void setControl(RestInvoiceControlInfo control) {
        this.control = control;
    }

    public RestRedInfo getRedInfo() {
        return redInfo;
    }

    public void setRedInfo(RestRedInfo redInfo) {
        this.redInfo = redInfo;
    }

    public RestVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(RestVehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public RestInvoiceAmountInfo getAmountInfo() {
        return amountInfo;
    }

    public void setAmountInfo(RestInvoiceAmountInfo amountInfo) {
        this.amountInfo = amountInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getListGoodsName() {
        return listGoodsName;
    }

    public void setListGoodsName(String listGoodsName) {
        this.listGoodsName = listGoodsName;
    }

    public List<RestInvoiceDetailInfo> getDetails() {
        return details;
    }

    /**
     * Keeps the caller's list itself, not a copy. Passing null makes getDetails return null, which
     * undoes the empty-list default.
     */
    public void setDetails(List<RestInvoiceDetailInfo> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        // Prints every field and calls each nested model's own toString. The red-letter block is
        // labeled RedInfo here, with a capital R, unlike its JSON key redInfo.
        return "RestPreInvoiceInfo{" +
                "pid='" + pid + '\'' +
                ", invoiceType='" + invoiceType + '\'' +
                ", operator=" + operator +
                ", purchaser=" + purchaser +
                ", seller=" + seller +
                ", control=" + control +
                ", RedInfo=" + redInfo +
                ", vehicleInfo=" + vehicleInfo +
                ", amountInfo=" + amountInfo +
                ", remark='" + remark + '\'' +
                ", listGoodsName='" + listGoodsName + '\'' +
                ", details=" + details +
                '}';
    }
}
