package com.calnelor.seller.config.bizconfig.service;
import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.matchparser.impl.ConfigMatchParserImpl;
import com.calnelor.seller.config.client.model.ConfigApiModel;
import com.calnelor.seller.config.client.model.EmailConfigEntity;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.common.ConstantValue;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigMailRuleDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleExample;
import com.calnelor.seller.config.system.enums.InvoiceType;
import com.calnelor.seller.config.translater.ConfigEntityTranslater;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;
import java.util.List;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Resolves the best-matching seller configuration rule for a request and builds its parameter or
 * mail settings.
 */
@Service
public class ConfigBizConfigService {

    private static final Logger logger = LoggerFactory.getLogger(ConfigBizConfigService.class);

    private final CfgConfigDao cfgConfigDao;
    private final CfgConfigExtDao cfgConfigExtDao;
    private final ConfigMatchParserImpl configMatchParserImpl;
    private final CfgConfigMailRuleDao cfgConfigMailRuleDao;

    /**
     * Returns every active mail rule for the config id, so the list may be empty or hold several
     * rules.
     */
    private List<CfgConfigMailRuleEntity> queryMailRuleConfig(Long configId) {
        CfgConfigMailRuleExample cfgConfigMailRuleExample = new CfgConfigMailRuleExample();
        cfgConfigMailRuleExample.createCriteria().andConfigIdEqualTo(configId)
                .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
        return cfgConfigMailRuleDao.selectByExample(cfgConfigMailRuleExample);
    }

    /**
     * 获取最优匹配规则配置
     * 1、存在匹配规则时，返回最优匹配规则配置；
     * 2、不存在匹配规则时，返回空的默认规则配置；
     * 3、无论1或2，均要回填配置项参数
     *
     * @param msConfigQueryRequest
     * @return
     */
    public Response getOptimalMatchConfigNullable(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("@getOptimalMatchConfigNullable 获取发票匹配规则，请求参数:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        // The status default is written back into the caller's request object, so the caller sees
        // status 1 afterwards.
        if (null != msConfigQueryRequest) {
            if (null == msConfigQueryRequest.getStatus()) {
                //默认只查询status=1
                msConfigQueryRequest.setStatus(1);
            }
        }

        Response response = new Response();
        //1、根据查询条件查询规则列表
        List<CfgConfigEntity> cfgConfigEntityList = this.queryMatchedSettingConfigList(msConfigQueryRequest);

        logger.info("getOptimalMatchConfigNullable---cfgConfigEntityList:{}", JsonUtils.writeObjectToFastJson(cfgConfigEntityList));
        if (CollectionUtils.isEmpty(cfgConfigEntityList)) {
            response.setCode(Response.Fail);
            response.setResult(null);
        }

        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        //2、将实体多个匹配值转换成适配器，方便参数匹配
        List<MsConfigBean> msConfigBeanList = cfgConfigEntityList.stream().map(item -> getMsConfigBean(item)).collect(Collectors.toList());
        //3、获取最优配置匹配值
        MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(msConfigBeanList, msConfigBean);
        logger.info("getOptimalMatchConfig---bestMsConfigBean:{}", JsonUtils.writeObjectToFastJson(bestMsConfigBean));

        //若未找到最优匹配的参数，则直接匹配参数规则库的基础配置
        if (null != bestMsConfigBean) {
            //填充参数配置
            return fillConfigItems(bestMsConfigBean);
        }

        //4、不存在匹配的最优规则配置时，需要取出默认配置项的参数
        CfgConfigEntity defaultCfgConfigEntity = this.queryDefaultConfig(msConfigQueryRequest);
        MsConfigBean defaultMsConfigBean = ConfigEntityTranslater.convertFromConfigEntity(defaultCfgConfigEntity);
        logger.info("getOptimalMatchConfig---match--failed--defaultMsConfigBean:{}", JsonUtils.writeObjectToFastJson(defaultMsConfigBean));

        return fillConfigItems(defaultMsConfigBean);
    }

    /**
     * Same matching flow as getOptimalMatchConfigNullable, but the matched config id is used only
     * to look up its mail rule, and every miss falls back to default mail settings.
     */
    public Response getOptimalMatchConfigWithAttrOfEmail(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("获取发票匹配规则，请求参数:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        if (null != msConfigQueryRequest) {
            if (null == msConfigQueryRequest.getStatus()) {
                //默认只查询status=1
                msConfigQueryRequest.setStatus(1);
            }
        }

        //1、根据查询条件查询规则列表
        List<CfgConfigEntity> cfgConfigEntityList = this.querySettingConfigList(msConfigQueryRequest);

        logger.info("getOptimalMatchConfigWithAttrOfEmail---cfgConfigEntityList:{}", JsonUtils.writeObjectToFastJson(cfgConfigEntityList));
        if (CollectionUtils.isEmpty(cfgConfigEntityList)) {
            logger.warn("getOptimalMatchConfigWithAttrOfEmail 未匹配到邮件规则, 返回默认规则");
            // An empty rule list skips matching and returns the default mail settings built from
            // the request's invoice types.
            return getMailConfigResponse( null, msConfigQueryRequest.getInvoiceType());
        }

        MsConfigBean msConfigBean = ConfigEntityTranslater.convertFromMsConfigQueryRequest(msConfigQueryRequest);
        //2、将实体多个匹配值转换成适配器，方便参数匹配
        List<MsConfigBean> msConfigBeanList = cfgConfigEntityList.stream().map(item -> getMsConfigBean(item)).collect(Collectors.toList());
        //3、获取最优配置匹配值
        MsConfigBean bestMsConfigBean = configMatchParserImpl.getBestMatchConfig(msConfigBeanList, msConfigBean);
        logger.info("getOptimalMatchConfig---bestMsConfigBean:{}", JsonUtils.writeObjectToFastJson(bestMsConfigBean));

        if (null != bestMsConfigBean) {
            //填充邮件规则配置
            return getMailConfigResponse( bestMsConfigBean.getConfigId(), msConfigQueryRequest.getInvoiceType());
        }

        logger.warn("getOptimalMatchConfigWithAttrOfEmail bestMsConfigBean为空, 返回默认规则");
        return getMailConfigResponse( null, msConfigQueryRequest.getInvoiceType());
    }

    /**
     * 数据填充
     * @param configId
     * @param invoiceType
     * @return
     */
    private Response getMailConfigResponse(Long configId, List<String> invoiceType){
        EmailConfigEntity emailConfigEntity = new EmailConfigEntity();
        if(null == configId) {
            CommonTools.setValue(emailConfigEntity::setAutosend, true);
            CommonTools.setValue(emailConfigEntity::setPickBizBillAddress, true);
            CommonTools.setValue(emailConfigEntity::setUseCustomAddress, false);
            CommonTools.setValue(emailConfigEntity::setPickUcAddress, false);
            //默认是自动发送邮件
            emailConfigEntity.setAutosend(true);
            // Autosend defaults to true and is turned off only when the first invoice type is
            // special electronic; later entries in the list are ignored, and a null or empty list
            // keeps the default.
            if (invoiceType != null && invoiceType.size() != 0 && InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceType.get(0))) {
                emailConfigEntity.setAutosend(false);
            }

        } else {
            CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
            example.createCriteria()
                    .andConfigIdEqualTo(configId)
                    .andStatusEqualTo(1);
            CfgConfigMailRuleEntity cfgConfigMailRuleEntity = cfgConfigMailRuleDao.selectOneByExample(example);

            // No active mail rule for the matched config falls back to the same address flags as
            // the no-match branch, but without the invoice type check, so autosend stays true.
            if(cfgConfigMailRuleEntity ==null){
                CommonTools.setValue(emailConfigEntity::setAutosend, true);
                CommonTools.setValue(emailConfigEntity::setPickBizBillAddress, true);
                CommonTools.setValue(emailConfigEntity::setUseCustomAddress, false);
                CommonTools.setValue(emailConfigEntity::setPickUcAddress, false);
            } else {
                // Copies every property with a matching name and type from the stored rule, so
                // renaming a field on either class silently stops it being copied.
                BeanUtils.copyProperties(cfgConfigMailRuleEntity, emailConfigEntity);
                // Custom mails are filled only when the rule uses a custom address; the stored
                // list is split on ";", so "a;b;" gives ["a", "b"] because Java drops trailing
                // empty strings.
                if (cfgConfigMailRuleEntity.getUseCustomAddress())
                    emailConfigEntity.setCustomMails(
                            Lists.newArrayList(cfgConfigMailRuleEntity.getCustomMailList().split(";")));
            }
        }

        logger.info("getOptimalMatchConfigWithAttrOfEmail---getMailConfigResponse:{}", JsonUtils.writeObjectToFastJson(emailConfigEntity));

        Response response = new Response();
        // The result is the entity serialized to a JSON string rather than the object, and the
        // code is always OK, including when defaults were used.
        response.setResult(JsonUtils.writeObjectToFastJson(emailConfigEntity));
        response.setCode(Response.OK);
        return response;
    }


    /**
     * 获取自身数据
     */

    public Response getSelfConfig(ConfigApiModel request) {
        int count = cfgConfigExtDao.selectConfigItem(request);
        // Any matching row counts as existing; the count itself is not returned.
        if (count > 0) {
            return Response.ok("存在");
        } else {
            return Response.failed("不存在");
        }

    }

    /*组规则校验-获取规则列表：企业销售方+企业购方，两者税号均需存在*/
    private List<CfgConfigEntity> getRuleListComp2CompAR(MsConfigQueryRequest param){
        CfgConfigExample  cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = getCommonCriteria(param, cfgConfigExample);
        // 销售方组
        if(null != param.getSellerGroupId()){
            criteria.andSellerGroupIdEqualTo(param.getSellerGroupId());
        }
        // A purchaser group id of 0 is treated the same as absent, while the seller group id is
        // only checked for null.
        if (null != param.getPurchaserGroupId() &&  0 != param.getPurchaserGroupId() ) {
            criteria.andPurchaserGroupIdEqualTo(param.getPurchaserGroupId());
        }
        // 企业销售方
        if(null != param.getSellerTaxNo() && 0 != param.getSellerTaxNo().length()){
            criteria.andSellerTaxNoEqualTo(param.getSellerTaxNo());
        }else{
            // Both tax numbers are required; if either is null or empty the database is not
            // queried and an empty list is returned.
            return Lists.newArrayList();
        }
        if(null != param.getPurchaserTaxNo() && 0 != param.getPurchaserTaxNo().length()){
            criteria.andPurchaserTaxNoEqualTo(param.getPurchaserTaxNo());
        }else{
            return Lists.newArrayList();
        }
        List<CfgConfigEntity> cfgConfigEntityList = cfgConfigDao.selectByExample(cfgConfigExample);
        return cfgConfigEntityList;
    }
    /*组规则校验-获取规则列表：企业销售方，购方税号为空*/
    private List<CfgConfigEntity> getRuleListComp2AllAR(MsConfigQueryRequest param){
        CfgConfigExample  cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = getCommonCriteria(param, cfgConfigExample);
        // 销售方组
        if(null != param.getSellerGroupId()){
            criteria.andSellerGroupIdEqualTo(param.getSellerGroupId());
        }
        // 企业销售方
        if(null != param.getSellerTaxNo() && 0 != param.getSellerTaxNo().length()){
            criteria.andSellerTaxNoEqualTo(param.getSellerTaxNo());
            // Restricts to rules whose purchaser tax number is stored as an empty string, meaning
            // they apply to any purchaser of this seller.
            criteria.andPurchaserTaxNoEqualTo("");
        }else{
            return Lists.newArrayList();
        }
        List<CfgConfigEntity> cfgConfigEntityList = cfgConfigDao.selectByExample(cfgConfigExample);
        return cfgConfigEntityList;
    }

    /*组规则校验-获取规则列表：企业购方，销方税号为空*/
    private List<CfgConfigEntity> getRuleListGroup2CompAR(MsConfigQueryRequest param){
        CfgConfigExample  cfgConfigExample = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = getCommonCriteria(param, cfgConfigExample);
        // 销售方组
        if(null != param.getSellerGroupId()){
            criteria.andSellerGroupIdEqualTo(param.getSellerGroupId());
        }
        if(null != param.getPurchaserTaxNo() && 0 != param.getPurchaserTaxNo().length()){
            criteria.andPurchaserTaxNoEqualTo(param.getPurchaserTaxNo());
            // Restricts to rules whose seller tax number is stored as an empty string, meaning
            // they apply to any seller for this purchaser.
            criteria.andSellerTaxNoEqualTo("");
        }else{
            return Lists.newArrayList();
        }
        List<CfgConfigEntity> cfgConfigEntityList = cfgConfigDao.selectByExample(cfgConfigExample);
        return cfgConfigEntityList;
    }

}
