package com.calnelor.seller.config.services;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.matchparser.impl.ConfigMatchParserImpl;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.converters.ConfigEntityTranslater;
import com.calnelor.seller.config.converters.ConfigItemEntityTranslator;
import com.calnelor.seller.config.core.enums.GenerateCronJobEnum;
import com.calnelor.seller.config.exception.ConfigCreateException;
import com.calnelor.seller.config.exception.ConfigExsitException;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.dao.CfgConfigJobDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao;
import com.calnelor.seller.config.repository.daoext.ConfigItemExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigJobEntity;
import com.calnelor.seller.config.repository.model.CfgConfigJobExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataExample;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.XxlJobUtil;
import com.calnelor.xplatframework.model.Response;

import io.geewit.web.utils.JsonUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    private final CfgConfigDao cfgConfigDao;
    private final CfgConfigItemDao cfgConfigItemDao;
    private final IDGenerator generator;
    private final CfgTemplateObjDao cfgTemplateObjDao;
    private final CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;
    private final ConfigItemExtDao configItemExtDao;
    private final ConfigMatchParserImpl configMatchParserImpl;
    private final CfgConfigJobDao cfgConfigJobDao;
    private final SellerConfigProperties sellerConfigProperties;

    /**
     * Java代码异步生成发票 任务调度
     */
    private Response generateAutoInvoiceXxlScheduler(Integer type, List<String> date, List<String> time, MsConfigBean msConfigBean, String javaBeanHandler, List<Long> configIdList, int executorId) throws IOException {
        // 校验 时间
        if(CollectionUtils.isEmpty(time)){
            logger.error("virtual invoice, cannot create xxljob if time is empty");
            return Response.failed("xxl-job任务创建失败，时间不能为空");
        }

        // Monthly schedules need at least one day in date. Other types need only time.
        if(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType() == type && CollectionUtils.isEmpty(date)){
            logger.error("virtual invoice, cannot create xxljob if time is empty");
            return Response.failed("xxl-job任务创建失败，按月执行时，日期不能为空");
        }

        // 生成 cron表达式
        String cronExpr = getCronExpr(type, date, time);
        try {
            Thread.currentThread().sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 构造请求参数 json串
        JSONObject requestInfo = getAutoJsonInfo(msConfigBean.getConfigName(), cronExpr, executorId, javaBeanHandler, configIdList);

        // 查询数据库是否已经注册job
        Long configId = msConfigBean.getConfigId();
        // "0" means no job is registered yet. It is replaced by the id returned from addJob, while
        // an update keeps the stored job id.
        String jobId = "0";
        JSONObject saveResponse = null;
        // Without a configId there is nothing to look up, so a new job is always added.
        if (Objects.nonNull(configId)){
            CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
            CfgConfigJobExample.Criteria criteria = cfgConfigJobExample.createCriteria().andConfigIdEqualTo(configId);
            // The job type filter keeps the auto-makeout job (type 1) and the red-flush job (type
            // 2) of one config apart. Any other handler is matched on config id and status only.
            if("virtualInvoiceAutoSplitAndMakeoutJob".equals(javaBeanHandler)){
                criteria.andJobTypeEqualTo(1);
            }else if ("virtualInvoiceAutoRedFlushJob".equals(javaBeanHandler)){
                criteria.andJobTypeEqualTo(2);
            }
            criteria.andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
            CfgConfigJobEntity cfgConfigJobEntity = cfgConfigJobDao.selectOneByExample(cfgConfigJobExample);
            if (null == cfgConfigJobEntity){
                saveResponse = XxlJobUtil.addJob(sellerConfigProperties.getAdminAddresses(), requestInfo);
            }else {
                // Sending the stored job id makes the admin API update that job instead of
                // creating a new one.
                requestInfo.put("id", String.valueOf(cfgConfigJobEntity.getJobId()));
                jobId = String.valueOf(cfgConfigJobEntity.getJobId());
                saveResponse = XxlJobUtil.updateJob(sellerConfigProperties.getAdminAddresses(), requestInfo);
            }
        }else {
            saveResponse = XxlJobUtil.addJob(sellerConfigProperties.getAdminAddresses(), requestInfo);
        }
        if (null == saveResponse){
            return Response.failed("调用xxl-job api接口失败！");
        }
        // Only code 200 counts as success. A missing code is treated as failure.
        if(saveResponse.containsKey("code") && 200 == saveResponse.getInteger("code")){
            logger.info("添加/更新成功，requestInfo：{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(requestInfo));
        }else {
            return Response.failed("添加/更新失败，调用xxl-job api接口失败！");
        }
        // 回传
        if ("0".equals(jobId) && !StringUtils.isEmpty(saveResponse.getString("content"))){
            jobId = saveResponse.getString("content");
        }
        // 启动
        JSONObject startResponse = XxlJobUtil.startJob(sellerConfigProperties.getAdminAddresses(), Integer.parseInt(jobId));
        if(startResponse.containsKey("code") && 200 == startResponse.getInteger("code")){
            logger.info("启动成功，requestInfo：{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(startResponse));
            return Response.ok("保存并启动成功", jobId);
        }else {
            return Response.failed("启动失败，调用api接口失败！");
        }
    }

    /**
     * Java代码异步生成发票 构造请求参数 json串
     */
    private JSONObject getAutoJsonInfo(String configName, String cronExpr, int executorId, String javaBeanHandler, List<Long> configIdList){
        JSONObject requestInfo = new JSONObject();
        requestInfo.put("jobGroup", executorId);
        // Any handler other than the auto-makeout one gets the "-RedFlush" suffix.
        if("virtualInvoiceAutoSplitAndMakeoutJob".equals(javaBeanHandler)){
            configName = configName + "-AutoMakeout";
        }else {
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
        // 可能是多个配置
        requestInfo.put("executorParam", StringUtils.join(configIdList, ","));
        requestInfo.put("misfireStrategy", "DO_NOTHING");
        // The cron is sent both as jobCron and as scheduleConf with scheduleType CRON.
        requestInfo.put("scheduleType", "CRON");
        requestInfo.put("scheduleConf", cronExpr);
        return requestInfo;
    }

    /**
     * 判断是否勾选
     */
    private boolean isChecked(List<String> toCheckEntry) {
        boolean isCheck = false;
        if(!CollectionUtils.isEmpty(toCheckEntry)){
            String s = toCheckEntry.get(0);
            // Only the first element is read. Any value other than the four listed, such as "TRUE"
            // or "1", gives false.
            switch (s) {
                case "true":
                case "True":
                    isCheck = true;
                    break;
                case "false":
                case "False":
                    isCheck = false;
                    break;
            }
        }
        return isCheck;
    }

    /**
     * 批量添加或更新配置
     */
    private List<Long> batchAddOrUpdateConfig(final List<MsConfigBean> msConfigBeanList,
                                              final MsCommonUserInfo userInfo) {
        List<Long> configIdList = Lists.newArrayList();
        // The returned ids follow the order of msConfigBeanList.
        for(MsConfigBean msConfigBean : msConfigBeanList) {
            configIdList.add(addOrUpdateCfgConfig(msConfigBean, userInfo));
        }
        return configIdList;
    }

    /**
     * 添加或更新配置
     */
    private Long addOrUpdateCfgConfig(MsConfigBean msConfigBean, MsCommonUserInfo userInfo) {
        Long configId = msConfigBean.getConfigId();
        CfgConfigEntity entity = ConfigEntityTranslater.convertFromMsConfigBean(msConfigBean);
        entity.setUpdateTime(new Date());

        // A configId of null or 0 means a new config. Any other value updates the row with that
        // id.
        if(configId == null || configId.equals(0L)) {   //新增

            configId = generator.nextId();
            entity.setConfigId(configId);
            entity.setStatus(StatusEnum.NORMAL.getStatus());
            // On create, createTime is set equal to updateTime, so both hold the same instant.
            entity.setCreateTime(entity.getUpdateTime());
            entity.setCreateUser(userInfo.getUserId());
            int result;
            try {
                result = cfgConfigDao.insertSelective(entity);
            } catch (DuplicateKeyException exception) {
                throw new ConfigExsitException();
            }
            // An insert that affects no row is treated as a failed create.
            if(result < 1) throw new ConfigCreateException();
        }else{  //修改
            try {
                cfgConfigDao.updateByPrimaryKeySelective(entity);
            } catch (DuplicateKeyException exception) {
                throw new ConfigExsitException();
            }
        }
        return entity.getConfigId();
    }

    /**
     * 添加或修改配置项
     *
     * @return 0 传入的ConfigId无效 ， 1-添加/修改成功
     */
    @Transactional(rollbackFor = Exception.class)
    public int addCfgConfigItem(MsConfigItemAddRequestWithUserInfo msConfigItemAddRequest,MsConfigBean temp, String... channels) {
        List<MsConfigItemBean> msConfigItemBeans = msConfigItemAddRequest.getItemDTOList();
        if (ConfigTypeEnum.BILL_MERGE_TYPE.getConfigType().intValue()==temp.getConfigType().intValue()){
            // The template defaults are loaded only when defaultAssociationCondition is missing.
            // Both defaultAssociationCondition and defaultMergerCondition are then added.
            boolean defaultAssociationCondition = msConfigItemBeans.stream().anyMatch(item -> item.getConfigItemName().equals("defaultAssociationCondition"));
            if (!defaultAssociationCondition){
                //查询并设置默认关联条件
                CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
                cfgTemplateObjExample.createCriteria().andTemplateObjCodeEqualTo(ConfigTypeEnum.BILL_MERGE_TYPE.getObjCode()).andStatusEqualTo(1);
                CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjDao.selectOneByExample(cfgTemplateObjExample);
                if (cfgTemplateObjEntity!=null){
                    CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
                    ArrayList<String> fieldNames = new ArrayList<>(2);
                    fieldNames.add("defaultAssociationCondition");
                    fieldNames.add("defaultMergerCondition");
                    cfgTemplateObjMetadataExample.createCriteria().andBusinessObjIdEqualTo(cfgTemplateObjEntity.getTemplateObjId()).andFieldNameIn(fieldNames);
                    List<CfgTemplateObjMetadataEntity> list = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);
                    // A second variable is needed because msConfigItemBeans is reassigned below
                    // and the lambda can only capture an effectively final one. Defaults are
                    // appended to the list returned by getItemDTOList, and the SYS_CONFIG_TYPE
                    // check below reads that same getter.
                    List<MsConfigItemBean> finalMsConfigItemBeans = msConfigItemBeans;
                    list.forEach(m->{
                        MsConfigItemBean msConfigItemBean1 = new MsConfigItemBean();
                        msConfigItemBean1.setConfigItemName(m.getFieldName());
                        msConfigItemBean1.setConfigItemDisplayName(m.getFieldDisplayName());
                        String fieldEnumValue = m.getFieldEnumValue();
                        ArrayList<String> defaultValues = new ArrayList<>();
                        // Every enum option of the template field becomes a default value. For
                        // example, an enum list with values A and B gives the item the value [A,
                        // B].
                        List<MsEnumBean> msEnumBeans = com.calnelor.xplatframework.utils.JsonUtils.writeJsonToListObject(fieldEnumValue, MsEnumBean.class);
                        msEnumBeans.forEach(item->{
                            defaultValues.add(item.getValue());
                        });
                        msConfigItemBean1.setConfigItemValue(defaultValues);
                        finalMsConfigItemBeans.add(msConfigItemBean1);
                    });
                    msConfigItemBeans = finalMsConfigItemBeans;
                }
            }
        }
        //配置项为系统配置项时进行校验
        if (ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType().intValue()==temp.getConfigType().intValue()){
            List<MsConfigItemBean> list = msConfigItemAddRequest.getItemDTOList();
            for (MsConfigItemBean msConfigItemBean : list) {
                if ("billTolerance".equals(msConfigItemBean.getConfigItemName()) ){
                    try {
                        if (!CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())){
                            if (StringUtils.isEmpty(msConfigItemBean.getConfigItemValue().get(0))){
                                // This break leaves the whole item loop, not just this item, so
                                // items after an empty billTolerance are not checked here.
                                break;
                            }
                            BigDecimal balance = new BigDecimal(msConfigItemBean.getConfigItemValue().get(0));
                            if (balance.compareTo(BigDecimal.ZERO)<0){
                                throw new RuntimeException("业务单容差不允许为负数");
                            }
                        }
                    } catch (RuntimeException e){
                      throw e;
                    }
                    catch (Exception e) {
                        logger.error("容差格式化错误", e);
                    }

                }
                if ("qdVoucherControl".equals(msConfigItemBean.getConfigItemName())    ) {
                    if (CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue())
                            || (msConfigItemBean.getConfigItemValue().size() == 1 && (StringUtils.isBlank(msConfigItemBean.getConfigItemValue().get(0))
                            || msConfigItemBean.getConfigItemValue().get(0).equals("null")))) {
                        throw new RuntimeException("全电电票源文件类型必须配置");
                    }
                }
            }
        }
        boolean checkAmountLimit= true;
        // channels is an empty array when no channel is passed, so the limit check stays on. It is
        // null only when null is passed explicitly. A "qianniu" channel turns off the invoiceLimit
        // check.
        if (Objects.nonNull(channels)){
           checkAmountLimit =  Arrays.stream(channels).noneMatch(given0 -> "qianniu".equals(given0));
        }

        Long configId = msConfigItemAddRequest.getConfigId();
        MsCommonUserInfo userInfo = msConfigItemAddRequest.getUserInfo();
        List<CfgConfigItemEntity> insertEntityList = Lists.newArrayList();
        for(MsConfigItemBean configItemBean : msConfigItemBeans) {
            Long id = configItemBean.getConfigItemId();
            // This is checked on the first item, before any write, so returning 0 leaves nothing
            // changed. With an empty item list the loop never runs and the method returns 1.
            if(configId == null || configId.equals(0L)) return 0;
            if ("invoiceLimit".equals(configItemBean.getConfigItemName())){
                if (Objects.nonNull(temp)){
                    if (checkAmountLimit){
                        List<String> list = configItemBean.getConfigItemValue();
                        if (!CollectionUtils.isEmpty(list)){
                            String value =list.get(0);
                            if (!CommonTools.isEmpty(value)){
                                // 开票限额校验
                                checkLimitAmt(temp, value);
                            }
                        }
                    }
                }
            }
            // 单价位数校验
            if ("priceScale".equals(configItemBean.getConfigItemName()) ) {
                List<String> list = configItemBean.getConfigItemValue();
                if (!CollectionUtils.isEmpty(list)){
                    String value =list.get(0);
                    if (!CommonTools.isEmpty(value)){
                        if (!value.matches("^\\d+$")){
                            throw new RuntimeException("单价位数必须是正整数");
                        }
                        // The regex already rejects signs and decimals, so only the range 1..15
                        // remains. For example, "08" passes and "016" fails as 16. A digit string
                        // too long for an int makes parseInt throw NumberFormatException.
                        if (Integer.parseInt(value)<=0 || Integer.parseInt(value)>15) {
                            throw new RuntimeException("单价位数大于0小于或等于15");
                        }
                    }
                }
            }

            // 折扣率阈值区间
            if ("discountRateLimit".equals(configItemBean.getConfigItemName()) ) {
                List<String> list = configItemBean.getConfigItemValue();
                if (!CollectionUtils.isEmpty(list)){
                    String value =list.get(0);
                    if (!CommonTools.isEmpty(value)){
                        if (!value.matches("^\\d+$")){
                            throw new RuntimeException("折扣率阈值区间[0,100]");
                        }
                        // The accepted range is 0..100 inclusive. "100" passes and "101" fails.
                        if (Integer.parseInt(value) <0 || Integer.parseInt(value)>100 ) {
                            throw new RuntimeException("折扣率阈值区间[0,100],当前设置值"+value);
                        }
                    }
                }
            }


            CfgConfigItemEntity cfgConfigItemEntity = ConfigItemEntityTranslator.convertFromMsConfigItemBean(configItemBean);
            // This dereferences temp directly, so temp must be non-null here, as it must be at the
            // config type checks above.
            if(ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.getConfigType().equals(temp.getConfigType())){
                cfgConfigItemEntity.setStatus(StatusEnum.NORMAL.getStatus());
            }
            cfgConfigItemEntity.setUpdateUser(userInfo.getUserId());
            cfgConfigItemEntity.setUpdateTime(new Date());
            // An item id of null or 0 marks a new item. The item is given a fresh id and the
            // request's configId, then queued for the batch insert.
            if(id == null || id.equals(0L)) {   //新增
                id = generator.nextId();
                cfgConfigItemEntity.setConfigItemId(id);
                cfgConfigItemEntity.setConfigId(configId);
                cfgConfigItemEntity.setCreateTime(cfgConfigItemEntity.getUpdateTime());
                cfgConfigItemEntity.setCreateUser(cfgConfigItemEntity.getUpdateUser());
                insertEntityList.add(cfgConfigItemEntity);
            }else{
                // An update that matches no row, for example an unknown item id, fails the call
                // and rolls back the transaction.
                int result = cfgConfigItemDao.updateByPrimaryKeySelective(cfgConfigItemEntity);
                if (result < 1) throw new ConfigCreateException();
            }
        }
        if(!CollectionUtils.isEmpty(insertEntityList)) {
            int result = configItemExtDao.batchInsert(insertEntityList);
            // Inserts are deferred to one batch. If fewer rows are inserted than queued, the
            // exception rolls back this whole transaction, including the updates already made in
            // the loop.
            if (result < insertEntityList.size()) throw new ConfigCreateException();
        }
        return 1;
    }

    public Response getOptimalMatchConfig(MsConfigQueryRequest msConfigQueryRequest) {
        if (null!=msConfigQueryRequest) {
            if (null==msConfigQueryRequest.getStatus()) {
                //若未指定配置状态,默认查询有效配置
                msConfigQueryRequest.setStatus(1);
            }
        }

        List<CfgConfigEntity> settingCfgConfigEntityList = querySettingConfigList(msConfigQueryRequest);
        if (CollectionUtils.isEmpty(settingCfgConfigEntityList)){
            // A fallback to the default config happens only when no candidate exists. That result
            // is marked defaultRule.
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            if (defaultCfgConfigEntity==null){
                return Response.failed("未查询到数据");
            }
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            defaultMsConfigBean.setDefaultRule(true);
            return fillConfigItemList2ConfigBean(defaultMsConfigBean, msConfigQueryRequest.getPurchaserGroupId(), msConfigQueryRequest.getPurchaserTaxNo());
        }
        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        List<MsConfigBean> settingMsConfigBeanList = settingCfgConfigEntityList.stream().map(ConfigEntityTranslater::convertFromConfigEntity)
                .collect(Collectors.toList());
        MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(settingMsConfigBeanList, msConfigBean);
        if (logger.isInfoEnabled()) {
            logger.info("getOptimalMatchConfig---bestMsConfigBean:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(bestMsConfigBean));
        }

        // The default used when no candidate matches is not marked defaultRule, unlike the
        // empty-candidate path above.
        if(null == bestMsConfigBean) {  //不存在最佳配置,查询默认配置
            CfgConfigEntity defaultCfgConfigEntity = queryDefaultConfig(msConfigQueryRequest);
            MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
            return fillConfigItemList2ConfigBean(defaultMsConfigBean, msConfigQueryRequest.getPurchaserGroupId(), msConfigQueryRequest.getPurchaserTaxNo()
            );
        }else {
            //填充配置项
            return fillConfigItemList2ConfigBean(bestMsConfigBean, msConfigQueryRequest.getPurchaserGroupId(), msConfigQueryRequest.getPurchaserTaxNo());
        }
    }

}
