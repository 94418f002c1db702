package com.calnelor.seller.invoice.service.terminal;

import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;

public interface TerminalService {

    /**
     * 查询在线终端
     *
     * @param taxNo        销方税号
     * @param terminalCode 终端编号
     * @param terminalName 终端名称
     * @param terminalUn   业务单元
     * @return 在线终端，如无则返回空
     */
    MsTerminalQueryResponseInfo queryOnlineTerminal(String taxNo, String terminalCode, String terminalName, String terminalUn);

    /**
     * 根据税号获取可用的在线终端
     *
     * @param sellerGroupId 集团id
     * @param sellerTaxNo   销方税号
     * @param invoiceType   发票类型
     * @return 如无则返回空, 否则返回终端信息
     */
    MsTerminalQueryResponseInfo getOnlineTerminalCode(Long sellerGroupId, String sellerTaxNo, String invoiceType);

    /**
     * Same lookup as getOnlineTerminalCode, but uncached, and limitByUser is passed to the query
     * instead of being fixed to false.
     */
    MsTerminalQueryResponseInfo getOnlineTerminalCodeWithoutCache(Long sellerGroupId, String sellerTaxNo, String invoiceType, boolean limitByUser);
}
