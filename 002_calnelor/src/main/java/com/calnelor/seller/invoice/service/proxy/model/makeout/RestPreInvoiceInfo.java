/*
 * Collects the header-level parts of one invoice (identifiers, the operator and both parties, the
 * control, red-invoice, vehicle and amount sections, and free text) together with its list of line
 * details. Each nested section is a separate model bound to its own JSON key. Every field except
 * details starts as null, so code reading this object must expect any section to be missing.
 * toString walks every nested object, so their own toString methods decide how much a log line
 * shows.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class RestPreInvoiceInfo {

    /**
     * Serial number of this invoice record, kept as a plain string with no format or length check.
     */
    @JsonProperty("pid")
    private String pid = null;

    @JsonProperty("invoiceType")
    private String invoiceType = null;

    @JsonProperty("operator")
    private RestOperatorInfo operator = null;

    @JsonProperty("purchaser")
    private RestPurchaserInfo purchaser = null;

    @JsonProperty("seller")
    private RestSellerInfo seller = null;

    @JsonProperty("control")
    private RestInvoiceControlInfo control = null;

    /**
     * Null when the JSON has no redInfo key; toString labels this field RedInfo with a capital R,
     * so logs show that spelling rather than the JSON key.
     */
    @JsonProperty("redInfo")
    private RestRedInfo redInfo = null;

    @JsonProperty("vehicleInfo")
    private RestVehicleInfo vehicleInfo = null;

    @JsonProperty("amountInfo")
    private RestInvoiceAmountInfo amountInfo = null;

    @JsonProperty("remark")
    private String remark = null;

    /**
     * Single summary name for the goods, held separately from the per-line data in details.
     */
    @JsonProperty("listGoodsName")
    private String listGoodsName = null;

    /**
     * The only field given a default: it starts as an empty ArrayList, so JSON without details
     * yields an empty list, while an explicit JSON null replaces it with null through setDetails.
     */
    @JsonProperty("details")
    private List<RestInvoiceDetailInfo> details = new ArrayList<RestInvoiceDetailInfo>();


    /**
     * 流水号
     *
     * @return pid
     **/
    public String getPid() {
        return this.pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * 开票人信息
     *
     * @return operator
     **/
    public RestOperatorInfo getOperator() {
        return operator;
    }

    public void setOperator(RestOperatorInfo operator) {
        this.operator = operator;
    }

    /**
     * 购买方信息
     *
     * @return purchaser
     **/
    public RestPurchaserInfo getPurchaser() {
        return purchaser;
    }

    public void setPurchaser(RestPurchaserInfo purchaser) {
        this.purchaser = purchaser;
    }

    /**
     * 销售方信息
     *
     * @return seller
     **/
    public RestSellerInfo getSeller() {
        return seller;
    }

    public void setSeller(RestSellerInfo seller) {
        this.seller = seller;
    }

    /**
     * * 发票控制信息
     *
     * @return control
     **/
    public RestInvoiceControlInfo getControl() {
        return control;
    }

    public void setControl(RestInvoiceControlInfo control) {
        this.control = control;
    }

    /**
     * 红字信息
     *
     * @return redInfo
     **/
    public RestRedInfo getRedInfo() {
        return redInfo;
    }

    public void setRedInfo(RestRedInfo redInfo) {
        this.redInfo = redInfo;
    }

    /**
     * 机动车信息
     *
     * @return vehicleInfo
     **/
    public RestVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(RestVehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    /**
     * 发票金额税额等信息
     *
     * @return amountInfo
     **/
    public RestInvoiceAmountInfo getAmountInfo() {
        return amountInfo;
    }

    public void setAmountInfo(RestInvoiceAmountInfo amountInfo) {
        this.amountInfo = amountInfo;
    }

    /**
     * 备注
     *
     * @return remark
     **/
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 货物名称总称
     *
     * @return listGoodsName
     **/
    public String getListGoodsName() {
        return listGoodsName;
    }

    public void setListGoodsName(String listGoodsName) {
        this.listGoodsName = listGoodsName;
    }

    /**
     * 发票明细
     *
     * @return details
     **/

    public List<RestInvoiceDetailInfo> getDetails() {
        // Returns the stored list itself, so lines added through this getter change this object.
        return details;
    }

    /**
     * Stores the list reference as given; a null argument is kept without a check.
     */
    public void setDetails(List<RestInvoiceDetailInfo> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order; null fields print as the text null, and
        // nested objects and list elements print through their own toString.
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
