package com.calnelor.seller.invoice.service.fiber;

import com.calnelor.seller.invoice.models.CancelApplyBillRequest;
import com.calnelor.seller.invoice.models.CheckWriteInvoiceRequest;
import com.calnelor.seller.invoice.models.InvSellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.models.InvSellerInvoiceVoidBillResponse;
import com.calnelor.seller.invoice.models.QueryBatchSellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.models.QueryInvoiceVoidBillInfo;
import com.calnelor.seller.invoice.models.QuerySellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.models.SellerInvoiceEditVoidBillRequest;

import java.util.List;

/**
 * @description: 售方作废申请相关
 */
public interface FiberRemodelSellerAuditService {

  /**
   * 作废申请提交接口
   */
  InvSellerInvoiceVoidBillResponse submitVoidApplyBill(
      InvSellerInvoiceVoidBillRequest request);

  /**
   * 编辑作废申请接口
   */
  InvSellerInvoiceVoidBillResponse editVoidApplyBill(SellerInvoiceEditVoidBillRequest request);

  /**
   * 单个查询作废申请单信息
   */
  InvSellerInvoiceVoidBillResponse<QueryInvoiceVoidBillInfo> queryApplyVoidBillInfo(
      QuerySellerInvoiceVoidBillRequest request);

  /**
   * 取消作废申请单
   */
  InvSellerInvoiceVoidBillResponse cancelApplyBill(CancelApplyBillRequest request);

  /**
   * 作废申请单可填开校验
   */
  InvSellerInvoiceVoidBillResponse writeBillCheck(CheckWriteInvoiceRequest request);

  /**
   * 批量查询作废申请单信息
   */
  InvSellerInvoiceVoidBillResponse<List<QueryInvoiceVoidBillInfo>> queryApplyVoidBillInfo(
      QueryBatchSellerInvoiceVoidBillRequest request);

}
