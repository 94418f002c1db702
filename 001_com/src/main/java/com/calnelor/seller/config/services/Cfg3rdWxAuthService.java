/*
 * Keeps authorization records for WeChat apps through Cfg3rdWxAuthDao. It is shaped like the
 * Alipay service, but unauthorized and updateTemplates match by primary id instead of appId, and
 * insert assigns the id itself. authorized stores the access and refresh tokens, expiry, the
 * function list and authorizer info as JSON, the app type and AUTHORIZED status. Every update
 * builds a new entity holding only the changed fields and uses a selective update, so the other
 * columns keep their values. Reads by appId or third-party code skip rows whose isDeleted flag is
 * true.
 */
package com.calnelor.seller.config.services;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.model.AppTemplatesDTO;
import com.calnelor.seller.config.client.model.AuthFuncInfo;
import com.calnelor.seller.config.client.model.AuthorizerInfo;
import com.calnelor.seller.config.core.enums.WxAppStatus;
import com.calnelor.seller.config.core.enums.WxAppType;
import com.calnelor.seller.config.repository.dao.Cfg3rdWxAuthDao;
import com.calnelor.seller.config.repository.model.Cfg3rdWxAuthExample;
import com.calnelor.seller.config.repository.model.Cfg3rdWxAuthWithBLOBs;
import com.calnelor.seller.config.util.JsonUtils;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class Cfg3rdWxAuthService {
    public Cfg3rdWxAuthWithBLOBs getByAppId(String appId) {
        Cfg3rdWxAuthExample example = new Cfg3rdWxAuthExample();
        example.createCriteria()
                .andAppIdEqualTo(appId)
                .andIsDeletedEqualTo(Boolean.FALSE);
        return cfg3rdWxAuthDao.selectOneByExample(example);
    }

    /**
     * type.code is the stored app type, so the third-party code plus the type picks the record.
     */
    public Cfg3rdWxAuthWithBLOBs findByThirdPartyCode(String thirdPartyCode, WxAppType type) {
        Cfg3rdWxAuthExample example = new Cfg3rdWxAuthExample();
        example.createCriteria()
                .andThirdPartyCodeEqualTo(thirdPartyCode)
                .andTypeEqualTo(type.code)
                .andIsDeletedEqualTo(Boolean.FALSE);
        return cfg3rdWxAuthDao.selectOneByExample(example);
    }

    /**
     * The WithBLOBs select brings back the large text columns as well, so the JSON fields are
     * filled in.
     */
    public List<Cfg3rdWxAuthWithBLOBs> findByThirdPartyCodes(List<String> thirdPartyCodes, WxAppType type) {
        Cfg3rdWxAuthExample example = new Cfg3rdWxAuthExample();
        example.createCriteria()
                .andThirdPartyCodeIn(thirdPartyCodes)
                .andTypeEqualTo(type.code)
                .andIsDeletedEqualTo(Boolean.FALSE);
        return cfg3rdWxAuthDao.selectByExampleWithBLOBs(example);
    }

    /**
     * The row is matched by id with no deleted-flag check. Only status and unauthorizedTime are
     * written.
     */
    public void unauthorized(Long id, Date unauthorizedTime) {
        Cfg3rdWxAuthWithBLOBs entity = new Cfg3rdWxAuthWithBLOBs();
        entity.setId(id);
        entity.setStatus(WxAppStatus.UNAUTHORIZED.code);
        entity.setUnauthorizedTime(unauthorizedTime);
        cfg3rdWxAuthDao.updateByPrimaryKeySelective(entity);
    }

    public void authorized(Long id, String accessToken, String refreshToken, Date expiresTime, List<AuthFuncInfo> funcInfo, AuthorizerInfo baseInfo, WxAppType appType) {
        Cfg3rdWxAuthWithBLOBs entity = new Cfg3rdWxAuthWithBLOBs();
        entity.setId(id);
        entity.setAccessToken(accessToken);
        entity.setRefreshToken(refreshToken);
        entity.setExpiresTime(expiresTime);
        entity.setFuncInfo(JsonUtils.writeObjectToFastJson(funcInfo));
        entity.setBaseInfo(JsonUtils.writeObjectToFastJson(baseInfo));
        // Unlike the Alipay service, authorizing also rewrites the app type stored on the row.
        entity.setType(appType.code);
        entity.setStatus(WxAppStatus.AUTHORIZED.code);
        cfg3rdWxAuthDao.updateByPrimaryKeySelective(entity);
    }

    public void insert(Cfg3rdWxAuthWithBLOBs cfg3rdWxAuthWithBLOBs) {
        // Any id the caller already set is replaced with the next generated one before the row is
        // written.
        cfg3rdWxAuthWithBLOBs.setId(idGenerator.nextId());
        cfg3rdWxAuthDao.insert(cfg3rdWxAuthWithBLOBs);
    }

    /**
     * Writes only the two tokens and the expiry. Status and the JSON fields are left untouched.
     */
    public void refreshToken(Long id, String accessToken, String refreshToken, Date expiresTime) {
        Cfg3rdWxAuthWithBLOBs entity = new Cfg3rdWxAuthWithBLOBs();
        entity.setId(id);
        entity.setAccessToken(accessToken);
        entity.setRefreshToken(refreshToken);
        entity.setExpiresTime(expiresTime);
        cfg3rdWxAuthDao.updateByPrimaryKeySelective(entity);
    }

    /**
     * Templates are stored as JSON text on the row chosen by id.
     */
    public void updateTemplates(Long id, AppTemplatesDTO appTemplatesDTO) {
        Cfg3rdWxAuthWithBLOBs entity = new Cfg3rdWxAuthWithBLOBs();
        entity.setId(id);
        entity.setTemplates(JsonUtils.writeObjectToFastJson(appTemplatesDTO));
        cfg3rdWxAuthDao.updateByPrimaryKeySelective(entity);
    }

    public void bindThirdPartyCode(long id, String thirdPartyCode) {
        Cfg3rdWxAuthWithBLOBs entity = new Cfg3rdWxAuthWithBLOBs();
        entity.setId(id);
        entity.setThirdPartyCode(thirdPartyCode);
        cfg3rdWxAuthDao.updateByPrimaryKeySelective(entity);
    }

    /**
     * Matches by appId among non-deleted rows, so every matching row gets the new value, and only
     * that field is written.
     */
    public void updateSPappid(String appId, String sPappid){
        Cfg3rdWxAuthExample example = new Cfg3rdWxAuthExample();
        example.createCriteria()
                .andAppIdEqualTo(appId)
                .andIsDeletedEqualTo(Boolean.FALSE);
        Cfg3rdWxAuthWithBLOBs entity = new Cfg3rdWxAuthWithBLOBs();
        entity.setsPappid(sPappid);
        cfg3rdWxAuthDao.updateByExampleSelective(entity,example);
    }

    private final Cfg3rdWxAuthDao cfg3rdWxAuthDao;

    private final IDGenerator idGenerator;

    public Cfg3rdWxAuthService(final Cfg3rdWxAuthDao cfg3rdWxAuthDao, final IDGenerator idGenerator) {
        this.cfg3rdWxAuthDao = cfg3rdWxAuthDao;
        this.idGenerator = idGenerator;
    }
}
