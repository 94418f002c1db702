package com.calnelor.seller.config.services;

import com.calnelor.seller.config.models.RestGetSubscribeDeviceStockResponse;
import com.calnelor.seller.config.models.RestGetSubscribeResponse;

import java.util.List;

/**
 * Device subscription operations keyed by tenant code. Add and cancel take the same device-code
 * list, tenant code and subscription type, and both return a String.
 */
public interface SubscribeDeviceService {
    /**
     * 订购接口
     *
     * @param deviceCodes   上传设备编码列表
     * @param tenantCode    租户编码
     * @param subscribeType 订阅类型
     */
    String batchAddSubscribe(List<String> deviceCodes, String tenantCode, String subscribeType);

    /**
     * 退订接口
     *
     * @param deviceCodes   上传设备编码列表
     * @param tenantCode    租户编码
     * @param subscribeType 订阅类型
     */
    String batchCancelSubscribe(List<String> deviceCodes, String tenantCode, String subscribeType);

    /**
     * 获取监控订阅库存
     *
     * @param tenantCode 租户编码
     */
    RestGetSubscribeDeviceStockResponse getInventorySubscribe(String tenantCode);

    /**
     * 获取抽取成功的监控设备
     *
     * @param type        类型
     * @param tenantCodes 开票方
     */
    RestGetSubscribeResponse getExtractSubscribe(int type, String tenantCodes);

}
