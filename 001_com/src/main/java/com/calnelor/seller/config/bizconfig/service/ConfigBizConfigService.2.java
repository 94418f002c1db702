package com.calnelor.seller.config.bizconfig.service;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.common.ConstantValue;
import com.calnelor.seller.config.common.GenerateCronJobEnum;
import com.calnelor.seller.config.common.xxlJobResponse.JobGroupPageListResult;
import com.calnelor.seller.config.common.xxlJobResponse.XxlJobGroup;
import com.calnelor.seller.config.exception.ConfigCreateException;
import com.calnelor.seller.config.exception.ConfigExsitException;
import com.calnelor.seller.config.exception.TipsException;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigJobDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigBillAttributeExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigJobEntity;
import com.calnelor.seller.config.repository.model.CfgConfigJobExample;
import com.calnelor.seller.config.translater.ConfigEntityTranslater;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.seller.config.util.XxlJobUtil;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import org.elasticsearch.common.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 添加配置
 */

@Service
public class ConfigBizConfigService {
    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    private final CfgConfigDao cfgConfigDao;

    private final IDGenerator generator;

    private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;

    private final CfgConfigJobDao cfgConfigJobDao;

    @Value("${xxl.job.admin.addresses:http\\://localhost:8080/xxl-job-admin}")
    private String adminAddresses;

    /**
     * 添加业务红冲、开具属性配置
     * @param configId
     * @param msConfigBean
     */
    public void addConfigBizBillAttributes(Long configId, MsConfigBean msConfigBean) {
        // With no attributes this returns before touching the table, so a call from
        // updateConfigBizBillAttributes leaves the configuration with no active attributes at all.
        if(CollectionUtils.isEmpty(msConfigBean.getAttributes())) {
            return;
        }
        String bizBillType = msConfigBean.getBusinessBillType();
        String salesBillType = msConfigBean.getSalesbillType();
        // For the AR business bill type the seller group owns the attribute rows; any other type,
        // including null, uses the purchaser group.
        Long finalGroupId = BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(bizBillType) ? msConfigBean.getSellerGroupId() : msConfigBean.getPurchaserGroupId();
        msConfigBean.getAttributes().forEach(attr -> {
            CfgConfigBillAttributeEntity entity = new CfgConfigBillAttributeEntity();
            entity.setConfigId(configId);
            entity.setGroupId(finalGroupId);
            entity.setBusinessBillType(bizBillType);
            entity.setSalesbillType(salesBillType);
            entity.setAttrName(attr.getAttrName());
            // This one attribute is stored with an empty value whatever value was submitted; every
            // other attribute keeps its submitted value.
            if("ext".equals(attr.getFieldName()) && "空值（特指值为空的数据）".equals(attr.getAttrName())) {
                entity.setValue("");//针对空值特殊处理
            } else {
                entity.setValue(attr.getValue());
            }
            entity.setFieldName(attr.getFieldName());
            entity.setFieldValue(attr.getFieldValue());
            entity.setAttrDesc(StringUtil.fillEmpty(attr.getAttrDesc()));
            entity.setStatus(ConstantValue.STATUS_ACTIVE);
            entity.setCreateTime(new Date());
            cfgConfigBillAttributeExtDao.insertSelective(entity);
        });
    }

    /**
     * 更新业务红冲、开具属性配置
     * @param configId
     * @param msConfigBean
     */
    public void updateConfigBizBillAttributes(Long configId, MsConfigBean msConfigBean) {
        // Update is soft-delete then re-insert: every active row of this config is marked deleted
        // before the new set is added, so rows left out of the bean stay deleted.
        CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
        example.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        CfgConfigBillAttributeEntity updateRecord = new CfgConfigBillAttributeEntity();
        updateRecord.setStatus(ConstantValue.STATUS_DEL);
        cfgConfigBillAttributeExtDao.updateByExampleSelective(updateRecord, example);
        addConfigBizBillAttributes(configId, msConfigBean);
    }

    //识别发票虚拟开票自动化配置
    private Response handleVirtualInvoiceAutoConfig(MsConfigBean msConfigBean, Long configId) throws IOException {
        if(!(ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType().equals(msConfigBean.getConfigType()))) {
            return Response.ok("非虚拟发票无需保存xxl-job计划");
        }
        Response saveResponse = null;
        List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
        // Items are keyed by name; if two items share a name, the later one overwrites the
        // earlier.
        HashMap<String,List<String>> itemMap = Maps.newHashMap();
        msConfigItemBeans.forEach(item -> {
            itemMap.put(item.getConfigItemName(),item.getConfigItemValue());
        });
        //查询到xxl-job的bill-service执行器
        String billJobGroups = XxlJobUtil.getJobGroups(adminAddresses, "bill-service", null);
        // An empty reply from the executor lookup is treated as "not found" before any JSON
        // parsing.
        if (Strings.isEmpty(billJobGroups)) {
            return Response.failed("xxl-job中未查询到bill执行器");
        }
        String invoiceJobGroups = XxlJobUtil.getJobGroups(adminAddresses, "invoice-service", null);
        //查询到xxl-job的invoice-service执行器
        if (Strings.isEmpty(invoiceJobGroups)) {
            return Response.failed("xxl-job中未查询到invoice-service执行器");
        }
        JobGroupPageListResult jobGroupPageListResult = JsonUtils.writeFastJsonToObject(billJobGroups, JobGroupPageListResult.class);
        if (CollectionUtils.isEmpty(jobGroupPageListResult.getData())) {
            return Response.failed("xxl-job中未查询到bill执行器");
        }
        JobGroupPageListResult invoiceJobGroupPageListResult = JsonUtils.writeFastJsonToObject(invoiceJobGroups, JobGroupPageListResult.class);
        if (CollectionUtils.isEmpty(invoiceJobGroupPageListResult.getData())) {
            return Response.failed("xxl-job中未查询到invoice-service执行器");
        }
        //拿到执行器id
        int billExecutorId = jobGroupPageListResult.getData().get(0).getId();
        invoiceJobGroupPageListResult.getData().get(0).getId();
        // 自动开具
        boolean isMakeout = false;
        boolean isRedFlush = false;

        // Only one schedule is built per job type, checked in order: daily, then monthly, then
        // last day of month.
        if(isChecked(itemMap.get("isMakeout"))) {
            isMakeout = true;
            if(isChecked(itemMap.get("dailyAutoMakeoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.DAILY_SCHEDULER.getType(), null, itemMap.get("dailyAutoMakeoutTime"), msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob", configId, billExecutorId);
            } else if(isChecked(itemMap.get("monthlyAutoMakeoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType(), itemMap.get("monthlyAutoMakeoutDate"), itemMap.get("monthlyAutoMakeoutTime"), msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob", configId, billExecutorId);
            } else if(isChecked(itemMap.get("lastDayOfMonthAutoMakeoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.LAST_DAY_OF_MONTH.getType(), null, itemMap.get("lastDayOfMonthAutoMakeoutTime"), msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob", configId, billExecutorId);
            }
            if(Response.Fail.equals(saveResponse.getCode()))
                return saveResponse;
            // 维护job信息
            maintainConfigJob(msConfigBean, configId, saveResponse, 1, "-AutoMakeout");
        }else if(!isChecked(itemMap.get("isMakeout"))){
            //取消之前存在的
            isMakeout = false;
            deleteJobAndXxlJob(configId, 1);
        }

        // 自动红冲
        if(isChecked(itemMap.get("isRedFlush"))) {
            isRedFlush = true;
            if(isChecked(itemMap.get("dailyRedFlushoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.DAILY_SCHEDULER.getType(), null, itemMap.get("dailyRedFlushoutTime"), msConfigBean, "virtualInvoiceAutoRedFlushJob", configId, billExecutorId);
            } else if(isChecked(itemMap.get("monthlyRedFlushoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType(), itemMap.get("monthlyRedFlushoutDate"), itemMap.get("monthlyRedFlushoutTime"), msConfigBean, "virtualInvoiceAutoRedFlushJob", configId, billExecutorId);
            } else if(isChecked(itemMap.get("lastDayOfMonthRedFlushoutFlag"))) {
                saveResponse = generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.LAST_DAY_OF_MONTH.getType(), null, itemMap.get("lastDayOfMonthRedFlushoutTime"), msConfigBean, "virtualInvoiceAutoRedFlushJob", configId, billExecutorId);
            }
            // 维护job信息
            maintainConfigJob(msConfigBean, configId, saveResponse, 2, "-RedFlush");
        }else if(!isChecked(itemMap.get("isRedFlush"))){
            //取消之前存在的
            isRedFlush = false;
            deleteJobAndXxlJob(configId, 2);
        }
        // "Off" is reported only when both switches are off; otherwise the caller receives the
        // last schedule result.
        if(isMakeout == false && isRedFlush == false){
            saveResponse = Response.ok("未开启自动开具和自动红冲");
        }
        return saveResponse;
    }

    /**
     * 停用和删除 自动开具和自动红冲
     *     jobType 1-自动开具定时任务；2-自动红冲定时任务
     */
    private void deleteJobAndXxlJob(Long configId, int jobType) throws IOException {
        CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
        cfgConfigJobExample.createCriteria()
                .andConfigIdEqualTo(configId)
                .andJobStatusEqualTo(StatusEnum.NORMAL.getStatus())
                .andJobTypeEqualTo(jobType);
        List<CfgConfigJobEntity> cfgConfigJobEntities = cfgConfigJobDao.selectByExample(cfgConfigJobExample);
        // Each local row is marked deleted before its xxl-job is removed, so an IOException from
        // the remote call leaves that row already marked.
        for (CfgConfigJobEntity cfgConfigJobEntity : cfgConfigJobEntities) {
            cfgConfigJobEntity.setJobStatus(StatusEnum.DELETE.getStatus());
            cfgConfigJobDao.updateByPrimaryKey(cfgConfigJobEntity);
            XxlJobUtil.deleteJob(adminAddresses, cfgConfigJobEntity.getJobId());
        }
    }

    /**
     * A job row is inserted only after a successful save whose result holds the job id. If a
     * normal row of this type already exists, nothing is written, because the update path keeps
     * the same job id. jobType1 is the suffix appended to the config name.
     */
    private void maintainConfigJob(MsConfigBean msConfigBean, Long configId, Response saveResponse, int jobType, String jobType1) {
        if (null != saveResponse && Response.OK.equals(saveResponse.getCode())) {
            if(null != saveResponse.getResult()){
                Integer autoMakeId =  Integer.parseInt(String.valueOf(saveResponse.getResult()));
                CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
                CfgConfigJobExample.Criteria criteria = cfgConfigJobExample.createCriteria();
                criteria.andConfigIdEqualTo(configId);
                criteria.andJobTypeEqualTo(jobType);
                criteria.andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
                CfgConfigJobEntity cfgConfigJobEntity = cfgConfigJobDao.selectOneByExample(cfgConfigJobExample);
                if(!Objects.nonNull(cfgConfigJobEntity)){
                    //不存在新增
                    cfgConfigJobDao.insert(new CfgConfigJobEntity(autoMakeId,configId,jobType,msConfigBean.getConfigName() + jobType1,StatusEnum.NORMAL.getStatus()));
                }
            }
        }
    }

    /**
     * Builds a Quartz-style cron from the first time "HH:mm" and, for monthly, the first date.
     * With time "23:42": type 1 gives "0 42 23 * * ?", type 2 with date "15" gives "0 42 23 15 *
     * ?", and type 3 gives "0 42 23 L * ?". A time without ':' throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getCronExpr(Integer type, List<String> date, List<String> time) throws TipsException {
        /**
         * type: 1-每天,  2-指定day, 每月, 3-月底倒数第一天
         * 0 0/1 * * * *（每隔1分钟执行）
         * 0 42 23 * * ?（每天23点42执行）
         */
        StringBuilder cronExpr = new StringBuilder();
        cronExpr.append("0 ");
        String setTime = time.get(0);
        if (Strings.isNullOrEmpty(setTime)) {
            throw new TipsException("xxl-job任务创建失败，日期不能为空");
        }
        String[] hourAndMinute = setTime.split(":");
        cronExpr.append(hourAndMinute[1]).append(" ").append(hourAndMinute[0]).append(" ");
        switch (type){
            case 1:
                cronExpr.append("* * ?");
                break;
            case 2:
                if (CollectionUtils.isEmpty(date)) {
                    logger.error("virtual invoice, cannot create monthly xxljob if Date is empty");
                    throw new TipsException("xxl-job任务创建失败，每月定时执行，日期不能为空");
                }
                String setDay = date.get(0);
                cronExpr.append(setDay).append(" ").append("* ?");
                break;
            case 3:
                cronExpr.append("L * ?");
                break;
        }
        logger.info("cronExpr:{}", cronExpr);
        return cronExpr.toString();
    }

    // 自动开票/自动红冲
    private Response generateAutoInvoiceXxlScheduler(Integer type, List<String> date, List<String> time, MsConfigBean msConfigBean, String javaBeanHandler, Long savedConfigId, int executorId) throws IOException {
        // These checks return a failed Response. getCronExpr throws TipsException instead when the
        // first time is empty or a monthly date list is empty.
        if(CollectionUtils.isEmpty(time)) {
            logger.error("virtual invoice, cannot create xxljob if time is empty");
            return Response.failed("xxl-job任务创建失败，时间不能为空");
        }
        if(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType() == type && CollectionUtils.isEmpty(date)) {
            logger.error("virtual invoice, cannot create xxljob if time is empty");
            return Response.failed("xxl-job任务创建失败，按月执行时，日期不能为空");
        }
        String cronExpr = getCronExpr(type, date, time);
        try {
            // Every schedule save pauses the calling thread for half a second before calling
            // xxl-job.
            Thread.currentThread().sleep(500L);//阻断0.5秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject requestInfo = getAutoJsonInfo(msConfigBean.getConfigName(), cronExpr, executorId, javaBeanHandler, savedConfigId);

        /**
         * 添加/更新 定时任务
         * 先通过数据库查询、没有的话新增、修改则调更新jobid
         */
        Long configId = msConfigBean.getConfigId();
        // "0" means a new job; it is replaced by the id that addJob returns in "content". On the
        // update path it holds the existing job id.
        String jobId = "0";
        JSONObject saveResponse = null;
        // The lookup uses the bean's config id; a new config (null id) always creates a new
        // xxl-job.
        if(Objects.nonNull(configId)){
            CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
            CfgConfigJobExample.Criteria criteria = cfgConfigJobExample.createCriteria();
            criteria.andConfigIdEqualTo(configId);
            // The handler name maps to the job type: 1 for auto makeout and 2 for red flush. These
            // match the types used by deleteJobAndXxlJob and maintainConfigJob.
            if("virtualInvoiceAutoSplitAndMakeoutJob".equals(javaBeanHandler)){
                criteria.andJobTypeEqualTo(1);
            }else if("virtualInvoiceAutoRedFlushJob".equals(javaBeanHandler)){
                criteria.andJobTypeEqualTo(2);
            }
            criteria.andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
            CfgConfigJobEntity cfgConfigJobEntity = cfgConfigJobDao.selectOneByExample(cfgConfigJobExample);
            if(null == cfgConfigJobEntity){
                //不存在新增
                saveResponse = XxlJobUtil.addJob(adminAddresses, requestInfo);
            }else{
                //存在更新
                requestInfo.put("id", String.valueOf(cfgConfigJobEntity.getJobId()));
                jobId = String.valueOf(cfgConfigJobEntity.getJobId());
                saveResponse = XxlJobUtil.updateJob(adminAddresses, requestInfo);
            }
        }else{
            //没有直接新增
            saveResponse = XxlJobUtil.addJob(adminAddresses, requestInfo);
        }
        if (null == saveResponse) {
            return Response.failed("调用xxl-job api接口失败！");
        } else {
            // xxl-job signals success with code 200 in the reply body; any other code or a missing
            // code is a failure.
            if(saveResponse.containsKey("code") && 200 == saveResponse.getInteger("code")) {
                logger.info("添加/更新成功，requestInfo：{}", JsonUtils.writeObjectToFastJson(requestInfo));
            } else {
                return Response.failed("添加/更新失败，调用xxl-job api接口失败！");
            }
            if("0".equals(jobId) && !Strings.isNullOrEmpty(saveResponse.getString("content"))) {
                jobId = saveResponse.getString("content");
            }
            // 启动
            saveResponse = XxlJobUtil.startJob(adminAddresses, Integer.parseInt(jobId));
            if (saveResponse.containsKey("code") && 200 == saveResponse.getInteger("code")) {
                logger.info("启动成功，requestInfo：{}", JsonUtils.writeObjectToFastJson(saveResponse));
            } else {
                return Response.failed("启动失败，调用api接口失败！");
            }
        }
        // The job id goes back as the result, and maintainConfigJob parses it with
        // Integer.parseInt.
        return Response.ok("保存并启动成功", jobId);
    }

    /**
     * @param executorId
     * @param javaBeanHandler //java bean
     * @return
     */
    private JSONObject getAutoJsonInfo(String configName, String cronExpr, int executorId, String javaBeanHandler, Long savedConfigId) {
        JSONObject requestInfo = new JSONObject();
        requestInfo.put("jobGroup", executorId);
        if("virtualInvoiceAutoSplitAndMakeoutJob".equals(javaBeanHandler)){
            configName = configName + "-AutoMakeout";
        }else{
            configName = configName + "-RedFlush";
        }
        requestInfo.put("jobDesc", configName);
        requestInfo.put("executorRouteStrategy", "FIRST");
        requestInfo.put("jobCron", cronExpr);
        requestInfo.put("glueType", "BEAN");
        requestInfo.put("executorHandler", javaBeanHandler);
        requestInfo.put("executorBlockStrategy", "SERIAL_EXECUTION");
        requestInfo.put("executorTimeout", 0);
        requestInfo.put("executorFailRetryCount", 1);
        requestInfo.put("author", "Admin");
        // The job receives the saved config id as its only parameter.
        requestInfo.put("executorParam", String.valueOf(savedConfigId));
        return requestInfo;
    }

    /**
     * Only the first element counts, and only "true" or "True" gives true; null, an empty list,
     * "false" or any other text gives false.
     */
    private boolean isChecked(List<String> toCheckEntry) {
        boolean isCheck = false;
        if(!CollectionUtils.isEmpty(toCheckEntry)) {
            String firstValue = toCheckEntry.get(0);
            switch (firstValue){
                case "true":
                case "True":
                    isCheck = true;
                    break;
                case "false":
                case "False":
                    isCheck = false;
                    break;
                default:
                    break;
            }
        }
        return isCheck;
    }

    /**
     * 添加/更新主配置
     *
     * @param msConfigBean
     * @return
     */
    private Long addOrUpdateCfgConfig(final MsConfigBean msConfigBean, MsCommonUserInfo userInfo) {
        Long configId = msConfigBean.getConfigId();

        CfgConfigEntity entity = ConfigEntityTranslater.convertFromMsConfigBean(msConfigBean);
        entity.setUpdateTime(new Date());

        if (configId == null || configId == 0) {// insert
            configId = generator.nextId();
            entity.setConfigId(configId);
            entity.setStatus(StatusEnum.NORMAL.getStatus().byteValue());
            entity.setCreateTime(entity.getUpdateTime());
            entity.setCreateUser(userInfo.getUserId());

            int result;
            try {
                result = cfgConfigDao.insertSelective(entity);
            } catch (DuplicateKeyException exception) {
                throw new ConfigExsitException();
            }

            // An insert that affects no row raises ConfigCreateException rather than returning an
            // id.
            if (result < 1) {
                throw new ConfigCreateException();
            }

            return configId;
        } else {
            try {
                cfgConfigDao.updateByPrimaryKeySelective(entity);
            } catch (DuplicateKeyException exception) {
                throw new ConfigExsitException();
            }

            return entity.getConfigId();
        }
    }
}
