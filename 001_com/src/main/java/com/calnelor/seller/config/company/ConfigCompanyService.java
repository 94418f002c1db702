/*
 * Stores and searches company configuration rows, and merges them with companies from the user
 * center into a purchaser-company pick list. addCompany inserts a row only when no row matches the
 * same tax number, group and name. queryConfigCompany builds an optional group and name filter
 * over the same table. queryPurchaserCompany reuses queryConfigCompany, adds the user center's
 * matches for the same group and keyword, removes duplicates and caps the list at 50 entries.
 */
package com.calnelor.seller.config.company;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.config.app.model.PurchaserCompanyQueryRequest;
import com.calnelor.seller.config.app.model.PurchaserCompanyResponse;
import com.calnelor.seller.config.client.model.AddCompanyRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyModel;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryRequest;
import com.calnelor.seller.config.client.model.ConfigCompanyQueryResponse;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.repository.dao.CfgCompanyDao;
import com.calnelor.seller.config.repository.model.CfgCompanyEntity;
import com.calnelor.seller.config.repository.model.CfgCompanyExample;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigCompanyService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigCompanyService.class);

    /**
     * Supplies the primary key for each new company row.
     */
    @Autowired
    IDGenerator idGenerator;

    @Autowired
    CfgCompanyDao cfgCompanyDao;


    /**
     * Gives the current user's group when a purchaser query names no group.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Remote lookup, used only by queryPurchaserCompany, that adds companies from the user center.
     */
    @Autowired
    private UserCenterController userCenterController;


    /**
     * 新增公司
     * @param request
     * @return
     */
    public Response addCompany(AddCompanyRequest request) {
        // All three conditions must match, so a company that differs from an existing row only in
        // name or group is still inserted.
        CfgCompanyExample cfgCompanyExample = new CfgCompanyExample();
        cfgCompanyExample.createCriteria().andCompanyTaxNoEqualTo(request.getCompanyTaxNo())
                .andGroupIdEqualTo(request.getGroupId())
                .andCompanyNameEqualTo(request.getCompanyName());
        List<CfgCompanyEntity> cfgCompanyEntities = cfgCompanyDao.selectByExample(cfgCompanyExample);

        // When a match is found the call does nothing, and the found row is not updated.
        if (CollectionUtils.isEmpty(cfgCompanyEntities)) {
            CfgCompanyEntity cfgCompanyEntity = new CfgCompanyEntity();
            cfgCompanyEntity.setCompanyId(idGenerator.nextId());
            cfgCompanyEntity.setCompanyName(request.getCompanyName());
            // Stores an empty string rather than the request value when CommonTools.isEmpty
            // reports the company number as empty.
            cfgCompanyEntity.setCompanyNo(CommonTools.isEmpty(request.getCompanyNo())?"":request.getCompanyNo());
            cfgCompanyEntity.setCompanyTaxNo(request.getCompanyTaxNo());
            cfgCompanyEntity.setUserId(request.getUserId());
            cfgCompanyEntity.setGroupId(request.getGroupId());
            cfgCompanyEntity.setStatus((byte)1);
            cfgCompanyEntity.setDeleteToken("");
            cfgCompanyEntity.setCreateTime(new Date());
            cfgCompanyDao.insert(cfgCompanyEntity);
        }

        return Response.ok("操作成功");
    }


    /**
     * app 查询购方公司
     * @param request
     * @return
     */
    public PurchaserCompanyResponse queryPurchaserCompany(PurchaserCompanyQueryRequest request) {
        //groupId为空的取用户的
        Long groupId = request.getGroupId();
        // Zero is treated like a missing group, so both cases fall back to the current user's
        // group from userInfoHolder.
        if (groupId == null || groupId == 0L) {
            groupId = userInfoHolder.get().getGroupId();
        }
        ConfigCompanyQueryRequest query = new ConfigCompanyQueryRequest();
        query.setGroupId(groupId);
        query.setKeyword(request.getKeyWord());
        // The local query supplies this method's response code and message, so the user-center
        // call below never changes them.
        ConfigCompanyQueryResponse queryResponse = queryConfigCompany(query);
        List<ConfigCompanyModel> list = queryResponse.getList();
        List<MsEnumBean> dtoList = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(list)) {
            for (ConfigCompanyModel model : list) {
                MsEnumBean dto = new MsEnumBean();
                dto.setText(model.getCompanyName());
                // Text and value both hold the company name, so the entries carry no company id.
                dto.setValue(model.getCompanyName());
                dtoList.add(dto);
            }
        }

        //查询用户中心
        CompanyQueryParam param = new CompanyQueryParam();
        // The keyword goes to the user center as the company name, and that service decides how it
        // matches.
        param.setCompanyName(request.getKeyWord());
        UserCenterResponse<UserCenterList<CompanyData>> reply = userCenterController.getCompanyByParam(groupId, param);
        logger.info("用户中心查询购方公司：{} keyword:{} request:{}", JSONObject.toJSONString(reply), request.getKeyWord(),JSONObject.toJSONString(param));

        // A null result or null content adds nothing instead of failing, because the Optional
        // chain turns either case into an empty list.
        dtoList.addAll(Optional.ofNullable(reply.getResult()).map(map-> map.getContent()).map(data ->
                data.stream().map(r -> {
                    MsEnumBean dto = new MsEnumBean();
                    dto.setText(r.getCompanyName());
                    dto.setValue(r.getCompanyName());
                    return dto;
                }).collect(Collectors.toList())).orElse(Lists.newArrayList()));

        logger.info("查询购方公司合并前的结果：{}",JSONObject.toJSONString(dtoList));
        // Duplicates are removed through MsEnumBean's equals and hashCode. The HashSet also drops
        // the order, so local rows no longer come first.
        dtoList = new ArrayList<>(Sets.newHashSet(dtoList));

        // Keeps the first 50 entries in the set's iteration order. For example, 30 local and 40
        // user-center names with 10 shared give 60 entries, which are cut to 50.
        if (dtoList.size() > 50) {
            dtoList = dtoList.subList(0,50);
        }
        PurchaserCompanyResponse reponse = new PurchaserCompanyResponse();
        reponse.setCode(queryResponse.getCode());
        reponse.setMessage(queryResponse.getMessage());
        reponse.setResult(dtoList);
        return reponse;
    }

    /**
     * 查询购方公司
     * @param request
     * @return
     */
    public ConfigCompanyQueryResponse queryConfigCompany(ConfigCompanyQueryRequest request) {
        Long groupId = request.getGroupId();
        String keyword = request.getKeyword();
        CfgCompanyExample cfgCompanyExample = new CfgCompanyExample();
        CfgCompanyExample.Criteria criteria = cfgCompanyExample.createCriteria();
        // A null or zero group adds no group condition, so the query then spans every group.
        if (groupId != null && groupId != 0L) {
            criteria.andGroupIdEqualTo(groupId);
        }
        if (!CommonTools.isEmpty(keyword)) {
            // The keyword is wrapped for a contains match, so abc becomes %abc%. Any % or _ in the
            // keyword also acts as a SQL wildcard.
            criteria.andCompanyNameLike("%" +keyword+ "%");
        }
        logger.info("购方公司查询 条件 groupId：{} keyword：{}", groupId,keyword);
        List<CfgCompanyEntity> cfgCompanyEntities = cfgCompanyDao.selectByExample(cfgCompanyExample);
        ArrayList<ConfigCompanyModel>  listModel = Lists.newArrayList();
        // BeanUtils.copyProperties fills each model from the entity's properties that have
        // matching names. Properties without a counterpart stay unset.
        cfgCompanyEntities.stream().forEach(item -> {
            ConfigCompanyModel configCompanyModel = new ConfigCompanyModel();
            BeanUtils.copyProperties(item, configCompanyModel);
            listModel.add(configCompanyModel);
        });
        ConfigCompanyQueryResponse configCompanyQueryResponse = new ConfigCompanyQueryResponse();
        // The code is always 1 here, so an empty result still reports success with an empty list.
        configCompanyQueryResponse.setCode(1);
        configCompanyQueryResponse.setMessage("查询成功");
        configCompanyQueryResponse.setList(listModel);
        return configCompanyQueryResponse;
    }
}
