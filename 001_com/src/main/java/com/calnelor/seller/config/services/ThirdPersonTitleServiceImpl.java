/*
 * Maintains personal invoice title rows linked to Alipay user ids or WeChat open ids. Writes build
 * a fresh entity and rely on selective updates so that only the fields set are changed. Deletion
 * is a flag update, not a row removal. Queries combine optional filters, skip deleted rows and
 * return newest first.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.model.PersonTitleDto;
import com.calnelor.seller.config.converters.PersonTitleConverter;
import com.calnelor.seller.config.repository.dao.Cfg3rdPersonalTitleDao;
import com.calnelor.seller.config.repository.model.Cfg3rdPersonalTitleEntity;
import com.calnelor.seller.config.repository.model.Cfg3rdPersonalTitleExample;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service

public class ThirdPersonTitleServiceImpl implements ThirdPersonTitleService {
    @Autowired
    private Cfg3rdPersonalTitleDao cfg3rdPersonalTitleDao;
    @Autowired
    private IDGenerator idGenerator;
    @Autowired
    private PersonTitleConverter personTitleConverter;

    @Override
    public int insertPerson(PersonTitleDto dto) {
        Cfg3rdPersonalTitleEntity entity = new Cfg3rdPersonalTitleEntity();
        BeanUtils.copyProperties(dto,entity);
        // The DTO exposes two default flags. getDefault wins when non-null, otherwise getIsDefault
        // is used. For example, default=null with isDefault=true stores true.
        entity.setIsDefault(dto.getDefault() != null ? dto.getDefault() : dto.getIsDefault());
        // The id and timestamps are set after the copy, so DTO values for them are replaced.
        entity.setId(idGenerator.nextId());
        entity.setCreateTime(new Date());
        entity.setUpdateTime(new Date());
        return this.cfg3rdPersonalTitleDao.insert(entity);
    }

    @Override
    public int updatePerson(PersonTitleDto dto) {
        Cfg3rdPersonalTitleEntity entity = new Cfg3rdPersonalTitleEntity();
        BeanUtils.copyProperties(dto, entity);
        entity.setIsDefault(dto.getDefault() != null ? dto.getDefault() : dto.getIsDefault());
        entity.setUpdateTime(new Date());
        // A selective update by primary key writes only the non-null fields. The DTO's id picks
        // the row, and fields left null in the DTO keep their stored values.
        return this.cfg3rdPersonalTitleDao.updateByPrimaryKeySelective(entity);
    }

    @Override
    public int deletePerson(PersonTitleDto dto) {
        // Only the id, the update time and the deleted flag are set, so the soft delete leaves
        // every other column untouched.
        Cfg3rdPersonalTitleEntity entity = new Cfg3rdPersonalTitleEntity();
        entity.setUpdateTime(new Date());
        entity.setId(dto.getId());
        entity.setIsDeleted(true);
        return this.cfg3rdPersonalTitleDao.updateByPrimaryKeySelective(entity);
    }

    @Override
    public int cancelDefaultByOpenIdOrUserId(String aliUserId, String wxOpenId) {
        Cfg3rdPersonalTitleExample example = new Cfg3rdPersonalTitleExample();
        Cfg3rdPersonalTitleExample.Criteria criteria = example.createCriteria();
        // Each non-blank id adds an equality condition. When both are given, they combine with
        // AND, so only rows matching both ids are cleared.
        if (StringUtils.isNotBlank(aliUserId)){
            criteria.andAliUserIdEqualTo(aliUserId);
        }
        if (StringUtils.isNotBlank(wxOpenId)){
            criteria.andWxOpenIdEqualTo(wxOpenId);
        }
        Cfg3rdPersonalTitleEntity entity = new Cfg3rdPersonalTitleEntity();
        entity.setUpdateTime(new Date());
        entity.setIsDefault(false);
        // The update writes only isDefault=false and the update time on the matched rows.
        return this.cfg3rdPersonalTitleDao.updateByExampleSelective(entity,example);
    }

    @Override
    public List<PersonTitleDto> query(PersonTitleDto dto) {
        Cfg3rdPersonalTitleExample example = new Cfg3rdPersonalTitleExample();
        Cfg3rdPersonalTitleExample.Criteria criteria = example.createCriteria();
        // Each filter applies only when its value is non-empty or non-null. Here only getDefault
        // is consulted, not getIsDefault.
        if (StringUtils.isNotEmpty(dto.getWxOpenId())){
            criteria.andWxOpenIdEqualTo(dto.getWxOpenId());
        }
        if (StringUtils.isNotEmpty(dto.getAliUserId())){
            criteria.andAliUserIdEqualTo(dto.getAliUserId());
        }
        if (StringUtils.isNotEmpty(dto.getBuyerCompanyName())){
            // Appending % makes this a prefix match, so "ab" matches names starting with "ab".
            criteria.andBuyerCompanyNameLike(dto.getBuyerCompanyName()+"%");
        }
        if (dto.getDefault() != null){
            criteria.andIsDefaultEqualTo(dto.getDefault());
        }
        // Rows whose deleted flag is true are always excluded, whatever filters the DTO sets.
        criteria.andIsDeletedNotTrue();
        // Sorting by creation time descending puts the most recently created title first.
        example.setOrderByClause("create_time desc");
        List<Cfg3rdPersonalTitleEntity> list = this.cfg3rdPersonalTitleDao.selectByExample(example);
        if (CollectionUtils.isEmpty(list)){
            // An empty result returns a new empty list, so callers never receive null.
            return Lists.newArrayList();
        }
        List<PersonTitleDto> dtoList = personTitleConverter.convert(list);
        return dtoList;
    }
}
