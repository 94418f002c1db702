/*
 * Manages business-object metadata: the objects themselves, their field definitions with extension
 * rows, template objects and codesets. Nearly every entry point checks
 * adapterConfig.isAdapterOpen(groupId) and either delegates to adapterService or works on the
 * local tables through the DAOs. Writes go addMetaObjData → checkMetaItem → addMetaDataItem →
 * updateExistConfigItem, which replaces an object's fields wholesale and records the old set in
 * history. Reads such as queryEffectiveMetaDataList try tenant-defined fields first and fall back
 * to template fields, then filter and enrich them from configuration. fillFieldEnumValue supplies
 * option lists for select-type fields from codesets or templates.
 */
package com.calnelor.seller.config.services;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.BillConfigRequest;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.DisplayTypeEnum;
import com.calnelor.seller.config.client.constant.MailRuleEmailTemplate;
import com.calnelor.seller.config.client.constant.ObjCodeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.constant.ValueEnum;
import com.calnelor.seller.config.client.model.FieldGroup;
import com.calnelor.seller.config.client.model.MsBusinessObjBean;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.model.MsGroupTypeBean;
import com.calnelor.seller.config.client.model.MsGroupTypeMetaDataDTO;
import com.calnelor.seller.config.client.model.MsHighlightBean;
import com.calnelor.seller.config.client.model.MsHighlightFieldDTO;
import com.calnelor.seller.config.client.model.MsMataDataAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMataDataBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMataItemDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMetaDataSummaryDTO;
import com.calnelor.seller.config.client.model.MsMetadataItemAddRequestWithUserInfo;
import com.calnelor.seller.config.config.GatewayProperties;
import com.calnelor.seller.config.config.QueryModeProperties;
import com.calnelor.seller.config.converters.ConfigTmpEntityTranslater;
import com.calnelor.seller.config.converters.MetaDataExampleTranslater;
import com.calnelor.seller.config.converters.MetaDataObjTranslater;
import com.calnelor.seller.config.converters.MetaDataTranslater;
import com.calnelor.seller.config.converters.MsBusinessObjMetadataConverter;
import com.calnelor.seller.config.core.enums.Nationality;
import com.calnelor.seller.config.core.enums.ObjCodeExtEnum;
import com.calnelor.seller.config.core.enums.QueryMode;
import com.calnelor.seller.config.exception.ConfigMetaDataEnumRepeatException;
import com.calnelor.seller.config.exception.ConfigMetaDataItemNullException;
import com.calnelor.seller.config.exception.ConfigMetaDataRepeatException;
import com.calnelor.seller.config.exception.ConfigMetaExistException;
import com.calnelor.seller.config.exception.ConfigUpdateExpireException;
import com.calnelor.seller.config.infrastructure.client.BillConfigClient;
import com.calnelor.seller.config.infrastructure.helper.RestTemplateRetryHelper;
import com.calnelor.seller.config.infrastructure.helper.SourceInfoHelper;
import com.calnelor.seller.config.models.MidPlatformResponse;
import com.calnelor.seller.config.models.QueryMiddleMessageGroups;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataDao;
import com.calnelor.seller.config.repository.dao.CfgCodesetDao;
import com.calnelor.seller.config.repository.dao.CfgCodesetItemDao;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigHistoryDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao;
import com.calnelor.seller.config.repository.daoext.CfgBusinessObjMetadataDaoExt;
import com.calnelor.seller.config.repository.daoext.CfgBusinessObjMetadataExtDaoExt;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtEntity;
import com.calnelor.seller.config.repository.model.CfgCodesetEntity;
import com.calnelor.seller.config.repository.model.CfgCodesetExample;
import com.calnelor.seller.config.repository.model.CfgCodesetItemEntity;
import com.calnelor.seller.config.repository.model.CfgCodesetItemExample;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigHistoryEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataExample;
import com.calnelor.seller.config.services.adapter.AdapterConfig;
import com.calnelor.seller.config.services.adapter.AdapterService;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 转配元数据对象相关Service.
 */
@Service
public class ConfigMetaDataService {

    private static final Logger log = LoggerFactory.getLogger(ConfigMetaDataService.class);

    /**
     * Fields that fillMsBusinessObjMetadataBean enriches with custom-field options even when they
     * have no associativeUrl, provided their display type is selectable.
     */
    private final String[] needExtFields = {"mergerCondition", "associationCondition", "splitFiledList", "invoiceLimit"};
    /**
     * Fields that receive custom fields as options, chosen by group index: invoiceRemarkFiledList
     * takes index "0", while invoiceItemRemarkFiledList and splitFiledList take index "1".
     */
    private final String[] remarkeedExtFields = {"invoiceRemarkFiledList", "invoiceItemRemarkFiledList", "splitFiledList"};

    /**
     * Object codes treated as filters: queryEffectiveMetaDataList rebuilds their sourceTypeCode
     * and nationality options, applies the MYSQL field whitelist, and appends custom or authorized
     * filter fields for them.
     */
    private final String[] filterExtObjCode = {"billFilter", "invoiceFilter","preInvoiceFilter"};

    /**
     * Switch fields whose option with value "2" is removed from template metadata unless the group
     * is listed in releaseSalesbillGroupIds.
     */
    private final List<String> releaseFeildCode = Arrays.asList("comPaperInoviceDrawftReleaseFlag",
            "comPaperInvoiceRedFlushReleaseFlag", "elecInvoiceRedFlushReleaseFalg",
            "spePaperInoviceRedFlushReleaseFalg", "spePaperInoviceDrawftReleaseFlag",
            "vehicleInvoiceRedFlushReleaseFlag");

    /**
     * Comma-separated group ids that keep the lb_specailFields entries; the default after the
     * colon applies only when the property is absent, and entries are compared as exact strings
     * with no trimming.
     */
    @Value("${lb.groupIds:123}")
    private String lbGroupIds;

    /**
     * Defaults to empty; "".split(",") yields a single empty string, so with the default no group
     * id matches and the option filtering on releaseFeildCode applies to every group.
     */
    @Value("${release.salesbill.groupIds:}")
    private String releaseSalesbillGroupIds;

    /**
     * Template fields hidden from every group not listed in lbGroupIds.
     */
    List lb_specailFields = Arrays.asList("mergeBySplitField");

    private CfgBusinessObjDao cfgBusinessObjDao;
    private CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao;
    private CfgTemplateObjDao cfgTemplateObjDao;
    private CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;
    private CfgConfigHistoryDao cfgConfigHistoryDao;
    private CfgCodesetDao cfgCodesetDao;
    private CfgCodesetItemDao cfgCodesetItemDao;
    private CfgConfigDao cfgConfigDao;
    private BillConfigClient billConfigClient;
    private IDGenerator generator;
    private ConfigMetaDataServiceKt configMetaDataServiceKt;

    /**
     * Field-injected, like adapterConfig and adapterService, so it is unset while the constructor
     * runs and must not be used there.
     */
    @Autowired
    MsBusinessObjMetadataConverter msBusinessObjMetadataConverter;

    private final CfgBusinessObjMetadataDaoExt cfgBusinessObjMetadataDaoExt;
    private final CfgBusinessObjMetadataExtDaoExt cfgBusinessObjMetadataExtDaoExt;
    private final CfgBusinessObjDataService cfgBusinessObjDataService;
    private final RestTemplateRetryHelper restTemplateRetryHelper;
    private final GatewayProperties gatewayProperties;
    private final QueryModeProperties queryModeProperties;
    private final SourceInfoHelper sourceInfoHelper;

    /**
     * Decides per group whether metadata lives in the external adapter service or in the local
     * tables; most public methods branch on it first.
     */
    @Autowired
    AdapterConfig adapterConfig;

    @Autowired
    AdapterService adapterService;

    @Autowired
    public ConfigMetaDataService(CfgBusinessObjDao cfgBusinessObjDao
            , CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao
            , CfgTemplateObjDao cfgTemplateObjDao
            , CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao
            , CfgConfigHistoryDao cfgConfigHistoryDao
            , CfgCodesetDao cfgCodesetDao
            , CfgCodesetItemDao cfgCodesetItemDao
            , CfgConfigDao cfgConfigDao
            , BillConfigClient billConfigClient
            , IDGenerator generator
            , @Lazy ConfigMetaDataServiceKt configMetaDataServiceKt
            , CfgBusinessObjMetadataDaoExt cfgBusinessObjMetadataDaoExt
            , CfgBusinessObjMetadataExtDaoExt cfgBusinessObjMetadataExtDaoExt
            , CfgBusinessObjDataService cfgBusinessObjDataService
            , RestTemplateRetryHelper restTemplateRetryHelper
            , GatewayProperties gatewayProperties
            , QueryModeProperties queryModeProperties
            , SourceInfoHelper sourceInfoHelper) {

        // Only plain assignments happen here; the field-injected members are filled in after
        // construction.
        this.cfgBusinessObjDao = cfgBusinessObjDao;
        this.cfgBusinessObjMetadataDao = cfgBusinessObjMetadataDao;
        this.cfgTemplateObjDao = cfgTemplateObjDao;
        this.cfgTemplateObjMetadataDao = cfgTemplateObjMetadataDao;
        this.cfgConfigHistoryDao = cfgConfigHistoryDao;
        this.cfgCodesetDao = cfgCodesetDao;
        this.cfgCodesetItemDao = cfgCodesetItemDao;
        this.cfgConfigDao = cfgConfigDao;
        this.billConfigClient = billConfigClient;
        this.generator = generator;
        this.configMetaDataServiceKt = configMetaDataServiceKt;
        this.cfgBusinessObjMetadataDaoExt = cfgBusinessObjMetadataDaoExt;
        this.cfgBusinessObjMetadataExtDaoExt = cfgBusinessObjMetadataExtDaoExt;
        this.cfgBusinessObjDataService = cfgBusinessObjDataService;
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.gatewayProperties = gatewayProperties;
        this.queryModeProperties = queryModeProperties;
        this.sourceInfoHelper = sourceInfoHelper;
    }

    /**
     * 新增元数据对象
     *
     * @param msMataDataAddRequestWithUserInfo 元数据对象信息
     * @return 是否新增成功
     */
    @Transactional(rollbackFor = Exception.class)
    public int addMetaObjData(MsMataDataAddRequestWithUserInfo msMataDataAddRequestWithUserInfo) {
        // In adapter mode the whole request goes to adapterService and any exception is logged and
        // turned into a return value of 0. In local mode each bean is inserted or updated, its
        // items are validated and then replaced. Because the method is transactional with
        // rollbackFor Exception, a failure on a later bean rolls back earlier beans' writes.
        List<MsBusinessObjBean> businessObjBeans = msMataDataAddRequestWithUserInfo.getItemDTOList();
        log.info("businessObjBeans---->:{}", JsonUtils.writeObjectToFastJson(businessObjBeans));
        // getUserInfo() is dereferenced before the empty check below, so the request must carry
        // user info even when it has no items.
        if (adapterConfig.isAdapterOpen(msMataDataAddRequestWithUserInfo.getUserInfo().getGroupId())) {
            try {
                // An empty item list makes get(0) throw; the catch below turns that into a return
                // value of 0.
                MsBusinessObjBean msBusinessObjBean = msMataDataAddRequestWithUserInfo.getItemDTOList().get(0);
                log.info("创建业务单类型---->:{},{}", msBusinessObjBean.getObjName(), msBusinessObjBean.getObjFlag());
                adapterService.addBizorderSchema(msMataDataAddRequestWithUserInfo);
            } catch (Exception e) {
                log.error("适配中台业务单失败", e);
                return 0;
            }
            return 1;
        }

        MsCommonUserInfo userInfo = msMataDataAddRequestWithUserInfo.getUserInfo();
        // Local mode with no beans writes nothing and reports 0.
        if (CollectionUtils.isEmpty(businessObjBeans)) {
            return 0;
        }

        for (MsBusinessObjBean businessObjBean : businessObjBeans) {
            //1 库里不存在，插入,注意唯一索引
            //2 存在库中，更新
            CfgBusinessObjEntity entity = MetaDataObjTranslater.convertFromMsBusinessObjBean(businessObjBean, userInfo);
            Long id = entity.getBusinessObjId();
            int operationRet;
            if (id == null || id == 0L) {
                // checkObjNameExist returns true when no NORMAL object with the same code, name
                // and group exists, so a false result here means a duplicate name and aborts with
                // ConfigMetaExistException.
                boolean isExist = checkObjNameExist(businessObjBean.getObjCode(), businessObjBean.getObjName(), userInfo.getGroupId());
                if (!isExist) {
                    throw new ConfigMetaExistException();
                } else {
                    // A null or 0 id marks a new object; it gets a generated id, NORMAL status and
                    // the caller as creator.
                    id = generator.nextId();
                    entity.setBusinessObjId(id);
                    entity.setObjStatus(StatusEnum.NORMAL.getStatus());
                    // The create time copies whatever update time the converted entity carries, so
                    // both stamps start equal.
                    entity.setCreateTime(entity.getUpdateTime());
                    entity.setCreateUser(userInfo.getUserId());
                    operationRet = cfgBusinessObjDao.insertSelective(entity);
                }
            } else {
                operationRet = cfgBusinessObjDao.updateByPrimaryKeySelective(entity);
            }

            // A write that affects no row, for example an update with an id not in the table,
            // raises ConfigMetaExistException and rolls back everything in this call.
            if (operationRet <= 0) {
                throw new ConfigMetaExistException();
            }

            List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeans = businessObjBean.getItems();
            log.info("msBusinessObjMetadataBeans---->:{}", JsonUtils.writeObjectToFastJson(businessObjBeans));

            //倒入元数据项的特殊处理
            checkMetaItem(msBusinessObjMetadataBeans);
            //更新项目
            if (!CollectionUtils.isEmpty(msBusinessObjMetadataBeans)) {
                // id is either the freshly generated id or the one supplied on the bean, so new
                // and existing objects get their items attached the same way.
                MsMetadataItemAddRequestWithUserInfo msMetadataItemAddRequest = new MsMetadataItemAddRequestWithUserInfo();
                msMetadataItemAddRequest.setItemDTOList(msBusinessObjMetadataBeans);
                msMetadataItemAddRequest.setObjId(id);
                msMetadataItemAddRequest.setUserInfo(userInfo);
                // The result of addMetaDataItem is only logged; failures surface as exceptions
                // instead.
                int addRet = addMetaDataItem(msMetadataItemAddRequest);
                log.info("addMetaDataItem----->:{}", addRet);
            }

        }

        // 1 is returned after all beans are processed, whatever their count.
        return 1;

    }

    /**
     * 新增或更新元数据配置
     *
     * @param msBusinessObjBean 元数据配置
     * @param userId            操作用户Id
     * @return 是否新增或更新成功
     */
    @Transactional(rollbackFor = Exception.class)
    public Response addOrUpdateMetaObjData(MsBusinessObjBean msBusinessObjBean, Long userId) {
        // Only a null id creates a new object here; unlike addMetaObjData, an id of 0 is treated
        // as existing. The insert result is not checked.
        Long businessObjId = msBusinessObjBean.getBusinessObjId();
        if (businessObjId == null) {
            CfgBusinessObjEntity entity = new CfgBusinessObjEntity();
            businessObjId = generator.nextId();
            entity.setBusinessObjId(businessObjId);
            entity.setObjCode(msBusinessObjBean.getObjCode());
            entity.setObjName(msBusinessObjBean.getObjName());
            entity.setObjType(msBusinessObjBean.getObjType());
            entity.setObjDesc(msBusinessObjBean.getObjDesc());
            entity.setGroupId(msBusinessObjBean.getGroupId());
            entity.setObjStatus(StatusEnum.NORMAL.getStatus());
            entity.setCreateTime(entity.getUpdateTime());
            entity.setCreateUser(userId);
            cfgBusinessObjDao.insertSelective(entity);
        }

        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = msBusinessObjBean.getItems();
        // A null item list returns OK without touching fields; an empty list loops over nothing
        // and also returns OK.
        if (msBusinessObjMetadataBeanList == null) {
            return Response.ok("");
        }

        for (MsBusinessObjMetadataBean msBusinessObjMetadataBean : msBusinessObjMetadataBeanList) {
            Long businessObjMetadataId = msBusinessObjMetadataBean.getBusinessObjMetadataId();
            // New fields copy all matching bean properties, then default fieldType to "s",
            // fieldQueryType to "eq" and fieldSort to 20 when these are null.
            if (businessObjMetadataId == null) {
                CfgBusinessObjMetadataEntity insert = new CfgBusinessObjMetadataEntity();
                BeanUtils.copyProperties(msBusinessObjMetadataBean, insert);
                insert.setBusinessObjMetadataId(generator.nextId());
                insert.setBusinessObjId(businessObjId);
                insert.setFieldType(insert.getFieldType() == null ? "s" : insert.getFieldType());
                insert.setFieldQueryType(insert.getFieldQueryType() == null ? "eq" : insert.getFieldQueryType());
                insert.setFieldSort(msBusinessObjMetadataBean.getFieldSort() == null ? 20 : msBusinessObjMetadataBean.getFieldSort());
                cfgBusinessObjMetadataDao.insertSelective(insert);
            } else {
                // Existing fields change only sort order (20 when null) and visibility; other
                // properties on the bean are ignored by this selective update.
                CfgBusinessObjMetadataEntity update = new CfgBusinessObjMetadataEntity();
                update.setBusinessObjMetadataId(businessObjMetadataId);

                update.setFieldSort(msBusinessObjMetadataBean.getFieldSort() == null
                        ? 20 : msBusinessObjMetadataBean.getFieldSort());
                update.setFieldVisible(msBusinessObjMetadataBean.getFieldVisible());

                cfgBusinessObjMetadataDao.updateByPrimaryKeySelective(update);
            }
        }
        return Response.ok("");
    }


    /**
     * 配置元数据查询
     *
     * @param cfgBusinessObjRequest 元数据对象
     * @return 返回元数据列表
     */
    public List<CfgBusinessObjEntity> queryMetaDataList(MsMataDataQueryRequest cfgBusinessObjRequest) {
        //判断是否需要适配中台
        if (adapterConfig.isAdapterOpen(cfgBusinessObjRequest.getGroupId())) {
            // Adapter mode returns every type the adapter lists, with no paging, converted to
            // entities with a user info that carries only the group id.
            List<MsBusinessObjBean> typeList = adapterService.getBizorderTypeList(cfgBusinessObjRequest.getGroupId(), false);
            MsCommonUserInfo msCommonUserInfo = new MsCommonUserInfo();
            msCommonUserInfo.setGroupId(cfgBusinessObjRequest.getGroupId());
            // With objFlag 1 only types whose objFlag is 1 are kept; any other or null objFlag
            // keeps all types.
            if (cfgBusinessObjRequest.getObjFlag() != null && cfgBusinessObjRequest.getObjFlag() == 1) {
                typeList = typeList.stream().filter(item -> item.getObjFlag() == 1).collect(Collectors.toList());
            }
            return typeList.stream().map(it -> MetaDataObjTranslater.convertFromMsBusinessObjBean(it, msCommonUserInfo)).collect(Collectors.toList());
        } else {
            // Local mode pages in SQL; the limit is the raw pageSize while getOffset defaults a
            // null pageNo to 1 and a null pageSize to 10.
            CfgBusinessObjExample cfgBusinessObjExample = MetaDataExampleTranslater.createExampleByRequest(cfgBusinessObjRequest);
            cfgBusinessObjExample.setLimit(cfgBusinessObjRequest.getPageSize());
            cfgBusinessObjExample.setOffset(getOffset(cfgBusinessObjRequest));
            return cfgBusinessObjDao.selectByExample(cfgBusinessObjExample);
        }
    }


    /**
     * 校验业务单类型是否存在
     *
     * @param groupId        租户Id
     * @param salesbillType  业务单类型
     * @return 是否存在
     */
    public boolean checkSalesbillTypeExist(Long groupId, String salesbillType) {
        // A blank type never exists, and neither data source is queried for it.
        if (StringUtils.isBlank(salesbillType)) {
            return false;
        }
        // The adapter branch matches the given value against objCode, while the local branch
        // matches objType with status 1.
        if (adapterConfig.isAdapterOpen(groupId)) {
            List<MsBusinessObjBean> typeList = adapterService.getBizorderTypeList(groupId, false);
            MsCommonUserInfo msCommonUserInfo = new MsCommonUserInfo();
            msCommonUserInfo.setGroupId(groupId);
            return typeList.stream().anyMatch(item -> salesbillType.equals(item.getObjCode()));
        } else {
            List<CfgBusinessObjEntity> cfgBusinessObjEntities = cfgBusinessObjDataService.queryByCondition(criteria -> criteria.andGroupIdEqualTo(groupId)
                    .andObjStatusEqualTo(1)
                    .andObjTypeEqualTo(salesbillType));
            return CollectionUtils.isNotEmpty(cfgBusinessObjEntities);
        }
    }

    /**
     * 配置元数据计数
     *
     * @param cfgBusinessObjRequest 元数据对象
     * @return 返回元数据个数
     */
    public Long queryMetaDataCount(MsMataDataQueryRequest cfgBusinessObjRequest) {
        // In adapter mode only status 1 is counted, from the adapter's type list and with the same
        // objFlag rule as queryMetaDataList; every other status counts as 0.
        if (adapterConfig.isAdapterOpen(cfgBusinessObjRequest.getGroupId())) {
            if (cfgBusinessObjRequest.getObjStatus() == 1) {
                List<MsBusinessObjBean> typeList = adapterService.getBizorderTypeList(cfgBusinessObjRequest.getGroupId(), false);
                if (CollectionUtils.isEmpty(typeList)) {
                    return 0L;
                } else {
                    if (cfgBusinessObjRequest.getObjFlag() != null && cfgBusinessObjRequest.getObjFlag() == 1) {
                        return typeList.stream().filter(item -> item.getObjFlag() == 1).count();
                    } else {
                        return (long) typeList.size();
                    }
                }
            } else {
                return 0L;
            }

        } else {
            // Local mode counts with the same example as queryMetaDataList but without paging, so
            // the total covers all pages.
            CfgBusinessObjExample cfgBusinessObjExample = MetaDataExampleTranslater.createExampleByRequest(cfgBusinessObjRequest);
            return cfgBusinessObjDao.countByExample(cfgBusinessObjExample);
        }
    }

    /**
     * 查询有效的元数据列表
     *
     * @param cfgBusinessObjRequest 元数据查询条件
     * @return 元数据对象列表
     */
    public List<MsBusinessObjMetadataBean> queryEffectiveMetaDataList(MsMataDataQueryRequest cfgBusinessObjRequest,Long userId) {
        /*
         * 数据流:
         * 1 通过条件查询自定义元数据列表
         * 2 如果自定义元数据列表为空，则获取模板元数据列表(如果为空)，自定义模板元数据列表
         */
        String objType = cfgBusinessObjRequest.getObjType();
        // The result starts from tenant-defined fields and falls back to template fields. Only the
        // template path is filtered and enriched by group settings, filter options, custom-field
        // options and appended fields.
        String objCode = cfgBusinessObjRequest.getObjCode();
        Long groupId = cfgBusinessObjRequest.getGroupId();
        String ext1 = cfgBusinessObjRequest.getExt1();
        String ext2 = cfgBusinessObjRequest.getExt2();
        log.info("queryEffectiveMetadataList======groupId:{},objCode:{},ext1:{},objType:{}", groupId, objCode, ext1, objType);
        // Without an object code there is nothing to look up, so an empty list is returned.
        if (StringUtils.isEmpty(objCode)) {
            return Lists.newArrayList();
        }
        String objCodeExt = objCode;
        // ext1 maps the pair (objCode, ext1) to an extended code through ObjCodeExtEnum; an
        // unknown pair yields an empty list, and objCodeExt is used for every lookup below.
        if (!StringUtils.isEmpty(ext1)) {
            ObjCodeExtEnum objCodeExtEnum = ObjCodeExtEnum.getValueByObjCode(objCode, ext1);
            if (null == objCodeExtEnum) {
                return Lists.newArrayList();
            }
            objCodeExt = objCodeExtEnum.getObjCodeExt();
        }
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = Lists.newArrayList();
        // ext2为空或为1时，先获取自定义元数据
        if (CommonTools.isEmpty(ext2) || "1".equals(ext2)) {
            msBusinessObjMetadataBeanList = queryCustomCfgBusinessObjMetadataList(groupId,
                    objCodeExt, objType, true,
                    Lists.newArrayList());
            if (!CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)) {
                return msBusinessObjMetadataBeanList;
            }
        }
        // 查询元模版数据
        msBusinessObjMetadataBeanList = queryTemplateObjMetadataListByCodeAndType(objCodeExt);
        if (CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)) {
            return Lists.newArrayList();
        }
        // Example: with lbGroupIds "5,7", group 7 keeps mergeBySplitField and group 8 loses it;
        // "5, 7" would not match 7 because nothing is trimmed.
        String[] split = lbGroupIds.split(",");
        ArrayList<String> groupIds = Lists.newArrayList(split);
        if (!groupIds.contains(String.valueOf(groupId))) {
            msBusinessObjMetadataBeanList = msBusinessObjMetadataBeanList.stream().filter(item -> !lb_specailFields.contains(item.getFieldName())).collect(Collectors.toList());
        }

        // 合并开票的六个开关去掉草单
        if (!Arrays.asList(releaseSalesbillGroupIds.split(",")).contains(String.valueOf(groupId))) {
            msBusinessObjMetadataBeanList.forEach(msBusinessObjMetadataBean -> {
                if (releaseFeildCode.contains(msBusinessObjMetadataBean.getFieldName())) {
                    List<MsEnumBean> enumBeans = msBusinessObjMetadataBean.getFieldEnumValue();
                    if (CollectionUtils.isNotEmpty(enumBeans)) {
                        // The filtered list replaces the field's options in place on the bean that
                        // is still in the result list.
                        enumBeans = enumBeans.stream().filter(v -> !StringUtils.equals(v.getValue(), "2")).collect(Collectors.toList());
                        msBusinessObjMetadataBean.setFieldEnumValue(enumBeans);
                    }
                }
            });
        }

        // For filter codes, sourceTypeCode options are rebuilt from sourceInfoHelper's map (key as
        // code and value, map value as text), whatever the template held.
        if (Lists.newArrayList(filterExtObjCode).contains(objCodeExt)) {
            msBusinessObjMetadataBeanList.forEach(r -> {
                if ("sourceTypeCode".equals(r.getFieldName())) {
                    List<MsEnumBean> fieldEnumValueList =
                            sourceInfoHelper.queryAllSourceInfo()
                                    .entrySet()
                                    .stream()
                                    .map(entry -> {
                                        MsEnumBean msEnumBean = new MsEnumBean();
                                        msEnumBean.setCode(entry.getKey());
                                        msEnumBean.setValue(entry.getKey());
                                        msEnumBean.setText(entry.getValue());
                                        return msEnumBean;
                                    })
                                    .collect(Collectors.toList());
                    r.setFieldEnumValue(fieldEnumValueList);
                }
                // Both nationality fields get one option per Nationality constant, in declaration
                // order, with the constant's value as code and value and its description as text.
                if (StringUtils.equalsAny(r.getFieldName(), "sellerNationality", "purchaserNationality")) {
                    List<MsEnumBean> fieldEnumValueList =
                            EnumUtils.getEnumList(Nationality.class)
                                    .stream()
                                    .map(e -> {
                                        MsEnumBean msEnumBean = new MsEnumBean();
                                        msEnumBean.setCode(e.getValue());
                                        msEnumBean.setValue(e.getValue());
                                        msEnumBean.setText(e.getDescription());
                                        return msEnumBean;
                                    })
                                    .collect(Collectors.toList());
                    r.setFieldEnumValue(fieldEnumValueList);
                }
            });
        }


        // When the tenant's query mode is MYSQL, filter objects return only the fields whitelisted
        // for objCodeExt, and the custom-field and authorized-filter steps below never run.
        if (Lists.newArrayList(filterExtObjCode).contains(objCodeExt) && QueryMode.MYSQL.name().equals(queryModeProperties.getTenantQueryMode(groupId))) {
            List<String> filterFields = queryModeProperties.getFilterFields(objCodeExt);
            return msBusinessObjMetadataBeanList
                    .stream()
                    .filter(item -> filterFields.contains(item.getFieldName()))
                    .collect(Collectors.toList());
        }
        // 自定义元素为空，查询模版数据
        if (!StringUtils.isEmpty(objType)) {
            // 查询自定义元数据
            List<MsBusinessObjMetadataBean> custObjMetaEntities = queryCustomCfgBusinessObjMetadataByGroupIdAndObjType(groupId, objType);
            // With an objType, the group's non-fixed custom fields for that type become candidate
            // options for template fields; the result is null when no matching object exists.
            List<MsEnumBean> customMsEnumBeanList;
            // mergeRule needs the rich option format (code is the field name, value is a JSON
            // field/group pair); every other code uses the simple format, whose value is the field
            // name.
            if ("mergeRule".equals(objCode)) {
                customMsEnumBeanList = convertCfgBusinessObjMetadata2MsEnumBean(custObjMetaEntities, false);
            } else {
                customMsEnumBeanList = convertCfgBusinessObjMetadata2MsEnumBean(custObjMetaEntities, true);
            }
            log.info("msBusinessObjMetadataBeanList {}", JsonUtils.writeObjectToFastJson(msBusinessObjMetadataBeanList));
            log.info("customMsEnumBeanList {}", JsonUtils.writeObjectToFastJson(customMsEnumBeanList));
            // customMsEnumBeanList is null when there were no custom fields, so the template
            // fields keep their options.
            if (!CollectionUtils.isEmpty(customMsEnumBeanList)) {
                //枚举填充自定义
                msBusinessObjMetadataBeanList.forEach(msBusinessObjMetadataBean -> {
                    // Custom options are appended only to select-type fields that have an
                    // associativeUrl or appear in needExtFields.
                    fillMsBusinessObjMetadataBean(msBusinessObjMetadataBean, customMsEnumBeanList);
                });
                // The loop remembers the last field with each name, so later template rows with
                // the same name win.
                MsBusinessObjMetadataBean invoiceRemarkBean = null;
                MsBusinessObjMetadataBean invoiceItemRemarkBean = null;
                MsBusinessObjMetadataBean goodsServicesNameMainBean = null;
                MsBusinessObjMetadataBean goodsServicesNameBean = null;
                MsBusinessObjMetadataBean itemSpecMainBean = null;
                MsBusinessObjMetadataBean itemSpecBean = null;
                MsBusinessObjMetadataBean splitItemBean = null;
                for (MsBusinessObjMetadataBean msBusinessObjMetadataBean : msBusinessObjMetadataBeanList) {
                    if ("invoiceRemarkFiledList".equals(msBusinessObjMetadataBean.getFieldName())) {
                        invoiceRemarkBean = msBusinessObjMetadataBean;
                    }
                    if ("invoiceItemRemarkFiledList".equals(msBusinessObjMetadataBean.getFieldName())) {
                        invoiceItemRemarkBean = msBusinessObjMetadataBean;
                    }
                    if ("goodsServicesNameFieldsList".equals(msBusinessObjMetadataBean.getFieldName())) {
                        goodsServicesNameBean = msBusinessObjMetadataBean;
                    }
                    if ("goodsServicesNameMainFieldsList".equals(msBusinessObjMetadataBean.getFieldName())) {
                        goodsServicesNameMainBean = msBusinessObjMetadataBean;
                    }
                    if ("itemSpecFieldsList".equals(msBusinessObjMetadataBean.getFieldName())) {
                        itemSpecBean = msBusinessObjMetadataBean;
                    }
                    if ("itemSpecMainFieldsList".equals(msBusinessObjMetadataBean.getFieldName())) {
                        itemSpecMainBean = msBusinessObjMetadataBean;
                    }
                }

                // The goods-name and item-spec main fields are given the invoice remark option
                // list that was just enriched with group-0 custom fields; the detail variants
                // below take the item remark list with group-1 fields.
                if (invoiceRemarkBean != null) {
                    if (goodsServicesNameMainBean != null) {
                        goodsServicesNameMainBean.setFieldEnumValue(invoiceRemarkBean.getFieldEnumValue());
                    }
                    if (itemSpecMainBean != null) {
                        itemSpecMainBean.setFieldEnumValue(invoiceRemarkBean.getFieldEnumValue());
                    }
                }

                if (invoiceItemRemarkBean != null) {
                    if (goodsServicesNameBean != null) {
                        goodsServicesNameBean.setFieldEnumValue(invoiceItemRemarkBean.getFieldEnumValue());
                    }
                    if (itemSpecBean != null) {
                        itemSpecBean.setFieldEnumValue(invoiceItemRemarkBean.getFieldEnumValue());
                    }
                }


            }

            // This check uses objCode rather than objCodeExt. For filter objects every custom
            // field is appended: group-index-0 fields as they are, others with a comma added to
            // their name, so detail field "ext3" becomes "ext3,".
            if (Arrays.asList(filterExtObjCode).contains(objCode) && custObjMetaEntities!=null){
                // 将过滤器自定义字段加入列表，明细字段名后追加逗号
                for (int i = 0; i < custObjMetaEntities.size(); i++) {
                    MsBusinessObjMetadataBean entity = custObjMetaEntities.get(i);
                    // getFieldGroupIndex() is unboxed here, so every custom field must carry a
                    // group index.
                    if (entity.getFieldGroupIndex() == 0){
                        msBusinessObjMetadataBeanList.add(entity);
                    }else {
                        entity.setFieldName(entity.getFieldName() + ",");
                        msBusinessObjMetadataBeanList.add(entity);
                    }
                }
            }
        }else if (Arrays.asList(filterExtObjCode).contains(objCode)){
            // With no objType, filter objects get the filters the user may use from
            // configMetaDataServiceKt appended after the template fields.
            msBusinessObjMetadataBeanList.addAll(configMetaDataServiceKt.queryAuthorizedFilterList(userId, groupId));
        }
        return msBusinessObjMetadataBeanList;
    }

    /**
     * 查询模版元数据列表
     *
     * @param cfgBusinessObjRequest 元数据查询条件
     * @return 元数据项列表
     */
    public List<MsBusinessObjMetadataBean> queryTemplateMetaDataList(MsMataDataQueryRequest cfgBusinessObjRequest) {
        // Only objCode drives the lookup; objType and groupId are just logged.
        String objCode = cfgBusinessObjRequest.getObjCode();
        String objType = cfgBusinessObjRequest.getObjType();
        Long groupId = cfgBusinessObjRequest.getGroupId();
        log.info("queryTemplateMetaDataList objCode:{},objType:{}, groupId:{}", objCode, objType, groupId);
        // 查询元模版数据
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = queryTemplateObjMetadataListByCodeAndType(objCode);
        if (CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)) {
            return Lists.newArrayList();
        }
        return msBusinessObjMetadataBeanList;
    }

    /**
     * 获取自定义元数据列表
     *
     * @param groupId  租户id
     * @param objCode  自定义元数据类型
     * @param objType  自定义元数据业务编号
     * @param isFixed  是否固定
     * @param fieldGroupIndexs 分组
     * @return 自定义元数据列表
     */
    public List<MsBusinessObjMetadataBean> queryCustomCfgBusinessObjMetadataList(Long groupId,
                                                                                 String objCode, String objType,
                                                                                 boolean isFixed,
                                                                                 List<Integer> fieldGroupIndexs) {
        // Finds one object by group and by code and type when they are given, then loads its
        // fields with ext data and options. fieldGroupIndexs limits the groups, and isFixed false
        // keeps only non-fixed fields.
        log.info("queryCustomCfgBusinessObjMetadataList groupId-objCode-objType-isFixed:{}, {},{}, {}", groupId, objCode, objType, isFixed);
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        criteria.andGroupIdEqualTo(groupId);
        if (!CommonTools.isEmpty(objCode)) {
            criteria.andObjCodeEqualTo(objCode);
        }
        if (!StringUtils.isEmpty(objType)) {
            criteria.andObjTypeEqualTo(objType);
        }
        // The adapter is used only when it is open for the group, objType is present, and objCode
        // is empty or "bill"; every other combination reads the local tables restricted to NORMAL
        // status.
        if (!adapterConfig.isAdapterOpen(groupId) || StringUtils.isEmpty(objType) || (!StringUtils.isEmpty(objCode) && !objCode.equals("bill"))) {
            criteria.andObjStatusEqualTo(StatusEnum.NORMAL.getStatus());
            // Only one object is read; if none matches, the result is an empty list.
            CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);
            List<MsBusinessObjMetadataBean> msBusinessObjBeanList = Lists.newArrayList();
            if (null == cfgBusinessObjEntity) {
                return msBusinessObjBeanList;
            }
            CfgBusinessObjMetadataExample cfgBusinessObjMetadataExample = new CfgBusinessObjMetadataExample();
            // Bill fields come back ordered by field_sort; the adapter branch sorts the same way
            // in memory.
            if ("bill".equals(objCode)) {
                cfgBusinessObjMetadataExample.setOrderByClause("field_sort");
            }
            CfgBusinessObjMetadataExample.Criteria metadataCriteria = cfgBusinessObjMetadataExample.createCriteria();
            metadataCriteria.andBusinessObjIdEqualTo(cfgBusinessObjEntity.getBusinessObjId());
            // A null or empty group list means no group filter.
            if (fieldGroupIndexs != null && !fieldGroupIndexs.isEmpty()) {
                metadataCriteria.andFieldGroupIndexIn(fieldGroupIndexs);
            }
            // isFixed true keeps fixed and non-fixed fields; false restricts to fixed = 0.
            if (!isFixed) {
                metadataCriteria.andFixedEqualTo(0);
            }
            List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = cfgBusinessObjMetadataDao.selectByExample(cfgBusinessObjMetadataExample);

            // Ext rows are keyed by metadata id and merged into each bean by the translator; a
            // field without an ext row gets null.
            Map<Long, CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityMap = queryMetaDataItemExtListByBusinessObjId(cfgBusinessObjEntity.getBusinessObjId());
            Map<String, List<MsEnumBean>> enumMap = Maps.newHashMap();
            for (CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity : cfgBusinessObjMetadataEntityList) {
                // Each bean gets codeset options for select-type fields that have none, because
                // businessObjId is non-null here.
                MsBusinessObjMetadataBean msBusinessObjBean = MetaDataTranslater.convertFromConfigEntity(cfgBusinessObjMetadataEntity,
                        cfgBusinessObjMetadataExtEntityMap.get(cfgBusinessObjMetadataEntity.getBusinessObjMetadataId()));
                fillFieldEnumValue(msBusinessObjBean, cfgBusinessObjEntity.getBusinessObjId(), enumMap);
                msBusinessObjBeanList.add(msBusinessObjBean);
            }
            return msBusinessObjBeanList;
        } else {
            log.info("adapterService-query-meta:{},{}", groupId, objType);
            // Adapter results are filtered in memory to mirror the SQL conditions of the local
            // branch.
            List<MsBusinessObjMetadataBean> metadataBeanList = adapterService.queryCustomCfgBusinessObjMetadataList(groupId, objCode, objType);
            if (fieldGroupIndexs != null && !fieldGroupIndexs.isEmpty()) {
                metadataBeanList.removeIf(bean -> !fieldGroupIndexs.contains(bean.getFieldGroupIndex()));
            }
            if (!isFixed) {
                // Integer.valueOf(0).equals also removes beans whose fixed flag is null.
                metadataBeanList.removeIf(bean -> !Integer.valueOf(0).equals(bean.getFixed()));
            }
            if ("bill".equals(objCode)) {
                metadataBeanList.sort(Comparator.comparing(MsBusinessObjMetadataBean::getFieldSort));
            }
            return metadataBeanList;
        }

    }

    /**
     * 新增元数据项
     *
     * @param msMetadataItemAddRequest 元数据项
     * @return 是否新增成功
     */
    public int addMetaDataItem(MsMetadataItemAddRequestWithUserInfo msMetadataItemAddRequest) {
        //只更新项目，更新时先删除配置项，后插入新项目
        List<MsBusinessObjMetadataBean> entities = msMetadataItemAddRequest.getItemDTOList();
        // Adding items means replacing all of an object's fields; the object id must already
        // exist.
        Long id = msMetadataItemAddRequest.getObjId();
        // An empty item list changes nothing and reports 0.
        if (CollectionUtils.isEmpty(entities)) {
            return 0;
        }

        // updateExistConfigItem signals failure only by throwing, so both paths report 1.
        if (!updateExistConfigItem(entities, id, msMetadataItemAddRequest.getUpdateTime(), msMetadataItemAddRequest.getUserInfo())) {
            return 1;
        }

        return 1;
    }


    /**
     * 通过类型来查询元数据信息
     *
     * @param msMataDataQueryRequest 自定义元数据查询请求
     * @return 查询结果
     */
    public List<MsGroupTypeMetaDataDTO> queryMetaDataByObjType(MsMataDataQueryRequest msMataDataQueryRequest) {
        // For every object type of the group, loads that type's non-fixed fields under the
        // possibly extended object code and returns one DTO per type.
        log.info("msMataDataQueryRequest--------:{}", JsonUtils.writeObjectToFastJson(msMataDataQueryRequest));
        //查询租户下所有业务单类型
        List<MsGroupTypeBean> objTypeList = queryGroupObjType(msMataDataQueryRequest);
        // Types are processed in the order queryGroupObjType returns them.
        List<MsGroupTypeMetaDataDTO> result = new ArrayList<>();
        for (MsGroupTypeBean objType : objTypeList) {
            MsGroupTypeMetaDataDTO groupTypeMetaDataDTO = new MsGroupTypeMetaDataDTO();
            String objCodeExt = msMataDataQueryRequest.getObjCode();
            // The extended code depends only on the request, so an unknown (objCode, ext1) pair
            // returns an empty list before any type is processed.
            if (!StringUtils.isEmpty(msMataDataQueryRequest.getExt1())) {
                ObjCodeExtEnum objCodeExtEnum = ObjCodeExtEnum.getValueByObjCode(msMataDataQueryRequest.getObjCode(), msMataDataQueryRequest.getExt1());
                if (null == objCodeExtEnum) {
                    return Lists.newArrayList();
                }
                objCodeExt = objCodeExtEnum.getObjCodeExt();
            }
            // objType carries the object's name; the local tables are queried by the object's type.
            List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = queryCustomCfgBusinessObjMetadataList(msMataDataQueryRequest.getGroupId(),
                    objCodeExt,
                    adapterConfig.isAdapterOpen(msMataDataQueryRequest.getGroupId()) ? objType.getObjType()
                            : cfgBusinessObjDao.selectByPrimaryKey(Long.valueOf(objType.getObjId())).getObjType(),
                    false,
                    Lists.newArrayList());
            // The DTO is labelled with the value from queryGroupObjType, which in local mode is
            // the object's name.
            groupTypeMetaDataDTO.setObjType(objType.getObjType());
            groupTypeMetaDataDTO.setMetaList(msBusinessObjMetadataBeanList);
            result.add(groupTypeMetaDataDTO);
        }
        log.info("msMataDataQueryRequest-result:{}", JsonUtils.writeObjectToFastJson(result));
        return result;
    }

    /**
     * 获取租户id对应的业务单类型列表
     *
     * @param msMataDataQueryRequest 查询关键字
     * @return 租户下的业务单类型列表
     */
    public List<MsGroupTypeBean> queryGroupObjType(MsMataDataQueryRequest msMataDataQueryRequest) {
        //判断是否需要适配中台
        if (adapterConfig.isAdapterOpen(msMataDataQueryRequest.getGroupId())) {
            // The adapter answers directly; the local path reuses queryMetaDataList and therefore
            // its paging.
            return adapterService.queryGroupObjType(msMataDataQueryRequest);
        } else {
            // The caller's request is changed to NORMAL status before the query, and the change
            // remains visible to the caller.
            msMataDataQueryRequest.setObjStatus(StatusEnum.NORMAL.getStatus());
            // Only one page comes back: pageNo and pageSize from the request, offset 0 and the raw
            // pageSize when they are absent.
            List<CfgBusinessObjEntity> cfgBusinessObjEntities = queryMetaDataList(msMataDataQueryRequest);
            //转换成需要的
            if (log.isDebugEnabled()) {
                log.debug("objTypeRequest is {},objTypeResult:{}", JsonUtils.writeObjectToFastJson(msMataDataQueryRequest), JsonUtils.writeObjectToFastJson(cfgBusinessObjEntities));
            }
            // objId holds the id as a string and objType holds the object's name;
            // queryMetaDataByObjType relies on the id to fetch the real type.
            return cfgBusinessObjEntities.stream().filter(Objects::nonNull).map(entry -> {
                MsGroupTypeBean msGroupTypeBean = new MsGroupTypeBean();
                msGroupTypeBean.setObjId(String.valueOf(entry.getBusinessObjId()));
                msGroupTypeBean.setObjType(entry.getObjName());
                return msGroupTypeBean;
            }).collect(Collectors.toList());
        }
    }

    /**
     * 查询元数据项
     *
     * @param groupId             租户id
     * @param businessObjId       元数据项id
     * @param needTimeMetadataFields 是否需要创建时间和更新时间的元数据定义
     * @return 返回元数据项列表
     */
    public List<MsBusinessObjMetadataBean> queryMetaDataItemListByObjId(Long groupId, Long businessObjId, Boolean needTimeMetadataFields) {

        // Adapter mode needs a non-null id and otherwise returns an empty list; local mode returns
        // an empty list when the object id is unknown.
        if (adapterConfig.isAdapterOpen(groupId)) {
            if (businessObjId == null) {
                return Lists.newArrayList();
            }
            return adapterService.queryMetaDataItemListByObjId(groupId, businessObjId);
        } else {
            CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectByPrimaryKey(businessObjId);
            if (cfgBusinessObjEntity == null) {
                return Lists.newArrayList();
            }
            // The query passes no sort column; needTimeMetadataFields is unboxed below, so it must
            // not be null.
            List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = cfgBusinessObjDataService.queryMetadataByConditionWithSort(criteria -> criteria.andBusinessObjIdEqualTo(cfgBusinessObjEntity.getBusinessObjId()), null);
            if (needTimeMetadataFields) {
                // Two synthetic date fields with metadata id 0 follow the stored fields, so
                // callers can offer create and update time as range filters.
                cfgBusinessObjMetadataEntityList.add(buildFixTimeMetadataField("createTime", "创建时间", cfgBusinessObjEntity.getBusinessObjId()));
                cfgBusinessObjMetadataEntityList.add(buildFixTimeMetadataField("updateTime", "更新时间", cfgBusinessObjEntity.getBusinessObjId()));
            }
            // Synthetic fields have no ext row, so the translator receives null for them.
            Map<Long, CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityMap = queryMetaDataItemExtListByBusinessObjId(cfgBusinessObjEntity.getBusinessObjId());
            List<MsBusinessObjMetadataBean> msBusinessObjBeanList = Lists.newArrayList();
            Map<String, List<MsEnumBean>> enumMap = Maps.newHashMap();
            for (CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity : cfgBusinessObjMetadataEntityList) {
                MsBusinessObjMetadataBean msBusinessObjBean = MetaDataTranslater.convertFromConfigEntity(cfgBusinessObjMetadataEntity,
                        cfgBusinessObjMetadataExtEntityMap.get(cfgBusinessObjMetadataEntity.getBusinessObjMetadataId()));
                fillFieldEnumValue(msBusinessObjBean, cfgBusinessObjEntity.getBusinessObjId(), enumMap);
                msBusinessObjBeanList.add(msBusinessObjBean);
            }
            return msBusinessObjBeanList;
        }
    }

    /**
     * Builds an unsaved date field for the main group: type "d", "range" queries, fixed, not
     * required. The second setFieldGroup call overwrites the first, so the stored group is the
     * display label.
     */
    private CfgBusinessObjMetadataEntity buildFixTimeMetadataField(String fieldName, String fieldDisplayName, Long businessObjId) {
        CfgBusinessObjMetadataEntity fixTimeField = new CfgBusinessObjMetadataEntity();
        fixTimeField.setBusinessObjMetadataId(0L);
        fixTimeField.setBusinessObjId(businessObjId);
        fixTimeField.setFieldName(fieldName);
        fixTimeField.setFieldDisplayName(fieldDisplayName);
        fixTimeField.setFieldGroupIndex(0);
        fixTimeField.setFieldGroup("main");
        fixTimeField.setFieldGroup("主信息");
        fixTimeField.setFieldRequired(0);
        fixTimeField.setFieldType("d");
        fixTimeField.setFieldQueryType("range");
        fixTimeField.setFixed(1);
        return fixTimeField;
    }

    /**
     * 查询自定义字段的枚举类型
     *
     * @param groupId      租户id
     * @param salesbillType 业务单类型
     * @return 枚举处理结果
     */
    public List<MsEnumBean> queryMsEnumBeanList(Long groupId, String salesbillType) {
        // Turns the fields of the NORMAL object for (groupId, type) into option beans, keeping
        // only field names that contain "ext" anywhere.
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        criteria.andGroupIdEqualTo(groupId).andObjTypeEqualTo(salesbillType).andObjStatusEqualTo(StatusEnum.NORMAL.getStatus());
        // The object is looked up in the local table even in adapter mode, while
        // queryMetaDataItemListByObjId may then answer from the adapter.
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);
        if (!Objects.isNull(cfgBusinessObjEntity)) {
            List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeans = queryMetaDataItemListByObjId(groupId, cfgBusinessObjEntity.getBusinessObjId(), false);

            // getFieldName() is called on every field, so a null name would fail here.
            return msBusinessObjMetadataBeans.stream()
                    .filter(m -> m.getFieldName().contains("ext"))
                    .map(bean -> {
                        Map<String, Object> map = Maps.newHashMap();
                        map.put("field", bean.getFieldName());
                        map.put("fieldGroupIndex", bean.getFieldGroupIndex());
                        return msBusinessObjMetadataConverter.toMsEnumBean(bean, map);
                    })
                    .collect(Collectors.toList());
        }
        // No matching object returns null, not an empty list, so callers must check for null.
        return null;
    }

    /**
     * 根据businessObjId 查询元数据配置项
     */
    public Map<Long, CfgBusinessObjMetadataExtEntity> queryMetaDataItemExtListByBusinessObjId(Long businessObjId) {

        // When two ext rows share a metadata id, the first one read is kept.
        return
                cfgBusinessObjDataService.queryMetadataExtByCondition(criteria -> criteria.andBusinessObjIdEqualTo(businessObjId))
                        .stream()
                        .collect(Collectors.toMap(CfgBusinessObjMetadataExtEntity::getBusinessObjMetadataId, entity -> entity, (a, b) -> a));
    }

    /**
     * 根据模版编号 查询模板的元数据配置项
     */
    public List<MsBusinessObjMetadataBean> queryTemplateObjMetadataListByCodeAndType(String templateObjCode) {
        // Only an active template (status 1) with this code is used; its fields are linked through
        // businessObjId, which holds the template id.
        CfgTemplateObjExample templateCondition = new CfgTemplateObjExample();
        CfgTemplateObjExample.Criteria templateCriteria = templateCondition.createCriteria();
        templateCriteria.andTemplateObjCodeEqualTo(templateObjCode).andStatusEqualTo(1);

        CfgTemplateObjEntity templateResult = cfgTemplateObjDao.selectOneByExample(templateCondition);
        if (null == templateResult) {
            return Lists.newArrayList();
        }

        //2 查询模板的元数据
        CfgTemplateObjMetadataExample templateMetaCondition = new CfgTemplateObjMetadataExample();
        CfgTemplateObjMetadataExample.Criteria templateMetaCriteria = templateMetaCondition.createCriteria();
        // Bill template fields are ordered by field_sort; other templates use whatever order the
        // database returns.
        if ("bill".equals(templateObjCode)) {
            templateMetaCondition.setOrderByClause("field_sort");
        }
        templateMetaCriteria.andBusinessObjIdEqualTo(templateResult.getTemplateObjId());

        // Template fields are converted and filled from associativeUrl templates, never from
        // codesets.
        List<CfgTemplateObjMetadataEntity> templateMetaResult = cfgTemplateObjMetadataDao.selectByExample(templateMetaCondition);
        //3 转换枚举类型
        return convertAndTemplateFillFieldEnumValue(templateMetaResult);
    }

    /**
     * 通过业务单编号、字段名查询字段配置信息
     *
     * @param msMataDataBatchQueryRequest 字段查询请求
     * @return 字段配置信息
     */
    public List<MsBusinessObjMetadataBean> batchQueryWithObjCodeFiledName(MsMataDataBatchQueryRequest msMataDataBatchQueryRequest) {
        // Returns stored fields of the object found by code, with optional group and type,
        // restricted to the requested names; when no object or no fields match, matching template
        // fields are returned instead.
        log.debug("query objCode with params:{}", msMataDataBatchQueryRequest);
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        String objType = msMataDataBatchQueryRequest.getObjType();
        //查询objType 如果有
        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        // Without an object code the lookup is skipped and an empty list is returned.
        if (StringUtils.isEmpty(msMataDataBatchQueryRequest.getObjCode())) {
            return new ArrayList<>();
        }
        criteria.andObjCodeEqualTo(msMataDataBatchQueryRequest.getObjCode());
        // The group filter applies only to ids above 0, so a null or 0 group searches across all
        // groups.
        if (msMataDataBatchQueryRequest.getGroupId() != null && msMataDataBatchQueryRequest.getGroupId() > 0) {
            criteria.andGroupIdEqualTo(msMataDataBatchQueryRequest.getGroupId());
        }
        if (!StringUtils.isEmpty(objType)) {
            criteria.andObjTypeEqualTo(msMataDataBatchQueryRequest.getObjType());
        }
        // clear() drops the criteria registered by createCriteria, then the same criteria is added
        // back as the single OR branch.
        cfgBusinessObjExample.clear();
        cfgBusinessObjExample.getOredCriteria().add(criteria);
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList;
        // A null id tells getMetaDataItem to go straight to the template lookup.
        if (cfgBusinessObjEntity == null) {
            msBusinessObjMetadataBeanList = getMetaDataItem(null, msMataDataBatchQueryRequest.getFiledNameList(), msMataDataBatchQueryRequest.getObjCode(), msMataDataBatchQueryRequest.getObjType());
        } else {
            msBusinessObjMetadataBeanList = getMetaDataItem(cfgBusinessObjEntity.getBusinessObjId(), msMataDataBatchQueryRequest.getFiledNameList(), msMataDataBatchQueryRequest.getObjCode(), msMataDataBatchQueryRequest.getObjType());
        }
        return msBusinessObjMetadataBeanList;

    }


    /**
     * 填充枚举元素
     *
     * @param msBusinessObjBean 元数据定义对象
     * @param businessObjId     元数据定义id
     * @param enumMap           key:元素编号，value：枚举元素列表的map
     */
    public void fillFieldEnumValue(MsBusinessObjMetadataBean msBusinessObjBean, Long businessObjId, Map<String, List<MsEnumBean>> enumMap) {
        // Fills options only for pull-down, radio and check-box fields that have none yet. With an
        // object id the codeset whose code equals the field name is used; without one, the
        // template named by associativeUrl supplies options, cached per URL in enumMap.
        String displayType = msBusinessObjBean.getDisplayType();
        if (DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.PULL_DOWN
                || DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.RADIO
                || DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.CHECK_BOX) {
            // Existing options are never replaced, so options stored in ext rows take precedence
            // over codesets and templates.
            List<MsEnumBean> msEnumBeanList = msBusinessObjBean.getFieldEnumValue();
            if (CollectionUtils.isEmpty(msEnumBeanList)) {
                // A field with no codeset gets null options, because getDataFromCodeSet returns
                // null in that case.
                if (Objects.nonNull(businessObjId)) {
                    //从CODE_SET表中取值
                    msBusinessObjBean.setFieldEnumValue(getDataFromCodeSet(msBusinessObjBean.getFieldName()));
                    //模板
                } else if (!StringUtils.isEmpty(msBusinessObjBean.getAssociativeUrl())) {
                    List<MsEnumBean> msEnumBeans;
                    // containsKey also hits cached nulls, so a missing template is queried once
                    // per map; for example two fields with associativeUrl "X" cause one lookup.
                    if (enumMap.containsKey(msBusinessObjBean.getAssociativeUrl())) {
                        msEnumBeans = enumMap.get(msBusinessObjBean.getAssociativeUrl());
                    } else {
                        msEnumBeans = queryTemplateEnumValue(msBusinessObjBean.getAssociativeUrl());
                        enumMap.put(msBusinessObjBean.getAssociativeUrl(), msEnumBeans);
                    }
                    log.info("templateObjMetaDataConvert2BusOjbMetaData associativeUrl:{},msEnumBeans:{}", msBusinessObjBean.getAssociativeUrl(), JsonUtils.writeObjectToFastJson(msEnumBeans));
                    // An empty or null template result leaves the field's options as they were.
                    if (CollectionUtils.isNotEmpty(msEnumBeans)) {
                        msBusinessObjBean.setFieldEnumValue(msEnumBeans);
                    }
                }
            }
        }
    }


    /**
     * 根据元数据id删除元数据
     *
     * @param metaDataIdList 元数据id
     * @return 是否删除成功
     */
    @Transactional(rollbackFor = Exception.class)
    public int deleteMetaData(List<Long> metaDataIdList, MsCommonUserInfo msCommonUserInfo) {
        // Soft-deletes each object after checks: no active rule uses its type, it belongs to the
        // caller's group, and the bill service reports no bills of that type. Any failed check
        // throws, which rolls back the deletions already made in this call.
        if (CollectionUtils.isEmpty(metaDataIdList)) {
            return 1;
        }
        // An empty id list deletes nothing and still reports 1.
        for (Long metaDataId : metaDataIdList) {
            // The rule check runs with the caller's group before the ownership comparison below.
            CfgBusinessObjEntity cfgBusinessObjEntity = getCfgBusinessObjEntity(msCommonUserInfo.getGroupId(), metaDataId);
            if (!Objects.equals(cfgBusinessObjEntity.getGroupId(), msCommonUserInfo.getGroupId())) {
                throw new RuntimeException("删除业务对象失败,业务Id" + metaDataId);
            }
            BillConfigRequest billConfigRequest = new BillConfigRequest();
            billConfigRequest.setGroupId(msCommonUserInfo.getGroupId());
            billConfigRequest.setSalesBillType(cfgBusinessObjEntity.getObjType());
            // The bill count comes from a remote service; a null or non-OK response aborts the
            // whole call.
            Response response = billConfigClient.getBillCountByBillType(billConfigRequest);
            if (null != response && Response.OK.equals(response.getCode())) {
                // The result must be a numeric string; any other type or text throws and rolls
                // back.
                long count2 = Long.valueOf((String) response.getResult());
                if (count2 > 0) {
                    throw new RuntimeException("删除业务对象失败,已存在业务分类[" + cfgBusinessObjEntity.getObjType() + "]的单据");
                }
                // Deletion only flips the status to DELETE; field rows stay in place.
                CfgBusinessObjEntity entity = new CfgBusinessObjEntity();
                entity.setBusinessObjId(metaDataId);
                entity.setObjStatus(StatusEnum.DELETE.getStatus());
                int updateRet = cfgBusinessObjDao.updateByPrimaryKeySelective(entity);
                if (updateRet <= 0) {
                    throw new RuntimeException("删除业务对象失败,业务Id" + metaDataId);
                }
            } else {
                throw new RuntimeException("billConfigClient-单据查询失败");
            }
        }
        return 1;
    }

    /**
     * Loads an object by id and throws with the rule message when any active rule still uses its
     * type; the id must exist, because the type is read without a null check.
     */
    public CfgBusinessObjEntity getCfgBusinessObjEntity(Long groupId, Long metaDataId) {
        //先判断一下看看可不可以删
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectByPrimaryKey(metaDataId);
        Optional<String> checkResult = checkExistRule(groupId, cfgBusinessObjEntity.getObjType());
        if (checkResult.isPresent()) {
            throw new RuntimeException(checkResult.get());
        }
        return cfgBusinessObjEntity;
    }

    /**
     * Counts NORMAL rules for the type where the group is the purchaser on an AP rule or the
     * seller on an AR rule; any match yields a message that the type already has rules.
     */
    private Optional<String> checkExistRule(Long groupId, String salesbillType) {
        CfgConfigExample cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria purchaserCriteria = cfgConfigExample.createCriteria();
        CfgConfigExample.Criteria sellerCriteria = cfgConfigExample.createCriteria();

        purchaserCriteria.andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType());
        purchaserCriteria.andPurchaserGroupIdEqualTo(groupId);
        purchaserCriteria.andSalesbillTypeEqualTo(salesbillType);
        purchaserCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());

        sellerCriteria.andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        sellerCriteria.andSellerGroupIdEqualTo(groupId);
        sellerCriteria.andSalesbillTypeEqualTo(salesbillType);
        sellerCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());

        // The purchaser and seller criteria are OR-combined, so a match on either side counts.
        cfgConfigExample.getOredCriteria().add(purchaserCriteria);
        cfgConfigExample.or(sellerCriteria);

        long count = cfgConfigDao.countByExample(cfgConfigExample);
        if (count > 0) {
            return Optional.of("删除业务对象失败,业务分类[" + salesbillType + "]已配置规则");
        }
        return Optional.empty();

    }

    /**
     * Produces one summary entry per StatusEnum value with its code, description and count from
     * queryMetaDataCount.
     */
    public List<MsMetaDataSummaryDTO> metaDataSummary(MsMataDataQueryRequest msMataDataQueryRequest) {
        StatusEnum[] statusEnums = StatusEnum.values();
        List<MsMetaDataSummaryDTO> result = Lists.newArrayList();
        for (StatusEnum statusEnum : statusEnums) {
            // objStatus on the caller's request is overwritten on every iteration and ends at the
            // last status.
            msMataDataQueryRequest.setObjStatus(statusEnum.getStatus());
            MsMetaDataSummaryDTO msMetaDataSummaryDTO = new MsMetaDataSummaryDTO();
            Long count = queryMetaDataCount(msMataDataQueryRequest);
            msMetaDataSummaryDTO.setCode(String.valueOf(statusEnum.getStatus()));
            // Counts are narrowed to int for the DTO.
            msMetaDataSummaryDTO.setCount(count.intValue());
            msMetaDataSummaryDTO.setName(statusEnum.getStatusDesc());
            result.add(msMetaDataSummaryDTO);
        }
        return result;
    }

    /**
     * Loads fields of the active template with this code, restricted to fieldNameList when one is
     * given. A given objType narrows the template only when such a typed template exists;
     * otherwise the code-only template is used.
     */
    private List<MsBusinessObjMetadataBean> getTempMateData(String objCode, String objType, List<String> fieldNameList) {
        /*
         * 1 根据objCode 找模板ID
         */
        CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
        CfgTemplateObjExample.Criteria criteria = cfgTemplateObjExample.createCriteria();
        criteria.andTemplateObjCodeEqualTo(objCode).andStatusEqualTo(1);
        // Example: objType "A" with no active template of type "A" for the code falls back to the
        // code-only lookup instead of returning nothing.
        if (!StringUtils.isEmpty(objType)) {
            CfgTemplateObjExample cfgTemplateObjExampleExt = new CfgTemplateObjExample();
            CfgTemplateObjExample.Criteria criteriaExt = cfgTemplateObjExample.createCriteria();
            criteriaExt.andTemplateObjTypeEqualTo(objType);
            criteriaExt.andStatusEqualTo(1);
            // The typed probe copies the code and status conditions, so it counts only templates
            // matching code, type and status.
            criteriaExt.getCriteria().addAll(criteria.getAllCriteria());
            cfgTemplateObjExampleExt.getOredCriteria().add(criteriaExt);
            long count = cfgTemplateObjDao.countByExample(cfgTemplateObjExampleExt);
            if (count > 0) {
                criteria.andTemplateObjTypeEqualTo(objType);
            }
        }

        // clear() resets the example before the final criteria is added back as its single branch.
        cfgTemplateObjExample.clear();
        cfgTemplateObjExample.getOredCriteria().add(criteria);
        CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjDao.selectOneByExample(cfgTemplateObjExample);
        if (cfgTemplateObjEntity == null) {
            return Lists.newArrayList();
        }
        /*
         *  2 根据模板ID 查询字段即可
         */
        CfgTemplateObjMetadataExample example = new CfgTemplateObjMetadataExample();
        CfgTemplateObjMetadataExample.Criteria tmpCriteria = example.createCriteria();
        tmpCriteria.andBusinessObjIdEqualTo(cfgTemplateObjEntity.getTemplateObjId());
        // An empty name list means all fields of the template.
        if (!CollectionUtils.isEmpty(fieldNameList)) {
            tmpCriteria.andFieldNameIn(fieldNameList);
        }
        example.clear();
        example.getOredCriteria().add(tmpCriteria);
        List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntityList = cfgTemplateObjMetadataDao.selectByExample(example);
        return convertAndTemplateFillFieldEnumValue(cfgTemplateObjMetadataEntityList);
    }


    /**
     * 转换模板字段并填充枚举类型
     *
     * @param cfgTemplateObjMetadataEntityList 模板字段列表
     * @return 填充枚举类型的字段定义
     */
    private List<MsBusinessObjMetadataBean> convertAndTemplateFillFieldEnumValue(List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntityList) {
        // Null entries are dropped before conversion.
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = cfgTemplateObjMetadataEntityList.stream().filter(Objects::nonNull).map(ConfigTmpEntityTranslater::convertFromMsConfigBean).collect(Collectors.toList());
        // One map for the whole list, so fields that share an associativeUrl trigger a single
        // template query.
        Map<String, List<MsEnumBean>> enumMap = Maps.newHashMap();
        for (MsBusinessObjMetadataBean msBusinessObjMetadataBean : msBusinessObjMetadataBeanList) {
            fillFieldEnumValue(msBusinessObjMetadataBean, null, enumMap);
        }
        return msBusinessObjMetadataBeanList;
    }

    /**
     * 枚举填充
     *
     * @param msBusinessObjMetadataBean 业务对象元数据定义
     * @param customMsEnumBeanList      元数据定义枚举列表
     * @return 填充后的元数据定义
     */
    private MsBusinessObjMetadataBean fillMsBusinessObjMetadataBean(MsBusinessObjMetadataBean msBusinessObjMetadataBean
            , List<MsEnumBean> customMsEnumBeanList) {
        // No custom options means the bean is returned unchanged.
        if (CollectionUtils.isEmpty(customMsEnumBeanList)) {
            return msBusinessObjMetadataBean;
        }
        String associativeUrl = msBusinessObjMetadataBean.getAssociativeUrl();
        // Only fields that have an associativeUrl or appear in needExtFields, and whose display
        // type is selectable, are touched.
        if (!StringUtils.isEmpty(associativeUrl) || Arrays.asList(needExtFields).contains(msBusinessObjMetadataBean.getFieldName())) {
            String displayType = msBusinessObjMetadataBean.getDisplayType();
            if (DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.PULL_DOWN
                    || DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.RADIO
                    || DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.CHECK_BOX) {
                // Custom options are appended after the field's existing options; a field without
                // options starts from a new list.
                List<MsEnumBean> msEnumBeanList = msBusinessObjMetadataBean.getFieldEnumValue();
                if (CollectionUtils.isEmpty(msEnumBeanList)) {
                    msEnumBeanList = Lists.newArrayList();
                }
                // Example: custom options with group indexes "0", "1" and "1" give
                // invoiceRemarkFiledList one new option and splitFiledList two; mergerCondition,
                // associationCondition and invoiceLimit get no custom options here.
                if (Arrays.asList(remarkeedExtFields).contains(msBusinessObjMetadataBean.getFieldName())) {
                    for (MsEnumBean item : customMsEnumBeanList) {
                        // Group indexes are compared as strings, which is how
                        // convertCfgBusinessObjMetadata2MsEnumBean stores them.
                        if ("invoiceRemarkFiledList".equals(msBusinessObjMetadataBean.getFieldName()) && "0".equals(item.getFieldGroupIndex())) {
                            msEnumBeanList.add(item);
                            continue;
                        }
                        if ("invoiceItemRemarkFiledList".equals(msBusinessObjMetadataBean.getFieldName()) && "1".equals(item.getFieldGroupIndex())) {
                            msEnumBeanList.add(item);
                            continue;
                        }

                        if ("splitFiledList".equals(msBusinessObjMetadataBean.getFieldName()) && "1".equals(item.getFieldGroupIndex())) {
                            msEnumBeanList.add(item);
                        }

                    }
                }
                log.info("msBusinessObjMetadataBean {} msEnumBeanList {}", JsonUtils.writeObjectToFastJson(msBusinessObjMetadataBean), JsonUtils.writeObjectToFastJson(msEnumBeanList));
                // The field ends with a non-null option list even when nothing was appended.
                msBusinessObjMetadataBean.setFieldEnumValue(msEnumBeanList);
            }
        }
        return msBusinessObjMetadataBean;
    }


    /**
     * @param templateCode 模版编号
     * @return 查询模版的枚举类型
     */
    private List<MsEnumBean> queryTemplateEnumValue(String templateCode) {
        // Looks up a template by code without any status condition, unlike the other template
        // lookups, and turns its fields into options; null when no template has the code.
        CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
        cfgTemplateObjExample.createCriteria().andTemplateObjCodeEqualTo(templateCode);

        // selectOneByExample is used, so at most one template is taken for a code.
        CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjDao.selectOneByExample(cfgTemplateObjExample);
        if (cfgTemplateObjEntity == null) {
            return null;
        }

        Long templateObjId = cfgTemplateObjEntity.getTemplateObjId();
        CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
        cfgTemplateObjMetadataExample.createCriteria().andBusinessObjIdEqualTo(templateObjId);

        List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntities = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);
        return convertCfgTemplateObjMetadata2MsEnumBean(cfgTemplateObjMetadataEntities);
    }

    /**
     * Each template field becomes an option with its display name as text and its field name as
     * value; code stays unset.
     */
    private List<MsEnumBean> convertCfgTemplateObjMetadata2MsEnumBean(List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntities) {
        List<MsEnumBean> list = Lists.newArrayList();
        for (CfgTemplateObjMetadataEntity cfgTemplateObjMetadataEntity : cfgTemplateObjMetadataEntities) {
            MsEnumBean msEnumBean = new MsEnumBean();
            msEnumBean.setText(cfgTemplateObjMetadataEntity.getFieldDisplayName());
            msEnumBean.setValue(cfgTemplateObjMetadataEntity.getFieldName());
            list.add(msEnumBean);
        }
        return list;
    }

    /**
     * Returns the non-fixed fields of the group's object of this type, with ext data and options,
     * or null when neither source has the object.
     */
    private List<MsBusinessObjMetadataBean> queryCustomCfgBusinessObjMetadataByGroupIdAndObjType(Long groupId, String objType) {
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = Lists.newArrayList();
        // If the adapter returns nothing, the local tables are read as a fallback even in adapter
        // mode.
        if (adapterConfig.isAdapterOpen(groupId)) {
            List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeans = adapterService.queryCustomCfgBusinessObjMetadataList(groupId, null, objType);
            if (!CollectionUtils.isEmpty(msBusinessObjMetadataBeans)) {
                // getFixed() is unboxed, so adapter beans must carry a fixed flag.
                msBusinessObjMetadataBeans.stream().filter(item -> item.getFixed() == 0).forEach(msBusinessObjMetadataBeanList::add);
                return msBusinessObjMetadataBeanList;
            }
        }
        // Local lookup of NORMAL objects for the group and type; only the first one found is used.
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        cfgBusinessObjExample.createCriteria()
                .andGroupIdEqualTo(groupId)
                .andObjTypeEqualTo(objType)
                .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus());
        List<CfgBusinessObjEntity> cfgBusinessObjEntityList = cfgBusinessObjDao.selectByExample(cfgBusinessObjExample);
        if (!CollectionUtils.isEmpty(cfgBusinessObjEntityList)) {
            // Only non-fixed fields are returned, with no sort column passed.
            List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = cfgBusinessObjDataService.queryMetadataByConditionWithSort(criteria1 -> criteria1.andBusinessObjIdEqualTo(cfgBusinessObjEntityList.get(0).getBusinessObjId()).andFixedEqualTo(0), null);
            Map<Long, CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityMap = queryMetaDataItemExtListByBusinessObjId(cfgBusinessObjEntityList.get(0).getBusinessObjId());
            for (CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity : cfgBusinessObjMetadataEntityList) {
                MsBusinessObjMetadataBean msBusinessObjBean = MetaDataTranslater.convertFromConfigEntity(cfgBusinessObjMetadataEntity,
                        cfgBusinessObjMetadataExtEntityMap.get(cfgBusinessObjMetadataEntity.getBusinessObjMetadataId()));
                fillFieldEnumValue(msBusinessObjBean, cfgBusinessObjEntityList.get(0).getBusinessObjId(), Maps.newHashMap());
                msBusinessObjMetadataBeanList.add(msBusinessObjBean);
            }
            return msBusinessObjMetadataBeanList;
        }
        // null instead of an empty list; queryEffectiveMetaDataList checks for null before
        // looping.
        return null;
    }

    /**
     * Turns fields into options in one of two formats; null for null or empty input.
     */
    private List<MsEnumBean> convertCfgBusinessObjMetadata2MsEnumBean(List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList, boolean isSimpleFormat) {
        // Callers receive null, not an empty list, when there are no fields.
        if (CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)) {
            return null;
        }
        List<MsEnumBean> msEnumBeanList = Lists.newArrayList();
        msBusinessObjMetadataBeanList.forEach(cfgBusinessObjMetadataEntity -> {
            MsEnumBean msEnumBean = new MsEnumBean();
            // Simple format: text is the display name and value is the field name; the group index
            // becomes a string, and a null index becomes "null".
            if (isSimpleFormat) {
                msEnumBean.setText(cfgBusinessObjMetadataEntity.getFieldDisplayName());
                msEnumBean.setValue(cfgBusinessObjMetadataEntity.getFieldName());
                msEnumBean.setFieldGroupIndex(String.valueOf(cfgBusinessObjMetadataEntity.getFieldGroupIndex()));
            } else {
                // Rich format: code is the field name and value is the JSON of a FieldGroup; for
                // field "ext1" in group 1 the value is a JSON object with field "ext1" and
                // fieldGroupIndex "1".
                msEnumBean.setCode(cfgBusinessObjMetadataEntity.getFieldName());
                FieldGroup fieldGroup = new FieldGroup();
                fieldGroup.setField(cfgBusinessObjMetadataEntity.getFieldName());
                fieldGroup.setFieldGroupIndex(cfgBusinessObjMetadataEntity.getFieldGroupIndex().toString());
                // Unlike the simple format, toString() here needs a non-null group index.
                msEnumBean.setValue(JsonUtils.writeObjectToFastJson(fieldGroup));
                msEnumBean.setText(cfgBusinessObjMetadataEntity.getFieldDisplayName());
                msEnumBean.setFieldGroupIndex(cfgBusinessObjMetadataEntity.getFieldGroupIndex().toString());
            }
            msEnumBeanList.add(msEnumBean);

        });
        log.info("convertCfgBusinessObjMetadata2MsEnumBean msEnumBeanList:{}", JsonUtils.writeObjectToFastJson(msEnumBeanList));
        return msEnumBeanList;
    }


    /**
     * Options come from the codeset whose code equals the field name: one per item, with the field
     * name as code, the item name as text and the item code as value; null when no such codeset
     * exists.
     */
    private List<MsEnumBean> getDataFromCodeSet(String filedName) {
        //查询
        CfgCodesetExample example = new CfgCodesetExample();
        example.createCriteria().andCodesetCodeEqualTo(filedName);

        // Only one codeset is read for a field name.
        CfgCodesetEntity cfgCodesetEntity = cfgCodesetDao.selectOneByExample(example);
        if (cfgCodesetEntity == null) {
            return null;
        }

        //查询字段
        CfgCodesetItemExample cfgCodesetItemExample = new CfgCodesetItemExample();
        cfgCodesetItemExample.createCriteria().andCodesetIdEqualTo(cfgCodesetEntity.getCodesetId());
        List<CfgCodesetItemEntity> cfgCodesetItemEntities = cfgCodesetItemDao.selectByExample(cfgCodesetItemExample);
        List<MsEnumBean> msEnumBeanList = Lists.newArrayList();

        for (CfgCodesetItemEntity tmp : cfgCodesetItemEntities) {
            MsEnumBean msEnumBean = new MsEnumBean();
            msEnumBean.setCode(filedName);
            msEnumBean.setText(tmp.getItemCname());
            msEnumBean.setValue(tmp.getItemCode());
            msEnumBeanList.add(msEnumBean);
        }
        return msEnumBeanList;
    }

    /**
     * 通过fieldName 查找字段信息列表
     *
     * @param objId         业务编号
     * @param itemNameList 字段列表
     * @param objCode       业务类型
     * @return 字段信息列表
     */
    private List<MsBusinessObjMetadataBean> getMetaDataItem(Long objId, List<String> itemNameList, String objCode, String objType) {
        // Looks for stored fields of objId restricted to itemNameList, and falls back to template
        // fields when objId is null or no stored field matches.
        log.debug("getMetaDataItem with params:{}, {}, {}, {}", objId, itemNameList, objCode, objType);
        if (objId == null) {
            return getTempMateData(objCode, objType, itemNameList);
        }

        CfgBusinessObjMetadataExample example = new CfgBusinessObjMetadataExample();
        CfgBusinessObjMetadataExample.Criteria criteria = example.createCriteria();
        criteria.andBusinessObjIdEqualTo(objId);
        if (!CollectionUtils.isEmpty(itemNameList)) {
            criteria.andFieldNameIn(itemNameList);
        }
        example.getOredCriteria().clear();
        example.getOredCriteria().add(criteria);
        List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = cfgBusinessObjMetadataDao.selectByExample(example);
        // An object with none of the requested fields also falls back to the template, so callers
        // cannot tell which source answered.
        if (CollectionUtils.isEmpty(cfgBusinessObjMetadataEntityList)) {
            return getTempMateData(objCode, objType, itemNameList);
        }
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = Lists.newArrayList();
        Map<Long, CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityMap = queryMetaDataItemExtListByBusinessObjId(objId);
        for (CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity : cfgBusinessObjMetadataEntityList) {
            MsBusinessObjMetadataBean msBusinessObjBean = MetaDataTranslater.convertFromConfigEntity(cfgBusinessObjMetadataEntity,
                    cfgBusinessObjMetadataExtEntityMap.get(cfgBusinessObjMetadataEntity.getBusinessObjMetadataId()));
            // A fresh map per field; codeset options are used because objId is non-null here.
            fillFieldEnumValue(msBusinessObjBean, objId, Maps.newHashMap());
            msBusinessObjMetadataBeanList.add(msBusinessObjBean);
        }
        log.debug("getMetaDataItem result:{}", JsonUtils.writeObjectToFastJson(msBusinessObjMetadataBeanList));
        return msBusinessObjMetadataBeanList;
    }

    /**
     * Replaces all fields of object id: an optional staleness check, then a delete of old field
     * and ext rows, a batch insert of the new ones, and a history row holding the old set. The
     * method returns false whenever it finishes without throwing.
     */
    private boolean updateExistConfigItem(List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList
            , Long id, String updateTime, MsCommonUserInfo userInfo) {
        //校验配置项是否已在此后被更新
        CfgBusinessObjMetadataExample example = new CfgBusinessObjMetadataExample();
        // Optimistic check: updateTime is the caller's "yyyy-MM-dd HH:mm:ss" stamp. If it is
        // 10:00:00 and any field was saved at 10:05:00, ConfigUpdateExpireException aborts before
        // anything is deleted. A null stamp skips the check.
        if (updateTime != null) {
            example.createCriteria().andBusinessObjIdEqualTo(id)
                    .andUpdateTimeGreaterThan(DateUtil.convertDate(updateTime, "yyyy-MM-dd HH:mm:ss"));
            long count = cfgBusinessObjMetadataDao.countByExample(example);
            if (count > 0) {
                throw new ConfigUpdateExpireException();
            }
        }
        //删除已存在配置项
        List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntities = cfgBusinessObjDataService.queryMetadataByConditionWithSort(criteria1 -> criteria1.andBusinessObjIdEqualTo(id), null);
        // Old rows are read before deletion so they can be written to history afterwards.
        if (!CollectionUtils.isEmpty(cfgBusinessObjMetadataEntities)) {
            List<Long> businessObjMetadataIdList =
                    cfgBusinessObjMetadataEntities.stream().map(CfgBusinessObjMetadataEntity::getBusinessObjMetadataId).collect(Collectors.toList());
            cfgBusinessObjMetadataDaoExt.deleteByPrimaryKeyList(businessObjMetadataIdList);
            // Ext rows are deleted with the same metadata ids, so no orphan ext data survives the
            // replacement.
            cfgBusinessObjMetadataExtDaoExt.deleteByPrimaryKeyList(businessObjMetadataIdList);
        }

        //新增配置项
        List<CfgBusinessObjMetadataEntity> metadataEntityList = Lists.newArrayList();
        List<CfgBusinessObjMetadataExtEntity> extAddList = Lists.newArrayList();

        // Every bean gets a new metadata id, so field ids change on each save even when nothing
        // else does.
        msBusinessObjMetadataBeanList.forEach(metadataBean -> {
            long businessObjMetadataId = generator.nextId();
            log.info("--web metadataBean:{},businessObjMetadataId:{},id:{}", JsonUtils.writeObjectToFastJson(metadataBean), businessObjMetadataId, id);
            CfgBusinessObjMetadataEntity entity = MetaDataTranslater.convertMsBusinessObjMetadataBean2MetadataEntity(
                    metadataBean, businessObjMetadataId, id, userInfo.getUserId());
            log.info("insert entity:{},businessObjMetadataId:{},id:{}", JsonUtils.writeObjectToFastJson(entity), businessObjMetadataId, id);
            metadataEntityList.add(entity);
            CfgBusinessObjMetadataExtEntity cfgBusinessObjMetadataExtEntity = MetaDataTranslater.convertMsBusinessObjMetadataBean2MetadataExtEntity(metadataBean, businessObjMetadataId, id);
            log.info("insert cfgBusinessObjMetadataExtEntity:{},businessObjMetadataId:{},id:{}", JsonUtils.writeObjectToFastJson(cfgBusinessObjMetadataExtEntity), businessObjMetadataId, id);
            // An ext row is inserted only when the translator produces one for the bean.
            if (Objects.nonNull(cfgBusinessObjMetadataExtEntity)) {
                extAddList.add(cfgBusinessObjMetadataExtEntity);
            }
        });

        // Rows are inserted in one batch call per table, and only when there is something to
        // insert.
        if (CollectionUtils.isNotEmpty(metadataEntityList)) {
            cfgBusinessObjMetadataDaoExt.batchInsert(metadataEntityList);
        }

        if (CollectionUtils.isNotEmpty(extAddList)) {
            cfgBusinessObjMetadataExtDaoExt.batchInsert(extAddList);
        }

        // The history row is keyed by the object id and records when the old set was last written.
        CfgConfigHistoryEntity cfgConfigHistoryEntity = new CfgConfigHistoryEntity();
        cfgConfigHistoryEntity.setConfigId(id);
        cfgConfigHistoryEntity.setCreateTime(new Date());
        // originalTime is the first old row's update time, or now when the object had no fields.
        cfgConfigHistoryEntity.setOriginalTime(CollectionUtils.isEmpty(cfgBusinessObjMetadataEntities) ? new Date() : cfgBusinessObjMetadataEntities.get(0).getUpdateTime());
        // The old set is serialized into history only when it has fewer than 90 fields; larger
        // sets get no history row.
        if (cfgBusinessObjMetadataEntities.size() < 90) {
            cfgConfigHistoryEntity.setConfigItem(JsonUtils.writeObjectToFastJson(cfgBusinessObjMetadataEntities));
            cfgConfigHistoryDao.insertSelective(cfgConfigHistoryEntity);
        }
        return Boolean.FALSE;
    }

    /**
     * Example: pageNo 3 with pageSize 20 gives offset 40; nulls default to page 1 and size 10,
     * giving offset 0.
     */
    private Integer getOffset(MsMataDataQueryRequest msMataDataQueryRequest) {
        Integer pageNo = msMataDataQueryRequest.getPageNo();
        Integer pageSize = msMataDataQueryRequest.getPageSize();
        if (pageNo == null) {
            pageNo = 1;
        }

        if (pageSize == null) {
            pageSize = 10;
        }
        return (pageNo - 1) * pageSize;
    }

    /**
     * Returns true when no NORMAL object in the group has this code and name, meaning the name is
     * still free.
     */
    private boolean checkObjNameExist(String objCode, String objName, Long groupId) {
        CfgBusinessObjExample example = new CfgBusinessObjExample();
        example.createCriteria().andObjCodeEqualTo(objCode)
                .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus())
                .andObjNameEqualTo(objName)
                .andGroupIdEqualTo(groupId);

        long count = cfgBusinessObjDao.countByExample(example);

        return count <= 0;
    }

    /**
     * 检查元数据项定义，不能有重复供枚举参考使用
     *
     * @param entities MsBusinessObjMetadataBean列表
     */
    private void checkMetaItem(List<MsBusinessObjMetadataBean> entities) {
        // Validates items before they replace the stored set: names and display names must be
        // present and unique within their group index, and each field's option texts and option
        // values must be distinct.
        if (CollectionUtils.isEmpty(entities)) {
            return;
        }
        // Names and display names are tracked in separate sets, so a name may equal another
        // field's display name.
        Set<String> fieldNameSet = new HashSet<>();
        Set<String> fieldDisplayNameSet = new HashSet<>();
        // Only the message of the first failure is ever shown, because the method throws as soon
        // as one check fails.
        StringBuffer outTips = new StringBuffer();
        for (MsBusinessObjMetadataBean msBusinessObjMetadataBean : entities) {
            // Example: "amount" in group 0 and "amount" in group 1 give the keys "amount0" and
            // "amount1" and are both accepted.
            boolean checkResult = checkFieldNameIsRepeat(fieldNameSet, msBusinessObjMetadataBean.getFieldName(), msBusinessObjMetadataBean.getFieldGroupIndex(), outTips);
            if (!checkResult) {
                throw new RuntimeException(outTips.toString());
            }
            checkResult = checkFieldNameIsRepeat(fieldDisplayNameSet, msBusinessObjMetadataBean.getFieldDisplayName(), msBusinessObjMetadataBean.getFieldGroupIndex(), outTips);
            if (!checkResult) {
                throw new RuntimeException(outTips.toString());
            }
            List<MsEnumBean> msEnumBeanList = msBusinessObjMetadataBean.getFieldEnumValue();
            if (msEnumBeanList == null) {
                continue;
            }
            // A field without options is skipped; for the rest, counting distinct texts and values
            // catches repeats, for example two options both with value "1".
            long countText = msEnumBeanList.stream()
                    .map(MsEnumBean::getText)
                    .distinct()
                    .count();
            long countValue = msEnumBeanList.stream()
                    .map(MsEnumBean::getValue)
                    .distinct()
                    .count();

            if (countText < msEnumBeanList.size() || countValue < msEnumBeanList.size()) {
                log.info("checkMetaItem filedName msEnumBean=====>{}, countText:{}, countValue:{}, size:{}",
                        JsonUtils.writeObjectToFastJson(msEnumBeanList), countText, countValue, msEnumBeanList.size());
                throw new ConfigMetaDataEnumRepeatException();
            }

        }
    }


    /**
     * Appends a message and returns false for an empty name or for a name already seen in the same
     * group index; otherwise records the key and returns true.
     */
    private boolean checkFieldNameIsRepeat(Set<String> fieldNameSet, String fieldName, Integer groupIndex, StringBuffer outTips) {
        if (StringUtils.isEmpty(fieldName)) {
            log.info("checkMetaItem filedName isEmpty =====>{}", fieldName);
            outTips.append(new ConfigMetaDataItemNullException().getMessage());
            return false;
        } else {
            // The key is the name with the group index appended, and a null index appends "null".
            String fileNameAndGroup = fieldName + groupIndex;
            if (fieldNameSet.contains(fileNameAndGroup)) {
                log.info("checkMetaItem filedName contains=====>{}:fieldNameSet:{}", fileNameAndGroup, JsonUtils.writeObjectToFastJson(fieldNameSet));
                // The message says whether the repeated field is a main-information field (index
                // 0) or a detail field.
                outTips.append((Integer.valueOf(0).equals(groupIndex) ? "主信息字段:" : "明细字段") + fieldName + new ConfigMetaDataRepeatException().getMessage());
                return false;
            } else {
                fieldNameSet.add(fileNameAndGroup);
            }
            return true;
        }
    }

    /**
     * 高亮字段显示列表
     *
     * @param objCode 元数据对象编号
     * @param objType 元数据类型
     * @param groupId 群组id
     * @return高亮字段显示列表
     */
    public List<MsHighlightFieldDTO> queryHighlightFieldList(String objCode, String objType, Long groupId) {
        // Collects highlight rules from the ext rows of the NORMAL object matching code, type and
        // group; adapter mode has none and returns an empty list.
        List<MsHighlightFieldDTO> msHighlightFieldDTOList = Lists.newArrayList();
        if(adapterConfig.isAdapterOpen(groupId)){
            return Lists.newArrayList();
        }
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria cfgBusinessObjCriteria = cfgBusinessObjExample.createCriteria();
        cfgBusinessObjCriteria.andObjCodeEqualTo(objCode).andObjTypeEqualTo(objType).andGroupIdEqualTo(groupId)
                .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus());
        // No matching object returns an empty list.
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);
        if (Objects.isNull(cfgBusinessObjEntity)) {
            return msHighlightFieldDTOList;
        }

        List<CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityList =
                cfgBusinessObjDataService.queryMetadataExtByCondition(criteria1 -> criteria1.andBusinessObjIdEqualTo(cfgBusinessObjEntity.getBusinessObjId()));
        cfgBusinessObjMetadataExtEntityList.forEach(extEntity -> {
            List<MsHighlightFieldDTO> deserialMsHighlightFieldDTOList = null;
            // Rows whose highlight JSON is empty or "[]" contribute nothing.
            if (!CommonTools.isEmpty(extEntity.getFieldHighlightValue())
                    && !"[]".equals(extEntity.getFieldHighlightValue())) {
                // With options present, eq rules on ext fields show the option text instead of the
                // stored value; for example text "2" becomes the text of the option whose value is
                // "2".
                if (!CommonTools.isEmpty(extEntity.getFieldEnumValue())
                        && !"[]".equals(extEntity.getFieldEnumValue())) {
                    List<MsEnumBean> enumBeans = JSON.parseArray(extEntity.getFieldEnumValue(), MsEnumBean.class);
                    List<MsHighlightBean> highlightBeans = JSON.parseArray(extEntity.getFieldHighlightValue(), MsHighlightBean.class);
                    highlightBeans.forEach(bean -> {
                        // The inner loop does not stop at the first match, so the last option with
                        // that value decides the text.
                        if (!CommonTools.isEmpty(bean.getFieldName()) && bean.getFieldName().startsWith("ext")
                                && "eq".equals(bean.getRelation())) {
                            String t = bean.getText();
                            enumBeans.forEach(enumBean -> {
                                if (!CommonTools.isEmpty(enumBean.getValue()) && enumBean.getValue().equals(t)) {
                                    bean.setText(enumBean.getText());
                                }
                            });
                        }
                    });
                    // The adjusted beans are written back to JSON and read as DTOs, so both shapes
                    // must share property names.
                    deserialMsHighlightFieldDTOList = JsonUtils.writeJsonToListObject(String.valueOf(JSON.toJSON(highlightBeans)), MsHighlightFieldDTO.class);
                } else {
                    // Without options the stored highlight JSON is read as it is.
                    deserialMsHighlightFieldDTOList =
                            JsonUtils.writeJsonToListObject(extEntity.getFieldHighlightValue(), MsHighlightFieldDTO.class);
                }
                if (!CollectionUtils.isEmpty(deserialMsHighlightFieldDTOList)) {
                    msHighlightFieldDTOList.addAll(deserialMsHighlightFieldDTOList);
                }
            }
        });

        return msHighlightFieldDTOList;
    }


    /**
     * 配置元数据项的查询
     * @param msMataDataQueryRequest MsMataItemDataQueryRequest
     * @return Response
     */
    public Response queryMetaObjMetadata(MsMataItemDataQueryRequest msMataDataQueryRequest) {
        // Reads raw field rows of one NORMAL object from the local tables only, whatever the
        // adapter setting, ordered by field_sort and optionally limited to one group index.
        Long groupId = msMataDataQueryRequest.getGroupId();
        String objCode = msMataDataQueryRequest.getObjCode();
        String objType = msMataDataQueryRequest.getObjType();
        String objName = msMataDataQueryRequest.getObjName();
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        criteria.andGroupIdEqualTo(groupId);
        if (!CommonTools.isEmpty(objCode)) {
            criteria.andObjCodeEqualTo(objCode);
        }
        if (!StringUtils.isEmpty(objType)) {
            criteria.andObjTypeEqualTo(objType);
        }
        if (!StringUtils.isEmpty(objName)) {
            criteria.andObjNameEqualTo(objName);
        }

        // Status is always restricted to NORMAL; code, type and name are added only when given.
        criteria.andObjStatusEqualTo(StatusEnum.NORMAL.getStatus());
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);
        if (cfgBusinessObjEntity == null) {
            return Response.ok("", new ArrayList<>());
        } else {
            CfgBusinessObjMetadataExample cfgBusinessObjMetadataExample = new CfgBusinessObjMetadataExample();
            // Fields are returned as stored entities, without ext data or options.
            cfgBusinessObjMetadataExample.setOrderByClause("field_sort");
            CfgBusinessObjMetadataExample.Criteria metadataCriteria = cfgBusinessObjMetadataExample.createCriteria();
            metadataCriteria.andBusinessObjIdEqualTo(cfgBusinessObjEntity.getBusinessObjId());

            // A null group index returns fields of every group.
            Integer fieldGroupIndex = msMataDataQueryRequest.getFieldGroupIndex();
            if (fieldGroupIndex != null) {
                metadataCriteria.andFieldGroupIndexEqualTo(fieldGroupIndex);
            }
            List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = cfgBusinessObjMetadataDao.selectByExample(cfgBusinessObjMetadataExample);
            return Response.ok("", cfgBusinessObjMetadataEntityList);
        }
    }

    /**
     * Lists every NORMAL bill object of the tenant with its non-fixed fields, sorted and enriched;
     * in adapter mode the adapter answers instead.
     */
    @SuppressWarnings("all")
    public List<MsGroupTypeMetaDataDTO> queryBillTemplateObj(Long tenantId) {
        log.info("queryBillTemplateObj:{}", tenantId);
        if (adapterConfig.isAdapterOpen(tenantId)) {
            return adapterService.queryBillTemplateObj(tenantId);
        } else {
            // 1 and 1000 are passed as the paging arguments, bounding how many bill objects are
            // read.
            List<CfgBusinessObjEntity> cfgBusinessObjEntities = cfgBusinessObjDataService.queryByConditionPage(
                    criteria -> criteria.andGroupIdEqualTo(tenantId)
                            .andObjCodeEqualTo(ObjCodeEnum.BILL.getObjCode())
                            .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus()),
                    1,
                    1000);

            List<MsGroupTypeMetaDataDTO> result = Lists.newArrayList();
            if (CollectionUtils.isNotEmpty(cfgBusinessObjEntities)) {
                // All fields for every listed object come from one query instead of one per
                // object.
                List<Long> businessObjIdList = cfgBusinessObjEntities.stream().map(CfgBusinessObjEntity::getBusinessObjId).distinct().collect(Collectors.toList());
                // groupingBy keeps the field_sort order inside each object's list.
                Map<Long, List<CfgBusinessObjMetadataEntity>> metadataMap =
                        cfgBusinessObjDataService.queryMetadataByConditionWithSort(criteria -> criteria.andBusinessObjIdIn(businessObjIdList)
                                .andFixedEqualTo(0),
                                "field_sort")
                                .stream()
                                .collect(Collectors.groupingBy(CfgBusinessObjMetadataEntity::getBusinessObjId));
                Map<Long, CfgBusinessObjMetadataExtEntity> metadataExtMap =
                        cfgBusinessObjDataService.queryMetadataExtByCondition(criteria -> criteria.andBusinessObjIdIn(businessObjIdList))
                                .stream()
                                .collect(Collectors.toMap(CfgBusinessObjMetadataExtEntity::getBusinessObjMetadataId, r -> r, (a, b) -> a));
                // The output follows the order of the objects; an object without non-fixed fields
                // gets an empty list.
                result = cfgBusinessObjEntities
                        .stream()
                        .map(businessObj -> {
                            MsGroupTypeMetaDataDTO groupTypeMetaDataDTO = new MsGroupTypeMetaDataDTO();
                            Long businessObjId = businessObj.getBusinessObjId();
                            // Each field gets its own enum map, and codeset options because the
                            // object id is known.
                            List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList =
                                    metadataMap.getOrDefault(businessObjId, Lists.newArrayList())
                                            .stream()
                                            .map(metadata -> {
                                                MsBusinessObjMetadataBean msBusinessObjBean = MetaDataTranslater.convertFromConfigEntity(metadata,
                                                        metadataExtMap.get(metadata.getBusinessObjMetadataId()));
                                                fillFieldEnumValue(msBusinessObjBean, businessObjId, Maps.newHashMap());
                                                return msBusinessObjBean;
                                            })
                                            .collect(Collectors.toList());
                            groupTypeMetaDataDTO.setObjType(businessObj.getObjType());
                            groupTypeMetaDataDTO.setMetaList(msBusinessObjMetadataBeanList);
                            return groupTypeMetaDataDTO;
                        })
                        .collect(Collectors.toList());
            }

            return result;
        }
    }

    /**
     * Runs the same checks as deleteMetaData without deleting anything, and returns the message of
     * the first type that fails; empty when every type passes or the list is empty.
     */
    public Optional<String> bizOrderTypeDeleteCheck(List<String> salesbillTypeList, UserInfo userInfo) {
        if (CollectionUtils.isEmpty(salesbillTypeList)) {
            return Optional.empty();
        }

        for (String salesbillType : salesbillTypeList) {
            // The rule check runs before the remote bill count, so a rule conflict is reported
            // without calling the bill service.
            Optional<String> checkResult = checkExistRule(userInfo.getGroupId(), salesbillType);
            if(checkResult.isPresent()){
                return checkResult;
            }

            BillConfigRequest billConfigRequest = new BillConfigRequest();
            billConfigRequest.setGroupId(userInfo.getGroupId());
            billConfigRequest.setSalesBillType(salesbillType);
            // A null or non-OK response is reported as a query failure instead of being treated as
            // a zero count.
            Response response = billConfigClient.getBillCountByBillType(billConfigRequest);
            if (null != response && Response.OK.equals(response.getCode())) {
                // The count must be a numeric string; anything else throws out of this method.
                long count = Long.parseLong((String) response.getResult());
                if (count > 0) {
                    return Optional.of("删除业务对象失败,已存在业务分类[" + salesbillType + "]的单据");
                }
            } else {
                return Optional.of("billConfigClient-单据查询失败");
            }

        }

        return Optional.empty();
    }

    /**
     * Starts from four built-in default entries, one per MailRuleEmailTemplate kind, then appends
     * the tenant's message groups from the gateway whose label is a valid MailRuleEmailTemplate
     * value.
     */
    public List<MsEnumBean> queryEmailTemplate(Long tenantId) {
        // Defaults carry the kind as code, an empty value, a fixed label as text and a default
        // flag of 1.
        MsEnumBean singleSk = new MsEnumBean();
        singleSk.setCode(MailRuleEmailTemplate.SINGLE_SK.getValue());
        singleSk.setValue("");
        singleSk.setText("通用模版");
        singleSk.setDefaultflag(1);

        MsEnumBean singleQd = new MsEnumBean();
        singleQd.setCode(MailRuleEmailTemplate.SINGLE_QD.getValue());
        singleQd.setValue("");
        singleQd.setText("通用模版");
        singleQd.setDefaultflag(1);

        MsEnumBean zip = new MsEnumBean();
        zip.setCode(MailRuleEmailTemplate.ZIP.getValue());
        zip.setValue("");
        zip.setText("通用模版");
        zip.setDefaultflag(1);

        MsEnumBean singleQdSms = new MsEnumBean();
        singleQdSms.setCode(MailRuleEmailTemplate.SINGLE_QD_SMS.getValue());
        singleQdSms.setValue("");
        singleQdSms.setText("通用模版");
        singleQdSms.setDefaultflag(1);

        // Defaults always come first, so a caller sees them even when the gateway call fails.
        List<MsEnumBean> emailTemplateList = Lists.newArrayList(singleSk,  singleQd, zip, singleQdSms);

        QueryMiddleMessageGroups.Request request = new QueryMiddleMessageGroups.Request();
        request.setApp(gatewayProperties.getAppId());
        // {tenantId} in the path is filled from the tenantId argument by the retry helper's call.
        final String subUrl = "/{tenantId}/message/v2/mkm/groups/condition";
        try {
            // The request is sent with a user-center token for the tenant, and the generic
            // response type keeps the list element type at runtime.
            MidPlatformResponse<List<QueryMiddleMessageGroups.Result>> response = restTemplateRetryHelper.postWithUserCenterToken(
                    subUrl,
                    request,
                    new ParameterizedTypeReference<MidPlatformResponse<List<QueryMiddleMessageGroups.Result>>>() {
                    },
                    tenantId
            );
            if ("MSGCZZ0000".equals(response.getCode())) {
                if (Objects.nonNull(response.getResult()) && CollectionUtils.isNotEmpty(response.getResult())) {
                    // Only results with the response code compared here are used; each becomes an
                    // option with the label as code, the group code as value and the group name as
                    // text.
                    List<MsEnumBean> tempList = response.getResult()
                            .stream()
                            .filter(r -> ValueEnum.isValid(MailRuleEmailTemplate.class, r.getLabel()))
                            .map(r -> {
                                MsEnumBean msEnumBean = new MsEnumBean();
                                msEnumBean.setCode(r.getLabel());
                                msEnumBean.setValue(r.getCode());
                                msEnumBean.setText(r.getName());
                                return msEnumBean;
                            })
                            .collect(Collectors.toList());
                    // Gateway entries follow the defaults, so the same kind can appear twice.
                    emailTemplateList.addAll(tempList);
                }
            }
        } catch (Exception e) {
            // Any failure, a null response included, is logged and the defaults alone are
            // returned.
            log.error("queryEmailTemplate.tenantId:{}, error:{}", tenantId, e.getMessage(), e);
        }
        return emailTemplateList;
    }
}
