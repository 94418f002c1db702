/*
 * Backs company configuration for a seller tenant. It keeps purchaser-company rows and tax-number
 * lists in the local database through DAO example queries, and reads organizations and companies
 * from the user-center services. Most methods take the tenant from the request or fall back to the
 * current user's groupId, and the company-info write paths scope by that tenant. Purchaser lookup
 * merges local name or tax-number matches with user-center company matches. Store listing pages
 * user-center organizations and finds each one's owning company by walking parent links through
 * getParentCompanyInfo, which stores every org it fetches in a map shared with the caller.
 */
package com.calnelor.seller.config.services;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgAndCompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterCompanyService;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterOrgService;
import com.calnelor.seller.config.client.model.AddCompanyRequest;
import com.calnelor.seller.config.client.model.CompanyPageQueryRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyModel;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryResponse;
import com.calnelor.seller.config.client.model.CreateCompanyInfoRequest;
import com.calnelor.seller.config.client.model.DeleteCompanyInfoRequest;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.model.Page;
import com.calnelor.seller.config.client.model.QueryStoreListRequest;
import com.calnelor.seller.config.client.model.StoreData;
import com.calnelor.seller.config.client.model.UpdateCompanyInfoRequest;
import com.calnelor.seller.config.models.PurchaserCompanyQueryRequest;
import com.calnelor.seller.config.models.PurchaserCompanyResponse;
import com.calnelor.seller.config.repository.dao.CfgCompanyDao;
import com.calnelor.seller.config.repository.dao.CompanyInfoDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigExtDao;
import com.calnelor.seller.config.repository.model.CfgCompanyEntity;
import com.calnelor.seller.config.repository.model.CfgCompanyExample;
import com.calnelor.seller.config.repository.model.CompanyInfoEntity;
import com.calnelor.seller.config.repository.model.CompanyInfoExample;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.enums.OrgType;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;
import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ConfigCompanyService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigCompanyService.class);
    private final IDGenerator idGenerator;
    private final CfgCompanyDao cfgCompanyDao;
    private final CompanyInfoDao companyInfoDao;
    /**
     * Yields the current user. Its groupId serves as the tenant id and its userId scopes
     * user-center org queries.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final UserCenterOrgService userCenterOrgService;
    private final UserCenterCompanyService userCenterCompanyService;
    private final CfgConfigExtDao cfgConfigExtDao;

    private static final String SPLIT="\\\\n| |\\\\t|\n|\t|,";
    /**
     * 模糊查询左匹配租户,默认租户为0
     */
    @Value("#{'${company.left.like.query.tenant-id:0}'.split(',')}")
    private List<Long> leftTenantIds;

    public ConfigCompanyService(IDGenerator idGenerator, CfgCompanyDao cfgCompanyDao, CompanyInfoDao companyInfoDao, UserInfoHolder<UserInfo> userInfoHolder, UserCenterOrgService userCenterOrgService, UserCenterCompanyService userCenterCompanyService, CfgConfigExtDao cfgConfigExtDao) {
        this.idGenerator = idGenerator;
        this.cfgCompanyDao = cfgCompanyDao;
        this.companyInfoDao = companyInfoDao;
        this.userInfoHolder = userInfoHolder;
        this.userCenterOrgService = userCenterOrgService;
        this.userCenterCompanyService = userCenterCompanyService;
        this.cfgConfigExtDao = cfgConfigExtDao;
    }

    /**
     * Inserts a purchaser company only when no row with the same tax number, group and name
     * exists, so repeating a call with identical data adds nothing. The caller gets the same
     * success response in both cases.
     */
    public Response addCompany(AddCompanyRequest request) {
        CfgCompanyExample cfgCompanyExample = new CfgCompanyExample();
        cfgCompanyExample.createCriteria()
                .andCompanyTaxNoEqualTo(request.getCompanyTaxNo())
                .andGroupIdEqualTo(request.getGroupId())
                .andCompanyNameEqualTo(request.getCompanyName());
        List<CfgCompanyEntity> cfgCompanyEntities = cfgCompanyDao.selectByExample(cfgCompanyExample);
        if(CollectionUtils.isEmpty(cfgCompanyEntities)) {
            CfgCompanyEntity cfgCompanyEntity = new CfgCompanyEntity();
            cfgCompanyEntity.setCompanyId(idGenerator.nextId());
            cfgCompanyEntity.setCompanyName(request.getCompanyName());
            // A company number that CommonTools.isEmpty reports as empty is stored as an empty
            // string instead.
            cfgCompanyEntity.setCompanyNo(CommonTools.isEmpty(request.getCompanyNo())?"": request.getCompanyNo());
            cfgCompanyEntity.setCompanyTaxNo(request.getCompanyTaxNo());
            cfgCompanyEntity.setUserId(request.getUserId());
            cfgCompanyEntity.setGroupId(request.getGroupId());
            // New rows start with status 1, an empty delete token and the current time.
            cfgCompanyEntity.setStatus((byte) 1);
            cfgCompanyEntity.setDeleteToken("");
            cfgCompanyEntity.setCreateTime(new Date());
            cfgCompanyDao.insert(cfgCompanyEntity);
        }

        return Response.ok("操作成功");
    }

    /**
     * Builds a text/value option list for one tenant by combining up to 10 local matches from
     * queryConfigCompany with user-center companies matched by name. Both text and value carry the
     * company name.
     */
    public PurchaserCompanyResponse queryPurchaserCompany(PurchaserCompanyQueryRequest request){
        Long groupId = request.getGroupId();
        // A missing or zero group id falls back to the current user's group, and that id is used
        // for both the local and the user-center lookup.
        if(groupId==null || groupId==0){
            groupId = userInfoHolder.get().getGroupId();
        }
        ConfigCompanyQueryRequest query = new ConfigCompanyQueryRequest();
        query.setGroupId(groupId);
        query.setKeyword(request.getKeyWord());
        ConfigCompanyQueryResponse queryResponse = this.queryConfigCompany(query);
        List<ConfigCompanyModel> list = queryResponse.getList();
        List<MsEnumBean> dtoList = Lists.newArrayList();
        // For a blank keyword queryConfigCompany returns an empty list, so this loop adds nothing
        // and only user-center entries remain.
        if(!CollectionUtils.isEmpty(list)){
            for(ConfigCompanyModel model: list){
                MsEnumBean dto = new MsEnumBean();
                dto.setText(model.getCompanyName());
                dto.setValue(model.getCompanyName());
                dtoList.add(dto);
            }
        }
        CompanyQueryParam param = new CompanyQueryParam();
        param.setCompanyName(request.getKeyWord());
        UserCenterResponse<UserCenterList<CompanyData>> reply = userCenterCompanyService.getCompanyByParam(groupId, param);

        logger.info("用户中心查询购方公司：{} keyword:{} request:{}", JSONObject.toJSONString(reply),request.getKeyWord(),JSONObject.toJSONString(param));
        logger.info("CompanyData:{}",reply);
        // A null result from the user center contributes no entries. The reply itself is
        // dereferenced, so getCompanyByParam has to return a non-null response.
        dtoList.addAll(Optional.ofNullable(reply.getResult())
                .map(UserCenterList::getContent)
                .map(data->data.stream().map(r->{
                    MsEnumBean dto = new MsEnumBean();
                    dto.setText(r.getCompanyName());
                    dto.setValue(r.getCompanyName());
                    return dto;
                })
                        .collect(Collectors.toList()))
                .orElse(Lists.newArrayList()));
        logger.info("查询购方公司合并前的结果:{}",JSONObject.toJSONString(dtoList));

        //扩展sdk返回购方公司排重一下
        dtoList=new ArrayList<MsEnumBean>(Sets.newHashSet(dtoList));
        //截取一下
        if(dtoList.size()>50){
            // The deduplication above goes through a HashSet, so it relies on MsEnumBean's equals
            // and hashCode and leaves the list in no defined order. The 50 entries kept here are
            // therefore not ranked, and subList returns a view of the deduplicated list.
            dtoList= dtoList.subList(0, 50);
        }
        PurchaserCompanyResponse reponse = new PurchaserCompanyResponse();
        // Code and message always come from the local query, never from the user-center reply.
        reponse.setCode(queryResponse.getCode());
        reponse.setMessage(queryResponse.getMessage());
        reponse.setResult(dtoList);
        return reponse;
    }

    /**
     * Searches local purchaser companies by name, then by tax number if no name matched. Each
     * query returns at most 10 rows, copied into ConfigCompanyModel.
     */
    public ConfigCompanyQueryResponse queryConfigCompany(ConfigCompanyQueryRequest request){
        Long groupId = request.getGroupId();
        String keyword = request.getKeyword();
        // A blank keyword returns success code 1 with an empty list, so no unfiltered query is
        // issued.
        if(CommonTools.isEmpty(keyword)){
            ConfigCompanyQueryResponse configCompanyQueryResponse = new ConfigCompanyQueryResponse();
            configCompanyQueryResponse.setCode(1);
            configCompanyQueryResponse.setMessage("查询成功");
            configCompanyQueryResponse.setList(Lists.newArrayList());
            return configCompanyQueryResponse;
        }
        logger.info("购方公司查询条件-byName groupId：{} keyword：{}", groupId,keyword);
        CfgCompanyExample cfgCompanyExample = new CfgCompanyExample();
        CfgCompanyExample.Criteria criteria = cfgCompanyExample.createCriteria();
        // Group id 0 drops the tenant filter, so the search spans all groups.
        if(groupId != 0){
            criteria.andGroupIdEqualTo(groupId);
        }
        if(!CommonTools.isEmpty(keyword)){
            // Tenants listed in leftTenantIds get a contains match and others a prefix match, so
            // keyword abc becomes %abc% or abc%. With the default setting only group 0 gets the
            // contains match.
            if(leftTenantIds.contains(groupId)){
                criteria.andCompanyNameLike("%" + keyword +"%");
            }else{
                criteria.andCompanyNameLike(keyword +"%");
            }
        }
        //将购方公司查询条数限制在10，最大返回50条数据
        cfgCompanyExample.setLimit(10);
        List<CfgCompanyEntity> cfgCompanyEntities = cfgCompanyDao.selectByExample(cfgCompanyExample);

        //如果查询结果为空，且非中文查询，则继续根据税号做查询
        if(CollectionUtils.isEmpty(cfgCompanyEntities)
                &&!CommonTools.checkContainChineseValue(keyword)){
            // The tax-number retry runs only when the name search found nothing and
            // CommonTools.checkContainChineseValue is false for the keyword. It uses the same
            // group and match-mode rules as the name search.
            CfgCompanyExample taxCfgCompanyExample = new CfgCompanyExample();
            CfgCompanyExample.Criteria taxNoCriteria = taxCfgCompanyExample.createCriteria();
            if(groupId != 0){
                taxNoCriteria.andGroupIdEqualTo(groupId);
            }
            if(!CommonTools.isEmpty(keyword)){
                if(leftTenantIds.contains(groupId)){
                    taxNoCriteria.andCompanyTaxNoLike("%" + keyword +"%");
                }else{
                    taxNoCriteria.andCompanyTaxNoLike(keyword +"%");
                }
            }
            //将购方公司查询条数限制在10，最大返回50条数据
            taxCfgCompanyExample.setLimit(10);
            logger.info("购方公司查询条件-byTaxNo groupId：{} keyword：{}", groupId,keyword);
            cfgCompanyEntities = cfgCompanyDao.selectByExample(taxCfgCompanyExample);
        }

        ArrayList<ConfigCompanyModel> listModel = Lists.newArrayList();
        // copyProperties copies by matching property names, so entity fields without a counterpart
        // in ConfigCompanyModel are not carried over.
        cfgCompanyEntities.stream().forEach(item -> {
            ConfigCompanyModel configCompanyModel = new ConfigCompanyModel();
            BeanUtils.copyProperties(item, configCompanyModel);
            listModel.add(configCompanyModel);
        });

        ConfigCompanyQueryResponse configCompanyQueryResponse = new ConfigCompanyQueryResponse();
        configCompanyQueryResponse.setCode(1);
        configCompanyQueryResponse.setMessage("查询成功");
        configCompanyQueryResponse.setList(listModel);

        return configCompanyQueryResponse;
    }

    /**
     * @return  0: 总记录数, 1：查询结果
     */
    public Tuple2<Long, List<StoreData>> queryStores(QueryStoreListRequest request) {
        // Lists one page of up to 50 non-group organizations for the current user's tenant, each
        // tagged with its owning company. The tenant always comes from the current user, not from
        // the request. Invalid parameters, or a user-center code other than "1", give a zero total
        // with an empty list.
        UserInfo userInfo = userInfoHolder.get();
        long groupId = userInfo.getGroupId();

        Optional<OrgQueryParam> orgQueryParamOptional = dealParamForOrgQuery( request, userInfo);
        if(!orgQueryParamOptional.isPresent()){
            return Tuple.of(0L, Lists.newArrayList());
        }
        OrgQueryParam param = orgQueryParamOptional.get();
        UserCenterResponse<UserCenterList<OrgData>> userDataResponse = userCenterOrgService.getPageOrgByParams(groupId, param);
        if(!"1".equals(userDataResponse.getCode())||Objects.isNull(userDataResponse.getResult())){
            return Tuple.of(0L, Lists.newArrayList());
        }
        // The total is the user center's count of all matching orgs, not only the ones on this
        // page.
        int total = userDataResponse.getResult().getTotalElements();
        // The content is copied into a new list so the company org can be appended below.
        List<OrgData> orgList = Lists.newArrayList(userDataResponse.getResult().getContent());

        //page模式增加公司到结果中
        Long companyId = request.getCompanyId();
        // With a company id, dealParamForOrgQuery has already narrowed the query to orgs whose
        // parent is that company's org. Here the company's own org is fetched for the current user
        // and appended, raising the total by one, when the store-name filter is blank or the org
        // name contains it.
        if(Objects.nonNull(companyId) && companyId>0) {
            OrgQueryParam companyQuery = new OrgQueryParam();
            companyQuery.setCompanyId(companyId);
            companyQuery.setUserId(userInfo.getUserId());
            UserCenterResponse<UserCenterList<OrgData>> companyOrgResponse = userCenterOrgService.getOrgByParams(groupId, companyQuery);
            if(Objects.nonNull(companyOrgResponse.getResult()) &&
                    CollectionUtils.isNotEmpty(companyOrgResponse.getResult().getContent())){
                OrgData companyOrg = companyOrgResponse.getResult().getContent().get(0);
                //公司名称过滤
                if(StringUtils.isBlank(request.getStoreName()) || Optional.ofNullable(companyOrg.getOrgName()).orElse("").contains(request.getStoreName())){
                    total++;
                    orgList.add(companyOrg);
                }
            }
        }

        // toMap requires unique org ids and throws IllegalStateException on a duplicate. The map
        // seeds the parent lookup, so orgs already on the page are not fetched again.
        Map<Long, OrgData> orgMap = orgList.stream().collect(Collectors.toMap(OrgData::getOrgId, r -> r));
        // Group-type orgs are dropped, and company orgs carry their own company name, tax number
        // and id. Other orgs take these from the nearest non-OtherOrg ancestor and are dropped
        // when that ancestor is missing or not a company. For example, a store under a department
        // under company C shows C's name and tax number.
        List<StoreData> storeDataList = orgList.stream()
                .filter(r->!OrgType.Group.value().equals(r.getOrgType()))
                .map(r->{
                    StoreData storeData = new StoreData();
                    storeData.setStoreName(r.getOrgName());
                    storeData.setOrgId(r.getOrgId());
                    storeData.setOrgType(r.getOrgType());
                    storeData.setOrgCode(r.getOrgCode());
                    if(OrgType.Company.value().equals(r.getOrgType())){
                        storeData.setCompanyName(r.getCompanyName());
                        storeData.setCompanyTaxNo(r.getTaxNum());
                        storeData.setCompanyId(r.getCompanyId());
                        return storeData;
                    }else{
                        OrgData parentCompanyInfo = getParentCompanyInfo(orgMap, r.getParentId(), groupId);
                        if(Objects.nonNull(parentCompanyInfo) && OrgType.Company.value().equals(parentCompanyInfo.getOrgType())){
                            storeData.setCompanyName(parentCompanyInfo.getCompanyName());
                            storeData.setCompanyTaxNo(parentCompanyInfo.getTaxNum());
                            storeData.setCompanyId(parentCompanyInfo.getCompanyId());
                            return storeData;
                        }
                    }
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        return Tuple.of(Long.valueOf(total), storeDataList);
    }

    /**
     * 参数处理
     */
    private Optional<OrgQueryParam> dealParamForOrgQuery(QueryStoreListRequest request, UserInfo userInfo){
        // Builds the paged user-center query, or returns empty when the request cannot match
        // anything. The page defaults to 1 and the row count is fixed at 50.
        OrgQueryParam param = new OrgQueryParam();
        param.setUserId(userInfo.getUserId());
        param.setPage(Optional.ofNullable(request.getPage()).orElse(1));
        param.setRow(50);
        if(StringUtils.isNotBlank(request.getStoreName())){
            param.setOrgNameLike(request.getStoreName());
        }
        // Only org types 1 and 2 are accepted. Any other non-null value logs an error and yields
        // empty, which queryStores turns into an empty result.
        if(Objects.nonNull(request.getOrgType())){
            if(Integer.valueOf(1).equals(request.getOrgType())||
                    Integer.valueOf(2).equals(request.getOrgType())
            ) {
                param.setOrgType(request.getOrgType());
            }else{
                logger.error("dealParamForOrgQuery,错误的组织类型:{}", JsonUtils.toJson(request));
                return Optional.empty();
            }
        }

        Long companyId = request.getCompanyId();
        OrgData companyOrgData = null;
        //传了公司id,先验证公司是否存在
        if(Objects.nonNull(companyId) && companyId>0) {
            // A positive company id must resolve to an org in the user center. The query is then
            // narrowed to orgs whose parent is that company's org id and to the OtherOrg type,
            // overriding any org type set above.
            OrgQueryParam companyQuery = new OrgQueryParam();
            companyQuery.setCompanyId(companyId);
            UserCenterResponse<UserCenterList<OrgData>> companyOrgResponse = userCenterOrgService.getOrgByParams(userInfo.getGroupId(), companyQuery);
            //公司不存在
            if(Objects.isNull(companyOrgResponse.getResult()) ||
                    CollectionUtils.isEmpty(companyOrgResponse.getResult().getContent())){
                logger.error("dealParamForOrgQuery,公司不存在:{}", companyId);
                return Optional.empty();
            }
            companyOrgData = companyOrgResponse.getResult().getContent().get(0);
            param.setParentId(companyOrgData.getOrgId());
            param.setOrgType(OrgType.OtherOrg.value());
        }
        return Optional.of(param);
    }

    /**
     * Walks up from parentId until it reaches an org that is not of type OtherOrg and returns it,
     * or returns null when an id cannot be found. The caller decides whether that ancestor is a
     * company. Every org found is put into orgMap, so the caller's map grows and later lookups of
     * the same id skip the remote call. Example: department D under department E under company C
     * resolves from D's id through E to C, costing three remote calls on an empty map.
     */
    public OrgData getParentCompanyInfo(Map<Long, OrgData> orgMap, Long parentId, Long tenantId){
        OrgData parentOrg = orgMap.get(parentId);
        if (Objects.isNull(parentOrg)) {
            // A miss in the map falls back to getOrgById for the tenant. Optional.of needs a
            // non-null response, while a null result inside it ends the walk with null.
            parentOrg = Optional.of(userCenterOrgService.getOrgById(tenantId, parentId))
                    .map(UserCenterResponse::getResult)
                    .orElse(null);
        }
        if(Objects.isNull(parentOrg)){
            return null;
        }
        orgMap.put(parentId, parentOrg);
        // Recursion continues only through OtherOrg nodes, so it stops at the first company, group
        // or other type.
        if(OrgType.OtherOrg.value().equals(parentOrg.getOrgType())){
            return getParentCompanyInfo(orgMap, parentOrg.getParentId(), tenantId);
        }else {
            return parentOrg;
        }
    }

    /**
     * 获取所属公司
     */
    public OrgData getCompanyBySubOrgId(Long subOrgId, Long tenantId){
        // The walk starts at subOrgId itself, so an org that is already a company is returned as
        // is. The fresh map means every step is a remote lookup.
        return getParentCompanyInfo(new HashMap<>(), subOrgId, tenantId);
    }

    /**
     * Looks up an org in the user center by tenant key and org key, then copies its fields into
     * OrgAndCompanyData. It attaches company details fetched with the resolved ancestor's tenant
     * and company id. A missing org gives null.
     */
    public OrgAndCompanyData getOrgByOrgKeyAndTenantKey(String tenantKey, String orgKey, Boolean isTenantCode, Boolean isOrgCode) {
        UserCenterResponse<OrgData> orgPageData = userCenterOrgService.getOrgByOrgKeyAndTenantKey(tenantKey, orgKey, isTenantCode, isOrgCode);
        OrgData orgData = Optional.of(orgPageData).map(UserCenterResponse::getResult).orElse(null);
        if(Objects.nonNull(orgData)){
            OrgAndCompanyData result = new OrgAndCompanyData();
            BeanUtils.copyProperties(orgData, result);

            // The climb starts from the org's own id and tenant, so a company org resolves to
            // itself.
            OrgData companyOrgData = getCompanyBySubOrgId(orgData.getOrgId(), orgData.getTenantId());
            if(Objects.nonNull(companyOrgData)) {
                result.setCompany(userCenterCompanyService.getCompanyById(companyOrgData.getTenantId(), companyOrgData.getCompanyId()).getResult());
            }
            return result;
        }else{
            return null;
        }
    }

    /**
     * Same flow as getOrgByOrgKeyAndTenantKey, but the org is looked up by id with tenant 0. The
     * climb then uses the tenant id stored on the found org.
     */
    public OrgAndCompanyData getOrgByOrgId(Long orgId) {
        OrgData orgData = userCenterOrgService.getOrgById(0L, orgId).getResult();
        if(orgData!=null){
            OrgAndCompanyData result = new OrgAndCompanyData();
            BeanUtils.copyProperties(orgData, result);

            OrgData companyOrgData = getCompanyBySubOrgId(orgData.getOrgId(), orgData.getTenantId());
            if(Objects.nonNull(companyOrgData)) {
                result.setCompany(userCenterCompanyService.getCompanyById(companyOrgData.getTenantId(), companyOrgData.getCompanyId()).getResult());
            }
            return result;
        }else{
            return null;
        }
    }

    /**
     * Returns the active (status 1) company-info rows of the given tenant and type whose tax
     * number is in the request list. Each model exposes only the tax number. Unlike
     * queryCompanyList, all four filters are applied unconditionally.
     */
    public ConfigCompanyQueryResponse queryCompanyInfo(ConfigCompanyQueryRequest request){
        CompanyInfoExample  example= new CompanyInfoExample();
        example.createCriteria()
                .andTenantIdEqualTo(request.getGroupId())
                .andTaxNoIn(request.getTaxNoList())
                .andTypeEqualTo(request.getType())
                .andStatusEqualTo(1);
        List<CompanyInfoEntity> companyInfoEntities = companyInfoDao.selectByExample(example);
        ConfigCompanyQueryResponse response = new ConfigCompanyQueryResponse();
        response.setCode(Response.OK);
        response.setMessage("查询成功");
        ArrayList<ConfigCompanyModel> list = Lists.newArrayList();
        if(CollectionUtils.isNotEmpty(companyInfoEntities)){
            companyInfoEntities.stream().forEach(item ->{
                ConfigCompanyModel configCompanyModel = new ConfigCompanyModel();
                configCompanyModel.setCompanyTaxNo(item.getTaxNo());
                list.add(configCompanyModel);
            });
        }
        response.setList(list);
        return response;
    }

    /**
     * Pages active company-info rows for a tenant and returns the raw entities as the result. The
     * tax-number and type filters are applied only when the request supplies them.
     */
    public Response queryCompanyList(CompanyPageQueryRequest request){
        Response response = new Response();
        Long groupId = request.getGroupId();
        // The tenant falls back to the current user's group. If it is still missing or zero, the
        // call fails without querying.
        if(groupId==null || groupId==0){
            groupId = userInfoHolder.get().getGroupId();
        }
        if(groupId ==null || groupId == 0){
            response.setCode(Response.Fail);
            response.setMessage("查询失败，没有租户信息");
            return response;
        }
        CompanyInfoExample  example= new CompanyInfoExample();
        CompanyInfoExample.Criteria criteria = example.createCriteria();
        criteria.andTenantIdEqualTo(groupId);
        if(CollectionUtils.isNotEmpty(request.getTaxNoList())){
            criteria.andTaxNoIn(request.getTaxNoList());
        }
        if(request.getType() != null){
            criteria.andTypeEqualTo(request.getType());
        }
        criteria.andStatusEqualTo(1);
        // A page size outside 1 to 999 becomes 10, and a page number below 1 becomes 1. The offset
        // is (page - 1) * size, so page 3 with size 20 skips 40 rows.
        Integer pageSize = Optional.ofNullable(request.getPageSize()).filter(it->it>0 && it<1000).orElse(10);
        Integer pageNumber = Optional.ofNullable(request.getPageNumber()).filter(it->it>0).orElse(1);
        example.setOffset((pageNumber -1)*pageSize);
        example.setLimit(pageSize);
        List<CompanyInfoEntity> companyInfoEntities = companyInfoDao.selectByExample(example);
        response.setCode(Response.OK);
        response.setMessage("查询成功");
        response.setResult(companyInfoEntities);
        return response;
    }

    /**
     * Adds tax numbers to the current tenant's company-info list under type 1 or 2. It skips
     * blanks and any number already active for that tenant and type, then batch-inserts the rest
     * with fresh ids.
     */
    public Response createCompanyInfo(CreateCompanyInfoRequest request){
        Long groupId = userInfoHolder.get().getGroupId();

        Response response = new Response();
        String errorMessage = this.checkCreateInfo(groupId, request);
        if(errorMessage!=null){
            response.setCode(Response.Fail);
            response.setMessage(errorMessage);
            return response;
        }
        // Entries are trimmed before the blank filter, so whitespace-only values vanish and " A "
        // is stored as "A".
        List<String> taxNumberList = request.getTaxNoList().stream()
                .map(it -> it.trim())
                .filter(it -> StringUtils.isNotBlank(it))
                .collect(Collectors.toList());
        // The return value is not used because getAbsentTaxNumber removes existing numbers from
        // taxNumberList in place. For input A, blank, B with A already active, only B is inserted.
        this.getAbsentTaxNumber(groupId, taxNumberList, request);

       // Each row gets status 1, an empty delete token and current create and update times.
       List<CompanyInfoEntity> companyInfoEntities = taxNumberList.stream().map(it->{
            CompanyInfoEntity entity = new CompanyInfoEntity();
            entity.setTenantId(groupId);
            entity.setStatus(1);
            entity.setType(request.getType());
            entity.setTaxNo(it);
            entity.setId(idGenerator.nextId());
            entity.setDeleteToken("");
            entity.setCreateTime(new Date());
            entity.setUpdateTime(new Date());
            return entity;
        }).collect(Collectors.toList());

       cfgConfigExtDao.batchInsertCompanyInfo(companyInfoEntities);

        response.setCode(Response.OK);
        response.setMessage("新增成功");
        return response;
    }

    /**
     * Queries the tenant's active rows of this type that match any of the given numbers, and
     * strips their tax numbers from the passed list. That list must be mutable, and the list
     * returned is the same object.
     */
    private List<String> getAbsentTaxNumber(Long groupId, List<String> taxNumberList, CreateCompanyInfoRequest request){
        CompanyInfoExample  example= new CompanyInfoExample();
        CompanyInfoExample.Criteria criteria = example.createCriteria();
        criteria.andTenantIdEqualTo(groupId)
                .andTaxNoIn(taxNumberList)
                .andTypeEqualTo(request.getType())
                .andStatusEqualTo(1);
        List<CompanyInfoEntity> companyInfoEntities = companyInfoDao.selectByExample(example);
        if(CollectionUtils.isNotEmpty(companyInfoEntities)){
            companyInfoEntities.stream().forEach( it -> taxNumberList.remove(it.getTaxNo()));
        }
        return taxNumberList;
    }

    /**
     * Returns the first validation message, or null when the request may proceed. A tenant is
     * required, the tax-number list must be non-empty, and the type must be 1 or 2. A list holding
     * only blanks passes here and is trimmed away later.
     */
    private String checkCreateInfo(Long groupId,CreateCompanyInfoRequest request){
        if(groupId==null || groupId==0){
            return "新增失败，没有租户信息";
        }
        if(CollectionUtils.isEmpty(request.getTaxNoList())){
            return "新增失败,税号列表为空";
        }
        if(request.getType() == null || !Lists.newArrayList(1,2).contains(request.getType())){
            return "新增失败，新增类型未知";
        }
        return null;
    }

    /**
     * Deletes only the requested ids that belong to the current tenant, because the ids first pass
     * through a select scoped by tenant. Ids of other tenants and unknown ids are ignored. The
     * response is success even when nothing was deleted or the id list is empty.
     */
    public Response deleteCompanyInfo(DeleteCompanyInfoRequest request){
        if(CollectionUtils.isNotEmpty(request.getIdList())){
            CompanyInfoExample example = new CompanyInfoExample();
            example.createCriteria()
                    .andIdIn(request.getIdList())
                    .andTenantIdEqualTo(userInfoHolder.get().getGroupId());
            List<Long> idList = companyInfoDao.selectByExample(example).stream()
                    .map(CompanyInfoEntity::getId)
                    .collect(Collectors.toList());
            if(CollectionUtils.isNotEmpty(idList)){
                cfgConfigExtDao.deleteCompanyInfo(idList);
            }
        }
        Response response = new Response();
        response.setCode(Response.OK);
        response.setMessage("删除成功");
        return response;
    }

    /**
     * Changes the tax number of one company-info row. The example also matches the current tenant,
     * so a row of another tenant is left alone. updateByExampleSelective writes only the non-null
     * fields set here, with id keeping its existing value, and success is reported whatever the
     * number of rows updated.
     */
    public Response updateCompanyInfo(UpdateCompanyInfoRequest request){
        Response response = new Response();
        if(request.getId() == null || StringUtils.isBlank(request.getTaxNumber())){
            response.setCode(Response.Fail);
            response.setMessage("修改参数不能为空");
            return response;
        }
        CompanyInfoEntity entity = new CompanyInfoEntity();
        entity.setId(request.getId());
        entity.setTaxNo(request.getTaxNumber());
        entity.setUpdateTime(new Date());
        CompanyInfoExample example = new CompanyInfoExample();
        example.createCriteria()
                .andIdEqualTo(request.getId())
                .andTenantIdEqualTo(userInfoHolder.get().getGroupId());
        companyInfoDao.updateByExampleSelective(entity, example);
        response.setCode(Response.OK);
        response.setMessage("修改成功");
        return response;
    }
}
