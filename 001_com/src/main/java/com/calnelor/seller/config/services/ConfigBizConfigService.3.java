package com.calnelor.seller.config.services;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigMailRule;
import com.calnelor.seller.config.common.xxlJobResponse.JobGroupPageListResult;
import com.calnelor.seller.config.common.xxlJobResponse.XxlJobGroup;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.converters.ConfigConverter;
import com.calnelor.seller.config.core.constants.ConstantValue;
import com.calnelor.seller.config.core.enums.GenerateCronJobEnum;
import com.calnelor.seller.config.exception.TipsException;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigJobDao;
import com.calnelor.seller.config.repository.dao.CfgConfigMailRuleDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigBillAttributeExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeExample;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigJobEntity;
import com.calnelor.seller.config.repository.model.CfgConfigJobExample;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleExample;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.seller.config.util.XxlJobUtil;
import com.calnelor.xplatframework.model.Response;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    private final CfgConfigDao cfgConfigDao;
    private final IDGenerator generator;
    private final CfgConfigBillAttributeExtDao cfgConfigBillAttributeExtDao;
    private final CfgConfigMailRuleDao cfgConfigMailRuleDao;
    private final CfgConfigJobDao cfgConfigJobDao;
    private final ConfigConverter configConverter;
    private final SellerConfigProperties sellerConfigProperties;


  /**
   * 保存邮件推送规则
   *
   * @param configId
   * @param msConfigBean
   * @param userInfo
   * @param isUpdateOp
   */
  @Transactional(rollbackFor = Exception.class)
  public Long addOrUpdateMailRuleConfigAndRegisterTask(Long configId, MsConfigBean msConfigBean,
      MsCommonUserInfo userInfo, boolean isUpdateOp) throws Exception {

    MsConfigMailRule mailRule = msConfigBean.getMailRule();

    logger.info("addOrUpdateMailRuleConfigAndRegisterTask model: {}",
        StringUtil.describeBean(mailRule));
    CfgConfigMailRuleEntity entity = configConverter.convertToCfgConfigMailRuleEntity(mailRule);

    // A null flag is stored as 0, the same as false; true is stored as 1.
    if (Objects.isNull(mailRule.getPhonePickUCAddress())) {
      entity.setPhoneSendAddressType(0);
    } else {
      entity
          .setPhoneSendAddressType(mailRule.getPhonePickUCAddress().booleanValue() ? 1 : 0);
    }

    if (Objects.isNull(mailRule.getEmailMergeFields())) {
      // Without merge fields from the caller, mails are merged by seller tax number and purchaser
      // name.
      entity.setEmailMergeFields("sellerTaxNo,purchaserName");
    } else {
      entity.setEmailMergeFields(String.join(",", mailRule.getEmailMergeFields()));
    }

    entity.setCreateUser(userInfo.getUserId());
    entity.setCreateTime(new Date());

    entity.setConfigId(configId);
    entity.setPickUcAddress(mailRule.isPickUCAddress());

    //设置默认的模版格式
    entity.setMailTemplateNo("AUTO_INVOICE_MAIL");
    entity.setStatus(1);

    // An update needs an active config and at least one active mail rule for it; either missing
    // throws, and the transaction rolls back.
    if (isUpdateOp) {
      CfgConfigExample cfgExample = new CfgConfigExample();
      cfgExample.createCriteria().andConfigIdEqualTo(configId)
          .andStatusEqualTo(ConstantValue.STATUS_ACTIVE.byteValue());
      long count = this.cfgConfigDao.countByExample(cfgExample);
      if(0 == count) {
        throw new RuntimeException("更新时没有匹配到任何规则.");
      }
      CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
      example.createCriteria().andConfigIdEqualTo(configId)
          .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
      List<CfgConfigMailRuleEntity> list = cfgConfigMailRuleDao.selectByExample(example);
      if(CollectionUtils.isEmpty(list)) {
        throw new RuntimeException("更新时没有匹配到任何邮件规则.");
      }
      // All active rules of this config are marked deleted before the new one is inserted, so only
      // one active rule remains.
      CfgConfigMailRuleEntity update = new CfgConfigMailRuleEntity();
      update.setStatus(ConstantValue.STATUS_DEL);
      cfgConfigMailRuleDao.updateByExampleSelective(update, example);
      cfgConfigMailRuleDao.insertSelective(entity);
    } else {
      // An insert does not check for active rules already present for this config.
      cfgConfigMailRuleDao.insertSelective(entity);
      logger.info("@addMailRuleConfigAndRegisterTask 保存邮件推送规则 , entity:{}",
          StringUtil.describeBean(entity));
    }
    return entity.getId();
  }

  /**
   * 保存账单属性（group是买方还是卖方）
   *
   * @param configId
   * @param msConfigBean
   */
  public void addConfigBizBillAttributes(Long configId, MsConfigBean msConfigBean) {

    if (CollectionUtils.isEmpty(msConfigBean.getAttributes())) {
      // 没有账单属性不处理
      return;
    }
    // 保存账单属性
    String bizBillType = msConfigBean.getBusinessBillType();
    String salesBillType = msConfigBean.getSalesbillType();
    // AR bills take the seller group id; any other business bill type takes the purchaser group
    // id.
    Long finalGroupId =
        BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType().equals(bizBillType) ? msConfigBean
            .getSellerGroupId() : msConfigBean.getPurchaserGroupId();

    msConfigBean.getAttributes().forEach(attr -> {
      CfgConfigBillAttributeEntity entity = new CfgConfigBillAttributeEntity();
      entity.setConfigId(configId);
      entity.setGroupId(finalGroupId);
      entity.setBusinessBillType(bizBillType);
      entity.setSalesbillType(salesBillType);
      entity.setAttrName(attr.getAttrName());
      // This attribute name under the "ext" field is stored with an empty value, whatever value
      // was sent.
      if ("ext".equals(attr.getFieldName())
          && "空值（特指值为空的数据）".equals(attr.getAttrName())) {
        entity.setValue("");
      } else {
        entity.setValue(attr.getValue());
      }
      entity.setFieldType(attr.getFieldType());
      entity.setFieldName(attr.getFieldName());
      entity.setFieldValue(attr.getFieldValue());
      entity.setAttrDesc(StringUtil.fillEmpty(attr.getAttrDesc()));
      entity.setStatus(ConstantValue.STATUS_ACTIVE);
      entity.setCreateTime(new Date());
      // Each attribute is inserted on its own, with its own creation time.
      cfgConfigBillAttributeExtDao.insertSelective(entity);
    });
  }

  /**
   * 更新账单属性
   *
   * @param configId
   * @param msConfigBean
   */
  public void updateConfigBizBillAttributes(Long configId, MsConfigBean msConfigBean) {

    // 删除原有的账单属性
    CfgConfigBillAttributeExample example = new CfgConfigBillAttributeExample();
    example.createCriteria().andConfigIdEqualTo(configId).andStatusEqualTo(ConstantValue.STATUS_ACTIVE);

    CfgConfigBillAttributeEntity updateRecord = new CfgConfigBillAttributeEntity();
    // Old attributes are only marked deleted; when the new list is empty, the config is left with
    // no active attributes.
    updateRecord.setStatus(ConstantValue.STATUS_DEL);
    cfgConfigBillAttributeExtDao.updateByExampleSelective(updateRecord, example);
    // 保存账单属性
    addConfigBizBillAttributes(configId, msConfigBean);
  }


  /**
   * 处理虚拟票开审自动拆票设置规则 保存至xxl-job
   */
  private Response handleVirtualInvoiceAutoConfig(MsConfigBean msConfigBean, List<Long> configIdList)
      throws IOException {
    if (!ConfigTypeEnum.VIRTUAL_INVOICE_AUTO_TYPE.getConfigType()
        .equals(msConfigBean.getConfigType())) {
      return Response.ok("非虚拟发票无需保存xxl-job计划");
    }
    Response saveResponse = null;

    List<MsConfigItemBean> msConfigItemBeans = msConfigBean.getItemList();
    HashMap<String, List<String>> itemMap = Maps.newHashMap();
    // Items are keyed by name; with a duplicate name the later item wins.
    msConfigItemBeans.forEach((item) -> itemMap.put(item.getConfigItemName(), item.getConfigItemValue()));

    // Groups in this set get success at once, before the xxl-job login, so no job is created or
    // removed for them.
    if (sellerConfigProperties.getXxJOBTenantIds().contains(msConfigBean.getSellerGroupId())) {
      return Response.ok("成功");
    }

    //xxljob login
    XxlJobUtil.login(sellerConfigProperties.getAdminAddresses(), sellerConfigProperties.getXxlUserName(), sellerConfigProperties.getXxlPassword());

    //根据appName获取执行器列表
    String billJobGroups = XxlJobUtil.getJobGroups(sellerConfigProperties.getAdminAddresses(), "bill-service", null);
    if (StringUtils.isEmpty(billJobGroups)) {
      return Response.failed("xxl-job中未查询到bill执行器");
    }

    // The invoice-service executor only has to exist; the jobs are all created on the first
    // bill-service executor.
    String invoiceJobGroups = XxlJobUtil.getJobGroups(sellerConfigProperties.getAdminAddresses(), "invoice-service", null);
    if (StringUtils.isEmpty(invoiceJobGroups)) {
      return Response.failed("xxl-job中未查询到invoice-service执行器");
    }

    JobGroupPageListResult jobGroupPageListResult = (JobGroupPageListResult) com.calnelor.xplatframework.utils.JsonUtils.writeFastJsonToObject(billJobGroups, JobGroupPageListResult.class);
    if (CollectionUtils.isEmpty(jobGroupPageListResult.getData())) {
      return Response.failed("xxl-job中未查询到bill执行器");
    }

    JobGroupPageListResult invoiceJobGroupPageListResult = (JobGroupPageListResult) com.calnelor.xplatframework.utils.JsonUtils.writeFastJsonToObject(invoiceJobGroups, JobGroupPageListResult.class);
    if (CollectionUtils.isEmpty(invoiceJobGroupPageListResult.getData())) {
      return Response.failed("xxl-job中未查询到invoice-service执行器");
    }

    //给执行器创建job
    int billExecutorId = ((XxlJobGroup) jobGroupPageListResult.getData().get(0)).getId();
    boolean isMakeout = false;
    boolean isRedFlush = false;
    //自动开票
    if (isChecked(itemMap.get("isMakeout"))) {
      isMakeout = true;
      //每日定时开票
      if (isChecked(itemMap.get("dailyAutoMakeoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.DAILY_SCHEDULER.getType(), null,
                itemMap.get("dailyAutoMakeoutTime"),
                msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob",  configIdList, billExecutorId);

        //每月定时开票
      } else if (isChecked(itemMap.get("monthlyAutoMakeoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType(),
                itemMap.get("monthlyAutoMakeoutDate"),
                itemMap.get("monthlyAutoMakeoutTime"),
                msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob",  configIdList, billExecutorId);

        //月末定时开票
      } else if (isChecked(itemMap.get("lastDayOfMonthAutoMakeoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.LAST_DAY_OF_MONTH.getType(),
                null,
                itemMap.get("lastDayOfMonthAutoMakeoutTime"),
                msConfigBean, "virtualInvoiceAutoSplitAndMakeoutJob",  configIdList, billExecutorId);
      }
      // A failed auto-invoicing schedule stops here, before the database and the red-flush
      // settings are touched.
      if(Response.Fail.equals(saveResponse.getCode())) {
        return saveResponse;
      }
      //维护数据库
      maintainConfigJob(msConfigBean, configIdList, saveResponse, 1, "-AutoMakeout");
    } else if (!isChecked(itemMap.get("isMakeout"))) {
      isMakeout = false;
      //发票自动开具job取消生效
      deleteJobAndXxlJob(configIdList, 1);
    }

    //自动冲红
    if (isChecked(itemMap.get("isRedFlush"))) {
      isRedFlush = true;
      //每日定时冲红
      if (isChecked(itemMap.get("dailyRedFlushoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.DAILY_SCHEDULER.getType(),
                null,
                itemMap.get("dailyRedFlushoutTime"),
                msConfigBean, "virtualInvoiceAutoRedFlushJob",  configIdList, billExecutorId);
        //每月定时冲红
      } else if (isChecked(itemMap.get("monthlyRedFlushoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.MONTHLY_SCHEDULER.getType(),
                itemMap.get("monthlyRedFlushoutDate"),
                itemMap.get("monthlyRedFlushoutTime"),
                msConfigBean, "virtualInvoiceAutoRedFlushJob",  configIdList, billExecutorId);
        //月末定时冲红
      } else if (isChecked(itemMap.get("lastDayOfMonthRedFlushoutFlag"))) {
        saveResponse =
            generateAutoInvoiceXxlScheduler(GenerateCronJobEnum.LAST_DAY_OF_MONTH.getType(),
                null,
                itemMap.get("lastDayOfMonthRedFlushoutTime"),
                msConfigBean, "virtualInvoiceAutoRedFlushJob",  configIdList, billExecutorId);
      }

      //维护数据库
      maintainConfigJob(msConfigBean, configIdList, saveResponse, 2, "-RedFlush");

    } else if (!isChecked(itemMap.get("isRedFlush"))) {
      isRedFlush = false;
      //发票自动冲红job取消生效
      deleteJobAndXxlJob(configIdList, 2);
    }
    //自动开票/自动红冲都没开启
    if (!isMakeout && !isRedFlush) {
      saveResponse = Response.ok("未开启自动开具和自动红冲");
    }
      return saveResponse;
  }


  /**
   * 根据配置id及job类型 删除任务及记录和xxljob任务
   * @param configIdList
   * @param jobType
   */
  private void deleteJobAndXxlJob(List<Long> configIdList, int jobType) throws IOException {
    CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
    cfgConfigJobExample.createCriteria().andConfigIdIn(configIdList).andJobStatusEqualTo(StatusEnum.NORMAL.getStatus()).andJobTypeEqualTo(jobType);
    List<CfgConfigJobEntity> cfgConfigJobEntities = cfgConfigJobDao.selectByExample(cfgConfigJobExample);
    if(CollectionUtils.isEmpty(cfgConfigJobEntities)) {
      return;
    }
    // Collects the distinct scheduler job ids behind the active rows of this type; ids of zero or
    // below are left out and never removed from xxl-job.
    Set<Long> pendingDeleteJobIds = cfgConfigJobEntities.stream().map(CfgConfigJobEntity::getJobId).filter(jobId-> jobId > 0).collect(Collectors.toSet());
    // These rows must be marked deleted before the lookup below, so that the lookup sees only rows
    // of other configs.
    for (CfgConfigJobEntity cfgConfigJobEntity : cfgConfigJobEntities) {
      cfgConfigJobEntity.setJobStatus(StatusEnum.DELETE.getStatus());
      cfgConfigJobDao.updateByPrimaryKey(cfgConfigJobEntity);
    }
    //已为其他配置适配的任务
    cfgConfigJobExample.clear();
    // Any job id still held by an active row of another config stays in xxl-job; only ids no
    // active row uses any more are removed there.
    cfgConfigJobExample.createCriteria().andJobIdIn(Lists.newArrayList(pendingDeleteJobIds)).andJobStatusEqualTo(StatusEnum.NORMAL.getStatus()).andJobTypeEqualTo(jobType);
    Set<Long> jobList = cfgConfigJobDao.selectByExample(cfgConfigJobExample).stream().map(CfgConfigJobEntity::getJobId).filter(jobId-> jobId > 0).collect(Collectors.toSet());
    pendingDeleteJobIds.removeAll(jobList);
    for (Long jobId: pendingDeleteJobIds
         ) {
      XxlJobUtil.deleteJob(sellerConfigProperties.getAdminAddresses(), jobId);
    }
  }

  /**
   * 维护数据库信息
   * @param msConfigBean
   * @param configIdList
   * @param saveResponse
   */
  private void maintainConfigJob(MsConfigBean msConfigBean, List<Long> configIdList, Response saveResponse, int jobType, String
      suffix) {
    //维护数据库
    if(null == saveResponse || !Response.OK.equals(saveResponse.getCode()) || null == saveResponse.getResult()) {
      return;
    }
    // The response result is read as the scheduler job id, for example a result of 42 gives job id
    // 42.
    Integer jobId = Integer.parseInt(String.valueOf(saveResponse.getResult()));
    for (Long configId: configIdList
    ) {
      CfgConfigJobExample cfgConfigJobExample = new CfgConfigJobExample();
      CfgConfigJobExample.Criteria criteria = cfgConfigJobExample.createCriteria();
      criteria.andConfigIdEqualTo(configId);
      criteria.andJobTypeEqualTo(jobType);
      criteria.andJobStatusEqualTo(StatusEnum.NORMAL.getStatus());
      CfgConfigJobEntity cfgConfigJobEntity = cfgConfigJobDao.selectOneByExample(cfgConfigJobExample);
      // A row is only added for a config that has no active row of this job type; an existing
      // active row is kept as it is, even when its job id differs.
      if(Objects.isNull(cfgConfigJobEntity)) {
        Long id = generator.nextId();
        CfgConfigJobEntity insertJob = new CfgConfigJobEntity();
        insertJob.setId(id);
        insertJob.setJobId(jobId.longValue());
        insertJob.setConfigId(configId);
        insertJob.setJobType(jobType);
        insertJob.setJobDesc(msConfigBean.getConfigName() + suffix);
        insertJob.setJobStatus(StatusEnum.NORMAL.getStatus());
        cfgConfigJobDao.insert(insertJob);
      }
    }
  }


  /**
   * 计算执行的表达式
   * @param type
   * @param date
   * @param time
   * @return java.lang.String
   */
  private String getCronExpr(Integer type, List<String> date, List<String> time) throws TipsException {
    StringBuilder cronExpr = new StringBuilder();
    cronExpr.append("0 ");

    // The time is expected as "hh:mm" in the first list entry, e.g. "08:30" gives "0 30 08 " so
    // far.
    String setTime = time.get(0);
    if(StringUtils.isEmpty(setTime)) {
      throw new TipsException("xxl-job任务创建失败，日期不能为空");
    }
    String[]  hourAndMinute = setTime.split(":");
    cronExpr.append(hourAndMinute[1]).append(" ").append(hourAndMinute[0]).append(" ");

    switch (type) {
      //每日定时执行 0 mm hh * * ?
      case 1:
        // Daily, e.g. "08:30" gives "0 30 08 * * ?".
        cronExpr.append("* * ?");
        break;
      //每月定时执行 0 mm hh dd * ?
      case 2:
          //日期为空,则表达式拼接失败
        if(CollectionUtils.isEmpty(date)) {
          logger.error("virtual invoice, cannot create monthly xxljob if Date is empty");
          throw new TipsException("xxl-job任务创建失败，每月定时执行，日期不能为空");
        }
        // Only the first date entry is used, e.g. date "15" and time "08:30" give "0 30 08 15 *
        // ?".
        String setDay = date.get(0);
        cronExpr
            .append(setDay)
            .append(" ")
            .append("* ?");
        break;
      //月末定时执行 0 mm hh L * ?
      case 3:
        // "L" in the day field means the last day of the month, e.g. "0 30 08 L * ?".
        cronExpr.append("L * ?");
        break;
      default:
        break;
    }
    logger.info("cronExpr:{}", cronExpr);

    return cronExpr.toString();
  }

}
