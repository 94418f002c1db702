/*
 * Serves as the abstract base for message push payloads. It holds routing fields (event type,
 * customer, originator, platform and business numbers) that Jackson leaves out of the JSON body.
 * Subclasses fill the platform fields through the abstract hook, which buildPlatForm runs;
 * buildPlatForm and buildEventType both return this so the calls can be chained.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 消息推送基类
 */
public abstract class BaseMesaagePushInfo {

    @JsonIgnore
    private  String  eventType ;

    @JsonIgnore
    private  String   customerNo    ;

    @JsonIgnore
    private  String originatorNo  ;

    @JsonIgnore
    private  String   platformNo   ;

    @JsonIgnore
    private  String  businessNo    ;

    /**
     * Currently declares a single originator constant, each constant carrying a human-readable
     * description.
     */
    public static enum  ORIGINATOR_NO{

        PLATFROM_SELLER_INVOICE("标准平台销项目发票服务")


        ;

        private ORIGINATOR_NO( String desc){
            this.desc = desc;
        }
        private  String desc ;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getOriginatorNo() {
        return originatorNo;
    }

    public void setOriginatorNo(String originatorNo) {
        this.originatorNo = originatorNo;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    /**
     * Delegates to the subclass hook and returns the same instance for chaining.
     */
    public BaseMesaagePushInfo buildPlatForm() {
        this.BuildStarndFrom();
        return this;
    }

    public  BaseMesaagePushInfo  buildEventType(String  eventType){
        this.setEventType(eventType);
        return  this;
    }



    /**
     * Each subclass must implement this to set its own platform-specific fields; it runs only when
     * buildPlatForm is called.
     */
    protected  abstract  void  BuildStarndFrom();




}
