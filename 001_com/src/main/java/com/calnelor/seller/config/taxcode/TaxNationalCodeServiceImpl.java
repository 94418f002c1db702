/*
 * Serves national tax-code lookups from one of two sources chosen by the
 * using.midplate.national.taxcode property: the remote service through MidPlateFormService, or
 * local tables through TaxCodeQueryDao and TaxNationalCodeDao. The list lookups resolve the
 * caller's group id from UserInfoHolder and fall back to "123456". They wrap results in a response
 * that is set to OK with the same message and never changed to a failure code, even when nothing
 * matched. Database mode copies entity fields onto TaxNationalCode one by one and caps list
 * queries at ten rows.
 */
package com.calnelor.seller.config.taxcode;

import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.client.model.TaxNationalCodeResponse;
import com.calnelor.seller.config.proxy.RestTemplateTools;
import com.calnelor.seller.config.repository.dao.TaxNationalCodeDao;
import com.calnelor.seller.config.repository.daoext.TaxCodeQueryDao;
import com.calnelor.seller.config.repository.model.TaxNationalCodeEntity;
import com.calnelor.seller.config.repository.model.TaxNationalCodeExample;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class TaxNationalCodeServiceImpl implements TaxNationalCodeService {
  @Autowired
  private TaxCodeQueryDao taxCodeQueryDao;

  @Autowired
  TaxNationalCodeDao taxNationalCodeDao;

  /**
   * The value defaults to true when the property is absent. It is fixed at injection, and every
   * lookup method branches on it.
   */
  @Value("${using.midplate.national.taxcode:true}")
  private boolean usingMidplateformFlag;

  @Autowired
  RestTemplateTools restTemplateTools;

  @Autowired
  MidPlateFormService midPlateFormService;

  @Autowired
  private UserInfoHolder<UserInfo> userInfoHolder;

  private static final Logger logger = LoggerFactory.getLogger(TaxNationalCodeServiceImpl.class);

  @Override
  public TaxNationalCode getNationalTaxCode(String goodsTaxNo) {

    if (usingMidplateformFlag) {
      // codes shorter than 18 characters are not looked up at the mid platform
      if (goodsTaxNo != null && goodsTaxNo.length() < 18) {
        return null;
      }
      // The group is always "123456" here, not the caller's group as in the list lookups. Only the
      // first returned match is kept.
      List<TaxNationalCode> nationalTaxCode = midPlateFormService.getNationalTaxCode(goodsTaxNo, "123456", null);
      if (CollectionUtils.isEmpty(nationalTaxCode)) {
        return null;
      }
      return nationalTaxCode.get(0);
    } else {
      // The local copy fills only descriptive fields; tax rates and preferential items stay unset,
      // unlike the remote mapping.
      TaxNationalCodeEntity nationalTaxCode = taxCodeQueryDao.getNationalTaxCode(goodsTaxNo);
      if (nationalTaxCode == null) {
        return null;
      }
      TaxNationalCode nationalCode = new TaxNationalCode();
      nationalCode.setGoodsTaxNo(nationalTaxCode.getGoodsTaxNo());
      nationalCode.setTaxcodeName(nationalTaxCode.getTaxcodeName());
      nationalCode.setTaxcodeShortName(nationalTaxCode.getTaxcodeShortName());
      nationalCode.setExplainDes(nationalTaxCode.getExplainDes());
      nationalCode.setVersion(nationalTaxCode.getVersion());
      nationalCode.setItemTypeCode(nationalTaxCode.getItemTypeCode());
      nationalCode.setSplitCode(nationalTaxCode.getSplitCode());
      nationalCode.setEndFlag(nationalTaxCode.getEndFlag());
      return nationalCode;
    }
  }

  @Override
  public TaxNationalCodeResponse getNationalTaxCodeByTaxCodeName(String taxCodeName) {
    UserInfo userInfo = userInfoHolder.get();
    // Used when no user is bound to the current request. Otherwise the user's numeric group id is
    // turned into a string.
    String groupId = "123456";
    if(userInfo!=null) {
      groupId = String.valueOf(userInfo.getGroupId());
    }

    TaxNationalCodeResponse response = new TaxNationalCodeResponse();
    response.setCode(TaxNationalCodeResponse.OK);
    response.setMessage("查询成功");
    if (usingMidplateformFlag) {
      // The name is sent with a null code, so MidPlateFormService queries by name. An empty name
      // is forwarded as is, whereas the database branch returns an empty list straight away.
      List<TaxNationalCode> nationalTaxCode = midPlateFormService.getNationalTaxCode(null,groupId, taxCodeName);
      response.setResult(nationalTaxCode);
      return response;
    } else {
      LinkedList<TaxNationalCode> list = new LinkedList<>();
      response.setCode(TaxNationalCodeResponse.OK);
      response.setMessage("查询成功");
      if (CommonTools.isEmpty(taxCodeName)) {
        response.setResult(list);
        return response;
      }
      // The name is wrapped in wildcards for a contains match, e.g. "water" becomes "%water%" and
      // matches any name containing it.
      taxCodeName = "%" + taxCodeName + "%";
      TaxNationalCodeExample codeExample = new TaxNationalCodeExample();
      codeExample.createCriteria().andTaxcodeNameLike(taxCodeName);
      // Limit 10 with offset 0 returns at most the first ten matching rows. Because no ordering is
      // set, which ten come back is left to the database.
      codeExample.setLimit(10);
      codeExample.setOffset(0);
      List<TaxNationalCodeEntity> taxNationalCodeEntities = taxNationalCodeDao.selectByExample(codeExample);
      taxNationalCodeEntities.stream().forEach(item -> {
        TaxNationalCode taxNationalCode = new TaxNationalCode();
        taxNationalCode.setTaxcodeName(item.getTaxcodeName());
        taxNationalCode.setItemTypeCode(item.getItemTypeCode());
        taxNationalCode.setSplitCode(item.getSplitCode());
        taxNationalCode.setGoodsTaxNo(item.getGoodsTaxNo());
        taxNationalCode.setTaxcodeShortName(item.getTaxcodeShortName());
        taxNationalCode.setVersion(item.getVersion());
        taxNationalCode.setEndFlag(item.getEndFlag());
        taxNationalCode.setExplainDes(item.getExplainDes());
        list.add(taxNationalCode);
      });
      response.setResult(list);
      return response;
    }
  }

  @Override
  public TaxNationalCodeResponse getNationalTaxCodeByGoodsTaxNo(String goodTaxNo) {
    UserInfo userInfo = userInfoHolder.get();
    String groupId = "123456";
    if(userInfo!=null) {
      groupId = String.valueOf(userInfo.getGroupId());
    }
    TaxNationalCodeResponse response = new TaxNationalCodeResponse();
    response.setCode(TaxNationalCodeResponse.OK);
    response.setMessage("查询成功");
    if (usingMidplateformFlag) {

      // No 18-character check applies here, unlike getNationalTaxCode, so short or partial codes
      // reach the remote service.
      List<TaxNationalCode> nationalTaxCode = midPlateFormService.getNationalTaxCode(goodTaxNo, groupId, null);

      response.setResult(nationalTaxCode);
      return response;
    } else {
      LinkedList<TaxNationalCode> list = new LinkedList<>();

      if (CommonTools.isEmpty(goodTaxNo)) {
        response.setResult(list);
        return response;
      }
      // Only a trailing wildcard is added, so this is a prefix match, e.g. "1010" becomes "1010%"
      // and matches codes starting with 1010. The name search instead matches anywhere.
      goodTaxNo = goodTaxNo + "%";
      TaxNationalCodeExample codeExample = new TaxNationalCodeExample();
      codeExample.createCriteria().andGoodsTaxNoLike(goodTaxNo);
      codeExample.setLimit(10);
      codeExample.setOffset(0);
      List<TaxNationalCodeEntity> taxNationalCodeEntities = taxNationalCodeDao.selectByExample(codeExample);
      // Entities are copied in query order into the linked list, keeping the same fields as the
      // single-code lookup.
      taxNationalCodeEntities.stream().forEach(item -> {
        TaxNationalCode taxNationalCode = new TaxNationalCode();
        taxNationalCode.setTaxcodeName(item.getTaxcodeName());
        taxNationalCode.setItemTypeCode(item.getItemTypeCode());
        taxNationalCode.setSplitCode(item.getSplitCode());
        taxNationalCode.setGoodsTaxNo(item.getGoodsTaxNo());
        taxNationalCode.setTaxcodeShortName(item.getTaxcodeShortName());
        taxNationalCode.setVersion(item.getVersion());
        taxNationalCode.setEndFlag(item.getEndFlag());
        taxNationalCode.setExplainDes(item.getExplainDes());
        list.add(taxNationalCode);
      });
      response.setResult(list);
      return response;
    }
  }
}
