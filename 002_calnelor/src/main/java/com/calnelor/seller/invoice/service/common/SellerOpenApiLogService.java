package com.calnelor.seller.invoice.service.common;

import com.calnelor.seller.invoice.repository.model.InvSellerOpenApiLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.List;

/**
 * buildLogEntity takes the request as Object, so any request body type can be passed.
 */
public interface SellerOpenApiLogService {

    /**
     * 创建记录
     * @param item
     */
    void insertLog(InvSellerOpenApiLogEntity item);

    /**
     * 构建业务流水号的记录
     * @param getInvoiceNo
     * @param requestNo
     * @param request
     * @param remark
     */
    InvSellerOpenApiLogEntity buildLogEntity(String getInvoiceNo, String requestNo, Object request, String remark);

    /**
     * Updates one log row by its id. updateStatusBySerialNos instead sets a status across many
     * serial numbers and returns an int.
     */
    void updateSellerOpenApiLogById(InvSellerOpenApiLogEntity logEntity);

    /**
     * update openapi logEntity
     * @param serialNoList
     * @param cancelStatus
     * @return
     * */
    int updateStatusBySerialNos(List<String> serialNoList, int cancelStatus);


    /**
     * 修改record并更新状态为-1
     * @param requestNo
     * @param invSellerPreInvoiceEntity
     */
    void updatePreInvoice(String requestNo, InvSellerPreInvoiceEntity invSellerPreInvoiceEntity);

}
