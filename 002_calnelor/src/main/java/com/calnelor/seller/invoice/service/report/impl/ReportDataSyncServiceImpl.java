/*
 * Starts report generation from accounting data, either posted as JSON text or fetched from a URL.
 * Both entry points refuse while customReportDataInterfaceManager returns an existing record, then
 * allocate a batch number and report id. They hand off to processReportData, which writes a
 * PROCESS record and parses the data on a new thread, so the response returns before parsing ends.
 * On failure the worker marks the record through updateCustomReportDataInterface.
 * syncLastImportReportData runs the fixed accountant job in the calling thread and returns its
 * elapsed milliseconds.
 */
package com.calnelor.seller.invoice.service.report.impl;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.report.ImportReportDataRequest;
import com.calnelor.seller.invoice.client.model.report.SyncReportDataRequest;
import com.calnelor.seller.invoice.constant.enums.report.ProcessReportDataStatus;
import com.calnelor.seller.invoice.constant.enums.report.ReportCustomType;
import com.calnelor.seller.invoice.constant.enums.report.SumitomocorpBusinessType;
import com.calnelor.seller.invoice.repository.model.CustomReportDataInterfaceEntity;
import com.calnelor.seller.invoice.service.report.CustomReportDataInterfaceManager;
import com.calnelor.seller.invoice.service.report.ParseImportedReportDataService;
import com.calnelor.seller.invoice.service.report.ParseImportedReportDataServiceFactory;
import com.calnelor.seller.invoice.service.report.RemoteFileManager;
import com.calnelor.seller.invoice.service.report.ReportDataSyncService;
import com.calnelor.seller.invoice.service.report.domain.AccountantInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

/**
 * 同步报表数据服务实现
 */
@Service
public class ReportDataSyncServiceImpl implements ReportDataSyncService {

  private static final Logger logger = LoggerFactory.getLogger(ReportDataSyncServiceImpl.class);
  @Autowired
  private CustomReportDataInterfaceManager customReportDataInterfaceManager;
  @Autowired
  private IDGenerator idGenerator;
  @Autowired
  private ParseImportedReportDataServiceFactory parseImportedReportDataServiceFactory;

  @Override
  public Response importReportData(ImportReportDataRequest importReportDataRequest, UserInfo userInfo) {
    //先判断是否在上传数据,如果上传数据中, 直接返回
    CustomReportDataInterfaceEntity interefaceEntity = customReportDataInterfaceManager.queryCustomReportDataInterefaceEntity();
    // Any existing record blocks the import, and its message reports that last month's data is
    // still being generated.
    if (Objects.nonNull(interefaceEntity)) {
      return Response.failed("上月报表数据生成中, 请稍后上传记账信息.");
    }
    // The JSON is uploaded first; ids are drawn afterwards, so a failed upload still consumes two
    // ids for its failure record.
    Response response = customReportDataInterfaceManager.uploadReportJsonData(importReportDataRequest.getImportJsonData());
    long batchNo = idGenerator.nextId();
    long reportId = idGenerator.nextId();
    if (response.getCode().intValue() == Response.Fail.intValue()) {
      logger.info("upload fail importJsonData {}", importReportDataRequest.getImportJsonData());
      // The payload is cleared before the UPLOAD_FAIL record is inserted, so that record stores an
      // empty string rather than the full JSON.
      importReportDataRequest.setImportJsonData("");
      int insertRet =  customReportDataInterfaceManager.insertCustomReportDataInterface(importReportDataRequest, userInfo, ProcessReportDataStatus.UPLOAD_FAIL, reportId, batchNo);
      logger.info("upload fail insertRet {}", insertRet);
      return Response.failed("数据上传失败.");
    }
    //获取文件上传的结果
    String ossKey = response.getResult().toString();
    // From here the request carries the storage key instead of the JSON, and processReportData
    // receives no parsed list.
    importReportDataRequest.setImportJsonData(ossKey);
    return processReportData(importReportDataRequest, userInfo, reportId, batchNo, null);
  }

  @Override
  public Response syncReportData(SyncReportDataRequest syncReportDataRequest, UserInfo userInfo) {
    //先判断是否在上传数据, 如果上传数据中, 直接返回
    CustomReportDataInterfaceEntity interefaceEntity = customReportDataInterfaceManager.queryCustomReportDataInterefaceEntity();
    if (Objects.nonNull(interefaceEntity)) {
      return Response.failed("上月报表数据生成中, 请稍后上传记账信息.");
    }
    //获取远程文件地址
    String importJsonFile = syncReportDataRequest.getImportJsonFile();
    logger.info("importJsonFile {}", importJsonFile);
    // The remote file is fetched in the caller's thread before any record is inserted.
    String remoteJson = RemoteFileManager.requestUrlToString(importJsonFile);
    ImportReportDataRequest importReportDataRequest = new ImportReportDataRequest();
    BeanUtils.copyProperties(syncReportDataRequest, importReportDataRequest);
    // After the bean copy, the import data field is overwritten with the URL, so the stored record
    // refers to the source address.
    importReportDataRequest.setImportJsonData(importJsonFile);
    logger.info("importJsonFile {} importReportDataRequest {}", importJsonFile, JsonUtils.writeObjectToFastJson(importReportDataRequest));
    long batchNo = idGenerator.nextId();
    long reportId = idGenerator.nextId();
    // Parsing happens in the caller's thread, and the resulting list goes to the worker.
    List<AccountantInfo> accountantInfoList = JsonUtils.writeJsonToListObject(remoteJson, AccountantInfo.class);
    return processReportData(importReportDataRequest, userInfo, reportId, batchNo, accountantInfoList);
  }

  @Override
  public Response syncLastImportReportData() {
    StopWatch stopWatch = new StopWatch();
    stopWatch.start("示例客户记账报表数据生成开始");
    // Uses a fixed customer type and the ACCOUNTANT business type instead of values from a
    // request.
    ParseImportedReportDataService parseImportedReportDataService = parseImportedReportDataServiceFactory.getParseReportDataServiceBy(ReportCustomType.SUMITOMOCORP, SumitomocorpBusinessType.ACCOUNTANT);
    parseImportedReportDataService.syncReportDataResultJob(ReportCustomType.SUMITOMOCORP, SumitomocorpBusinessType.ACCOUNTANT);
    stopWatch.stop();
    logger.info("示例客户记账报表数据生成开始耗时:{}ms",stopWatch.getTotalTimeMillis());
    return Response.ok("Ok", stopWatch.getTotalTimeMillis());
  }

  /**
   * Processing starts only when the PROCESS record is inserted; otherwise a failed response is
   * returned and no thread is started.
   */
  private Response processReportData(ImportReportDataRequest request, UserInfo userInfo,
      long reportId, long batchNo, List<AccountantInfo> accountantInfoList) {
    //2先记录文件上传状态
    int insertRet =  customReportDataInterfaceManager.insertCustomReportDataInterface(request, userInfo, ProcessReportDataStatus.PROCESS, reportId, batchNo);
    if (insertRet > 0) {
      // Copied into final locals so the anonymous Runnable can read them.
      final Integer customId = request.getCustomId();
      final Integer reportType = request.getReportType();
      logger.info("importReportData customId {} reportType {}", customId, reportType);
      //3 JSON封装成对象 并保存至业务表
      Runnable task = new Runnable(){
        @Override
        public void run() {
          logger.info("异步处理报表数据...");
          // Any Exception, including one from the fromValue lookups, marks the record with a false
          // flag. Errors that are not Exceptions escape this catch.
          try {
            ReportCustomType customType = ReportCustomType.fromValue(customId);
            SumitomocorpBusinessType sumitomocorpBusinessType = SumitomocorpBusinessType.fromValue(reportType);
            ParseImportedReportDataService parseImportedReportDataService = parseImportedReportDataServiceFactory.getParseReportDataServiceBy( customType, sumitomocorpBusinessType);
            parseImportedReportDataService.processReportDataResult(reportId, reportType, userInfo, batchNo, accountantInfoList);
          } catch (Exception e) {
            logger.error("同步记账信息有误", e);
            int updateRet =  customReportDataInterfaceManager.updateCustomReportDataInterface( reportId, userInfo, false);
            logger.info("updateRet {}", updateRet);
          }
        }
      };
      //开启线程
      new Thread(task).start();
      return Response.ok("记账信息数据处理中,稍后请查询生成的报表数据.");
    }
    return Response.failed("记账信息数据处理有异常.");
  }

}
