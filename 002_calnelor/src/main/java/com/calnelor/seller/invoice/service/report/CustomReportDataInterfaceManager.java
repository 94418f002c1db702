/*
 * Tracks the status of imported report JSON in a data interface table.
 * insertCustomReportDataInterface stores a request's JSON with a status chosen by the caller.
 * queryCustomReportDataInterefaceEntity fetches one record still in PROCESS state.
 * updateCustomReportDataInterface later marks a record SUCCESS or FAIL and sets a finish time and
 * the updating user. uploadReportJsonData stands apart: it sends the JSON to OssReportService and
 * wraps the returned key, or the error, in a Response.
 */
package com.calnelor.seller.invoice.service.report;

import com.calnelor.seller.invoice.client.model.report.ImportReportDataRequest;
import com.calnelor.seller.invoice.constant.enums.report.ProcessReportDataStatus;
import com.calnelor.seller.invoice.repository.dao.CustomReportDataInterfaceDao;
import com.calnelor.seller.invoice.repository.model.CustomReportDataInterfaceEntity;
import com.calnelor.seller.invoice.repository.model.CustomReportDataInterfaceExample;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomReportDataInterfaceManager {
    private Logger logger = LoggerFactory.getLogger(CustomReportDataInterfaceManager.class);

    @Autowired
    private CustomReportDataInterfaceDao customReportDataInterfaceDao;

    @Autowired
    private OssReportService ossReportService;

    /**
     * update entity by reportId
     *
     * @param reportId
     * @param userInfo
     * @param isSuccess
     * @return
     */
    public int updateCustomReportDataInterface(Long reportId, UserInfo userInfo, boolean isSuccess) {
        // A selective update writes only the fields the builder sets, so the stored JSON, batch
        // number and creator stay as inserted. The returned count is the number of rows updated,
        // which is 0 when no record has reportId.
        CustomReportDataInterfaceEntity customReportDataInterfaceEntity = buildUpdateCustomReportDataIntereface(reportId, userInfo, isSuccess);
        return customReportDataInterfaceDao.updateByPrimaryKeySelective(customReportDataInterfaceEntity);
    }

    /**
     * build custom report data interface entity by report
     *
     * @param reportId
     * @param userInfo
     * @param isSuccess
     * @return
     */
    private CustomReportDataInterfaceEntity buildUpdateCustomReportDataIntereface(Long reportId, UserInfo userInfo, boolean isSuccess) {
        CustomReportDataInterfaceEntity updateInterefaceEntity = new CustomReportDataInterfaceEntity();
        updateInterefaceEntity.setId(reportId);
        // Only two outcomes can be written here; an update never sets PROCESS.
        updateInterefaceEntity.setHandleStatus(isSuccess ? ProcessReportDataStatus.SUCCESS.value() : ProcessReportDataStatus.FAIL.value());
        updateInterefaceEntity.setHandleFinishTime(new Date());
        // On success the message is the enum constant's name; on failure it is the constant's
        // description text.
        updateInterefaceEntity.setHandleResultMsg(isSuccess ? ProcessReportDataStatus.SUCCESS.name() : ProcessReportDataStatus.FAIL.getDesc());
        // userInfo must be non-null; its id and name are recorded as the updater.
        updateInterefaceEntity.setUpdateUser(userInfo.getUserId());
        updateInterefaceEntity.setUpdateUserName(userInfo.getUserName());
        updateInterefaceEntity.setUpdateTime(new Date());
        return updateInterefaceEntity;
    }

    /**
     * insert a new record about report json data interface
     *
     * @param importReportDataRequest
     * @param userInfo
     * @param processReportDataStatus
     * @param reportId
     * @param batchNo
     * @return
     */
    public int insertCustomReportDataInterface(ImportReportDataRequest importReportDataRequest, UserInfo userInfo, ProcessReportDataStatus processReportDataStatus, long reportId, long batchNo) {
        // reportId becomes the record's primary key, and it is the same id that
        // updateCustomReportDataInterface later targets.
        CustomReportDataInterfaceEntity customReportDataInterfaceEntity = buildCustomReportDataInterfaceEntity(importReportDataRequest, userInfo, processReportDataStatus, reportId, batchNo);
        return customReportDataInterfaceDao.insert(customReportDataInterfaceEntity);
    }

    /**
     * build custom report data interface entity
     *
     * @param importReportDataRequest
     * @param userInfo
     * @param processReportDataStatus
     * @param reportId
     * @param batchNo
     * @return
     */
    private CustomReportDataInterfaceEntity buildCustomReportDataInterfaceEntity(ImportReportDataRequest importReportDataRequest, UserInfo userInfo, ProcessReportDataStatus processReportDataStatus, long reportId, long batchNo) {
        CustomReportDataInterfaceEntity customReportDataInterfaceEntity = new CustomReportDataInterfaceEntity();
        customReportDataInterfaceEntity.setId(reportId);
        customReportDataInterfaceEntity.setBatchNo(batchNo);
        customReportDataInterfaceEntity.setCustomerId(importReportDataRequest.getCustomId());
        customReportDataInterfaceEntity.setGroupId(importReportDataRequest.getGroupId());
        customReportDataInterfaceEntity.setBusinessBillType(importReportDataRequest.getBusinessBillType());
        customReportDataInterfaceEntity.setReportType(importReportDataRequest.getReportType());
        customReportDataInterfaceEntity.setImportJsonData(importReportDataRequest.getImportJsonData());
        // The caller chooses the initial status, and that status's description becomes the result
        // message.
        customReportDataInterfaceEntity.setHandleStatus(processReportDataStatus.value());
        // Start and finish time are both set to now on insert; a later update replaces the finish
        // time.
        customReportDataInterfaceEntity.setHandleStartTime(new Date());
        customReportDataInterfaceEntity.setHandleFinishTime(new Date());
        customReportDataInterfaceEntity.setHandleResultMsg(processReportDataStatus.getDesc());
        // On insert the same user is recorded as both creator and updater.
        customReportDataInterfaceEntity.setCreateUser(userInfo.getUserId());
        customReportDataInterfaceEntity.setCreateUserName(userInfo.getUserName());
        customReportDataInterfaceEntity.setUpdateUser(userInfo.getUserId());
        customReportDataInterfaceEntity.setUpdateUserName(userInfo.getUserName());
        customReportDataInterfaceEntity.setCreateTime(new Date());
        customReportDataInterfaceEntity.setUpdateTime(new Date());
        return customReportDataInterfaceEntity;
    }

    /**
     * select last import report data entity by process report data status
     *
     * @return
     */
    public CustomReportDataInterfaceEntity queryCustomReportDataInterefaceEntity() {
        CustomReportDataInterfaceExample customReportDataInterefaceExample = new CustomReportDataInterfaceExample();
        // Only the status is filtered on and no sort order is set, so when several records are in
        // PROCESS state the DAO decides which one is returned.
        customReportDataInterefaceExample.createCriteria().andHandleStatusEqualTo(ProcessReportDataStatus.PROCESS.value());
        CustomReportDataInterfaceEntity interefaceEntity = customReportDataInterfaceDao.selectOneByExample(customReportDataInterefaceExample);
        return interefaceEntity;
    }

    /**
     * Any exception from the upload becomes a failed Response carrying its message instead of
     * propagating. On success the Response carries the storage key as its data, with "ok" as the
     * message.
     */
    public Response uploadReportJsonData(String importJsonData){
        String osskey;
        //上传到oss
        try {
            osskey = ossReportService.uploadReportJsonData(importJsonData);
        } catch (Exception e) {
            logger.error("{}", e);
            Response response = Response.failed(e.getMessage());
            return response;
        }
        return Response.ok("ok", osskey);
    }

}
