package com.calnelor.seller.invoice.service.preinvoice;

import com.calnelor.phoenix.split.model.SplitPreInvoiceInfo;
import com.calnelor.seller.invoice.models.SplitRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;

import io.vavr.control.Either;

import java.util.List;

/**
 * Core split flow: building pre-invoices for a sales bill and handling the split callback result.
 */
public interface SplitCoreService {

    /**
     * 拆票
     * @param splitRequest 请求对象
     * @param salesBillNo 销货清单编号
     * @return 预开票记录列表
     */
    List<InvSellerPreInvoiceEntity> split(SplitRequest splitRequest, String salesBillNo);

    /**
     * 拆票-拆票回掉逻辑处理
     * @param splitPreInvoiceInfoList 拆票信息
     * @param requestLog 请求日志
     * @return 保存后的预开票信息列表
     */
    List<InvSellerPreInvoiceEntity> splitCallBack(List<SplitPreInvoiceInfo> splitPreInvoiceInfoList , InvSellerSplitRequestLogEntity requestLog);

    /**
     * 拆票-拆票回掉逻辑处理
     * @param splitPreInvoiceInfoList 响应对象
     * @param requestLog 请求日志
     * @param tenantId TenantId
     * @return Left - 错误信息 ; Right - 拆票完成后记录
     */
    Either<String , List<InvSellerPreInvoiceEntity>> splitCallBackNew(List<SplitPreInvoiceInfo> splitPreInvoiceInfoList , InvSellerSplitRequestLogEntity requestLog , Long tenantId);

    /**
     * Takes the same inputs as splitCallBack and returns the saved pre-invoice entities.
     */
    List<InvSellerPreInvoiceEntity> saveSplitPreInvoice(List<SplitPreInvoiceInfo> splitPreInvoiceInfoList , InvSellerSplitRequestLogEntity requestLog);
}
