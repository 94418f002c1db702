/*
 * Manages each group's business object definitions and their field metadata. The data sits in DAO
 * tables for objects, fields, field extensions, templates, code sets, configs and history. Writes
 * go through addMetaObjData, which saves objects and then replaces each object's whole field list
 * inside one transaction, or through addOrUpdateMetaObjData, which edits fields one at a time.
 * Reads resolve a field list from the group's own object or from a shared template found by code,
 * then attach dropdown options through fillFieldEnumValue from extension rows, code sets or linked
 * templates. Deletion only changes an object's status, and it is blocked by a config count and a
 * remote bill count.
 */
package com.calnelor.seller.config.metadata.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.BillConfigRequest;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.BillConfigClient;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.DisplayTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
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
import com.calnelor.seller.config.client.model.MsMetadataItemQueryRequest;
import com.calnelor.seller.config.common.ObjCodeExtEnum;
import com.calnelor.seller.config.converter.MsBusinessObjMetadataConverter;
import com.calnelor.seller.config.exception.ConfigMetaDataEnumRepeatException;
import com.calnelor.seller.config.exception.ConfigMetaDataItemNullException;
import com.calnelor.seller.config.exception.ConfigMetaDataRepeatException;
import com.calnelor.seller.config.exception.ConfigMetaExistException;
import com.calnelor.seller.config.exception.ConfigUpdateExpireException;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataDao;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataExtDao;
import com.calnelor.seller.config.repository.dao.CfgCodesetDao;
import com.calnelor.seller.config.repository.dao.CfgCodesetItemDao;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigHistoryDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtExample;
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
import com.calnelor.seller.config.translater.ConfigTmpEntityTranslater;
import com.calnelor.seller.config.translater.MetaDataExampleTranslater;
import com.calnelor.seller.config.translater.MetaDataObjTranslater;
import com.calnelor.seller.config.translater.MetaDataTranslater;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 配置业务对象服务类.
 */
@Service
public class ConfigMetaDataService {

    /**
     * Several methods log whole requests and result lists, serialized to JSON, at info level.
     */
    private static final Logger logger = LoggerFactory.getLogger(ConfigMetaDataService.class);

    /**
     * 需要ext扩展字段才能映射字段
     */
    private final String[] needExtFields = {"mergerCondition","associationCondition","splitFiledList","invoiceLimit"};

    /**
     * 需要备注扩展字段作下拉
     */
    private final String[] remarkeedExtFields = {"invoiceRemarkFiledList","invoiceItemRemarkFiledList","splitFiledList"};

    /**
     * 需要从继承类直接继承过滤项的元对象code
     */
    private final String[] filterExtObjCode = {"billFilter","invoiceFilter","preInvoiceFilter"};

    /**
     * 可使用特殊字段的集团id白名单，逗号分隔
     */
    @Value("${price.scale.groupIds:123}")
    private String priceScaleGroupIds;

    /**
     * 仅白名单集团可见的特殊字段名
     */
    List zhuyou_specailFields = Arrays.asList("ruleStrategy","priceScale");

    /**
     * DAOs for the object, field, template, config history, code set and config tables; the
     * constructor sets them once and nothing in this class reassigns them.
     */
    private CfgBusinessObjDao cfgBusinessObjDao;
    private CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao;
    private CfgTemplateObjDao cfgTemplateObjDao;
    private CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;
    private CfgConfigHistoryDao cfgConfigHistoryDao;
    private CfgCodesetDao cfgCodesetDao;
    private CfgCodesetItemDao cfgCodesetItemDao;
    private CfgConfigDao cfgConfigDao;
    /**
     * Remote client used only by deleteMetaData to count existing bills of an object's type.
     */
    private BillConfigClient billConfigClient;
    /**
     * Source of new primary keys for object and field rows; the history row is inserted without an
     * id set here.
     */
    private IDGenerator generator;
    /**
     * Extension rows are matched to fields by field id and carry extra field data such as enum and
     * highlight values; they are read into maps and deleted together with their field.
     */
    private CfgBusinessObjMetadataExtDao cfgBusinessObjMetadataExtDao;
    /**
     * Used only by queryEffectiveMetaDataList, to append authorized filter fields when no objType
     * is given.
     */
    private ConfigMetaDataServiceKt configMetaDataServiceKt;

    /**
     * Builds the MsEnumBean entries in queryMsEnumBeanList; it is injected by field, not through
     * the constructor.
     */
    @Autowired
    MsBusinessObjMetadataConverter msBusinessObjMetadataConverter;

    /**
     * Constructor.
     *
     * @param cfgBusinessObjDao dao instance
     * @param cfgBusinessObjMetadataDao dao instance
     * @param cfgTemplateObjDao dao instance
     * @param cfgTemplateObjMetadataDao dao instance
     * @param cfgConfigHistoryDao dao instance
     * @param cfgCodesetDao dao instance
     * @param cfgCodesetItemDao dao instance
     * @param cfgConfigDao dao instance
     * @param billConfigClient client instance
     * @param generator generator instance
     * @param cfgBusinessObjMetadataExtDao dao instance
     * @param configMetaDataServiceKt service instance
     */
    @Autowired
    public ConfigMetaDataService(CfgBusinessObjDao cfgBusinessObjDao,
                                 CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao,
                                 CfgTemplateObjDao cfgTemplateObjDao,
                                 CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao,
                                 CfgConfigHistoryDao cfgConfigHistoryDao,
                                 CfgCodesetDao cfgCodesetDao,
                                 CfgCodesetItemDao cfgCodesetItemDao,
                                 CfgConfigDao cfgConfigDao,
                                 BillConfigClient billConfigClient,
                                 IDGenerator generator,
                                 CfgBusinessObjMetadataExtDao cfgBusinessObjMetadataExtDao,
                                 @Lazy ConfigMetaDataServiceKt configMetaDataServiceKt) {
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
        this.cfgBusinessObjMetadataExtDao = cfgBusinessObjMetadataExtDao;
        // Spring's @Lazy on this parameter injects a proxy, so the real bean is looked up on first
        // use rather than while this service is being constructed.
        this.configMetaDataServiceKt = configMetaDataServiceKt;
    }

    /**
     * @param msMataDataAddRequestWithUserInfo request
     * @return result
     */
    @Transactional(rollbackFor = Exception.class)
    public int addMetaObjData(MsMataDataAddRequestWithUserInfo msMataDataAddRequestWithUserInfo) {
        // Saves each object bean in list order and then replaces its field list; the method-level
        // transaction rolls back every object already saved if a later one throws.
        List<MsBusinessObjBean> businessObjBeans = msMataDataAddRequestWithUserInfo.getItemDTOList();
        logger.info("businessObjBeans---->:{}", JsonUtils.writeObjectToFastJson(businessObjBeans));
        MsCommonUserInfo userInfo = msMataDataAddRequestWithUserInfo.getUserInfo();
        // A null or empty list writes nothing and returns 0; any other input returns 1 or throws.
        if (CollectionUtils.isEmpty(businessObjBeans)) {
            return 0;
        }
        for (MsBusinessObjBean businessObjBean: businessObjBeans) {
            // The translator builds an entity from the bean and the user info; a non-null,
            // non-zero id selects an update, while null or 0 selects an insert with a fresh id.
            CfgBusinessObjEntity entity = MetaDataObjTranslater.convertFromMsBusinessObjBean(businessObjBean, userInfo);
            Long id = entity.getBusinessObjId();
            int operationRet = 0;
            if (id != null && id != 0) {
                operationRet = cfgBusinessObjDao.updateByPrimaryKeySelective(entity);
            } else {
                //add--check--exist
                boolean isExist = checkObjNameExist(businessObjBean.getObjCode(), businessObjBean.getObjName(),userInfo.getGroupId());
                // checkObjNameExist returns true when no NORMAL object in the group has the same
                // code and name, so a duplicate name throws ConfigMetaExistException before any
                // insert.
                if (!isExist) {
                    throw new ConfigMetaExistException();
                }
                id = generator.nextId();
                entity.setBusinessObjId(id);
                // New objects start in NORMAL status; createTime copies whatever update time the
                // translated entity already holds, and createUser comes from the caller's user
                // info.
                entity.setObjStatus(StatusEnum.NORMAL.getStatus().byteValue());
                entity.setCreateTime(entity.getUpdateTime());
                entity.setCreateUser(userInfo.getUserId());
                operationRet = cfgBusinessObjDao.insertSelective(entity);
            }
            // A zero row count from either the update (no row with that id) or the insert counts
            // as failure and aborts the whole transaction.
            if (operationRet <= 0) {
                throw new ConfigMetaExistException();
            }
            List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeans = businessObjBean.getItems();
            logger.info("msBusinessObjMetadataBeans---->:{}", JsonUtils.writeObjectToFastJson(msBusinessObjMetadataBeans));
            //添加检查
            checkMetaItem(msBusinessObjMetadataBeans);
            if (!CollectionUtils.isEmpty(msBusinessObjMetadataBeans)) {
                // The item request carries no updateTime, so updateExistConfigItem skips its
                // staleness check and goes straight to deleting and reinserting this object's
                // fields.
                MsMetadataItemAddRequestWithUserInfo msMetadataItemAddRequest = new MsMetadataItemAddRequestWithUserInfo();
                msMetadataItemAddRequest.setItemDTOList(msBusinessObjMetadataBeans);
                msMetadataItemAddRequest.setObjId(id);
                msMetadataItemAddRequest.setUserInfo(userInfo);
                int addRet = addMetaDataItem(msMetadataItemAddRequest);
                logger.info("addMetaDataItem----->:{}", addRet);
            }
        }
        return 1;
    }

    /**
     * @param msBusinessObjBean request
     * @return result
     */
    @Transactional(rollbackFor = Exception.class)
    public Response addOrUpdateMetaObjData(MsBusinessObjBean msBusinessObjBean,Long userId) {
        // A null id creates the object. A non-null id is taken as an existing object, which is
        // neither read nor changed here; only its fields below are written.
        Long businessObjId = msBusinessObjBean.getBusinessObjId();
        // 元对象添加
        if (businessObjId == null) {
            // Only code, name, type, description and group are copied from the bean; status is set
            // to NORMAL and the creator to userId.
            CfgBusinessObjEntity entity = new CfgBusinessObjEntity();
            businessObjId = generator.nextId();
            entity.setBusinessObjId(businessObjId);
            entity.setObjCode(msBusinessObjBean.getObjCode());
            entity.setObjName(msBusinessObjBean.getObjName());
            entity.setObjType(msBusinessObjBean.getObjType());
            entity.setObjDesc(msBusinessObjBean.getObjDesc());
            entity.setGroupId(msBusinessObjBean.getGroupId());
            entity.setObjStatus(StatusEnum.NORMAL.getStatus().byteValue());
            entity.setCreateTime(entity.getUpdateTime());
            entity.setCreateUser(userId);
            cfgBusinessObjDao.insertSelective(entity);
        }

        // 元对象字段添加更新
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = msBusinessObjBean.getItems();
        // With no item list the call ends after the optional object insert and still reports
        // success.
        if (msBusinessObjMetadataBeanList == null) {
            return Response.ok("");
        }

        for (MsBusinessObjMetadataBean msBusinessObjMetadataBean : msBusinessObjMetadataBeanList) {
            Long businessObjMetadataId = msBusinessObjMetadataBean.getBusinessObjMetadataId();
            // Fields without an id are inserted under businessObjId. Fields with an id get a
            // partial update of only sort order and visibility, and their other stored columns
            // stay as they are.
            if (businessObjMetadataId == null) {
                CfgBusinessObjMetadataEntity insert = new CfgBusinessObjMetadataEntity();
                // copyProperties fills the matching bean properties first, so the defaults below
                // only replace values the bean left null: field type "s", query type "eq" and sort
                // 20. Example: a bean with fieldSort null and fieldType "n" is stored with sort 20
                // and type "n".
                BeanUtils.copyProperties(msBusinessObjMetadataBean, insert);
                insert.setBusinessObjMetadataId(generator.nextId());
                insert.setBusinessObjId(businessObjId);
                insert.setFieldType(insert.getFieldType() == null ? "s" : insert.getFieldType());
                insert.setFieldQueryType(insert.getFieldQueryType() == null ? "eq" : insert.getFieldQueryType());
                insert.setFieldSort(msBusinessObjMetadataBean.getFieldSort() == null ? 20 : msBusinessObjMetadataBean.getFieldSort().intValue());
                cfgBusinessObjMetadataDao.insertSelective(insert);
            } else {
                CfgBusinessObjMetadataEntity update = new CfgBusinessObjMetadataEntity();
                update.setBusinessObjMetadataId(businessObjMetadataId);
                // On update a null sort also writes 20, which replaces any stored sort order.
                update.setFieldSort(msBusinessObjMetadataBean.getFieldSort() == null ? 20 : msBusinessObjMetadataBean.getFieldSort().intValue());
                update.setFieldVisible(msBusinessObjMetadataBean.getFieldVisible());
                cfgBusinessObjMetadataDao.updateByPrimaryKeySelective(update);
            }
        }

        return Response.ok("");
    }

    /**
     * @param cfgBusinessObjRequest request
     * @return result
     */
    public List<CfgBusinessObjEntity> queryMetaDataList(MsMataDataQueryRequest cfgBusinessObjRequest) {
        //query example
        CfgBusinessObjExample cfgBusinessObjExample = MetaDataExampleTranslater.createExampleByRequest(cfgBusinessObjRequest);
        //query pageNo and pageSize
        cfgBusinessObjExample.setLimit(cfgBusinessObjRequest.getPageSize());
        // getOffset turns page number and size into a row offset, using page 1 and size 10 for
        // nulls; the limit on the line above is the request's page size as given.
        cfgBusinessObjExample.setOffset(getOffset(cfgBusinessObjRequest));
        return cfgBusinessObjDao.selectByExample(cfgBusinessObjExample);
    }

    /**
     * @param cfgBusinessObjRequest request
     * @return result
     */
    public Long queryMetaDataCount(MsMataDataQueryRequest cfgBusinessObjRequest) {
        //query example
        CfgBusinessObjExample cfgBusinessObjExample = MetaDataExampleTranslater.createExampleByRequest(cfgBusinessObjRequest);
        // Uses the same translated example as queryMetaDataList but without paging, so it counts
        // every matching object.
        return cfgBusinessObjDao.countByExample(cfgBusinessObjExample);
    }

    /**
     按objCode联查 赋过滤或者选中项
     * @param cfgBusinessObjRequest request
     * @param userId 用户id
     * @return result
     */
    public List<MsBusinessObjMetadataBean> queryEffectiveMetaDataList(MsMataDataQueryRequest cfgBusinessObjRequest,Long userId) {
        // Resolution order: map the object code, then try the group's own configuration, then fall
        // back to the template with whitelist filtering and custom-field merging.
        String objType = cfgBusinessObjRequest.getObjType();
        String objCode = cfgBusinessObjRequest.getObjCode();
        Long groupId = cfgBusinessObjRequest.getGroupId();
        String ext1 = cfgBusinessObjRequest.getExt1();
        String ext2 = cfgBusinessObjRequest.getExt2();
        logger.info("queryEffectiveMetadataList======groupId:{},objCode:{},ext1:{},objType:{}",groupId,objCode,ext1,objType);
        // Without an object code no lookup is possible, so an empty list is returned.
        if (StringUtils.isEmpty(objCode)){
            return Lists.newArrayList();
        }
        String objCodeExt = objCode;
        // When ext1 is set, the pair (objCode, ext1) must map through ObjCodeExtEnum to another
        // code; an unmapped pair yields an empty list and does not fall back to objCode.
        if (!StringUtils.isEmpty(ext1)){
            ObjCodeExtEnum objCodeExtEnum = ObjCodeExtEnum.getValueByObjCode(objCode, ext1);
            if (null == objCodeExtEnum){
                return Lists.newArrayList();
            }else {
                objCodeExt = objCodeExtEnum.getObjCodeExt();
            }
        }
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = Lists.newArrayList();
        //优先取集团自定义配置
        if (CommonTools.isEmpty(ext2)||"1".equals(ext2) ){
            msBusinessObjMetadataBeanList = queryCustomCfgBusinessObjMetadataList(groupId, objCodeExt,objType,true,Lists.newArrayList());
            if (!CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)){
                return msBusinessObjMetadataBeanList;
            }
        }
        //使用模版
        msBusinessObjMetadataBeanList = queryTemplateObjMetadataListByCodeAndType(objCodeExt);
        if (CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)){
            return Lists.newArrayList();
        }
        //非白名单集团过滤掉特殊字段
        String[] split = priceScaleGroupIds.split(",");
        ArrayList<String> groupIds = Lists.newArrayList(split);
        if (!groupIds.contains(String.valueOf(groupId))) {
            msBusinessObjMetadataBeanList = msBusinessObjMetadataBeanList.stream().filter(item -> !zhuyou_specailFields.contains(item.getFieldName())).collect(Collectors.toList());
        }
        //有业务分类时联查该分类的自定义字段
        if (!StringUtils.isEmpty(objType)){
            // Custom fields come from the group's first NORMAL object of this objType, with fixed
            // fields excluded; the result is null when the group has none.
            List<MsBusinessObjMetadataBean> custObjMetaEntities =  queryCustomCfgBusinessObjMetadataByGroupIdAndObjType(groupId,objType);
            List<MsEnumBean> customMsEnumBeanList;
            // mergeRule gets the full format, whose value is a JSON field group holding field name
            // and group index; other codes get plain options whose value is the field name.
            if ("mergeRule".equals(objCode)){
                customMsEnumBeanList = convertCfgBusinessObjMetadata2MsEnumBean(custObjMetaEntities,false);
            }else {
                customMsEnumBeanList = convertCfgBusinessObjMetadata2MsEnumBean(custObjMetaEntities,true);
            }
            logger.info("msBusinessObjMetadataBeanList {}",JsonUtils.writeObjectToFastJson(msBusinessObjMetadataBeanList));
            logger.info("customMsEnumBeanList {}",JsonUtils.writeObjectToFastJson(customMsEnumBeanList));
            if (!CollectionUtils.isEmpty(customMsEnumBeanList)){
                // Each template field that is linked or listed in needExtFields, and shows as
                // dropdown, radio or checkbox, receives the custom fields as extra options.
                msBusinessObjMetadataBeanList.forEach(msBusinessObjMetadataBean -> {
                    fillMsBusinessObjMetadataBean(msBusinessObjMetadataBean, customMsEnumBeanList);
                });
                MsBusinessObjMetadataBean invoiceRemarkBean = null;
                MsBusinessObjMetadataBean invoiceItemRemarkBean = null;
                MsBusinessObjMetadataBean goodsServicesNameMainBean = null;
                MsBusinessObjMetadataBean goodsServicesNameBean = null;
                MsBusinessObjMetadataBean itemSpecMainBean = null;
                MsBusinessObjMetadataBean itemSpecBean = null;
                MsBusinessObjMetadataBean splitItemBean = null;
                // The loop records the bean of each remark list and each name or spec list; if a
                // field name appears twice, the later bean is kept.
                for (MsBusinessObjMetadataBean msBusinessObjMetadataBean : msBusinessObjMetadataBeanList) {
                    if ("invoiceRemarkFiledList".equals(msBusinessObjMetadataBean.getFieldName())){
                        invoiceRemarkBean = msBusinessObjMetadataBean;
                    }
                    if ("invoiceItemRemarkFiledList".equals(msBusinessObjMetadataBean.getFieldName())){
                        invoiceItemRemarkBean = msBusinessObjMetadataBean;
                    }
                    if ("goodsServicesNameFieldsList".equals(msBusinessObjMetadataBean.getFieldName())){
                        goodsServicesNameBean = msBusinessObjMetadataBean;
                    }
                    if ("goodsServicesNameMainFieldsList".equals(msBusinessObjMetadataBean.getFieldName())){
                        goodsServicesNameMainBean = msBusinessObjMetadataBean;
                    }
                    if ("itemSpecFieldsList".equals(msBusinessObjMetadataBean.getFieldName())){
                        itemSpecBean = msBusinessObjMetadataBean;
                    }
                    if ("itemSpecMainFieldsList".equals(msBusinessObjMetadataBean.getFieldName())){
                        itemSpecMainBean = msBusinessObjMetadataBean;
                    }
                }
                // The goods-service name and item spec main lists take the main remark options
                // (group index 0); their detail counterparts take the detail remark options (group
                // index 1).
                if (null != invoiceRemarkBean){
                    if (null != goodsServicesNameMainBean){
                        goodsServicesNameMainBean.setFieldEnumValue(invoiceRemarkBean.getFieldEnumValue());
                    }
                    if(null != itemSpecMainBean){
                        itemSpecMainBean.setFieldEnumValue(invoiceRemarkBean.getFieldEnumValue());
                    }
                }
                if (null != invoiceItemRemarkBean ){
                    if (null != goodsServicesNameBean){
                        goodsServicesNameBean.setFieldEnumValue(invoiceItemRemarkBean.getFieldEnumValue());
                    }
                    if(null != itemSpecBean){
                        itemSpecBean.setFieldEnumValue(invoiceItemRemarkBean.getFieldEnumValue());
                    }
                }

            }
            //批量过滤项
            if (Arrays.asList(filterExtObjCode).contains(objCode)&& null!= custObjMetaEntities) {
                for (int i = 0; i < custObjMetaEntities.size(); i++) {
                    MsBusinessObjMetadataBean entity = custObjMetaEntities.get(i);
                    if (entity.getFieldGroupIndex() == 0) {
                        msBusinessObjMetadataBeanList.add(entity);
                    } else {
                        entity.setFieldName(entity.getFieldName() + ",");
                        msBusinessObjMetadataBeanList.add(entity);
                    }
                }
            }
        }else {
            //自定义过滤项
            if (Arrays.asList(filterExtObjCode).contains(objCode)){
                // Without objType, filter object codes instead get the authorized filter list from
                // the companion service for this user and group.
                msBusinessObjMetadataBeanList.addAll(configMetaDataServiceKt.queryAuthorizedFilterList(userId,groupId));
            }
        }
        return msBusinessObjMetadataBeanList;
    }

    /**
     * 根据业务对象模板查询所有字段.
     *
     * @param cfgBusinessObjRequest request
     * @return result
     */
    public List<MsBusinessObjMetadataBean> queryTemplateMetaDataList(MsMataDataQueryRequest cfgBusinessObjRequest) {
        // objType and groupId are only logged; the result depends on objCode alone, and template
        // fields get their options through fillFieldEnumValue with no object id.
        String objCode = cfgBusinessObjRequest.getObjCode();
        String objType = cfgBusinessObjRequest.getObjType();
        Long groupId = cfgBusinessObjRequest.getGroupId();
        logger.info("queryTemplateMetaDataList objCode:{},objType:{}, groupId:{}",objCode,objType,groupId);
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = queryTemplateObjMetadataListByCodeAndType(objCode);
        if (CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)){
            return Lists.newArrayList();
        }
        return msBusinessObjMetadataBeanList;
    }

    /**
     * 根据groupId、objCode和objType查询集团自定义的所有字段.
     *
     * @param groupId groupId
     * @param objCode objCode
     * @param objType objType
     * @param isFixed 是否包含固定字段
     * @param fieldGroupIndexs fieldGroupIndexs
     * @return result
     */
    public List<MsBusinessObjMetadataBean> queryCustomCfgBusinessObjMetadataList(Long groupId,String objCode,String objType,boolean isFixed,List<Integer> fieldGroupIndexs) {
        // Finds one NORMAL object of the group, narrowed by code and type when given, and returns
        // its fields converted with their extension rows; the result is an empty list when no
        // object matches.
        logger.info("queryCustomCfgBusinessObjMetadataList groupId-objCode-objType-isFixed:{}, {},{}, {}",groupId,objCode,objType,isFixed);
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        criteria.andGroupIdEqualTo(groupId);
        if (!CommonTools.isEmpty(objCode)){
            criteria.andObjCodeEqualTo(objCode);
        }
        if (!StringUtils.isEmpty(objType)){
            criteria.andObjTypeEqualTo(objType);
        }
        criteria.andObjStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);
        List<MsBusinessObjMetadataBean> msBusinessObjBeanList = Lists.newArrayList();
        if(null != cfgBusinessObjEntity) {
            CfgBusinessObjMetadataExample cfgBusinessObjMetadataExample = new CfgBusinessObjMetadataExample();
            // Only the "bill" code orders fields by field_sort; other codes add no ordering.
            if ("bill".equals(objCode)){
                cfgBusinessObjMetadataExample.setOrderByClause("field_sort");
            }
            CfgBusinessObjMetadataExample.Criteria metadataCriteria = cfgBusinessObjMetadataExample.createCriteria();
            metadataCriteria.andBusinessObjIdEqualTo(cfgBusinessObjEntity.getBusinessObjId());
            // A non-empty fieldGroupIndexs keeps only fields at those group indexes; null or empty
            // applies no index filter.
            if(fieldGroupIndexs != null && !fieldGroupIndexs.isEmpty()) {
            	metadataCriteria.andFieldGroupIndexIn(fieldGroupIndexs);
            }
            // isFixed false keeps only rows with fixed = 0; true adds no condition, so both fixed
            // and non-fixed fields are returned.
            if (!isFixed) {
                metadataCriteria.andFixedEqualTo(0);
            }
            List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = cfgBusinessObjMetadataDao.selectByExample(cfgBusinessObjMetadataExample);

            // Extension rows are loaded once per object and matched by field id; a field with no
            // extension row is converted with null.
            Map<Long, CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityMap = queryMetaDataItemExtListByBusinessObjId(cfgBusinessObjEntity.getBusinessObjId());

            for(CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity : cfgBusinessObjMetadataEntityList) {
                MsBusinessObjMetadataBean msBusinessObjBean = MetaDataTranslater.convertFromConfigEntity(cfgBusinessObjMetadataEntity,cfgBusinessObjMetadataExtEntityMap.get(cfgBusinessObjMetadataEntity.getBusinessObjMetadataId()));
                // Passing the object id makes empty select-type fields take their options from the
                // code set named after the field.
                fillFieldEnumValue(msBusinessObjBean, cfgBusinessObjEntity.getBusinessObjId());
                msBusinessObjBeanList.add(msBusinessObjBean);
            }
            return msBusinessObjBeanList;
        }
        return msBusinessObjBeanList;
    }

    /**
     * @param msMetadataItemAddRequest request
     * @return result
     */
    public int addMetaDataItem(MsMetadataItemAddRequestWithUserInfo msMetadataItemAddRequest) {
        // Hands the full replace to updateExistConfigItem. An empty item list stores nothing and
        // returns 0; otherwise 1 is returned whatever the helper returns.
        List<MsBusinessObjMetadataBean> entities = msMetadataItemAddRequest.getItemDTOList();
        Long id = msMetadataItemAddRequest.getObjId();
        if (CollectionUtils.isEmpty(entities)) {
            return 0;
        }

        if (!updateExistConfigItem(entities, id, msMetadataItemAddRequest.getUpdateTime(), msMetadataItemAddRequest.getUserInfo())) {
            return 1;
        }

        return 1;
    }

    /**
     * @param msMataDataQueryRequest request
     * @return result
     */
    public List<MsGroupTypeMetaDataDTO> queryMetaDataByObjType(MsMataDataQueryRequest msMataDataQueryRequest) {
        // Builds one entry per NORMAL object returned by queryGroupObjType, each holding that
        // object's non-fixed fields.
        logger.info("msMataDataQueryRequest--------:{}", JsonUtils.writeObjectToFastJson(msMataDataQueryRequest));
        List<MsGroupTypeBean> objTypeList = queryGroupObjType(msMataDataQueryRequest);
        List<MsGroupTypeMetaDataDTO> result = new ArrayList<>();
        for (MsGroupTypeBean objType : objTypeList) {
            MsGroupTypeMetaDataDTO groupTypeMetaDataDTO = new MsGroupTypeMetaDataDTO();
            // The ext1 mapping does not depend on the loop item but runs inside the loop; an
            // unmapped pair returns an empty list for the whole call, even if earlier entries were
            // already built.
            String objCodeExt = msMataDataQueryRequest.getObjCode();
            if (!StringUtils.isEmpty(msMataDataQueryRequest.getExt1())){
                ObjCodeExtEnum objCodeExtEnum = ObjCodeExtEnum.getValueByObjCode(msMataDataQueryRequest.getObjCode(), msMataDataQueryRequest.getExt1());
                if (null == objCodeExtEnum){
                    return Lists.newArrayList();
                }else {
                    objCodeExt = objCodeExtEnum.getObjCodeExt();
                }
            }
            // Each object is reloaded by the id stored as a string in the type bean to get its
            // objType; the custom query then matches on group, mapped code and that type.
            List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList =
                    queryCustomCfgBusinessObjMetadataList(msMataDataQueryRequest.getGroupId(),
                            objCodeExt ,cfgBusinessObjDao.selectByPrimaryKey(Long.valueOf(objType.getObjId())).getObjType(),false, Lists.newArrayList());
            groupTypeMetaDataDTO.setObjType(objType.getObjType());
            groupTypeMetaDataDTO.setMetaList(msBusinessObjMetadataBeanList);
            result.add(groupTypeMetaDataDTO);
        }
        logger.info("msMataDataQueryRequest-result:{}", JsonUtils.writeObjectToFastJson(result));
        return result;
    }

    /**
     * 查询集团下有效的业务分类.
     *
     * @param msMataDataQueryRequest msMataDataQueryRequest
     * @return result
     */
    public List<MsGroupTypeBean> queryGroupObjType(MsMataDataQueryRequest msMataDataQueryRequest) {
        // Sets NORMAL status on the caller's request object, then reuses the paged object query,
        // so the request's page number and size also apply here.
        msMataDataQueryRequest.setObjStatus(StatusEnum.NORMAL.getStatus());
        List<CfgBusinessObjEntity> cfgBusinessObjEntities = queryMetaDataList(msMataDataQueryRequest);
        logger.debug("objTypeRequest is {},objTypeResult:{}", JsonUtils.writeObjectToFastJson(msMataDataQueryRequest),JsonUtils.writeObjectToFastJson(cfgBusinessObjEntities));
        return cfgBusinessObjEntities.stream().filter(Objects::nonNull).map(entry -> {
            MsGroupTypeBean msGroupTypeBean = new MsGroupTypeBean();
            msGroupTypeBean.setObjId(String.valueOf(entry.getBusinessObjId()));
            // The type bean carries the object name in objType; queryMetaDataByObjType queries by
            // the type of the object of objId.
            msGroupTypeBean.setObjType(entry.getObjName());
            return msGroupTypeBean;
        }).collect(Collectors.toList());
    }

    /**
     * @param businessObjId request
     * @return result
     */
    public List<MsBusinessObjMetadataBean> queryMetaDataItemListByObjId(Long businessObjId) {
        // The object is loaded by id with no status check, so a deleted object still returns its
        // fields; an unknown id gives an empty list.
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectByPrimaryKey(businessObjId);
        if(cfgBusinessObjEntity == null) {
            return Lists.newArrayList();
        }

        // No ordering is applied to these fields, and both fixed and non-fixed rows are included.
        List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = queryMetaDataItemListByBusinessObjId(cfgBusinessObjEntity.getBusinessObjId());
        logger.info("queryMetaDataItemListByObjId cfgBusinessObjMetadataEntityList==========={}", JsonUtils.writeObjectToFastJson(cfgBusinessObjMetadataEntityList));
        Map<Long,CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityMap = queryMetaDataItemExtListByBusinessObjId(cfgBusinessObjEntity.getBusinessObjId());
        logger.debug("queryMetaDataItemListByObjId cfgBusinessObjMetadataExtEntityMap==========={}",JsonUtils.writeObjectToFastJson(cfgBusinessObjMetadataExtEntityMap));
        List<MsBusinessObjMetadataBean> msBusinessObjBeanList = Lists.newArrayList();
        for (CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity: cfgBusinessObjMetadataEntityList) {
            MsBusinessObjMetadataBean msBusinessObjBean = MetaDataTranslater.convertFromConfigEntity(cfgBusinessObjMetadataEntity,cfgBusinessObjMetadataExtEntityMap.get(cfgBusinessObjMetadataEntity.getBusinessObjMetadataId()));
            fillFieldEnumValue(msBusinessObjBean, cfgBusinessObjEntity.getBusinessObjId());
            msBusinessObjBeanList.add(msBusinessObjBean);
        }
        return msBusinessObjBeanList;
    }

    /**
     * 根据groupId和objType查询回填条件
     *
     * @param groupId groupId
     * @param salesbillType salesbillType
     * @return msEnumBeanList
     */
    public List<MsEnumBean>  queryMsEnumBeanList(Long groupId, String salesbillType) {

        // Matches one NORMAL object of the group whose objType equals the given sales bill type;
        // the method returns null, not an empty list, when there is none.
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        criteria.andGroupIdEqualTo(groupId)
                .andObjTypeEqualTo(salesbillType)
                .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);

        if (!Objects.isNull(cfgBusinessObjEntity)){
            List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeans = queryMetaDataItemListByObjId(
                    cfgBusinessObjEntity.getBusinessObjId());

            // Keeps fields whose names contain "ext" anywhere, such as "ext3", and gives the
            // converter a map holding each field's name and group index.
            List<MsEnumBean> msEnumBeanList = msBusinessObjMetadataBeans.stream()
                    .filter(m ->
                            m.getFieldName().contains("ext")).map(bean -> {
                        Map<String,Object> map = Maps.newHashMap();
                        map.put("field",bean.getFieldName());
                        map.put("fieldGroupIndex",bean.getFieldGroupIndex());
                        return msBusinessObjMetadataConverter.toMsEnumBean(bean,map);
                    }).collect(Collectors.toList());

            return msEnumBeanList;

        }

        return null;
    }

    /**
     * 根据业务对象id查询所有元字段.
     *
     * @param businessObjId businessObjId
     * @return result
     */
    private List<CfgBusinessObjMetadataEntity> queryMetaDataItemListByBusinessObjId(Long businessObjId) {
        // Reads every field row of one object, fixed and non-fixed, with no ordering.
        CfgBusinessObjMetadataExample cfgBusinessObjMetadataExample = new CfgBusinessObjMetadataExample();
        CfgBusinessObjMetadataExample.Criteria criteria = cfgBusinessObjMetadataExample.createCriteria();
        criteria.andBusinessObjIdEqualTo(businessObjId);
        List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = cfgBusinessObjMetadataDao.selectByExample(cfgBusinessObjMetadataExample);
        return cfgBusinessObjMetadataEntityList;
    }

    /**
     * 根据业务对象id查询元字段扩展信息，按元字段id分组.
     *
     * @param businessObjId businessObjId
     * @return 元字段id到扩展信息的映射
     */
    public Map<Long,CfgBusinessObjMetadataExtEntity> queryMetaDataItemExtListByBusinessObjId(Long businessObjId) {
        // Indexes all of the object's extension rows by field id with Collectors.toMap, which
        // throws IllegalStateException if two rows carry the same field id; no rows give an empty
        // map.
        CfgBusinessObjMetadataExtExample cfgBusinessObjMetadataExtExample = new CfgBusinessObjMetadataExtExample();
        CfgBusinessObjMetadataExtExample.Criteria criteria = cfgBusinessObjMetadataExtExample.createCriteria();
        criteria.andBusinessObjIdEqualTo(businessObjId);
        List<CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityList = cfgBusinessObjMetadataExtDao.selectByExample(cfgBusinessObjMetadataExtExample);
        Map<Long,CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityMap = cfgBusinessObjMetadataExtEntityList.stream().collect(Collectors.toMap(CfgBusinessObjMetadataExtEntity::getBusinessObjMetadataId, entity->entity));
        return cfgBusinessObjMetadataExtEntityMap;
    }

    /**
     * 根据模板code查询模板字段.
     *
     * @param templateObjCode template code
     * @return msBusinessObjMetadataBeanList
     */
    public List<MsBusinessObjMetadataBean> queryTemplateObjMetadataListByCodeAndType(String templateObjCode) {
        // Only the template code is matched, with no type condition; one template is selected and
        // its fields are converted.
        CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
        CfgTemplateObjExample.Criteria cfgTemplateObjCriteria = cfgTemplateObjExample.createCriteria();
        cfgTemplateObjCriteria.andTemplateObjCodeEqualTo(templateObjCode);

        CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjDao.selectOneByExample(cfgTemplateObjExample);
        logger.info("queryMetaDataItemListByBusinessObjId cfgTemplateObjEntity========={}", JsonUtils.writeObjectToFastJson(cfgTemplateObjEntity));
        if(null == cfgTemplateObjEntity) {
            return Lists.newArrayList();
        }
        //获取所有字段
        CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
        // As with group objects, only the "bill" template is ordered by field_sort.
        if ("bill".equals(templateObjCode)){
            cfgTemplateObjMetadataExample.setOrderByClause("field_sort");
        }
        CfgTemplateObjMetadataExample.Criteria cfgTemplateObjMetadataCriteria = cfgTemplateObjMetadataExample.createCriteria();
        cfgTemplateObjMetadataCriteria.andBusinessObjIdEqualTo(cfgTemplateObjEntity.getTemplateObjId());

        List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntityList = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);
        // Conversion also fills options for select-type fields from the templates named in their
        // associativeUrl.
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = convertAndTemplateFillFieldEnumValue(cfgTemplateObjMetadataEntityList);

        return msBusinessObjMetadataBeanList;
    }

    /**
     * @param msMataDataBatchQueryRequest request
     * @return result
     */
    public List<MsBusinessObjMetadataBean> batchQueryWithObjCodeFiledName(MsMataDataBatchQueryRequest msMataDataBatchQueryRequest) {
        // Looks up one object by code, optionally by a positive groupId and by objType, then
        // returns the named fields either from that object or from the template.
        logger.debug("query objCode with params:{}", msMataDataBatchQueryRequest);
        //第一步 根据ObjCode Type 和groupId 查询所有元数据
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        String objType = msMataDataBatchQueryRequest.getObjType();
        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        // No object code means no lookup, so an empty list is returned.
        if (StringUtils.isEmpty(msMataDataBatchQueryRequest.getObjCode())){
            return new ArrayList<>();
        }
        criteria.andObjCodeEqualTo(msMataDataBatchQueryRequest.getObjCode());
        // A null or non-positive groupId adds no group condition, so an object of any group with
        // this code may be selected.
        if (msMataDataBatchQueryRequest.getGroupId() != null && msMataDataBatchQueryRequest.getGroupId() > 0) {
            criteria.andGroupIdEqualTo(msMataDataBatchQueryRequest.getGroupId());
        }
        if (!StringUtils.isEmpty(objType)){
        	criteria.andObjTypeEqualTo(msMataDataBatchQueryRequest.getObjType());
        }
        // The criteria built above is added back after clear() so the query runs on exactly these
        // conditions.
        cfgBusinessObjExample.clear();
        cfgBusinessObjExample.getOredCriteria().add(criteria);
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);

        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList;
        // With no matching object, getMetaDataItem goes straight to the template; with one, it
        // reads the object's fields and still falls back to the template when none of them match.
        if (cfgBusinessObjEntity == null) {
            msBusinessObjMetadataBeanList = getMetaDataItem(null, msMataDataBatchQueryRequest.getFiledNameList(), msMataDataBatchQueryRequest.getObjCode(),msMataDataBatchQueryRequest.getObjType());
        } else {
            msBusinessObjMetadataBeanList = getMetaDataItem(cfgBusinessObjEntity.getBusinessObjId(), msMataDataBatchQueryRequest.getFiledNameList(), msMataDataBatchQueryRequest.getObjCode(),msMataDataBatchQueryRequest.getObjType());
        }
        return msBusinessObjMetadataBeanList;

    }

    /**
     * 枚举值填充.
     *
     * @param msBusinessObjBean msBusinessObjBean
     * @param businessObjId businessObjId
     */
    public void fillFieldEnumValue(MsBusinessObjMetadataBean msBusinessObjBean, Long businessObjId) {
        // Fills only dropdown, radio and checkbox fields that arrive with no options; other
        // display types, and fields that already have options, are left unchanged.
        String displayType = msBusinessObjBean.getDisplayType();
        if(DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.PULL_DOWN
                || DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.RADIO
                || DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.CHECK_BOX) {
            List<MsEnumBean> msEnumBeanList = msBusinessObjBean.getFieldEnumValue();
            //如果业务表枚举值为空判断是否字典表
            if (CollectionUtils.isEmpty(msEnumBeanList)){
                //model级别 不需要判断商户
                if (Objects.nonNull(businessObjId)) {
                    msBusinessObjBean.setFieldEnumValue(getDataFromCodeSet(msBusinessObjBean.getFieldName()));
                } else {
                    //模版级别的 需要取关联模版
                    if (!StringUtils.isEmpty(msBusinessObjBean.getAssociativeUrl())) {
                        List<MsEnumBean> msEnumBeans = queryTemplateEnumValue(msBusinessObjBean.getAssociativeUrl());
                        logger.info("templateObjMetaDataConvert2BusOjbMetaData associativeUrl:{},msEnumBeans:{}", msBusinessObjBean.getAssociativeUrl(), JsonUtils.writeObjectToFastJson(msEnumBeans));
                        if (!CollectionUtils.isEmpty(msEnumBeans)) {
                            msBusinessObjBean.setFieldEnumValue(msEnumBeans);
                        }
                    }
                }
            }
        }
    }

    /**
     * @param metaDataIdList metaDataIdList
     * @param msCommonUserInfo msCommonUserInfo
     * @return result
     */
    @Transactional(rollbackFor = Exception.class)
    public int deleteMetaData(List<Long> metaDataIdList,MsCommonUserInfo msCommonUserInfo) {
        // An empty list does nothing and returns 1. Otherwise each id must pass both checks before
        // its status is set to DELETE, and any failure rolls back the ids already processed.
        if (CollectionUtils.isEmpty(metaDataIdList)) {
            return 1;
        }

        for(Long metaDataId : metaDataIdList) {
            //若当前元数据已配置拆票规则,不能删除;

            CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectByPrimaryKey(metaDataId);
            CfgConfigExample cfgConfigExample = new CfgConfigExample();
            CfgConfigExample.Criteria purchaserCriteria = cfgConfigExample.createCriteria();
            // The two criteria are ORed: AP configs where the caller's group is the purchaser, or
            // AR configs where it is the seller, each for this objType and in NORMAL status.
            CfgConfigExample.Criteria sellerCriteria = cfgConfigExample.createCriteria();
            purchaserCriteria.andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType());
            purchaserCriteria.andPurchaserGroupIdEqualTo(msCommonUserInfo.getGroupId());
            purchaserCriteria.andSalesbillTypeEqualTo(cfgBusinessObjEntity.getObjType());
            purchaserCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());

            sellerCriteria.andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
            sellerCriteria.andSellerGroupIdEqualTo(msCommonUserInfo.getGroupId());
            sellerCriteria.andSalesbillTypeEqualTo(cfgBusinessObjEntity.getObjType());
            sellerCriteria.andStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
            cfgConfigExample.getOredCriteria().add(purchaserCriteria);
            cfgConfigExample.or(sellerCriteria);

            long count = cfgConfigDao.countByExample(cfgConfigExample);

            // Any matching config blocks the delete with a RuntimeException that names the type.
            if (count > 0) {
                throw new RuntimeException("删除业务对象失败,业务分类"+cfgBusinessObjEntity.getObjType()+"已配置拆票规则");
            }

            //若当前元数据在单据中使用,不能删除;
            BillConfigRequest billConfigRequest = new BillConfigRequest();
            billConfigRequest.setGroupId(msCommonUserInfo.getGroupId());
            billConfigRequest.setSalesBillType(cfgBusinessObjEntity.getObjType());

            // The remote count must come back with the OK code. Its result is cast to String and
            // parsed as a long, so another result type or a non-numeric string throws.
            Response response = billConfigClient.getBillCountByBillType(billConfigRequest);

            if (null != response && Response.OK.equals(response.getCode())) {
                long count2 = Long.valueOf((String)response.getResult());
                if (count2 > 0) {
                    throw new RuntimeException("删除业务对象失败,已存在业务分类["+cfgBusinessObjEntity.getObjType()+"]的单据");
                }
            } else {
                throw new RuntimeException("billConfigClient-单据查询失败");
            }

            // Only the status column changes; the object's fields and extension rows stay in
            // place. Zero updated rows means no object has that id, and the method throws.
            CfgBusinessObjEntity entity = new CfgBusinessObjEntity();
            entity.setBusinessObjId(metaDataId);
            entity.setObjStatus(StatusEnum.DELETE.getStatus().byteValue());
            int updateRet = cfgBusinessObjDao.updateByPrimaryKeySelective(entity);
            if (updateRet <= 0) {
                throw new RuntimeException("删除业务对象失败,业务Id"+metaDataId);
            }
        }

        return 1;
    }

    /**
     * @param msMataDataQueryRequest request
     * @return result
     */
    public List<MsMetaDataSummaryDTO>  metaDataSummary(MsMataDataQueryRequest msMataDataQueryRequest) {
        // Counts objects for each StatusEnum value by setting that status on the caller's request
        // in turn, so afterwards the request holds the last status. Example: for NORMAL the
        // entry's code is the status number as a string and its name is the status description.
        StatusEnum[] statusEnums = StatusEnum.values();
        List<MsMetaDataSummaryDTO> result = Lists.newArrayList();
        for (StatusEnum statusEnum : statusEnums) {
            msMataDataQueryRequest.setObjStatus(statusEnum.getStatus());
            MsMetaDataSummaryDTO msMetaDataSummaryDTO = new MsMetaDataSummaryDTO();
            Long count = queryMetaDataCount(msMataDataQueryRequest);
            msMetaDataSummaryDTO.setCode(String.valueOf(statusEnum.getStatus()));
            msMetaDataSummaryDTO.setCount(count.intValue());
            msMetaDataSummaryDTO.setName(statusEnum.getStatusDesc());
            result.add(msMetaDataSummaryDTO);
        }
        return result;
    }

    /**
     * 查询模板元数据.
     *
     * @param objCode objCode
     * @param objType objType - 不传是默认，
     * @param fieldNameList fieldNameList
     * @return msBusinessObjMetadataBeanList
     */
    private List<MsBusinessObjMetadataBean> getTempMateData(String objCode, String objType,List<String> fieldNameList) {
        // Picks a template by code and adds the type condition only when a template with this code
        // and type exists. Example: objType "X" with no such template falls back to the code-only
        // match.
        CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
        CfgTemplateObjExample.Criteria criteria = cfgTemplateObjExample.createCriteria();
        criteria.andTemplateObjCodeEqualTo(objCode);
        if (!StringUtils.isEmpty(objType)){
        	// The count query joins a type condition with copies of the code conditions from
        	// criteria, and runs on its own example.
        	CfgTemplateObjExample cfgTemplateObjExampleExt = new CfgTemplateObjExample();
        	CfgTemplateObjExample.Criteria criteria1 = cfgTemplateObjExample.createCriteria();
        	criteria1.andTemplateObjTypeEqualTo(objType);
        	criteria1.getCriteria().addAll(criteria.getAllCriteria());
            cfgTemplateObjExampleExt.getOredCriteria().add(criteria1);
            Long count = cfgTemplateObjDao.countByExample(cfgTemplateObjExampleExt);
            //存在该类型的模板才加类型条件, 否则仅按code查询
            if (count > 0) {
                criteria.andTemplateObjTypeEqualTo(objType);
            }
        }
        // Resets the example and adds criteria back, so the final query uses it alone, with or
        // without the type condition.
        cfgTemplateObjExample.clear();
        cfgTemplateObjExample.getOredCriteria().add(criteria);
        CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjDao.selectOneByExample(cfgTemplateObjExample);

        if (cfgTemplateObjEntity == null) {
            return Lists.newArrayList();
        }

        CfgTemplateObjMetadataExample example = new CfgTemplateObjMetadataExample();
        CfgTemplateObjMetadataExample.Criteria tmpCriteria = example.createCriteria();
        // With no template for objCode, an empty list is returned above.
        tmpCriteria.andBusinessObjIdEqualTo(cfgTemplateObjEntity.getTemplateObjId());
        // A non-empty name list narrows the template fields to those names; null or empty returns
        // all of the template's fields.
        if (!CollectionUtils.isEmpty(fieldNameList)) {
            tmpCriteria.andFieldNameIn(fieldNameList);
        }
        example.clear();
        example.getOredCriteria().add(tmpCriteria);

        List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntityList = cfgTemplateObjMetadataDao.selectByExample(example);

        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = convertAndTemplateFillFieldEnumValue(cfgTemplateObjMetadataEntityList);

        return msBusinessObjMetadataBeanList;
    }

    /**
     * 进行实体转换，同时填充枚举类型.
     *
     * @param cfgTemplateObjMetadataEntityList 元字段列表
     * @return 返回的字段列表
     */
    private List<MsBusinessObjMetadataBean> convertAndTemplateFillFieldEnumValue(List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntityList){
        // Null rows are dropped before translation. Each template field is then filled with a null
        // object id, so its options come from linked templates rather than code sets.
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = cfgTemplateObjMetadataEntityList.stream().filter(Objects::nonNull).map(ConfigTmpEntityTranslater::convertFromMsConfigBean).collect(Collectors.toList());

        for(MsBusinessObjMetadataBean msBusinessObjMetadataBean : msBusinessObjMetadataBeanList) {
            fillFieldEnumValue(msBusinessObjMetadataBean, null);
        }

        return msBusinessObjMetadataBeanList;
    }

    /**
     * 对associativeUrl 特殊字段的下拉项填充.
     *
     * @param msBusinessObjMetadataBean msBusinessObjMetadataBean
     * @param customMsEnumBeanList customMsEnumBeanList
     * @return msBusinessObjMetadataBean
     */
    private MsBusinessObjMetadataBean fillMsBusinessObjMetadataBean(MsBusinessObjMetadataBean msBusinessObjMetadataBean,List<MsEnumBean> customMsEnumBeanList) {
        // With no custom options the bean is returned untouched.
        if (CollectionUtils.isEmpty(customMsEnumBeanList)){
            return msBusinessObjMetadataBean;
        }
        String associativeUrl = msBusinessObjMetadataBean.getAssociativeUrl();
        // Only fields that have an associativeUrl or are named in needExtFields, and are displayed
        // as dropdown, radio or checkbox, take part.
        if (!StringUtils.isEmpty(associativeUrl) ||Arrays.asList(needExtFields).contains(msBusinessObjMetadataBean.getFieldName()) ) {
            String displayType = msBusinessObjMetadataBean.getDisplayType();
            if(DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.PULL_DOWN
                    || DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.RADIO
                    || DisplayTypeEnum.getDisplayTypeByCode(displayType) == DisplayTypeEnum.CHECK_BOX) {
                List<MsEnumBean> msEnumBeanList = msBusinessObjMetadataBean.getFieldEnumValue();
                // A null or empty option list is replaced by a new one; a non-empty list has the
                // custom options appended to it.
                if (CollectionUtils.isEmpty(msEnumBeanList)){
                    msEnumBeanList = Lists.newArrayList();
                }
                // Only names in remarkeedExtFields receive custom options: invoiceRemarkFiledList
                // takes items with group index "0", while invoiceItemRemarkFiledList and
                // splitFiledList take "1". Example: items ext1 at "0" and ext2 at "1" give the
                // first field ext1 and the other two ext2.
                if (Arrays.asList(remarkeedExtFields).contains(msBusinessObjMetadataBean.getFieldName())){
                    for (MsEnumBean item : customMsEnumBeanList) {
                        if ("invoiceRemarkFiledList".equals(msBusinessObjMetadataBean.getFieldName()) && "0".equals(item.getFieldGroupIndex())){
                            msEnumBeanList.add(item);
                        }else if ("invoiceItemRemarkFiledList".equals(msBusinessObjMetadataBean.getFieldName()) && "1".equals(item.getFieldGroupIndex())){
                            msEnumBeanList.add(item);
                        }else if ("splitFiledList".equals(msBusinessObjMetadataBean.getFieldName()) && "1".equals(item.getFieldGroupIndex())){
                            msEnumBeanList.add(item);
                        }
                    }
                }
                logger.info("msBusinessObjMetadataBean {} msEnumBeanList {}",JsonUtils.writeObjectToFastJson(msBusinessObjMetadataBean),JsonUtils.writeObjectToFastJson(msEnumBeanList));

                // Other qualifying fields, such as associationCondition, get their list set back
                // with no custom items added.
                msBusinessObjMetadataBean.setFieldEnumValue(msEnumBeanList);
            }
        }
        return msBusinessObjMetadataBean;
    }

    /**
     * 根据templateCode填充枚举值.
     *
     * @param templateCode templateCode
     * @return msEnumBeanList
     */
    private List<MsEnumBean> queryTemplateEnumValue(String templateCode) {
        // Returns null when no template has this code; otherwise one option per template field,
        // which is an empty list if the template has no fields.
        CfgTemplateObjExample cfgTemplateObjExample = new CfgTemplateObjExample();
        cfgTemplateObjExample.createCriteria().andTemplateObjCodeEqualTo(templateCode);
        CfgTemplateObjEntity cfgTemplateObjEntity = cfgTemplateObjDao.selectOneByExample(cfgTemplateObjExample);
        if (cfgTemplateObjEntity == null){
            return null;
        }
        Long templateObjId = cfgTemplateObjEntity.getTemplateObjId();
        CfgTemplateObjMetadataExample cfgTemplateObjMetadataExample = new CfgTemplateObjMetadataExample();
        cfgTemplateObjMetadataExample.createCriteria().andBusinessObjIdEqualTo(templateObjId);
        List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntities = cfgTemplateObjMetadataDao.selectByExample(cfgTemplateObjMetadataExample);

        return convertCfgTemplateObjMetadata2MsEnumBean(cfgTemplateObjMetadataEntities);
    }

    /**
     * 模板元数值 转 MsEnumBean.
     *
     * @param cfgTemplateObjMetadataEntities cfgTemplateObjMetadataEntities
     * @return msEnumBeanList
     */
    private List<MsEnumBean> convertCfgTemplateObjMetadata2MsEnumBean(List<CfgTemplateObjMetadataEntity> cfgTemplateObjMetadataEntities) {
        // Text is the field's display name and value is its field name; no code is set on the
        // option.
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
     * Selects every NORMAL object of the group and type but uses only the first. Its non-fixed
     * fields are converted with their extensions and code-set options. The result is null, not an
     * empty list, when the group has no such object.
     */
    private List<MsBusinessObjMetadataBean> queryCustomCfgBusinessObjMetadataByGroupIdAndObjType(Long groupId, String objType) {
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        cfgBusinessObjExample.createCriteria().andGroupIdEqualTo(groupId)
                .andObjTypeEqualTo(objType)
                .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        List<CfgBusinessObjEntity> cfgBusinessObjEntityList = cfgBusinessObjDao.selectByExample(cfgBusinessObjExample);
        if(!CollectionUtils.isEmpty(cfgBusinessObjEntityList)) {
            CfgBusinessObjMetadataExample cfgBusinessObjMetadataExample = new CfgBusinessObjMetadataExample();
            //过滤固定字段
            cfgBusinessObjMetadataExample.createCriteria().andBusinessObjIdEqualTo(cfgBusinessObjEntityList.get(0).getBusinessObjId()).andFixedEqualTo(0);
            List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = cfgBusinessObjMetadataDao.selectByExample(cfgBusinessObjMetadataExample);
            List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = Lists.newArrayList();
            Map<Long,CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityMap = queryMetaDataItemExtListByBusinessObjId(cfgBusinessObjEntityList.get(0).getBusinessObjId());
            for(CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity : cfgBusinessObjMetadataEntityList) {
                MsBusinessObjMetadataBean msBusinessObjBean = MetaDataTranslater.convertFromConfigEntity(cfgBusinessObjMetadataEntity,cfgBusinessObjMetadataExtEntityMap.get(cfgBusinessObjMetadataEntity.getBusinessObjMetadataId()));
                fillFieldEnumValue(msBusinessObjBean, cfgBusinessObjEntityList.get(0).getBusinessObjId());
                msBusinessObjMetadataBeanList.add(msBusinessObjBean);
            }
            return msBusinessObjMetadataBeanList;
        }
        return null;
    }

    /**
     * Turns custom field beans into options, returning null for null or empty input. The simple
     * format sets text, field name as value, and the group index as a string. The other format
     * also sets code and stores, as the value, the JSON of a FieldGroup holding field name and
     * group index.
     */
    private List<MsEnumBean> convertCfgBusinessObjMetadata2MsEnumBean(List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList,boolean isSimpleFormat) {
        if (CollectionUtils.isEmpty(msBusinessObjMetadataBeanList)){
            return null;
        }
        List<MsEnumBean> msEnumBeanList = Lists.newArrayList();
        msBusinessObjMetadataBeanList.forEach(cfgBusinessObjMetadataEntity -> {
            MsEnumBean msEnumBean = new MsEnumBean();
            if (isSimpleFormat){
                msEnumBean.setText(cfgBusinessObjMetadataEntity.getFieldDisplayName());
                msEnumBean.setValue(cfgBusinessObjMetadataEntity.getFieldName());
                // String.valueOf turns a null group index into the text "null".
                msEnumBean.setFieldGroupIndex(String.valueOf(cfgBusinessObjMetadataEntity.getFieldGroupIndex()));
            }else {
                msEnumBean.setCode(cfgBusinessObjMetadataEntity.getFieldName());
                FieldGroup fieldGroup = new FieldGroup();
                fieldGroup.setField(cfgBusinessObjMetadataEntity.getFieldName());
                fieldGroup.setFieldGroupIndex(cfgBusinessObjMetadataEntity.getFieldGroupIndex().toString());
                msEnumBean.setValue(JsonUtils.writeObjectToFastJson(fieldGroup));
                msEnumBean.setText(cfgBusinessObjMetadataEntity.getFieldDisplayName());
                msEnumBean.setFieldGroupIndex(cfgBusinessObjMetadataEntity.getFieldGroupIndex().toString());
            }
            msEnumBeanList.add(msEnumBean);
        });
        logger.info("convertCfgBusinessObjMetadata2MsEnumBean msEnumBeanList:{}",JsonUtils.writeObjectToFastJson(msEnumBeanList));
        return msEnumBeanList;
    }

    /**
     * 从字典表中获取枚举值信息.
     *
     * @param filedName filedName
     * @return msEnumBeanList
     */
    private List<MsEnumBean> getDataFromCodeSet(String filedName) {
        // Looks up the code set whose code equals the field name; if there is none, it returns
        // null. Each item becomes an option whose code is the field name, whose text is itemCname
        // and whose value is the item code.
        CfgCodesetExample example = new CfgCodesetExample();
        example.createCriteria().andCodesetCodeEqualTo(filedName);
        CfgCodesetEntity cfgCodesetEntity = cfgCodesetDao.selectOneByExample(example);
        if (cfgCodesetEntity == null) {
            return null;
        }
        CfgCodesetItemExample cfgCodesetItemExample = new CfgCodesetItemExample();
        cfgCodesetItemExample.createCriteria().andCodesetIdEqualTo(cfgCodesetEntity.getCodesetId());
        List<CfgCodesetItemEntity> cfgCodesetItemEntities = cfgCodesetItemDao.selectByExample(cfgCodesetItemExample);
        new ArrayList<>();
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
     * 获取元字段信息.
     *
     * @param objId objId
     * @param itemNameList itemNameList
     * @param objCode objCode
     * @param objType objType
     * @return List
     */
    private List<MsBusinessObjMetadataBean> getMetaDataItem(Long objId, List<String> itemNameList, String objCode,String objType) {
        logger.debug("getMetaDataItem with params:{}, {}, {}, {}", objId, itemNameList, objCode,objType);
        // Without an object the template is the only source.
        if (objId == null) {
            return getTempMateData(objCode,objType ,itemNameList);
        }

        CfgBusinessObjMetadataExample example = new CfgBusinessObjMetadataExample();
        CfgBusinessObjMetadataExample.Criteria criteria = example.createCriteria();
        criteria.andBusinessObjIdEqualTo(objId);
        // A non-empty name list restricts the rows to those field names; for example
        // ["amount","rate"] returns only rows with those names.
        if (!CollectionUtils.isEmpty(itemNameList)) {
            criteria.andFieldNameIn(itemNameList);
        }
        example.getOredCriteria().clear();
        example.getOredCriteria().add(criteria);
        List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = cfgBusinessObjMetadataDao.selectByExample(example);
        // The template is tried only when none of the requested fields exist on the object. If at
        // least one name matches, only the object's rows are returned, and missing names are not
        // filled from the template.
        if(CollectionUtils.isEmpty(cfgBusinessObjMetadataEntityList)) {
            return getTempMateData(objCode,objType, itemNameList);
        }
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = Lists.newArrayList();
        Map<Long,CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityMap = queryMetaDataItemExtListByBusinessObjId(objId);

        for(CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity : cfgBusinessObjMetadataEntityList) {
            MsBusinessObjMetadataBean msBusinessObjBean = MetaDataTranslater.convertFromConfigEntity(cfgBusinessObjMetadataEntity,cfgBusinessObjMetadataExtEntityMap.get(cfgBusinessObjMetadataEntity.getBusinessObjMetadataId()));
            fillFieldEnumValue(msBusinessObjBean, objId);
            msBusinessObjMetadataBeanList.add(msBusinessObjBean);
        }
        logger.debug("getMetaDataItem result:{}",JsonUtils.writeObjectToFastJson(msBusinessObjMetadataBeanList));
        return msBusinessObjMetadataBeanList;
    }

    /**
     * entities:更新元字段列表和历史记录.
     *
     * @param msBusinessObjMetadataBeanList msBusinessObjMetadataBeanList
     * @param id id
     * @param updateTime updateTime
     * @param userInfo userInfo
     * @return result
     */
    private boolean updateExistConfigItem(List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList, Long id, String updateTime,MsCommonUserInfo userInfo) {
        MsMetadataItemQueryRequest request = new MsMetadataItemQueryRequest();
        request.setBusinessObjId(id);
        //比较历史时间更新
        CfgBusinessObjMetadataExample example = new CfgBusinessObjMetadataExample();

        // If any stored field of the object has an update time later than the caller's updateTime
        // (parsed as yyyy-MM-dd HH:mm:ss), the edit is rejected with ConfigUpdateExpireException.
        // A null updateTime skips this check.
        if (updateTime != null) {
            example.createCriteria().andBusinessObjIdEqualTo(id).andUpdateTimeGreaterThan(DateUtil.convertDate(updateTime, "yyyy-MM-dd HH:mm:ss"));
            Long count = cfgBusinessObjMetadataDao.countByExample(example);
            if (count > 0) {
                throw new ConfigUpdateExpireException();
            }
        }

        // The old rows are read before they are deleted; this list is later serialized into the
        // history record, so the read must come before the delete.
        example.clear();
        example.createCriteria().andBusinessObjIdEqualTo(id);
        List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntities = cfgBusinessObjMetadataDao.selectByExample(example);
        if (!CollectionUtils.isEmpty(cfgBusinessObjMetadataEntities)) {
            for (CfgBusinessObjMetadataEntity tmp: cfgBusinessObjMetadataEntities) {
                // Each field and its extension row are removed together; the extension row is
                // deleted using the field's id as its key.
                cfgBusinessObjMetadataDao.deleteByPrimaryKey(tmp.getBusinessObjMetadataId());
                cfgBusinessObjMetadataExtDao.deleteByPrimaryKey(tmp.getBusinessObjMetadataId());
            }
        }

        // Every incoming bean is inserted as a new row with a fresh id, so field ids change on
        // each save. The extension row reuses that id and is skipped when the translator returns
        // null.
        for (MsBusinessObjMetadataBean metadataBean : msBusinessObjMetadataBeanList) {
            long businessObjMetadataId = generator.nextId();
            logger.info("--web metadataBean:{},businessObjMetadataId:{},id:{}", JsonUtils.writeObjectToFastJson(metadataBean),businessObjMetadataId,id);
            CfgBusinessObjMetadataEntity entity = MetaDataTranslater.convertMsBusinessObjMetadataBean2MetadataEntity(metadataBean, businessObjMetadataId, id, userInfo.getUserId());
            logger.info("insert entity:{},businessObjMetadataId:{},id:{}",JsonUtils.writeObjectToFastJson(entity),businessObjMetadataId,id);
            cfgBusinessObjMetadataDao.insertSelective(entity);

            CfgBusinessObjMetadataExtEntity cfgBusinessObjMetadataExtEntity = MetaDataTranslater.convertMsBusinessObjMetadataBean2MetadataExtEntity(metadataBean, businessObjMetadataId, id);
            logger.info("insert cfgBusinessObjMetadataExtEntity:{},businessObjMetadataId:{},id:{}",JsonUtils.writeObjectToFastJson(cfgBusinessObjMetadataExtEntity), businessObjMetadataId,id);
            if (Objects.nonNull(cfgBusinessObjMetadataExtEntity)){
                cfgBusinessObjMetadataExtDao.insertSelective(cfgBusinessObjMetadataExtEntity);
            }
        }

        //暂时 大于等于 90 条不插入历史
        CfgConfigHistoryEntity cfgConfigHistoryEntity = new CfgConfigHistoryEntity();
        // The history row stores the object id and the replaced rows as JSON. Its original time is
        // the update time of the first old row, or now if there were none.
        cfgConfigHistoryEntity.setConfigId(id);
        cfgConfigHistoryEntity.setCreateTime(new Date());
        cfgConfigHistoryEntity.setOriginalTime(CollectionUtils.isEmpty(cfgBusinessObjMetadataEntities)?new Date():cfgBusinessObjMetadataEntities.get(0).getUpdateTime());
        // A snapshot is written only when fewer than 90 rows were replaced; with 90 or more, no
        // history row is written.
        if (cfgBusinessObjMetadataEntities.size() <90 ){
            cfgConfigHistoryEntity.setConfigItem(JsonUtils.writeObjectToFastJson(cfgBusinessObjMetadataEntities));
            cfgConfigHistoryDao.insertSelective(cfgConfigHistoryEntity);
        }

        // Always returns false; addMetaDataItem returns 1 either way.
        return Boolean.FALSE;
    }

    /**
     * 获取元对象列表的分页偏移量.
     *
     * @param msMataDataQueryRequest request
     * @return offset
     */
    private Integer getOffset(MsMataDataQueryRequest msMataDataQueryRequest) {
        // Example: pageNo 3 and pageSize 20 give (3-1)*20 = 40; null values become page 1 and size
        // 10, giving offset 0.
        Integer pageNo = msMataDataQueryRequest.getPageNo();
        Integer pageSize = msMataDataQueryRequest.getPageSize();
        if (pageNo == null) {
            pageNo = 1;
        }

        if (pageSize == null) {
            pageSize = 10;
        }

        return  ((pageNo - 1) * pageSize);
    }

    /**
     * 查询所选groupid下，元对象名称是否可用。
     * @param objCode objCode
     * @param objName objName
     * @param groupId groupId
     * @return 不存在同名元对象时返回true
     */
    private boolean checkObjNameExist(String objCode, String objName, Long groupId) {
        // Returns true when the name is free, meaning no NORMAL object in this group has the same
        // code and name. Deleted objects do not count, so a deleted object's name can be reused.
        CfgBusinessObjExample example = new CfgBusinessObjExample();
        example.createCriteria()
                .andObjCodeEqualTo(objCode)
                .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue())
                .andObjNameEqualTo(objName)
                .andGroupIdEqualTo(groupId);
        long count = cfgBusinessObjDao.countByExample(example);
        return count <= 0;
    }

    /**
     * 校验 fieldName、fieldDisplayName 和枚举值是否重复
     * @param entities entities
     */
    private void  checkMetaItem(List<MsBusinessObjMetadataBean> entities) {
        // Null or empty input passes. Names and display names are checked in separate sets, each
        // keyed by the value plus group index, so one name may appear once at index 0 and once at
        // index 1.
        if (CollectionUtils.isEmpty(entities)) return;
        Set<String> fieldNameSet = new HashSet<>();
        Set<String> fieldDisplayNameSet = new HashSet<>();
        StringBuffer outTips = new StringBuffer();
        for (MsBusinessObjMetadataBean msBusinessObjMetadataBean : entities) {
            //fieldName
            boolean checkResult = checkFieldNameIsRepeat(fieldNameSet, msBusinessObjMetadataBean.getFieldName(), msBusinessObjMetadataBean.getFieldGroupIndex(), outTips);
            if (!checkResult){
                throw new RuntimeException(outTips.toString());
            }
            //fieldDisplayName
            checkResult = checkFieldNameIsRepeat(fieldDisplayNameSet, msBusinessObjMetadataBean.getFieldDisplayName(), msBusinessObjMetadataBean.getFieldGroupIndex(), outTips);
            if (!checkResult){
                throw new RuntimeException(outTips.toString());
            }
            //fieldEnumValue
            List<MsEnumBean> msEnumBeanList = msBusinessObjMetadataBean.getFieldEnumValue();
            long countText = msEnumBeanList.stream().map(enumBean -> enumBean.getText()).distinct().count();
            long countValue = msEnumBeanList.stream().map(enumBean -> enumBean.getValue()).distinct().count();
            if (countText < msEnumBeanList.size() || countValue < msEnumBeanList.size()) {
                logger.info("checkMetaItem filedName msEnumBean=====>{}, countText:{}, countValue:{}, size:{}", JsonUtils.writeObjectToFastJson(msEnumBeanList), countText, countValue, msEnumBeanList.size());
                throw new ConfigMetaDataEnumRepeatException();
            }

        }
    }

    /**
     * 1.如果元对象字段名称在同一分组内为空或重复, 写入提示并返回false
     * @param fieldNameSet fieldNameSet
     * @param fieldName fieldName
     */
    private boolean checkFieldNameIsRepeat(Set<String> fieldNameSet, String fieldName, Integer groupIndex, StringBuffer outTips) {
        // An empty name fails with the null-item message. Otherwise the key is the name followed
        // by the group index, so "amount" at index 1 becomes "amount1", and a second "amount1"
        // fails with a main-field prefix for index 0 or a detail-field prefix otherwise.
        if (StringUtils.isEmpty(fieldName)) {
            logger.info("checkMetaItem filedName isEmpty =====>{}", fieldName);
            outTips.append(new ConfigMetaDataItemNullException().getMessage());
            return false;
        }else {
            String fileNameAndGroup = fieldName + groupIndex;
            if (fieldNameSet.contains(fileNameAndGroup)) {
                logger.info("checkMetaItem filedName contains=====>{}:fieldNameSet:{}", fileNameAndGroup, JsonUtils.writeObjectToFastJson(fieldNameSet));
                outTips.append(Integer.valueOf(0).equals(groupIndex) ? "主信息字段:":"明细字段").append(fieldName).append(new ConfigMetaDataRepeatException().getMessage());
                return false;
            }else {
                fieldNameSet.add(fileNameAndGroup);
                return true;
            }
        }
    }

    /**
     * 根据业务对象objcode 和 objType查询高亮字段
     * @param objCode objCode
     * @param objType objType
     * @param groupId groupId
     * @return msHighlightFieldDTOList
     */
    public List<MsHighlightFieldDTO> queryHighlightFieldList(String objCode, String objType, Long groupId){

        // Collects highlight rules from every extension row of the matching object; the list is
        // empty when the object is missing or no row has highlights.
        List<MsHighlightFieldDTO> msHighlightFieldDTOList = Lists.newArrayList();

        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria cfgBusinessObjCriteria = cfgBusinessObjExample.createCriteria();
        // Only an object in NORMAL status can match.
        cfgBusinessObjCriteria.andObjCodeEqualTo(objCode).andObjTypeEqualTo(objType).andGroupIdEqualTo(groupId)
                .andObjStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);

        // Only a NORMAL object whose code, type and group all match is used; otherwise the empty
        // list is returned at once.
        if (Objects.isNull(cfgBusinessObjEntity)){
            return msHighlightFieldDTOList;
        }

        CfgBusinessObjMetadataExtExample cfgBusinessObjMetadataExtExample = new CfgBusinessObjMetadataExtExample();
        CfgBusinessObjMetadataExtExample.Criteria objMetadataExtCriteria = cfgBusinessObjMetadataExtExample.createCriteria();
        objMetadataExtCriteria.andBusinessObjIdEqualTo(cfgBusinessObjEntity.getBusinessObjId());
        List<CfgBusinessObjMetadataExtEntity> cfgBusinessObjMetadataExtEntityList = cfgBusinessObjMetadataExtDao.selectByExample(cfgBusinessObjMetadataExtExample);

        cfgBusinessObjMetadataExtEntityList.forEach(extEntity->{

            List<MsHighlightFieldDTO> deserialMsHighlightFieldDTOList = null;

            // A row whose highlight value is empty or "[]" adds nothing.
            if (!CommonTools.isEmpty(extEntity.getFieldHighlightValue()) && !"[]".equals(extEntity.getFieldHighlightValue())){

                // When the row also has enum options, highlights on fields starting with "ext"
                // with relation "eq" get their text changed from the stored value to the display
                // text. Example: highlight text "A" with an option of value "A" and text "Alpha"
                // becomes "Alpha".
                if (!CommonTools.isEmpty(extEntity.getFieldEnumValue()) && !"[]".equals(extEntity.getFieldEnumValue())){

                    List<MsEnumBean> enumBeans = JSON.parseArray(extEntity.getFieldEnumValue(),MsEnumBean.class);
                    List<MsHighlightBean> highlightBeans = JSON.parseArray(extEntity.getFieldHighlightValue(),MsHighlightBean.class);

                    highlightBeans.forEach(bean->{
                        if (!CommonTools.isEmpty(bean.getFieldName()) && bean.getFieldName().startsWith("ext") && "eq".equals(bean.getRelation())){
                            String t = bean.getText();
                            enumBeans.forEach(enumBean -> {
                                if (!CommonTools.isEmpty(enumBean.getValue())){
                                    //显示值
                                    if (enumBean.getValue().equals(t)){
                                        bean.setText(enumBean.getText());
                                    }
                                }});
                        }
                    });
                    // The edited beans are written back to JSON and read again as
                    // MsHighlightFieldDTO; the branch below reads the stored string directly
                    // instead.
                    deserialMsHighlightFieldDTOList = JsonUtils.writeJsonToListObject(String.valueOf(JSON.toJSON(highlightBeans)),MsHighlightFieldDTO.class);
                }else {

                    deserialMsHighlightFieldDTOList = JsonUtils.writeJsonToListObject(extEntity.getFieldHighlightValue(),MsHighlightFieldDTO.class);
                }

                if (!CollectionUtils.isEmpty(deserialMsHighlightFieldDTOList)){
                    msHighlightFieldDTOList.addAll(deserialMsHighlightFieldDTOList);
                }
            }
        });
        return msHighlightFieldDTOList;
    }

    /**
     * queryMetaObjMetadata
     * @param msMataDataQueryRequest msMataDataQueryRequest
     * @return response
     */
    public Response queryMetaObjMetadata(MsMataItemDataQueryRequest msMataDataQueryRequest) {
        //query example
        Long groupId = msMataDataQueryRequest.getGroupId();
        // Matches one NORMAL object of the group, narrowed by code, type and name when given, and
        // returns its raw field rows ordered by field_sort, with no extension or option data
        // attached.
        String objCode = msMataDataQueryRequest.getObjCode();
        String objType = msMataDataQueryRequest.getObjType();
        String objName = msMataDataQueryRequest.getObjName();

        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        criteria.andGroupIdEqualTo(groupId);
        if (!CommonTools.isEmpty(objCode)){
            criteria.andObjCodeEqualTo(objCode);
        }
        if (!StringUtils.isEmpty(objType)){
            criteria.andObjTypeEqualTo(objType);
        }
        if (!StringUtils.isEmpty(objName)){
            criteria.andObjNameEqualTo(objName);
        }
        criteria.andObjStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample);
        if (cfgBusinessObjEntity == null) {
            return Response.ok("", new ArrayList<>());
        }

        CfgBusinessObjMetadataExample cfgBusinessObjMetadataExample = new CfgBusinessObjMetadataExample();
        cfgBusinessObjMetadataExample.setOrderByClause("field_sort");
        CfgBusinessObjMetadataExample.Criteria metadataCriteria = cfgBusinessObjMetadataExample.createCriteria();
        metadataCriteria.andBusinessObjIdEqualTo(cfgBusinessObjEntity.getBusinessObjId());
        Integer fieldGroupIndex = msMataDataQueryRequest.getFieldGroupIndex();
        // A null fieldGroupIndex returns fields of every group index.
        if (fieldGroupIndex != null) {
            metadataCriteria.andFieldGroupIndexEqualTo(fieldGroupIndex);
        }
        List<CfgBusinessObjMetadataEntity> cfgBusinessObjMetadataEntityList = cfgBusinessObjMetadataDao.selectByExample(cfgBusinessObjMetadataExample);

        return Response.ok("", cfgBusinessObjMetadataEntityList);
    }


    /**
     * Looks up a NORMAL object by id, limited to the group when groupId is given; the response
     * carries whatever selectOneByExample returns, with no null check.
     */
    public Response queryMetaObj(Long objId, Long groupId) {
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        criteria.andBusinessObjIdEqualTo(objId);

        if (Objects.nonNull(groupId)){
            criteria.andGroupIdEqualTo(groupId);
        }

        criteria.andObjStatusEqualTo(StatusEnum.NORMAL.getStatus().byteValue());
        return Response.ok("", cfgBusinessObjDao.selectOneByExample(cfgBusinessObjExample));
    }

    /**
     * Passes the caller's example straight to the DAO, adding no status or group condition.
     */
    public List<CfgBusinessObjEntity> queryBusinessObjByExample(CfgBusinessObjExample example){
        return cfgBusinessObjDao.selectByExample(example);
    }
}
