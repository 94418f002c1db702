package com.calnelor.seller.invoice.service.common;

import com.calnelor.seller.invoice.repository.model.InvSellerBusinessDeliveryLogEntity;

import java.util.List;

/**
 * Delivery log writes keyed by business number and pre-invoice number. The ten-argument save and
 * convert take the same parameters in the same order. Per convert's javadoc, remark is the notify
 * result (0 failure, 1 success), remark1 the operator, remark2 a file address and remark3 the
 * failure reason. All are Strings, so swapping them still compiles.
 */
public interface BusinessDeliveryLogService {

  /**
   * 保存通用交付日志信息 service
   *
   * @param businessNo 业务主键
   * @param invSellerPreInvoiceNo 预制发票号码
   * @param operationTypeCode 操作类型
   * @param remark 备注
   * @param remark1 备注1
   * @param remark2 备注2
   * @param remark3 备注3
   * @param remark4 备注4
   * @param remark5 备注5
   * @param remark6 备注6
   */
  void save(String businessNo, String invSellerPreInvoiceNo, Integer operationTypeCode,
      String remark, String remark1, String remark2, String remark3, String remark4,
      String remark5, String remark6);

  /**
   * 保存通用开票交付日志信息 service
   *
   * @param log 业务日志对象
   */
  void save(InvSellerBusinessDeliveryLogEntity log);

  /**
   * 批量保存通用开票交付日志信息 service
   *
   * @param logs 业务日志对象集合
   */
  void batchSave(List<InvSellerBusinessDeliveryLogEntity> logs);

  /**
   * 根据业务id和预制发票号码查询通用开票内容 service
   *
   * @param businessId 业务主键
   * @param invoiceNo 预制发票号码
   * @return 通用开票交付日志集合
   */
  List<InvSellerBusinessDeliveryLogEntity> queryDeliveryLogBy(String businessId, String invoiceNo);

  /**
   * convert invSellerBusinessDeliveryLogEntity from parameters
   *
   * @param businessNo business no
   * @param invoiceNo invoice no
   * @param operationTypeCode business operation type code
   * @param remark 通知结果  0 失败 1 成功
   * @param remark1 操作人
   * @param remark2 文件地址
   * @param remark3 失败原因
   * @param remark4 -
   * @param remark5 -
   * @param remark6 -
   * @return businessDeliverLog
   */
  InvSellerBusinessDeliveryLogEntity convert(String businessNo, String invoiceNo,
      Integer operationTypeCode, String remark, String remark1, String remark2, String remark3,
      String remark4, String remark5, String remark6);

  /**
   * 上传文件到OSS
   * @param filePath 本地文件路径
   * @return string
   */
  String uploadOss(String filePath);
}
