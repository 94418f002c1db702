/*
 * Carries a terminal query result as a plain mutable bean: each field is private, starts out null
 * or as an empty list, and is read and written only through its paired getter and setter. No
 * method checks, copies or converts a value, so whatever a caller or a binding framework sets is
 * exactly what the next getter returns. Nested details live in the CompanyInfo, OperateInfo,
 * OriginAccountTerminalInfo, OnlineDeviceInfo and Inventory objects it holds by reference.
 */
package com.calnelor.micro.tax.device.contract.model;

import com.calnelor.seller.config.client.model.Inventory;

import java.util.ArrayList;
import java.util.List;

public class TerminalQueryResponseInfo {
    /**
     * Every scalar field uses a wrapper type, so null can stand for a value that was never set, as
     * distinct from zero or false.
     */
    private Long id = null;

    private String unionId = null;

    private String terminalUn = null;

    private Long deviceId = null;

    private String deviceUn = null;

    /**
     * Held by reference: the getter and setter pass the same nested instance, so an edit made
     * through either side is seen by both.
     */
    private CompanyInfo companyInfo = null;

    private OperateInfo operateInfo = null;

    private String terminalNo = null;

    private String terminalName = null;

    private Integer terminalType = null;

    /**
     * Starts as an empty list rather than null, so a fresh object can be added to or iterated
     * without a null check until a setter replaces the list.
     */
    private List<String> invoiceType = new ArrayList<String>();

    private List<String> supportService = new ArrayList<String>();

    private Integer status = null;

    private Integer paddingLeft = null;

    private Integer paddingTop = null;

    private Long printInvoiceTerminalId= null;

    private Long printSaleListTerminalId = null;

    /**
     * This flag and the next two are Boolean wrappers, so each has three states: true, false, and
     * null when unset; unboxing a null one into a primitive boolean throws NullPointerException.
     */
    private Boolean printerOnlineFlag = null;

    private Boolean directOnlineFlag= null;
    private Boolean hasLicenseFlag = null;

    private String queueName = null;

    /**
     * Held as an Integer, not a Boolean, so it carries whatever integer the producer puts here
     * rather than a true or false.
     */
    private Integer uKeySupportFlag = null;

    private String customExtra = null;

    private String fromSystem = null;

    private OriginAccountTerminalInfo originAccountInfo = null;

    private OnlineDeviceInfo onlineDevice =null ;

    /**
     * Holds Inventory objects from the seller config client model; like the other two lists it
     * starts empty.
     */
    private List<Inventory> inventorys = new ArrayList<Inventory>();



    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getTerminalUn() {
        return terminalUn;
    }

    public void setTerminalUn(String terminalUn) {
        this.terminalUn = terminalUn;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceUn() {
        return deviceUn;
    }

    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public OperateInfo getOperateInfo() {
        return operateInfo;
    }

    public void setOperateInfo(OperateInfo operateInfo) {
        this.operateInfo = operateInfo;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public Integer getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes to it changes this object
     * too.
     */
    public List<String> getInvoiceType() {
        return invoiceType;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default, and later getters
     * then return null.
     */
    public void setInvoiceType(List<String> invoiceType) {
        this.invoiceType = invoiceType;
    }

    public List<String> getSupportService() {
        return supportService;
    }

    public void setSupportService(List<String> supportService) {
        this.supportService = supportService;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(Integer paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public Integer getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(Integer paddingTop) {
        this.paddingTop = paddingTop;
    }

    public Long getPrintInvoiceTerminalId() {
        return printInvoiceTerminalId;
    }

    public void setPrintInvoiceTerminalId(Long printInvoiceTerminalId) {
        this.printInvoiceTerminalId = printInvoiceTerminalId;
    }

    public Long getPrintSaleListTerminalId() {
        return printSaleListTerminalId;
    }

    public void setPrintSaleListTerminalId(Long printSaleListTerminalId) {
        this.printSaleListTerminalId = printSaleListTerminalId;
    }

    public Boolean getPrinterOnlineFlag() {
        return printerOnlineFlag;
    }

    public void setPrinterOnlineFlag(Boolean printerOnlineFlag) {
        this.printerOnlineFlag = printerOnlineFlag;
    }

    public Boolean getDirectOnlineFlag() {
        return directOnlineFlag;
    }

    public void setDirectOnlineFlag(Boolean directOnlineFlag) {
        this.directOnlineFlag = directOnlineFlag;
    }

    public Boolean getHasLicenseFlag() {
        return hasLicenseFlag;
    }

    public void setHasLicenseFlag(Boolean hasLicenseFlag) {
        this.hasLicenseFlag = hasLicenseFlag;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    /**
     * The lowercase u after get keeps the JavaBeans property name uKeySupportFlag, matching the
     * field, for tools that find properties by accessor name.
     */
    public Integer getuKeySupportFlag() {
        return uKeySupportFlag;
    }

    public void setuKeySupportFlag(Integer uKeySupportFlag) {
        this.uKeySupportFlag = uKeySupportFlag;
    }

    public String getCustomExtra() {
        return customExtra;
    }

    public void setCustomExtra(String customExtra) {
        this.customExtra = customExtra;
    }

    public String getFromSystem() {
        return fromSystem;
    }

    public void setFromSystem(String fromSystem) {
        this.fromSystem = fromSystem;
    }

    public OriginAccountTerminalInfo getOriginAccountInfo() {
        return originAccountInfo;
    }

    public void setOriginAccountInfo(OriginAccountTerminalInfo originAccountInfo) {
        this.originAccountInfo = originAccountInfo;
    }

    public OnlineDeviceInfo getOnlineDevice() {
        return onlineDevice;
    }

    public void setOnlineDevice(OnlineDeviceInfo onlineDevice) {
        this.onlineDevice = onlineDevice;
    }

    /**
     * The same live-list and store-as-is rules as the other list accessors apply to this pair.
     */
    public List<Inventory> getInventorys() {
        return inventorys;
    }

    public void setInventorys(List<Inventory> inventorys) {
        this.inventorys = inventorys;
    }
}
