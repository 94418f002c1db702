package com.calnelor.seller.config.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calnelor.seller.config.models.ConditionQueryInfo;
import com.calnelor.seller.config.models.InventoryPageInfo;
import com.calnelor.seller.config.models.InventorySortInfo;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInterfaceExtDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInventoryExtDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInvoiceTitleExtDao;
import com.calnelor.seller.config.repository.daoext.CfgUserIssuerRelationInterfaceExtDao;
import com.calnelor.seller.config.repository.daoext.TaxCodeQueryDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigInterfaceEntity;
import com.calnelor.seller.config.repository.model.modelext.CfgConfigExtExample;
import com.calnelor.seller.config.repository.model.modelext.CfgConfigTitleCountExample;
import com.calnelor.seller.config.repository.model.modelext.CfgConfigTitleDeleteExample;
import com.calnelor.seller.config.repository.model.modelext.ConfigOperatorAndTtitleAndCompanyNameExtExample;
import com.calnelor.xplatdistribute.id.domain.Worker;
import com.calnelor.xplatdistribute.id.mapper.WorkerMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The hand-written statements of repository.daoext and the id generator's mapper, on rows of their
 * own (ids from 7_700_000_000_100, tax numbers starting CDX).
 */
@SpringJUnitConfig(ConfigDataTestConfig.class)
class DaoExtQueriesTest {
    private static final long ID = 7_700_000_000_100L;

    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    CfgConfigDao configDao;
    /**
     * CfgConfigExtDao's statements by their ids: the interface needs a client model (MsConfigQueryRequestWithUserInfo).
     */
    @Autowired
    SqlSessionTemplate session;
    private static final String CONFIG_EXT = "com.calnelor.seller.config.repository.daoext.CfgConfigExtDao.";

    @BeforeEach
    @AfterEach
    void clean() {
        jdbc.update("delete from cfg_config where seller_tax_no like 'CDX%'");
        jdbc.update("delete from cfg_config_invoice_title where seller_tax_no like 'CDX%'");
        jdbc.update("delete from cfg_config_interface where batch_no = ?", ID);
        jdbc.update("delete from cfg_user_issuer_relation_interface where import_batch_no = ?", ID);
        jdbc.update("delete from cfg_config_inventory where tax_no like 'CDX%'");
        jdbc.update("delete from cfg_config_inventory_receiver where receiver like 'cdx%'");
        jdbc.update("delete from tax_national_code where goods_tax_no like 'CDX%'");
        jdbc.update("delete from cfg_generator_worker where macheine_id like 'cdx%'");
    }

    private CfgConfigEntity config(long id, String seller, String purchaser, String businessBillType) {
        CfgConfigEntity e = new CfgConfigEntity();
        e.setConfigId(id);
        e.setSellerTaxNo(seller);
        e.setPurchaserTaxNo(purchaser);
        e.setBusinessBillType(businessBillType);
        e.setConfigType((byte) 3);
        e.setSalesbillType("");
        e.setStatus((byte) 1);
        return e;
    }

    @Test
    void configsAreFoundByOperatorTitleAndCompanySelectorsAndDeletedByStatus() {
        session.insert(CONFIG_EXT + "batchInsert", Map.of("list", List.of(config(ID, "CDX-S", "CDX-P", "AR"), config(ID + 1, "CDX-P", "CDX-S", "AP"))));
        ConfigOperatorAndTtitleAndCompanyNameExtExample q = new ConfigOperatorAndTtitleAndCompanyNameExtExample();
        q.setSelfTaxNo("CDX-S");
        q.setOtherSideTaxNo("CDX-P");
        q.setConfigType(3);
        q.setBusinessBillType("AR");
        q.setSellerPurchaserTaxNo(1);
        assertEquals(List.of(ID), session.selectList(CONFIG_EXT + "queryOperatorAndTtitleAndCompanyConfig", q));
        q.setSellerPurchaserTaxNo(3);
        assertEquals(2, session.selectList(CONFIG_EXT + "queryOperatorAndTtitleAndCompanyConfig", q).size());
        q.setCompanyTaxNo("CDX-S");
        q.setSellerPurchaserTaxNo(5);
        assertEquals(List.of(ID + 1), session.selectList(CONFIG_EXT + "queryOperatorAndTtitleAndCompanyConfig", q));

        CfgConfigExample example = new CfgConfigExample();
        example.createCriteria().andConfigIdIn(List.of(ID, ID + 1));
        List<CfgConfigEntity> fields = session.selectList(CONFIG_EXT + "selectFieldsByExample", Map.of("example", example, "fields", List.of("sellerTaxNo")));
        assertEquals(List.of("CDX-P", "CDX-S"), fields.stream().map(CfgConfigEntity::getSellerTaxNo).sorted().collect(Collectors.toList()));
        assertNull(fields.get(0).getConfigId());

        CfgConfigExtExample delete = new CfgConfigExtExample();
        delete.setConfigIdList(List.of(ID, ID + 1));
        delete.setPreStatus(1);
        delete.setAfterStatus(9);
        delete.setUpdateTime(new Date());
        assertEquals(2, session.update(CONFIG_EXT + "deleteCfgConfigEntityByIds", delete));
        assertEquals(0, session.update(CONFIG_EXT + "deleteCfgConfigEntityByIds", delete));
        assertEquals(Byte.valueOf((byte) 9), configDao.selectByPrimaryKey(ID).getStatus());
    }

    @Test
    void invoiceTitlesAreCountedAsEqualWithNullsAsBlankAndDeletedOnlyFromTheirPreStatus(@Autowired CfgConfigInvoiceTitleExtDao dao) {
        jdbc.update("insert into cfg_config_invoice_title (title_id, seller_tax_no, status, seller_tel) values (?, 'CDX-T', 1, '123'), (?, 'CDX-T', 1, null)", ID, ID + 1);
        CfgConfigTitleCountExample count = new CfgConfigTitleCountExample();
        count.setSellerTaxNo("CDX-T");
        count.setStatus(1);
        count.setSellerAddress("");
        count.setSellerBankAccount("");
        count.setSellerBankName("");
        count.setSellerTel("");
        assertEquals(1L, dao.countByExample(count));
        CfgConfigTitleDeleteExample delete = new CfgConfigTitleDeleteExample();
        delete.setTitleIdList(List.of(ID, ID + 1));
        delete.setPreStatus(1);
        delete.setAfterStatus(9);
        delete.setUpdateUser(5L);
        delete.setUpdateTime(new Date());
        assertEquals(2, dao.deleteCfgConfigTitleByIds(delete));
        assertEquals(0L, dao.countByExample(count));
    }

    @Test
    void importBatchesAreCountedPerProcessFlag(@Autowired CfgConfigInterfaceExtDao dao, @Autowired CfgUserIssuerRelationInterfaceExtDao relationDao) {
        CfgConfigInterfaceEntity ok = new CfgConfigInterfaceEntity();
        ok.setBatchNo(ID);
        ok.setProcessFlag("S");
        CfgConfigInterfaceEntity failed = new CfgConfigInterfaceEntity();
        failed.setBatchNo(ID);
        failed.setProcessFlag("F");
        dao.batchInsertWithDefaultValue(List.of(ok, failed));
        dao.insertWithDefaultValue(failed);
        Map<Object, Object> totals = dao.queryGroupByProcessFlagAndBatchNo(ID).stream()
                .collect(Collectors.toMap(m -> m.get("processFlag"), m -> ((Number) m.get("total")).intValue()));
        assertEquals(Map.of("S", 1, "F", 2), totals);
        assertEquals(Integer.valueOf(1), dao.queryByBatchNo(ID).get(0).getStatus());
        assertEquals(List.of(), relationDao.queryProcessFlagResult(ID));
    }

    @Test
    void inventoriesAreFilteredByConditionsAndReceiversSortedAndPaged(@Autowired CfgConfigInventoryExtDao dao) {
        jdbc.update("insert into cfg_config_inventory (id, tax_no, device_un, deleted_flag) values (?, 'CDX-1', 'u1', 0), (?, 'CDX-2', 'u2', 0), (?, 'CDX-3', 'u3', 1)",
                ID, ID + 1, ID + 2);
        jdbc.update("insert into cfg_config_inventory_receiver (id, inventory_id, receiver, deleted_flag) values (?, ?, 'cdx@a', 0)", ID, ID + 1);
        List<ConditionQueryInfo> conditions = new ArrayList<>(List.of(new ConditionQueryInfo("tax_no", "like", "CDX%", null),
                new ConditionQueryInfo("deleted_flag", "=", "0", null)));
        ConditionQueryInfo notDeleted = new ConditionQueryInfo("deleted_flag", "=", "0", null);
        List<ConditionQueryInfo> onlyNotDeleted = new ArrayList<>(List.of(notDeleted));
        assertEquals(List.of(ID + 1, ID), dao.selectByExample(conditions, onlyNotDeleted, new InventoryPageInfo(0, 10),
                new InventorySortInfo("tax_no", "desc")).stream().map(e -> e.getId()).collect(Collectors.toList()));
        assertEquals(List.of(ID + 1), dao.selectByExample(conditions, onlyNotDeleted, new InventoryPageInfo(1, 1),
                new InventorySortInfo("tax_no", "asc")).stream().map(e -> e.getId()).collect(Collectors.toList()));
        List<ConditionQueryInfo> receiver = new ArrayList<>(List.of(notDeleted, new ConditionQueryInfo("receiver", "in", null, List.of("cdx@a"))));
        assertEquals(1, dao.countByExample(conditions, receiver));
        assertEquals(2, dao.countByExample(conditions, onlyNotDeleted));
    }

    @Test
    void taxCodesAreReadByGoodsTaxNumber(@Autowired TaxCodeQueryDao dao) {
        jdbc.update("insert into tax_national_code (id, goods_tax_no, taxcode_name) values (?, 'CDX-G', 'goods')", ID);
        assertEquals("goods", dao.getNationalTaxCode("CDX-G").getTaxcodeName());
        assertNull(dao.getNationalTaxCode("CDX-none"));
    }

    @Test
    void aWorkerNodeIsClaimedOnlyWhileUnassigned(@Autowired WorkerMapper mapper) {
        Worker worker = new Worker();
        worker.setMacheineId("cdx-m");
        worker.setIp("");
        worker.setMacAddress("");
        mapper.insert(worker);
        assertEquals(worker.getWorkId(), mapper.findByMachineID("cdx-m").get(0).getWorkId());
        worker.setMacAddress("mac");
        worker.setIp("10.0.0.1");
        worker.setStatus(1);
        worker.setLiveTime(new Date());
        worker.setCreateTime(new Date());
        assertEquals(1, mapper.updateWorkWithLock(worker));
        assertEquals(0, mapper.updateWorkWithLock(worker));
    }
}
