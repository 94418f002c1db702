package com.calnelor.seller.invoice.service.esquery;

import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;

/**
 * 预发票查询 针对于预发票和预销售单之间的处理
 *
 */
public interface BillQueryFieldHandlerService {

    /**
     * 处理预发票以及预销售单查询字段
     * @param searchFilter searchFilter
     * @param billType 业务类型
     */
    void handlerBillQueryField(SearchFilter searchFilter, BusinessSalesBillTypeEnum billType);
}
