/*
 * Imports accountant voucher data for a report record and regenerates the accountant report, and
 * also offers a scheduled entry that regenerates the report without an import.
 * processReportDataResult loads the report record and takes the voucher list from its argument, or
 * from an OSS file whose key is stored on the record. It soft-deletes vouchers created in the
 * current window, batch-inserts the new rows stamped with batch number and user, triggers report
 * generation, and records success or failure on the report record. syncReportDataResultJob does
 * nothing while any report record is processing; otherwise it generates with a job user and a
 * fresh batch number. Only the ACCOUNTANT business type is handled, and any other type ends in
 * UnsupportedOperationException.
 */
package com.calnelor.seller.invoice.service.report.impl;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.constant.enums.report.AccounttantReportStatus;
import com.calnelor.seller.invoice.constant.enums.report.ProcessReportDataStatus;
import com.calnelor.seller.invoice.constant.enums.report.ReportCustomType;
import com.calnelor.seller.invoice.constant.enums.report.SumitomocorpBusinessType;
import com.calnelor.seller.invoice.repository.dao.CustomReportDataInterfaceDao;
import com.calnelor.seller.invoice.repository.dao.CustomSumitomocorpAccountantDao;
import com.calnelor.seller.invoice.repository.daoext.CustomSumitomocorpAccountantExtDao;
import com.calnelor.seller.invoice.repository.model.CustomReportDataInterfaceEntity;
import com.calnelor.seller.invoice.repository.model.CustomReportDataInterfaceExample;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantEntity;
import com.calnelor.seller.invoice.repository.model.CustomSumitomocorpAccountantExample;
import com.calnelor.seller.invoice.service.report.CustomReportDataInterfaceManager;
import com.calnelor.seller.invoice.service.report.OssReportService;
import com.calnelor.seller.invoice.service.report.ParseImportedReportDataService;
import com.calnelor.seller.invoice.service.report.ReportGeneratorManager;
import com.calnelor.seller.invoice.service.report.domain.AccountantInfo;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SumitomocorpParseReportDataServiceImpl implements ParseImportedReportDataService {

    private Logger logger = LoggerFactory.getLogger(SumitomocorpParseReportDataServiceImpl.class);

    @Autowired
    private CustomReportDataInterfaceDao customReportDataInterfaceDao;

    @Autowired
    private CustomSumitomocorpAccountantDao customSumitomocorpAccountantDao;

    @Autowired
    private CustomSumitomocorpAccountantExtDao customSumitomocorpAccountantExtDao;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private ReportGeneratorManager reportGeneratorManager;

    @Autowired
    private OssReportService ossReportService;

    @Autowired
    private CustomReportDataInterfaceManager customReportDataInterfaceManager;


    /**
     * Group id passed to report generation in both the import path and the scheduled job; the
     * report record's own group id is used only for the OSS download.
     */
    private Long sellerGroupId = 1191192906372427776L;

    /**
     * 处理导入的报表数据
     */
    @Override
    public void processReportDataResult(Long reportId, Integer reportType, UserInfo userInfo, long batchNo, List<AccountantInfo> accountantInfoList) {

        // The report record supplies the OSS key and group id used when no voucher list is passed
        // in, and it is the row whose status is written at the end.
        CustomReportDataInterfaceEntity customReportDataInterefaceEntity  = customReportDataInterfaceDao.selectByPrimaryKey(reportId);

        // An unknown reportId only logs and returns: nothing is deleted, inserted or generated,
        // and no status is written.
        if (Objects.isNull(customReportDataInterefaceEntity)) {
            logger.error("reportId {}", reportId);
            return;
        }

        SumitomocorpBusinessType sumitomocorpBusinessType = SumitomocorpBusinessType.fromValue(reportType);

        // Only ACCOUNTANT is handled here; any other result of fromValue ends in the
        // UnsupportedOperationException below.
        if (sumitomocorpBusinessType == SumitomocorpBusinessType.ACCOUNTANT) {

            //未传入时从oss读取记账凭证报文
            if (CollectionUtils.isEmpty(accountantInfoList)) {
                // In this flow the importJsonData column holds the OSS object key, not the JSON
                // itself; the file is fetched under the record's group id.
                String ossKey = customReportDataInterefaceEntity.getImportJsonData();
                long groupId = customReportDataInterefaceEntity.getGroupId();
                String importJsonData = downloadOssFile(ossKey, groupId);
                logger.info("importJsonData {}", importJsonData);
                // The downloaded text is parsed as a JSON array of AccountantInfo; a null or empty
                // result still reaches the failure branch below.
                accountantInfoList = JsonUtils.writeJsonToListObject(importJsonData, AccountantInfo.class);
            }

            //逻辑删除本月至今创建的记账凭证, 标记为删除状态
            Date startDay = DateTools.getBeforeFirstMonthDate(0);
            // The window runs from the date DateTools returns up to the current instant, start
            // inclusive and end exclusive.
            Date endDay = new Date();
            // The soft delete runs before the insert and whether or not new data exists, so an
            // empty import still leaves earlier vouchers in the window marked deleted; the new
            // rows get a createTime later than endDay, so this update cannot catch them.
            int deleteNum = updateCustomSumitomocorpAccountantBy(startDay, endDay);
            logger.info("逻辑删除记账凭证 数量 {} groupId {} 时间 start {} end {}", deleteNum, startDay, endDay);

            // On success the rows are inserted, the report is built for this batch number, and the
            // record is updated with true; the else branch passes false instead.
            if (!CollectionUtils.isEmpty(accountantInfoList)) {

                //批量插入
                batchInsertAccountInfoList(accountantInfoList, userInfo, batchNo);

                //生成记账凭证报表
                reportGeneratorManager.generatorAccountantReport(sellerGroupId, userInfo, batchNo);

                //更新报表状态
                customReportDataInterfaceManager.updateCustomReportDataInterface(reportId, userInfo, true);

            }else {
                //更新报表状态
                customReportDataInterfaceManager.updateCustomReportDataInterface(reportId, userInfo, false);
                logger.error("processReportDataResult 记账凭证信息为空.");
            }

        }else {
            throw new UnsupportedOperationException(String.format("sumitomocorpBusinessType = [%s] unsupported", sumitomocorpBusinessType));
        }
    }

    /**
     * Downloads the OSS object to a local file and reads it as UTF-8, appending lines without
     * separators so line breaks are dropped. If the file is absent, the initial value is returned
     * unchanged; any exception is logged and rethrown as a RuntimeException with only a generic
     * message.
     */
    private String downloadOssFile(String ossKey, long groupId) {
        String importJsonData = "";
        try {
            //通过key 及groupId将文档下载出来
            String fileName = ossReportService.downloadAccountantFile(ossKey, groupId);
            logger.info("download importJsonData fileName {}", fileName);
            //读取文件数据
            File file = new File(fileName);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(fileName);
                InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
                BufferedReader br = new BufferedReader(reader);
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = br.readLine()) != null) {//使用readLine方法，一次读一行
                    sb.append(line);
                }
                br.close();
                reader.close();
                importJsonData = sb.toString();
            }
        } catch (Exception e) {
            logger.error("处理报表数据发生异常", e);
            throw new RuntimeException("处理报表数据发生异常");
        }

        return importJsonData;
    }


    //批量插入记账凭证
    private int batchInsertAccountInfoList(List<AccountantInfo> accountantInfoList, UserInfo userInfo, long batchNo) {

         // Returns how many entities were handed to the single batch insert; a null or empty list
         // returns 0 without calling the DAO.
         int   accountantInfoCount = 0;

        if (CollectionUtils.isEmpty(accountantInfoList)) {
            return accountantInfoCount;
        }


        List<CustomSumitomocorpAccountantEntity> accountantEntityList = accountantInfoList.stream().map(item -> {
            return generateCustomSumitomocorpAccountant(item, userInfo, batchNo);
        }).collect(Collectors.toList());

        customSumitomocorpAccountantExtDao.batchInsertAccountant(BatchParameter.wrap(accountantEntityList));
        accountantInfoCount = accountantEntityList.size();
        return accountantInfoCount;
    }


    /**
     * Same-named properties are copied first, then id, batch number, status and the audit fields
     * are overwritten, so these always come from here and not from the input. userInfo must be
     * non-null. An empty extJsonData is replaced with the JSON serialization of an empty string.
     */
    private CustomSumitomocorpAccountantEntity generateCustomSumitomocorpAccountant(AccountantInfo accountantInfo, UserInfo userInfo, long batchNo) {
        CustomSumitomocorpAccountantEntity customSumitomocorpAccountantEntity = new CustomSumitomocorpAccountantEntity();
        BeanUtils.copyProperties(accountantInfo, customSumitomocorpAccountantEntity);
        customSumitomocorpAccountantEntity.setId(idGenerator.nextId());
        customSumitomocorpAccountantEntity.setBatchNo(batchNo);
        customSumitomocorpAccountantEntity.setStatus(AccounttantReportStatus.NORMAL.value());
        customSumitomocorpAccountantEntity.setCreateUser(userInfo.getUserId());
        customSumitomocorpAccountantEntity.setCreateUserName(userInfo.getUserName());
        customSumitomocorpAccountantEntity.setUpdateUser(userInfo.getUserId());
        customSumitomocorpAccountantEntity.setUpdateUserName(userInfo.getUserName());
        customSumitomocorpAccountantEntity.setCreateTime(new Date());
        customSumitomocorpAccountantEntity.setUpdateTime(new Date());

        if (StringUtils.isEmpty(customSumitomocorpAccountantEntity.getExtJsonData())) {
            customSumitomocorpAccountantEntity.setExtJsonData(JsonUtils.writeObjectToFastJson(""));
        }

        return customSumitomocorpAccountantEntity;
    }

    /**
     * 逻辑删除创建时间在指定范围内的记账凭证
     */
    private int updateCustomSumitomocorpAccountantBy(Date startPaperDrawDate, Date endPaperDrawDate) {

        // Matches every voucher whose createTime lies in [start, end), with no group or batch
        // filter.
        CustomSumitomocorpAccountantExample customSumitomocorpAccountantExample = new CustomSumitomocorpAccountantExample();
        customSumitomocorpAccountantExample.createCriteria().andCreateTimeGreaterThanOrEqualTo(startPaperDrawDate)
                .andCreateTimeLessThan(endPaperDrawDate);

        // Only status is set on the update entity, so the selective update changes just that
        // column; the matched row count is returned to the caller for logging.
        CustomSumitomocorpAccountantEntity updateEntity = new CustomSumitomocorpAccountantEntity();
        updateEntity.setStatus(AccounttantReportStatus.DELETE.value());

        return customSumitomocorpAccountantDao.updateByExampleSelective(updateEntity, customSumitomocorpAccountantExample);
    }


    @Override
    /**
     * 同步处理报表结果,定时任务
     *
     * @param reportCustomType                报表客户类型
     * @param sumitomocorpBusinessType        报表类型
     *
     */
    public void syncReportDataResultJob(ReportCustomType reportCustomType,
                                        SumitomocorpBusinessType sumitomocorpBusinessType) {

        //判断当前是否有尚未处理结束的报表任务,处理中的不允许重复调用接口生成报表
        CustomReportDataInterfaceExample interfaceExample = new CustomReportDataInterfaceExample();
        // Any report record in PROCESS status stops the job, and this runs before the business
        // type check, so an unsupported type just returns while work is pending.
        interfaceExample.createCriteria().andHandleStatusEqualTo(ProcessReportDataStatus.PROCESS.value());
        long processNum = customReportDataInterfaceDao.countByExample(interfaceExample);
        if (processNum > 0) {
            logger.info("syncReportDataResultJob 当前有 {} 报表任务正在执行,放弃本次执行.", processNum);
            return;
        }

        //生成记账凭证报表
        if (sumitomocorpBusinessType == SumitomocorpBusinessType.ACCOUNTANT) {

            // A scheduled run has no request user, so a placeholder with id 0 and name jobTask
            // stamps the generation, and a fresh idGenerator id serves as the batch number.
            UserInfo userInfo = new UserInfo();
            userInfo.setUserName("jobTask");
            userInfo.setUserId(0L);
            long batchNo =idGenerator.nextId();
            logger.info("syncReportDataResultJob sellerGroupId {} batchNo {} userInfo {}", sellerGroupId, batchNo, userInfo);
            reportGeneratorManager.generatorAccountantReport(sellerGroupId, userInfo, batchNo);

        }else {
            throw new UnsupportedOperationException(String.format("sumitomocorpBusinessType = [%s] unsupported", sumitomocorpBusinessType));
        }
    }


}
