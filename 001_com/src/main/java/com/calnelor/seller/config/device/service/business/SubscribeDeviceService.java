package com.calnelor.seller.config.device.service.business;

import com.calnelor.seller.config.proxy.model.device.RestGetSubscribeDeviceStockResponse;
import com.calnelor.seller.config.proxy.model.device.RestGetSubscribeResponse;

import java.util.List;

/**
 * 开票点订阅业务类
 */
public interface SubscribeDeviceService {
    /*
     * 批量新增开票点订阅
     *
     * @param services 订阅类型列表
     * @param taxNo 底账类型必填
     * @param deviceUn 库存与辅助开票点类型必填
     * @return 错误信息
     */
    String batchAddSubscribe(List<String> services, String taxNo, String deviceUn);

    /**
     * 批量取消订阅
     * @return 错误信息
     */
    String batchCancelSubscribe(List<String> services,String taxNo,String deviceUn);

    /**
     *  获取库存订阅
     * @param deviceUn 开票点
     */
    RestGetSubscribeDeviceStockResponse getInventorySubscribe(String deviceUn);

    /**
     * 获取底账与辅助开票点订阅
     * @param extractType 类型 1 底账 2辅助
     * @param extractValue 查询值 税号或者开票点
     */
    RestGetSubscribeResponse getExtractSubscribe(int extractType,String extractValue);
}
