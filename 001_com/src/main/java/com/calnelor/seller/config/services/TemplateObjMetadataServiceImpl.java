/*
 * Stores and edits the template configuration of a settlement: one settlement record, the template
 * objects copied for it, and each object's metadata items. New template objects are copies of
 * active base templates looked up by code; each copy gets a new id and a code of the form
 * "settledId-code", with ext and tax invoice source appended for invoice codes. Later reads find a
 * settlement's objects with a LIKE on that "settledId-" prefix. Edits take two steps:
 * checkEditTemplateInfoParam validates and converts a request into six lists without writing
 * anything, and editTemplateInfo then applies them in one transaction. Deletions are logical
 * status updates.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.CreateSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.InitSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.SettledTemplateConifgVo;
import com.calnelor.seller.config.client.model.SettledTemplateEditRequest;
import com.calnelor.seller.config.converters.TemplateObjMetadataConverter;
import com.calnelor.seller.config.core.enums.InitTemplateConfigEnum;
import com.calnelor.seller.config.core.enums.TaxInvoiceSource;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao;
import com.calnelor.seller.config.repository.dao.CfgTemplateSettledObjDao;
import com.calnelor.seller.config.repository.daoext.CfgTemplateObjExtDao;
import com.calnelor.seller.config.repository.daoext.CfgTemplateObjMetadataExtDao;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjExample;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataExample;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjExample;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Lazy;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple6;
import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service built by constructor injection; besides the injected DAOs and helpers it holds
 * only the three static lazy code sets.
 */
@Service
public class TemplateObjMetadataServiceImpl implements TemplateObjMetadataService {

    private static final Logger log = LoggerFactory.getLogger(TemplateObjMetadataServiceImpl.class);


    /**
     * Builds entities and view objects from requests, copies base template entities, and receives
     * idGenerator so it can assign ids to the metadata items it creates.
     */
    private final TemplateObjMetadataConverter templateObjMetadataConverter;

    private final CfgTemplateSettledObjDao cfgTemplateSettledObjDao;

    private final CfgTemplateObjDao cfgTemplateObjDao;

    private final CfgTemplateObjExtDao cfgTemplateObjExtDao;

    private final CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao;

    private final CfgTemplateObjMetadataExtDao cfgTemplateObjMetadataExtDao;

    /**
     * Supplies the primary keys for copied template objects and for metadata items added during an
     * edit.
     */
    private final IDGenerator idGenerator;

    /**
     * Supplies the current user whose id is written into create and update user fields; the
     * conversion paths call get().getUserId() directly, so a user must be available there.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * 自动实例化的模版code
     */
    public final static Lazy<Set<String>> AUTO_INSTANTIATE_SETTLED_TEMPLATE_CODE = Lazy.of(() -> {
        // Lazy builds the set on the first get() and reuses it afterwards; filterTemplateCodeObj
        // matches these codes by substring against stored codes.
        Set<String> set = Sets.newHashSet();
        set.add("bill");
        set.add("systermConfig");
        set.add("invoiceSplitConfig");
        set.add("mergeRule");
        set.add("invoiceMatchConfig");
        set.add("deliveryInvoiceConfig");
        // One member of the set comes from the enum instead of a literal.
        set.add(InitTemplateConfigEnum.DISCONNECT_NOTICE_TEMPLATE.getObjCode());
        return set;
    });

    /**
     * 手动实例化的模版code
     */
    public final static Lazy<Set<String>> MANUAL_INSTANTIATE_SETTLED_TEMPLATE_CODE = Lazy.of(() -> {
        // Codes returned when queryTemplateObjBySettledId is called with isManual true.
        Set<String> set = Sets.newHashSet();
        set.add("invoiceInfoConfig");
        set.add("invoiceMemberInfoConfig");
        set.add("goodsConfig");
        return set;
    });

    /**
     * 拥有发票销项code
     */
    public final static Lazy<Set<String>> TEMPLATE_CODE_WITH_INVOICE_SET = Lazy.of(() -> {
        // joinTemplateCode appends ext and tax invoice source only for these codes, using an exact
        // match on the raw code.
        Set<String> set = Sets.newHashSet();
        set.add("invoiceSplitConfig");
        set.add("invoiceMatchConfig");
        set.add("deliveryInvoiceConfig");
        return set;
    });


    @Override
    public List<CfgTemplateObjEntity> queryTemplateObjBySettledId(Long settledId, Boolean isManual) {
        CfgTemplateObjExample example = new CfgTemplateObjExample();
        CfgTemplateObjExample.Criteria criteria = example.createCriteria();
        // The prefix matches codes built by joinTemplateCode. For settledId 12 it matches
        // "12-bill", and the dash keeps it from matching "123-bill". Status 1 is the active state;
        // deleteTemplateList sets it to 0.
        criteria.andTemplateObjCodeLike(settledId + "-%").andStatusEqualTo(1);
        //手动实例化或者自动实例化时过滤code
        return cfgTemplateObjDao.selectByExample(example).stream().filter(r -> filterTemplateCodeObj(r, isManual)).collect(Collectors.toList());
    }


    @Override
    public List<CfgTemplateObjEntity> queryTemplateObjByCondition(Consumer<CfgTemplateObjExample.Criteria> condition) {
        CfgTemplateObjExample example = new CfgTemplateObjExample();
        CfgTemplateObjExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        return cfgTemplateObjDao.selectByExample(example);
    }


    @Override
    @Transactional(rollbackFor = {Exception.class})
    public Either<String, Boolean> initSettledTemplateConfig(CfgTemplateSettledObjEntity settledObjEntity, List<CfgTemplateObjEntity> objEntityList, List<CfgTemplateObjMetadataEntity> metadataEntityList) {
        // Returns before any write when either list is empty, so a settlement is never stored
        // without objects and items.
        if (CollectionUtils.isEmpty(objEntityList) || CollectionUtils.isEmpty(metadataEntityList)) {
            return Either.left("初始化模版配置、配置项不能为空");
        }
        //插入入驻记录表
        cfgTemplateSettledObjDao.insert(settledObjEntity);
        //插入模版配置项
        cfgTemplateObjExtDao.batchInsert(objEntityList);
        //插入模版配置项item
        cfgTemplateObjMetadataExtDao.batchInsert(metadataEntityList);
        return Either.right(true);
    }


    @Override
    @Transactional(rollbackFor = {Exception.class})
    public Either<String, Boolean> createSettledTemplateConfig(List<CfgTemplateObjEntity> objEntityList, List<CfgTemplateObjMetadataEntity> metadataEntityList) {
        if (CollectionUtils.isEmpty(objEntityList) || CollectionUtils.isEmpty(metadataEntityList)) {
            return Either.left("初始化模版配置、配置项不能为空");
        }
        //插入模版配置项
        cfgTemplateObjExtDao.batchInsert(objEntityList);
        //插入模版配置项item
        cfgTemplateObjMetadataExtDao.batchInsert(metadataEntityList);
        return Either.right(true);
    }


    @Override
    public CfgTemplateSettledObjEntity convertSettledObjEntity(InitSettledTemplateConfigRequest initSettledTemplateConfigRequest, UserInfo userInfo) {
        // Passes idGenerator and the given user to the converter, which builds the settlement
        // entity.
        return templateObjMetadataConverter.convertSettledObjEntity(initSettledTemplateConfigRequest, this.idGenerator, userInfo);
    }


    @Override
    public List<CfgTemplateSettledObjEntity> queryPageByCondition(Consumer<CfgTemplateSettledObjExample.Criteria> condition, Integer pageNo, Integer pageSize) {
        CfgTemplateSettledObjExample example = new CfgTemplateSettledObjExample();
        CfgTemplateSettledObjExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        // pageNo is 1-based. For example, pageNo 3 with pageSize 20 gives offset 40 and limit 20.
        example.setOffset((pageNo - 1) * pageSize);
        example.setLimit(pageSize);
        return cfgTemplateSettledObjDao.selectByExample(example);
    }


    @Override
    public Long countTotalByCondition(Consumer<CfgTemplateSettledObjExample.Criteria> condition) {
        CfgTemplateSettledObjExample example = new CfgTemplateSettledObjExample();
        CfgTemplateSettledObjExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        // Takes the same kind of condition as queryPageByCondition, so the two can give a page and
        // its total.
        return cfgTemplateSettledObjDao.countByExample(example);
    }


    @Override
    public CfgTemplateSettledObjEntity queryOneSettledTemplate(Integer settledType, Long tenantId, String productCode) {
        CfgTemplateSettledObjExample example = new CfgTemplateSettledObjExample();
        CfgTemplateSettledObjExample.Criteria criteria = example.createCriteria();
        // settledType is optional, while tenant, product code and NORMAL status are always
        // required.
        if (null != settledType) {
            criteria.andSettledTypeEqualTo(settledType);
        }
        criteria.andTenantIdEqualTo(tenantId).andProductCodeEqualTo(productCode).andStatusEqualTo(StatusEnum.NORMAL.getStatus());
        return cfgTemplateSettledObjDao.selectOneByExample(example);
    }


    @Override
    public Either<String, SettledTemplateConifgVo> querySettledTemplateConfigItem(Long settledObjId, Boolean isManual) {
        // A null or non-positive id is rejected before any query.
        if (null == settledObjId || settledObjId <= 0) {
            return Either.left("入驻记录id不能为空");
        }
        //查询出入驻对应的模版配置项
        List<CfgTemplateObjEntity> objEntityList = this.queryTemplateObjBySettledId(settledObjId, isManual);
        if (CollectionUtils.isEmpty(objEntityList)) {
            // An empty result is still a right value with an empty list, never a null list.
            SettledTemplateConifgVo settledTemplateConifgVo = new SettledTemplateConifgVo();
            settledTemplateConifgVo.setCfgTemplateObjVoList(new ArrayList<>());
            return Either.right(settledTemplateConifgVo);
        }
        //查询出模版配置项对象关联的元数据
        List<Long> templateObjIdList = objEntityList.stream().map(CfgTemplateObjEntity::getTemplateObjId).collect(Collectors.toList());
        CfgTemplateObjMetadataExample metadataExample = new CfgTemplateObjMetadataExample();
        // Items link to their object through businessObjId, which equals templateObjId, so one IN
        // query loads the items of all objects.
        metadataExample.createCriteria().andBusinessObjIdIn(templateObjIdList);
        List<CfgTemplateObjMetadataEntity> metadataEntityList = cfgTemplateObjMetadataDao.selectByExample(metadataExample);
        // Groups the items by owning object, so each object's items are found with one map lookup.
        Map<Long, List<CfgTemplateObjMetadataEntity>> metadataGroupMap = metadataEntityList.stream().collect(Collectors.groupingBy(CfgTemplateObjMetadataEntity::getBusinessObjId));
        //转换对象
        SettledTemplateConifgVo settledTemplateConifgVo = new SettledTemplateConifgVo();
        List<SettledTemplateConifgVo.CfgTemplateObjVo> cfgTemplateObjVoList = Lists.newArrayList();
        for (CfgTemplateObjEntity templateObjEntity : objEntityList) {
            List<CfgTemplateObjMetadataEntity> metadataGroup = metadataGroupMap.getOrDefault(templateObjEntity.getTemplateObjId(), Lists.newArrayList());
            // Objects with no items are left out of the result.
            if (CollectionUtils.isEmpty(metadataGroup)) {
                continue;
            }
            SettledTemplateConifgVo.CfgTemplateObjVo convertTemplateObjVo = templateObjMetadataConverter.convertTemplateObj(templateObjEntity);
            convertTemplateObjVo.setCfgTemplateObjMetadataList(templateObjMetadataConverter.convertTemplateObjMetadata(metadataGroup));
            cfgTemplateObjVoList.add(convertTemplateObjVo);
        }
        settledTemplateConifgVo.setCfgTemplateObjVoList(cfgTemplateObjVoList);
        return Either.right(settledTemplateConifgVo);
    }


    /**
     * Keeps an object when its stored code contains any code of the chosen set. For example,
     * "12-invoiceSplitConfig-A-x" matches "invoiceSplitConfig" in the auto set.
     */
    private boolean filterTemplateCodeObj(CfgTemplateObjEntity objEntity, Boolean isManual) {
        //全部返回
        if (null == isManual) {
            return true;
        }
        //是否手动实例化
        if (isManual) {
            // isManual is unboxed only after the null check above.
            return MANUAL_INSTANTIATE_SETTLED_TEMPLATE_CODE.get().stream().anyMatch(r -> objEntity.getTemplateObjCode().contains(r));
        }
        //不是手动实例化-》自动实例化
        return AUTO_INSTANTIATE_SETTLED_TEMPLATE_CODE.get().stream().anyMatch(r -> objEntity.getTemplateObjCode().contains(r));
    }


    @Override
    public List<CfgTemplateSettledObjEntity> queryByCondition(Consumer<CfgTemplateSettledObjExample.Criteria> condition) {
        CfgTemplateSettledObjExample example = new CfgTemplateSettledObjExample();
        CfgTemplateSettledObjExample.Criteria criteria = example.createCriteria();
        condition.accept(criteria);
        return cfgTemplateSettledObjDao.selectByExample(example);
    }


    @Override()
    @Transactional(rollbackFor = {Exception.class})
    public int deleteByCondition(List<Long> settledObjIdList, Long userId, String userName) {
        // Updates only settlement rows; their template objects and items are left unchanged.
        CfgTemplateSettledObjExample example = new CfgTemplateSettledObjExample();
        example.createCriteria().andSettledObjIdIn(settledObjIdList);
        CfgTemplateSettledObjEntity update = new CfgTemplateSettledObjEntity();
        update.setStatus(StatusEnum.DELETE.getStatus());
        // Each call stores the current epoch millis in deleteToken.
        update.setDeleteToken(System.currentTimeMillis());
        update.setUpdateUserId(userId);
        update.setUpdateUserName(userName);
        update.setUpdateTime(new Date());
        // Selective update writes only the non-null fields set above and returns the number of
        // rows matched by the id list.
        return cfgTemplateSettledObjDao.updateByExampleSelective(update, example);
    }

    @Override
    public Tuple2<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>> convertSettledTemplateInfo(List<List<InitSettledTemplateConfigRequest.CfgTemplateObj>> cfgTemplateObjGroupList, Long settledObjId) {
        // A null or empty group list gives two empty lists without querying.
        if (CollectionUtils.isEmpty(cfgTemplateObjGroupList)) {
            return Tuple.of(Lists.newArrayList(), Lists.newArrayList());
        }
        List<String> templateCodeList = Lists.newArrayList();
        // Only the first non-blank code of each group is used as a lookup key. An item whose code
        // is not the first code of some group finds no base template and is skipped below.
        cfgTemplateObjGroupList.forEach(r -> r.stream().filter(item -> StringUtils.isNotBlank(item.getTemplateObjCode())).findFirst().ifPresent(obj -> templateCodeList.add(obj.getTemplateObjCode())));
        // Loads the active base templates with those codes, keyed by code; if two share a code,
        // the first one is kept.
        Map<String, CfgTemplateObjEntity> templateObjMap = this.queryTemplateObjByCondition(r -> r.andTemplateObjCodeIn(templateCodeList).andStatusEqualTo(1))
                .stream().collect(Collectors.toMap(CfgTemplateObjEntity::getTemplateObjCode, v -> v, (a, b) -> a));
        List<CfgTemplateObjEntity> objEntityList = Lists.newArrayList();
        List<CfgTemplateObjMetadataEntity> metadataEntityList = Lists.newArrayList();
        for (List<InitSettledTemplateConfigRequest.CfgTemplateObj> cfgTemplateObjList : cfgTemplateObjGroupList) {
            for (InitSettledTemplateConfigRequest.CfgTemplateObj cfgTemplateObj : cfgTemplateObjList) {
                // Items whose code has no active base template are skipped silently.
                CfgTemplateObjEntity templateObjEntity = templateObjMap.getOrDefault(cfgTemplateObj.getTemplateObjCode(), null);
                if (Objects.isNull(templateObjEntity)) {
                    continue;
                }
                // Works on a copy so the base entity in the map stays unchanged, since several
                // items may share one base template.
                CfgTemplateObjEntity copied = templateObjMetadataConverter.copy(templateObjEntity);
                // Runs before convert, so the converter gets the copy with its new id and code
                // already set.
                this.initCfgTemplateObjEntity(copied, cfgTemplateObj, settledObjId);
                List<CfgTemplateObjMetadataEntity> convertedMetadataList = this.templateObjMetadataConverter.convert(cfgTemplateObj.getCfgTemplateObjMetadataList(), copied, this.idGenerator);
                objEntityList.add(copied);
                metadataEntityList.addAll(convertedMetadataList);
            }
        }
        return Tuple.of(objEntityList, metadataEntityList);
    }

    /**
     * Gives the copy a new id and a settlement-specific code, and uses one Date for both the
     * create and update times.
     */
    private void initCfgTemplateObjEntity(CfgTemplateObjEntity templateObjEntity, InitSettledTemplateConfigRequest.CfgTemplateObj cfgTemplateObj, Long settledObjId) {
        templateObjEntity.setTemplateObjId(this.idGenerator.nextId());
        templateObjEntity.setTemplateObjCode(joinTemplateCode(cfgTemplateObj, settledObjId));
        Date date = new Date();
        templateObjEntity.setCreateTime(date);
        templateObjEntity.setUpdateTime(date);
        templateObjEntity.setCreateUser(this.userInfoHolder.get().getUserId());
        templateObjEntity.setUpdateUser(this.userInfoHolder.get().getUserId());
    }

    private String joinTemplateCode(InitSettledTemplateConfigRequest.CfgTemplateObj cfgTemplateObj, Long settledObjId) {
        return this.joinTemplateCode(cfgTemplateObj.getTemplateObjCode(), cfgTemplateObj.getObjCodeExt(), cfgTemplateObj.getTaxInvoiceSource(), settledObjId);
    }

    /**
     * Example: settledObjId 12 and "bill" give "12-bill"; 12, "invoiceMatchConfig", ext "A" and a
     * null source give "12-invoiceMatchConfig-A-" followed by the SK value.
     */
    private String joinTemplateCode(String templateObjCode, String objCodeExt, String taxInvoiceSource, Long settledObjId) {
        StringBuilder templateCodeBuilder = new StringBuilder();
        templateCodeBuilder.append(settledObjId);
        templateCodeBuilder.append("-").append(templateObjCode);
        if (TEMPLATE_CODE_WITH_INVOICE_SET.get().contains(templateObjCode)) {
            templateCodeBuilder.append("-").append(objCodeExt);
            // A null tax invoice source is replaced by TaxInvoiceSource.SK.
            templateCodeBuilder.append("-").append(Optional.ofNullable(taxInvoiceSource).orElse(TaxInvoiceSource.SK.getValue()));
        }
        return templateCodeBuilder.toString();
    }


    /**
     * 批量更新模版配置项
     *
     * @param cfgTemplateObjEntityList 待更新模版对象，要求主键有效
     * @return 更新条数
     */
    public int updateTemplateList(List<CfgTemplateObjEntity> cfgTemplateObjEntityList) {
        // An empty list returns 0 without calling the DAO.
        if (CollectionUtils.isEmpty(cfgTemplateObjEntityList)) {
            return 0;
        }
        // Each entity is matched by its primary key, and only its non-null fields are written.
        return cfgTemplateObjExtDao.batchUpdateTemplateByPrimaryKeySelective(cfgTemplateObjEntityList);
    }

    /**
     * 批量更新明细项目
     *
     * @param updateObjMetadataEnityList 待更新明细项目，要求主键有效
     * @return 更新条数
     */
    public int updateTemplateItemList(List<CfgTemplateObjMetadataEntity> updateObjMetadataEnityList) {
        // An empty list returns 0 without calling the DAO.
        if (CollectionUtils.isEmpty(updateObjMetadataEnityList)) {
            return 0;
        }
        return cfgTemplateObjMetadataExtDao.batchUpdateObjMetadataByPrimaryKeySelective(updateObjMetadataEnityList);
    }


    /**
     * 批量逻辑删除配置项、模版
     *
     * @param templateObjIdList 待删除配置项、模版主键
     * @return 更新条数
     */
    public int deleteTemplateList(List<Long> templateObjIdList) {
        // An empty list returns 0 without calling the DAO.
        if (CollectionUtils.isEmpty(templateObjIdList)) {
            return 0;
        }
        CfgTemplateObjEntity update = new CfgTemplateObjEntity();
        // Only the template rows change; their items are kept, but readers stop seeing them
        // because objects are always queried with status 1.
        update.setStatus(0);
        update.setUpdateTime(new Date());
        CfgTemplateObjExample updateExample = new CfgTemplateObjExample();
        updateExample.createCriteria().andTemplateObjIdIn(templateObjIdList);
        return cfgTemplateObjDao.updateByExampleSelective(update, updateExample);
    }


    /**
     * 新增配置项目
     *
     * @param objEntityList      新增配置项
     * @param metadataEntityList 新增项目
     */
    public Either<String, Boolean> addTemplateList(List<CfgTemplateObjEntity> objEntityList, List<CfgTemplateObjMetadataEntity> metadataEntityList) {
        // Has no transaction of its own; editTemplateInfo calls it through this, so it runs inside
        // that method's transaction.
        if (CollectionUtils.isEmpty(objEntityList) || CollectionUtils.isEmpty(metadataEntityList)) {
            return Either.left("新增模版配置、配置项不能为空");
        }
        //插入模版配置项
        cfgTemplateObjExtDao.batchInsert(objEntityList);
        //插入模版配置项item
        cfgTemplateObjMetadataExtDao.batchInsert(metadataEntityList);
        return Either.right(true);
    }


    /**
     * 检查，转换修改模版入驻参数
     *
     * @param request 修改模版请求参数
     */
    @Override
    public Either<String, Tuple6<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>,
            List<Long>, List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>,
            List<CfgTemplateObjMetadataEntity>>
    > checkEditTemplateInfoParam(SettledTemplateEditRequest request) {
        //待修改参数
        List<CfgTemplateObjMetadataEntity> updateObjMetadataEnityList = Lists.newArrayList();
        // Result order: template updates, item updates, ids to delete, new templates, items of
        // those new templates, then new items for existing templates. editTemplateInfo takes them
        // in the same order, with the fourth and fifth packed into a Tuple2.
        List<CfgTemplateObjMetadataEntity> addObjMetadataEnityList = Lists.newArrayList();
        List<CfgTemplateObjEntity> updateTemplateEnityList = Lists.newArrayList();
        // A missing update section leaves both update lists and the new-item list empty.
        SettledTemplateEditRequest.UpdateTemplateInfo updateTemplateInfo = request.getUpdateTemplateInfo();
        if (Objects.nonNull(updateTemplateInfo)) {
            //更新模版明细
            List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> inpuptUpdateItemList = updateTemplateInfo.getUpdateMetadataList();
            List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> updateItemList = new ArrayList<>();
            List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> addItemList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(inpuptUpdateItemList)) {
                for (SettledTemplateConifgVo.CfgTemplateObjMetadataVo cfgTemplateObjMetadataVo : inpuptUpdateItemList) {
                    // An item with no positive id counts as new and is filled in place on the
                    // request object. A templateObjId string that is not numeric makes
                    // Long.parseLong throw out of this method.
                    if (null == cfgTemplateObjMetadataVo.getBusinessObjMetadataId() || cfgTemplateObjMetadataVo.getBusinessObjMetadataId() <= 0) {
                        cfgTemplateObjMetadataVo.setBusinessObjId(Long.parseLong(cfgTemplateObjMetadataVo.getTemplateObjId()));
                        cfgTemplateObjMetadataVo.setBusinessObjMetadataId(this.idGenerator.nextId());
                        cfgTemplateObjMetadataVo.setCreateTime(new Date());
                        cfgTemplateObjMetadataVo.setCreateUser(this.userInfoHolder.get().getUserId());
                        cfgTemplateObjMetadataVo.setUpdateUser(this.userInfoHolder.get().getUserId());
                        cfgTemplateObjMetadataVo.setUpdateTime(new Date());
                        addItemList.add(cfgTemplateObjMetadataVo);
                    } else {
                        updateItemList.add(cfgTemplateObjMetadataVo);
                    }
                }
                //转换对象
                updateObjMetadataEnityList = this.templateObjMetadataConverter.convert(updateItemList);
                addObjMetadataEnityList = this.templateObjMetadataConverter.convert(addItemList);
            }
            //更新模版
            List<SettledTemplateEditRequest.UpdateTemplate> updateTemplateList = updateTemplateInfo.getUpdateTemplateList();
            if (CollectionUtils.isNotEmpty(updateTemplateList)) {
                //是否都有主键
                if (updateTemplateList.stream().anyMatch(r -> Objects.isNull(r.getTemplateObjId()) || r.getTemplateObjId() <= 0)) {
                    return Either.left("更新模版信息主键不能为空.");
                }
                //主键是否存在
                CfgTemplateObjExample example = new CfgTemplateObjExample();
                // Ids are deduplicated before comparing counts. For example, [5, 5, 7] becomes [5,
                // 7]; if only 5 is active the map has size 1, not 2, and the request is rejected.
                List<Long> templateIdList = updateTemplateList.stream().map(SettledTemplateEditRequest.UpdateTemplate::getTemplateObjId).distinct().collect(Collectors.toList());
                example.createCriteria().andTemplateObjIdIn(templateIdList).andStatusEqualTo(1);
                Map<Long, String> templateCodeMap = this.cfgTemplateObjDao.selectByExample(example).stream()
                        .collect(Collectors.toMap(CfgTemplateObjEntity::getTemplateObjId, CfgTemplateObjEntity::getTemplateObjCode, (oldValue, newValue) -> newValue));
                if (templateCodeMap.size() != templateIdList.size()) {
                    return Either.left("更新模版信息主键不存在.");
                }
                //转换对象
                updateTemplateEnityList = this.convertTemplateList(updateTemplateList, templateCodeMap);
            }
        }
        //删除模版
        List<Long> deleteTemplateObjIdList = Lists.newArrayList();
        SettledTemplateEditRequest.DeleteTemplateInfo deleteTemplateInfo = request.getDeleteTemplateInfo();
        // The delete section applies only when it lists ids, and then it must also name a positive
        // settlement id.
        if (Objects.nonNull(deleteTemplateInfo) && CollectionUtils.isNotEmpty(deleteTemplateInfo.getTemplateObjIdList())) {
            deleteTemplateObjIdList = deleteTemplateInfo.getTemplateObjIdList();
            if (null == deleteTemplateInfo.getSettledObjId() || deleteTemplateInfo.getSettledObjId() <= 0) {
                return Either.left("删除的模版入驻记录主键不能为空.");
            }
            //存在校验
            Set<Long> templateIdSet = this.queryTemplateObjBySettledId(deleteTemplateInfo.getSettledObjId(), null).stream().map(CfgTemplateObjEntity::getTemplateObjId).collect(Collectors.toSet());
            if (deleteTemplateObjIdList.stream().anyMatch(r -> !templateIdSet.contains(r))) {
                return Either.left("删除的模版入驻记录主键不存在.");
            }
        }
        //新增模版
        Tuple2<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>> tupleResult = Tuple.of(Lists.newArrayList(), Lists.newArrayList());
        SettledTemplateEditRequest.AddSettledTemplateInfo settledTemplateObj = request.getAddSettledTemplateInfo();
        // A non-empty add section needs a positive settlement id, and its groups are converted
        // like a new settlement's templates.
        if (Objects.nonNull(settledTemplateObj) && CollectionUtils.isNotEmpty(settledTemplateObj.getTemplateGroupList())) {
            if (null == settledTemplateObj.getSettledObjId() || settledTemplateObj.getSettledObjId() <= 0) {
                return Either.left("新增模版入驻记录主键不能为空.");
            }
            tupleResult = this.convertSettledTemplateInfo(settledTemplateObj.getTemplateGroupList(), settledTemplateObj.getSettledObjId());
        }
        // Nothing has been written at this point; a left returned earlier stops the edit before
        // any write.
        return Either.right(Tuple.of(updateTemplateEnityList, updateObjMetadataEnityList, deleteTemplateObjIdList, tupleResult._1, tupleResult._2, addObjMetadataEnityList));
    }


    /**
     * Builds update entities with only id, code and update time set, so the selective update
     * leaves other columns unchanged.
     */
    private List<CfgTemplateObjEntity> convertTemplateList(List<SettledTemplateEditRequest.UpdateTemplate> updateTemplateList, Map<Long, String> templateCodeMap) {
        List<CfgTemplateObjEntity> templateObjEntityList = Lists.newArrayList();
        for (SettledTemplateEditRequest.UpdateTemplate template : updateTemplateList) {
            CfgTemplateObjEntity update = new CfgTemplateObjEntity();
            String originObjCode = templateCodeMap.getOrDefault(template.getTemplateObjId(), "");
            // Recovers the settlement id from the first segment of the stored code. For example,
            // "12-invoiceMatchConfig-A-x" gives 12. Codes with fewer than two segments, including
            // a missing one mapped to "", are skipped.
            String[] arrayCodeStr = originObjCode.split("-");
            if (arrayCodeStr.length < 2) {
                continue;
            }
            // A first segment that is not numeric makes Long.valueOf throw.
            Long settledObjId = Long.valueOf(arrayCodeStr[0]);
            String joinedObjCode = this.joinTemplateCode(template.getTemplateObjCode(), template.getObjCodeExt(), template.getTaxInvoiceSource(), settledObjId);
            update.setTemplateObjId(template.getTemplateObjId());
            update.setTemplateObjCode(joinedObjCode);
            update.setUpdateTime(new Date());
            templateObjEntityList.add(update);
        }
        return templateObjEntityList;
    }


    /**
     * 修改模版一体方法：方法处理调用使用
     *
     * @param updateTemplateEnityList    修改模版信息
     * @param updateObjMetadataEnityList 修改模版对应明细
     * @param deleteTemplateObjIdList    删除模版主键
     * @param addTemplateInfo            新增模版配置项左，模版项右
     * @param addObjMetadataEnityList    新增模版明细
     */
    @Override()
    @Transactional(rollbackFor = {Exception.class})
    public Either<String, Boolean> editTemplateInfo
    (List<CfgTemplateObjEntity> updateTemplateEnityList, List<CfgTemplateObjMetadataEntity> updateObjMetadataEnityList, List<Long> deleteTemplateObjIdList, Tuple2<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>> addTemplateInfo, List<CfgTemplateObjMetadataEntity> addObjMetadataEnityList) {
        //修改模版信息
        if (CollectionUtils.isNotEmpty(updateTemplateEnityList)) {
            // Applies the lists from checkEditTemplateInfoParam: updates, item updates, deletes,
            // new templates, then new items, all in one transaction that rolls back on any
            // exception. Row counts are ignored, and the result is always right(true) when nothing
            // throws.
            this.updateTemplateList(updateTemplateEnityList);
        }
        //修改明细
        if (CollectionUtils.isNotEmpty(updateObjMetadataEnityList)) {
            this.updateTemplateItemList(updateObjMetadataEnityList);
        }
        //删除模版
        if (CollectionUtils.isNotEmpty(deleteTemplateObjIdList)) {
            this.deleteTemplateList(deleteTemplateObjIdList);
        }
        //新增模版
        if (CollectionUtils.isNotEmpty(addTemplateInfo._1) && CollectionUtils.isNotEmpty(addTemplateInfo._2)) {
            this.addTemplateList(addTemplateInfo._1, addTemplateInfo._2);
        }
        //新增模版明细
        if (CollectionUtils.isNotEmpty(addObjMetadataEnityList)) {
            // Logs the new items as JSON at info level before inserting them.
            log.info("明细新增部分: {}",JsonUtils.writeObjectToFastJson(addObjMetadataEnityList));
            cfgTemplateObjMetadataExtDao.batchInsert(addObjMetadataEnityList);
        }
        return Either.right(true);
    }

    @Override
    public Tuple2<List<CfgTemplateObjEntity>, List<CfgTemplateObjMetadataEntity>> convertSettledTemplateConfig(List<List<CreateSettledTemplateConfigRequest.CfgTemplateObj>> cfgTemplateObjGroupList, Long settledObjId) {
        // Same flow as convertSettledTemplateInfo for the create request type. It uses the
        // converter's convertSettledTemplateConfig to build the items and shares the same
        // first-code-per-group lookup.
        if (CollectionUtils.isEmpty(cfgTemplateObjGroupList)) {
            return Tuple.of(Lists.newArrayList(), Lists.newArrayList());
        }
        List<String> templateCodeList = Lists.newArrayList();
        cfgTemplateObjGroupList.forEach(r -> r.stream().filter(item -> StringUtils.isNotBlank(item.getTemplateObjCode())).findFirst().ifPresent(obj -> templateCodeList.add(obj.getTemplateObjCode())));
        Map<String, CfgTemplateObjEntity> templateObjMap = this.queryTemplateObjByCondition(r -> r.andTemplateObjCodeIn(templateCodeList).andStatusEqualTo(1))
                .stream().collect(Collectors.toMap(CfgTemplateObjEntity::getTemplateObjCode, v -> v, (a, b) -> a));
        List<CfgTemplateObjEntity> objEntityList = Lists.newArrayList();
        List<CfgTemplateObjMetadataEntity> metadataEntityList = Lists.newArrayList();
        for (List<CreateSettledTemplateConfigRequest.CfgTemplateObj> cfgTemplateObjList : cfgTemplateObjGroupList) {
            for (CreateSettledTemplateConfigRequest.CfgTemplateObj cfgTemplateObj : cfgTemplateObjList) {
                CfgTemplateObjEntity templateObjEntity = templateObjMap.getOrDefault(cfgTemplateObj.getTemplateObjCode(), null);
                if (Objects.isNull(templateObjEntity)) {
                    continue;
                }
                CfgTemplateObjEntity copied = templateObjMetadataConverter.copy(templateObjEntity);
                this.initCfgTemplateObjEntity(copied, cfgTemplateObj, settledObjId);
                List<CfgTemplateObjMetadataEntity> convertedMetadataList = this.templateObjMetadataConverter.convertSettledTemplateConfig(cfgTemplateObj.getCfgTemplateObjMetadataList(), copied, this.idGenerator);
                objEntityList.add(copied);
                metadataEntityList.addAll(convertedMetadataList);
            }
        }
        return Tuple.of(objEntityList, metadataEntityList);
    }

    /**
     * Overload for the create request: new id, joined code, one Date for the create and update
     * times, and the current user as creator and updater.
     */
    private void initCfgTemplateObjEntity(CfgTemplateObjEntity templateObjEntity, CreateSettledTemplateConfigRequest.CfgTemplateObj cfgTemplateObj, Long settledObjId) {
        templateObjEntity.setTemplateObjId(this.idGenerator.nextId());
        String templateCode = this.joinTemplateCode(cfgTemplateObj.getTemplateObjCode(), cfgTemplateObj.getObjCodeExt(), cfgTemplateObj.getTaxInvoiceSource(), settledObjId);
        templateObjEntity.setTemplateObjCode(templateCode);
        Date date = new Date();
        templateObjEntity.setCreateTime(date);
        templateObjEntity.setUpdateTime(date);
        templateObjEntity.setCreateUser(this.userInfoHolder.get().getUserId());
        templateObjEntity.setUpdateUser(this.userInfoHolder.get().getUserId());
    }

    /**
     * Sole constructor; Spring passes in all eight dependencies, and every field is final.
     */
    public TemplateObjMetadataServiceImpl(final TemplateObjMetadataConverter templateObjMetadataConverter, final CfgTemplateSettledObjDao cfgTemplateSettledObjDao, final CfgTemplateObjDao cfgTemplateObjDao, final CfgTemplateObjExtDao cfgTemplateObjExtDao, final CfgTemplateObjMetadataDao cfgTemplateObjMetadataDao, final CfgTemplateObjMetadataExtDao cfgTemplateObjMetadataExtDao, final IDGenerator idGenerator, final UserInfoHolder<UserInfo> userInfoHolder) {
        this.templateObjMetadataConverter = templateObjMetadataConverter;
        this.cfgTemplateSettledObjDao = cfgTemplateSettledObjDao;
        this.cfgTemplateObjDao = cfgTemplateObjDao;
        this.cfgTemplateObjExtDao = cfgTemplateObjExtDao;
        this.cfgTemplateObjMetadataDao = cfgTemplateObjMetadataDao;
        this.cfgTemplateObjMetadataExtDao = cfgTemplateObjMetadataExtDao;
        this.idGenerator = idGenerator;
        this.userInfoHolder = userInfoHolder;
    }
}
