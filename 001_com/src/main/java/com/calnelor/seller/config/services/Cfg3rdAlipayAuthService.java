/*
 * Keeps authorization records for Alipay apps through Cfg3rdAlipayAuthDao. Reads match only rows
 * whose isDeleted flag is false. A record goes in through insert. updateAuthorized then stores the
 * tokens, expiries, function list and base info and sets status AUTHORIZED. refreshToken replaces
 * only the token fields, and unauthorized switches the status by appId. Each update builds a new
 * entity holding only the fields to change and uses a selective update, so columns left null keep
 * their stored values.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.AlipayAppInfoDTO;
import com.calnelor.seller.config.client.model.AppTemplatesDTO;
import com.calnelor.seller.config.core.enums.AlipayAppStatus;
import com.calnelor.seller.config.core.enums.AlipayAppType;
import com.calnelor.seller.config.repository.dao.Cfg3rdAlipayAuthDao;
import com.calnelor.seller.config.repository.model.Cfg3rdAlipayAuthExample;
import com.calnelor.seller.config.repository.model.Cfg3rdAlipayAuthWithBLOBs;
import com.calnelor.seller.config.util.JsonUtils;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class Cfg3rdAlipayAuthService {
    /**
     * Returns the single non-deleted record for this appId, as the DAO's selectOneByExample yields
     * it.
     */
    public Cfg3rdAlipayAuthWithBLOBs getByAppId(String appId) {
        Cfg3rdAlipayAuthExample example = new Cfg3rdAlipayAuthExample();
        example.createCriteria()
                .andAppIdEqualTo(appId)
                .andIsDeletedEqualTo(Boolean.FALSE);
        return cfg3rdAlipayAuthDao.selectOneByExample(example);
    }

    /**
     * appType.code is the stored type value, so the same third-party code can have a separate
     * record for each app type.
     */
    public Cfg3rdAlipayAuthWithBLOBs findByThirdPartyCode(String thirdPartyCode, AlipayAppType appType) {
        Cfg3rdAlipayAuthExample example = new Cfg3rdAlipayAuthExample();
        example.createCriteria()
                .andThirdPartyCodeEqualTo(thirdPartyCode)
                .andTypeEqualTo(appType.code)
                .andIsDeletedEqualTo(Boolean.FALSE);
        return cfg3rdAlipayAuthDao.selectOneByExample(example);
    }

    /**
     * The WithBLOBs select also loads the large text columns, such as the JSON ones, which the
     * plain example select leaves out.
     */
    public List<Cfg3rdAlipayAuthWithBLOBs> findByThirdPartyCodes(List<String> thirdPartyCodes, AlipayAppType appType) {
        Cfg3rdAlipayAuthExample example = new Cfg3rdAlipayAuthExample();
        example.createCriteria()
                .andThirdPartyCodeIn(thirdPartyCodes)
                .andTypeEqualTo(appType.code)
                .andIsDeletedEqualTo(Boolean.FALSE);
        return cfg3rdAlipayAuthDao.selectByExampleWithBLOBs(example);
    }

    /**
     * Keyed by appId, not id. The entity carries only the status and unauthorizedTime, so the
     * selective update writes only those.
     */
    public void unauthorized(String appId, Date unauthorizedTime) {
        Cfg3rdAlipayAuthExample example = new Cfg3rdAlipayAuthExample();
        example.createCriteria()
                .andAppIdEqualTo(appId)
                .andIsDeletedEqualTo(Boolean.FALSE);
        Cfg3rdAlipayAuthWithBLOBs entity = new Cfg3rdAlipayAuthWithBLOBs();
        entity.setStatus(AlipayAppStatus.UNAUTHORIZED.code);
        entity.setUnauthorizedTime(unauthorizedTime);
        cfg3rdAlipayAuthDao.updateByExampleSelective(entity, example);
    }

    /**
     * The entity is passed on as given; no id is assigned here.
     */
    public void insert(Cfg3rdAlipayAuthWithBLOBs cfg3rdAlipayAuthWithBLOBs) {
        cfg3rdAlipayAuthDao.insert(cfg3rdAlipayAuthWithBLOBs);
    }

    /**
     * The row is matched by primary key alone, with no isDeleted condition. funcInfo and baseInfo
     * are written as JSON text by JsonUtils, and status becomes AUTHORIZED in the same update.
     */
    public void updateAuthorized(Long id, String authToken, String refreshToken, Date expiresTime, Date reExpiresTime, List<String> funcInfo, AlipayAppInfoDTO baseInfo) {
        Cfg3rdAlipayAuthWithBLOBs entity = new Cfg3rdAlipayAuthWithBLOBs();
        entity.setId(id);
        entity.setAuthToken(authToken);
        entity.setRefreshToken(refreshToken);
        entity.setExpiresTime(expiresTime);
        entity.setReExpiresTime(reExpiresTime);
        entity.setFuncInfo(JsonUtils.writeObjectToFastJson(funcInfo));
        entity.setBaseInfo(JsonUtils.writeObjectToFastJson(baseInfo));
        entity.setStatus(AlipayAppStatus.AUTHORIZED.code);
        cfg3rdAlipayAuthDao.updateByPrimaryKeySelective(entity);
    }

    /**
     * Only the two tokens and their two expiry times are written. Status, function list and base
     * info stay as they were.
     */
    public void refreshToken(Long id, String authToken, String refreshToken, Date expiresTime, Date reExpiresTime) {
        Cfg3rdAlipayAuthWithBLOBs entity = new Cfg3rdAlipayAuthWithBLOBs();
        entity.setId(id);
        entity.setAuthToken(authToken);
        entity.setRefreshToken(refreshToken);
        entity.setExpiresTime(expiresTime);
        entity.setReExpiresTime(reExpiresTime);
        cfg3rdAlipayAuthDao.updateByPrimaryKeySelective(entity);
    }

    /**
     * Keyed by appId and skips deleted rows. templates is stored as JSON text; the selective update
     * writes only it.
     */
    public void updateTemplates(String appId, AppTemplatesDTO appTemplatesDTO) {
        Cfg3rdAlipayAuthExample example = new Cfg3rdAlipayAuthExample();
        example.createCriteria()
                .andAppIdEqualTo(appId)
                .andIsDeletedEqualTo(Boolean.FALSE);
        Cfg3rdAlipayAuthWithBLOBs entity = new Cfg3rdAlipayAuthWithBLOBs();
        entity.setTemplates(JsonUtils.writeObjectToFastJson(appTemplatesDTO));
        cfg3rdAlipayAuthDao.updateByExampleSelective(entity, example);
    }

    /**
     * Sets only thirdPartyCode, matching by primary key with no check of the deleted flag.
     */
    public void bindThirdPartyCode(long id, String thirdPartyCode) {
        Cfg3rdAlipayAuthWithBLOBs entity = new Cfg3rdAlipayAuthWithBLOBs();
        entity.setId(id);
        entity.setThirdPartyCode(thirdPartyCode);
        cfg3rdAlipayAuthDao.updateByPrimaryKeySelective(entity);
    }

    private final Cfg3rdAlipayAuthDao cfg3rdAlipayAuthDao;

    public Cfg3rdAlipayAuthService(final Cfg3rdAlipayAuthDao cfg3rdAlipayAuthDao) {
        this.cfg3rdAlipayAuthDao = cfg3rdAlipayAuthDao;
    }
}
