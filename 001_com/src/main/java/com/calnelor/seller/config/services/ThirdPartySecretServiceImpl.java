/*
 * Stores third-party secret records and reads them back as DTOs. Fields are copied by matching
 * property names in both directions. Lookups see only rows whose deleted flag is false.
 */
package com.calnelor.seller.config.services;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.model.ThirdPartyDto;
import com.calnelor.seller.config.repository.dao.CfgThirdPartySecretDao;
import com.calnelor.seller.config.repository.model.CfgThirdPartySecretEntity;
import com.calnelor.seller.config.repository.model.CfgThirdPartySecretExample;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service

public class ThirdPartySecretServiceImpl implements ThirdPartySecretService {
    /**
     * The DAO and the ID generator are field-injected by Spring.
     */
    @Autowired
    private CfgThirdPartySecretDao cfgThirdPartySecretDao;
    @Autowired
    private IDGenerator idGenerator;

    @Override
    public int insert(ThirdPartyDto dto) {
        CfgThirdPartySecretEntity entity = new CfgThirdPartySecretEntity();
        BeanUtils.copyProperties(dto, entity);
        // These setters run after the property copy, so they overwrite any deleted flag,
        // timestamps or id carried by the DTO. Each insert therefore starts undeleted, with a
        // fresh id and the current time.
        entity.setIsDeleted(false);
        entity.setCreateTime(new Date());
        entity.setUpdateTime(new Date());
        entity.setId(idGenerator.nextId());
        // Returns the DAO's insert result unchanged.
        return this.cfgThirdPartySecretDao.insert(entity);
    }

    @Override
    public ThirdPartyDto getByAppId(String appId) {
        CfgThirdPartySecretExample example = new CfgThirdPartySecretExample();
        example.createCriteria().andAppIdEqualTo(appId).andIsDeletedEqualTo(false);
        List<CfgThirdPartySecretEntity> list =this.cfgThirdPartySecretDao.selectByExample(example);
        // No matching undeleted row gives null rather than an empty DTO.
        if (CollectionUtils.isEmpty(list)){
            return null;
        }
        // With several matches, the first row returned is used. No ordering is set on the query.
        CfgThirdPartySecretEntity entity = list.get(0);
        ThirdPartyDto dto = new ThirdPartyDto();
        BeanUtils.copyProperties(entity, dto);
        return dto;
    }

    @Override
    public ThirdPartyDto getByCode(String code) {
        CfgThirdPartySecretExample example = new CfgThirdPartySecretExample();
        example.createCriteria().andThirdPartyCodeEqualTo(code).andIsDeletedEqualTo(false);
        // Same pattern as getByAppId, keyed by third-party code instead of app id.
        List<CfgThirdPartySecretEntity> list =this.cfgThirdPartySecretDao.selectByExample(example);
        if (CollectionUtils.isEmpty(list)){
            return null;
        }
        CfgThirdPartySecretEntity entity = list.get(0);
        ThirdPartyDto dto = new ThirdPartyDto();
        BeanUtils.copyProperties(entity, dto);
        return dto;
    }
}
