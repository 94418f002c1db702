/*
 * Decides whether a tenant's invoicing runs in server mode, keyed by invoice type; as written,
 * every path returns false.
 */
package com.calnelor.seller.invoice.common.util;

import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.SelfCreateServerEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConfigUtils {
    private Logger logger = LoggerFactory.getLogger(ConfigUtils.class);

    /**
     * 判断是否服务器模式
     * @param tenantCode
     * @param taxNo
     * @param companyCode
     * @param type
     * @return
     */
    public boolean isServer(String tenantCode, String taxNo, String companyCode,String ext1, String type){

        // The type string is mapped to an InvoiceType; only SPECIAL and NORMAL fall through to the
        // log line, and any other type returns false right away.
        InvoiceType invoiceType = InvoiceType.fromValue(type);
        switch (invoiceType){
            case SPECIAL:
                SelfCreateServerEnum.S_SELF_CREATE_SERVER.getType();
                break;
            case NORMAL:
                SelfCreateServerEnum.C_SELF_CREATE_SERVER.getType();
                break;
            default:
                return false;
        }
        // Only tenantCode is written to the log; the tax number, company code and ext1 arguments
        // are not read.
        logger.info("tenantCode：{} 非服务器模式", tenantCode);
        return false;
    }

}
