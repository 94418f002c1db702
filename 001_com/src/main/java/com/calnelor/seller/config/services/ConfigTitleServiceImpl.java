/*
 * Serves the seller invoice title library: paged title queries, per-status counts,
 * create-or-update with validation and duplicate checks, and batch deletion by status change.
 * Every query builds its filter through createExample, and the user-facing variants first fetch
 * the tax numbers of the caller's bound companies via getUserCompanyTaxNos and restrict results to
 * them. Saving runs checkInvoiceTitleRequestInfo first, then branches on titleId: a positive id
 * updates the stored row, anything else inserts a new row with a generated id. Both save paths can
 * call checkRepeatTitle, which counts rows sharing the tax number, address, phone, bank fields and
 * status through the extension DAO.
 */
package com.calnelor.seller.config.services;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.InvoiceTitleDTO;
import com.calnelor.seller.config.client.model.MsConfigTitleSummaryDTO;
import com.calnelor.seller.config.client.model.MsConfigTitleSummaryResponse;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleRequest;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTitleResponse;
import com.calnelor.seller.config.common.BaseConfigService;
import com.calnelor.seller.config.converters.ConfigTitleEntityTranslater;
import com.calnelor.seller.config.core.constants.ConstantValue;
import com.calnelor.seller.config.repository.dao.CfgConfigInvoiceTitleDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInvoiceTitleExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigInvoiceTitleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInvoiceTitleExample;
import com.calnelor.seller.config.repository.model.modelext.CfgConfigTitleCountExample;
import com.calnelor.seller.config.repository.model.modelext.CfgConfigTitleDeleteExample;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ConfigTitleServiceImpl extends BaseConfigService implements ConfigTitleService {

    /**
     * Generated DAO used for example-based select and count, insert, and primary-key lookup and
     * update; the extension DAO below handles the duplicate count and the batch status change.
     */
    private CfgConfigInvoiceTitleDao invoiceTitleDao;
    private CfgConfigInvoiceTitleExtDao invoiceTitleExtDao;
    /**
     * Supplies the primary key of each newly inserted title.
     */
    private IDGenerator idGenerator;

    @Autowired
    public ConfigTitleServiceImpl(CfgConfigInvoiceTitleDao invoiceTitleDao, CfgConfigInvoiceTitleExtDao invoiceTitleExtDao, IDGenerator idGenerator) {
        this.invoiceTitleDao = invoiceTitleDao;
        this.invoiceTitleExtDao = invoiceTitleExtDao;
        this.idGenerator = idGenerator;
    }

    private static final Logger logger = LoggerFactory.getLogger(ConfigTitleServiceImpl.class);

    @Override
    public MsQueryInvoiceTitleResponse queryInvoiceTitle(MsQueryInvoiceTitleRequest titleRequest, UserInfo userInfo) {

        // Both arguments are dereferenced here, so a null request or user fails before any query
        // runs.
        logger.info("queryInvoiceTitle Request:{}, {}", titleRequest.toString(), userInfo.toString());

        MsQueryInvoiceTitleResponse response = new MsQueryInvoiceTitleResponse();
        response.setCode(Response.OK);
        response.setMessage("查询成功");

        List<InvoiceTitleDTO> result = new ArrayList<>();
        //获取用户所绑定的公司的税号
        List<String> taxNumList = getUserCompanyTaxNos(userInfo.getUserId(), userInfo.getGroupId());
        logger.info("queryInvoiceTitle taxNumList:{}", taxNumList);

        // With no bound tax numbers the query is skipped and an empty OK result is returned;
        // otherwise createExample would add no tax restriction and the search would span titles of
        // every company.
        if (CollectionUtils.isEmpty(taxNumList)) {
            response.setResult(result);
            return response;
        }

        CfgConfigInvoiceTitleEntity queryEntity = new CfgConfigInvoiceTitleEntity();
        BeanMapper.copy(titleRequest, queryEntity);
        CfgConfigInvoiceTitleExample titleExample = createExample(queryEntity, taxNumList);
        // A null or zero page size defaults to 10, matching the default in getOffset; page 2 with
        // no size gives limit 10 and offset 10.
        titleExample.setLimit(titleRequest.getPageSize() == null || titleRequest.getPageSize() == 0 ? 10 : titleRequest.getPageSize());
        titleExample.setOffset(getOffset(titleRequest.getPageNo(), titleRequest.getPageSize()));

        List<CfgConfigInvoiceTitleEntity> titleEntityList = invoiceTitleDao.selectByExample(titleExample);

        for (CfgConfigInvoiceTitleEntity tmp : titleEntityList) {

            InvoiceTitleDTO invoiceTitleDTO = ConfigTitleEntityTranslater.convertFromConfigEntity(tmp);

            result.add(invoiceTitleDTO);
        }

        response.setResult(result);
        return response;

    }

    @Override
    public MsQueryInvoiceTitleResponse queryInvoiceTitle(MsQueryInvoiceTitleRequest titleRequest) {

        MsQueryInvoiceTitleResponse response = new MsQueryInvoiceTitleResponse();
        response.setCode(Response.OK);
        response.setMessage("查询成功");

        List<InvoiceTitleDTO> result = new ArrayList<>();


        CfgConfigInvoiceTitleEntity queryEntity = new CfgConfigInvoiceTitleEntity();
        BeanMapper.copy(titleRequest, queryEntity);
        // A null tax list leaves out the tax-number restriction, so this variant searches all
        // titles that match the request's own filters.
        CfgConfigInvoiceTitleExample titleExample = createExample(queryEntity, null);
        // Page size is passed as given here, while getOffset still applies its default of 10 when
        // computing the offset.
        titleExample.setLimit(titleRequest.getPageSize());
        titleExample.setOffset(getOffset(titleRequest.getPageNo(), titleRequest.getPageSize()));

        List<CfgConfigInvoiceTitleEntity> titleEntityList = invoiceTitleDao.selectByExample(titleExample);

        for (CfgConfigInvoiceTitleEntity tmp : titleEntityList) {

            InvoiceTitleDTO invoiceTitleDTO = ConfigTitleEntityTranslater.convertFromConfigEntity(tmp);

            result.add(invoiceTitleDTO);
        }

        response.setResult(result);
        return response;
    }

    /**
     * Turns a 1-based page number into a row offset. Only null and zero are replaced (page 1, size
     * 10); any other value is used as given. Example: page 3 with size 20 gives (3-1)*20 = 40, and
     * page 0 with size null gives (1-1)*10 = 0.
     */
    private Integer getOffset(Integer pageNo, Integer pageSize) {
        if (pageNo == null || pageNo == 0) {
            pageNo = 1;
        }
        if (pageSize == null || pageSize == 0) {
            pageSize = 10;
        }
        return (pageNo - 1) * pageSize;
    }

    /**
     * Adds one equality condition per filled field to a single criteria, so all conditions must
     * hold together. Null and empty strings count as absent, and a group id is used only when
     * positive. A non-empty taxNumList adds an IN condition on top of any exact tax number filter,
     * so both must match.
     */
    private CfgConfigInvoiceTitleExample createExample(CfgConfigInvoiceTitleEntity queryEntity, List<String> taxNumList) {

        CfgConfigInvoiceTitleExample example = new CfgConfigInvoiceTitleExample();
        CfgConfigInvoiceTitleExample.Criteria criteria = example.createCriteria();

        if (queryEntity.getSellerGroupId() != null && queryEntity.getSellerGroupId() > 0L) {
            criteria.andSellerGroupIdEqualTo(queryEntity.getSellerGroupId());
        }
        if (queryEntity.getStatus() != null) {
            criteria.andStatusEqualTo(queryEntity.getStatus());
        }

        if (!StringUtils.isEmpty(queryEntity.getSellerName())) {
            criteria.andSellerNameEqualTo(queryEntity.getSellerName());
        }

        if (!StringUtils.isEmpty(queryEntity.getSellerTaxNo())) {
            criteria.andSellerTaxNoEqualTo(queryEntity.getSellerTaxNo());
        }

        if (!StringUtils.isEmpty(queryEntity.getSellerTel())) {
            criteria.andSellerTelEqualTo(queryEntity.getSellerTel());
        }

        if (!StringUtils.isEmpty(queryEntity.getSellerBankName())) {
            criteria.andSellerBankNameEqualTo(queryEntity.getSellerBankName());
        }

        if (!StringUtils.isEmpty(queryEntity.getSellerBankAccount())) {
            criteria.andSellerBankAccountEqualTo(queryEntity.getSellerBankAccount());
        }

        if (!StringUtils.isEmpty(queryEntity.getSellerAddress())) {
            criteria.andSellerAddressEqualTo(queryEntity.getSellerAddress());
        }
        if (!CollectionUtils.isEmpty(taxNumList)) {
            criteria.andSellerTaxNoIn(taxNumList);
        }

        return example;
    }


    @Override
    public MsConfigTitleSummaryResponse queryTitleSummary(MsQueryInvoiceTitleRequest titleRequest, UserInfo userInfo) {

        logger.info("queryTitleSummary Request:{}, {}", titleRequest.toString(), userInfo.toString());

        MsConfigTitleSummaryResponse msConfigTitleSummaryResponse = new MsConfigTitleSummaryResponse();
        // One summary entry is produced per StatusEnum value, in declaration order, so the result
        // size always equals the enum's size.
        StatusEnum[] configStatusEnums = StatusEnum.values();

        List<MsConfigTitleSummaryDTO> result = new ArrayList<>();
        List<String> taxNumList = getUserCompanyTaxNos(userInfo.getUserId(), userInfo.getGroupId());

        for (StatusEnum configStatusEnum : configStatusEnums) {
            // The request's status is overwritten on each pass so queryConfigCount filters by that
            // status; after the loop the caller's request object holds the last enum's status.
            titleRequest.setStatus(configStatusEnum.getStatus());
            int count = 0;
            // Without bound tax numbers the count stays 0 and the DAO is never called, in line
            // with the empty result of the user-scoped queryInvoiceTitle.
            if (!CollectionUtils.isEmpty(taxNumList)) {
                count = queryConfigCount(titleRequest, taxNumList);
            }
            MsConfigTitleSummaryDTO msConfigSummaryDTO = new MsConfigTitleSummaryDTO();
            msConfigSummaryDTO.setCode(configStatusEnum.getStatus());
            msConfigSummaryDTO.setCount(count);
            msConfigSummaryDTO.setName(configStatusEnum.getStatusDesc());
            result.add(msConfigSummaryDTO);
        }

        msConfigTitleSummaryResponse.setCode(Response.OK);
        msConfigTitleSummaryResponse.setMessage("查询成功");
        msConfigTitleSummaryResponse.setResult(result);

        return msConfigTitleSummaryResponse;
    }

    private Integer queryConfigCount(MsQueryInvoiceTitleRequest titleRequest, List<String> taxNumList) {
        CfgConfigInvoiceTitleEntity queryEntity = new CfgConfigInvoiceTitleEntity();
        BeanMapper.copy(titleRequest, queryEntity);
        CfgConfigInvoiceTitleExample example = createExample(queryEntity, taxNumList);
        Long count = invoiceTitleDao.countByExample(example);
        return count.intValue();
    }

    @Override
    public Response saveInvoiceTitle(InvoiceTitleDTO invoiceTitleDTO, UserInfo userInfo) {

        //新增校验
        Response checkResponse = checkInvoiceTitleRequestInfo(invoiceTitleDTO);
        if (checkResponse != null) {
            return checkResponse;
        }

        //修改
        if (invoiceTitleDTO.getTitleId() != null && invoiceTitleDTO.getTitleId() > 0) {
            return updateInvoiceTitle(invoiceTitleDTO, userInfo);
        }
        //新增
        CfgConfigInvoiceTitleEntity titleEntity = new CfgConfigInvoiceTitleEntity();
        ConfigTitleEntityTranslater.dtoConvertEntity(invoiceTitleDTO, titleEntity);
        titleEntity.setTitleId(idGenerator.nextId());
        // Status is forced to active after the DTO conversion, so the duplicate count below uses
        // the active status whatever status the DTO carried.
        titleEntity.setStatus(ConstantValue.STATUS_ACTIVE);


        // A nonzero count of rows with the same tax number, address, phone, bank name, bank
        // account and status rejects the insert before any audit fields are set.
        long count = checkRepeatTitle(titleEntity);
        if (count > 0) {
            return Response.failed("该抬头库信息已被创建！");
        }
        titleEntity.setCreateTime(new Date());
        titleEntity.setCreateUser(userInfo.getUserId());
        titleEntity.setUpdateTime(new Date());
        titleEntity.setUpdateUser(userInfo.getUserId());

        invoiceTitleDao.insert(titleEntity);
        return Response.ok("新建成功");

    }

    /**
     * Returns null when the DTO passes, otherwise the message of the first failing rule; rules are
     * checked in order, so a missing tax number is reported before a missing name. Example: an
     * address of 80 and a phone of 25 pass the 30 limit on phone but fail the combined limit,
     * since 80 + 25 = 105 exceeds 100.
     */
    private Response checkInvoiceTitleRequestInfo(InvoiceTitleDTO invoiceTitleDTO) {
        if (StringUtils.isEmpty(invoiceTitleDTO.getSellerTaxNo())) {
            return Response.failed("销方公司税号不能为空");
        }
        if (StringUtils.isEmpty(invoiceTitleDTO.getSellerName())) {
            return Response.failed("销方公司名称不能为空");
        }

        // At least one of address, phone, bank account or bank name must be non-empty.
        if (StringUtils.isEmpty(invoiceTitleDTO.getSellerAddress()) && StringUtils.isEmpty(invoiceTitleDTO.getSellerTel()) &&
                StringUtils.isEmpty(invoiceTitleDTO.getSellerBankAccount()) && StringUtils.isEmpty(invoiceTitleDTO.getSellerBankName())) {
            return Response.failed("销方地址、销方电话、银行名称、银行账号四个字段需必填一个");
        }
        if (CommonTools.getStringCharLength(invoiceTitleDTO.getSellerBankAccount()) > 30) {
            return Response.failed("销方银行账号长度不能超过30个字符");
        }
        if (CommonTools.getStringCharLength(invoiceTitleDTO.getSellerTel()) > 30) {
            return Response.failed("销方电话长度不能超过30个字符");
        }
        if (CommonTools.getStringCharLength(invoiceTitleDTO.getSellerAddress()) + CommonTools.getStringCharLength(invoiceTitleDTO.getSellerTel()) > 100) {
            return Response.failed("销方地址+销方电话总长度不能超过100个字符");
        }
        if (CommonTools.getStringCharLength(invoiceTitleDTO.getSellerBankAccount()) + CommonTools.getStringCharLength(invoiceTitleDTO.getSellerBankName()) > 100) {
            return Response.failed("银行名称+银行账号总长度不能超过100个字符");
        }
        return null;
    }

    private Response updateInvoiceTitle(InvoiceTitleDTO invoiceTitleDTO, UserInfo userInfo) {

        CfgConfigInvoiceTitleEntity titleEntity = invoiceTitleDao.selectByPrimaryKey(invoiceTitleDTO.getTitleId());
        if (titleEntity == null) {
            return Response.failed("抬头信息不存在");
        }

        // The stored values are copied aside before the DTO is applied onto titleEntity, because
        // sameTitleKey needs the old key fields after the entity has been overwritten.
        CfgConfigInvoiceTitleEntity oldEntity = new CfgConfigInvoiceTitleEntity();
        BeanMapper.copy(titleEntity, oldEntity);
        ConfigTitleEntityTranslater.dtoConvertEntity(invoiceTitleDTO, titleEntity);

        // The duplicate check is skipped when the compared fields are unchanged, so an edit that
        // only touches other fields, such as the seller name, is never rejected as a duplicate.
        long count = sameTitleKey(oldEntity, titleEntity) ? 0 : checkRepeatTitle(titleEntity);
        if (count > 0) {
            return Response.failed("该抬头库信息已被创建！");
        }

        titleEntity.setUpdateTime(new Date());
        titleEntity.setUpdateUser(userInfo.getUserId());
        invoiceTitleDao.updateByPrimaryKey(titleEntity);

        return Response.ok("修改成功");
    }


    /**
     * Compares exactly the fields checkRepeatTitle matches on. Address, phone and bank fields
     * treat null and empty string as equal via defaultString; the tax number is compared as is, so
     * null and empty differ.
     */
    private boolean sameTitleKey(CfgConfigInvoiceTitleEntity a, CfgConfigInvoiceTitleEntity b) {
        return StringUtils.equals(a.getSellerTaxNo(), b.getSellerTaxNo())
                && StringUtils.equals(StringUtils.defaultString(a.getSellerAddress()), StringUtils.defaultString(b.getSellerAddress()))
                && StringUtils.equals(StringUtils.defaultString(a.getSellerTel()), StringUtils.defaultString(b.getSellerTel()))
                && StringUtils.equals(StringUtils.defaultString(a.getSellerBankName()), StringUtils.defaultString(b.getSellerBankName()))
                && StringUtils.equals(StringUtils.defaultString(a.getSellerBankAccount()), StringUtils.defaultString(b.getSellerBankAccount()))
                && Objects.equals(a.getStatus(), b.getStatus());
    }

    /**
     * 新建、编辑抬头库验重方法
     *
     * @param titleEntity
     */
    public long checkRepeatTitle(CfgConfigInvoiceTitleEntity titleEntity) {


        // Null address, bank and phone values become empty strings, the same treatment
        // sameTitleKey uses; tax number and status are passed unchanged.
        CfgConfigTitleCountExample example = new CfgConfigTitleCountExample();
        example.setSellerAddress(titleEntity.getSellerAddress() == null ? "" : titleEntity.getSellerAddress());
        example.setSellerBankAccount(titleEntity.getSellerBankAccount() == null ? "" : titleEntity.getSellerBankAccount());
        example.setSellerBankName(titleEntity.getSellerBankName() == null ? "" : titleEntity.getSellerBankName());
        example.setSellerTel(titleEntity.getSellerTel() == null ? "" : titleEntity.getSellerTel());
        example.setSellerTaxNo(titleEntity.getSellerTaxNo());
        example.setStatus(titleEntity.getStatus());

        return invoiceTitleExtDao.countByExample(example);
    }

    @Override
    public Response deleteInvoiceTitle(List<Long> titleId, Long groupId, UserInfo userInfo) {
        logger.info("deleteInvoiceTitle Request:{}", titleId);

        CfgConfigTitleDeleteExample titleDeleteExample = new CfgConfigTitleDeleteExample();
        titleDeleteExample.setTitleIdList(titleId);
        // The id list is sent with NORMAL as the expected prior status and DELETE as the new
        // status, along with the acting user and current time, in a single extension DAO call.
        titleDeleteExample.setPreStatus(StatusEnum.NORMAL.getStatus());
        titleDeleteExample.setAfterStatus(StatusEnum.DELETE.getStatus());
        titleDeleteExample.setUpdateUser(userInfo.getUserId());
        titleDeleteExample.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        invoiceTitleExtDao.deleteCfgConfigTitleByIds(titleDeleteExample);

        // The OK response is returned regardless of how many rows changed, since the DAO call's
        // result is not read.
        return Response.ok("删除成功");
    }
}
