package com.calnelor.seller.config.device.model;

/**
 * 开票点授权类型
 */
public interface DeviceService {
    //开票
    String MAKE = "make";
    //打印
    String PRINT = "print";
    //底账
    String ORIGIN_ACCOUNT = "originAccount";
    //辅助（抽取）
    String ASSISTANT = "assistant";
    //库存
    String INVENTORY = "inventory";

}
