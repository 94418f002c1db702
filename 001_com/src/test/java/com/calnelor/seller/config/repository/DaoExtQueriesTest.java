/*
 * Runs the hand-written MyBatis statements against the live schema. Each test seeds rows through
 * JdbcTemplate or the DAO under test, calls the statement, and then checks the returned count or
 * the stored rows. Most DAOs arrive as test-method parameters. CfgConfigExtDao's statements are
 * reached through SqlSessionTemplate by full id, CONFIG_EXT plus the statement name. clean runs
 * before and after each test and removes only rows keyed on ID or marked CDX or cdx.
 */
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
import com.calnelor.seller.config.repository.daoext.CfgBusinessObjMetadataDaoExt;
import com.calnelor.seller.config.repository.daoext.CfgBusinessObjMetadataExtDaoExt;
import com.calnelor.seller.config.repository.daoext.CfgConfigBillAttributeExtDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInventoryLogExtDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigInventoryReceiverExtDao;
import com.calnelor.seller.config.repository.daoext.CfgTemplateObjExtDao;
import com.calnelor.seller.config.repository.daoext.CfgTemplateObjMetadataExtDao;
import com.calnelor.seller.config.repository.daoext.CfgUserIssuerRelationExtDao;
import com.calnelor.seller.config.repository.daoext.ConfigItemExtDao;
import com.calnelor.seller.config.repository.daoext.LogNoticeEventExtDao;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtEntity;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryLogEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryReceiverEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationEntity;
import com.calnelor.seller.config.repository.model.LogNoticeEventEntity;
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
    /**
     * Base key: tests use ID up to ID + 2 as primary keys, and ID also as batch number, business
     * object id, config id and inventory id.
     */
    private static final long ID = 7_700_000_000_100L;

    @Autowired
    JdbcTemplate jdbc;
    /**
     * Used only to read a config's status back after the status-changing delete.
     */
    @Autowired
    CfgConfigDao configDao;
    /**
     * CfgConfigExtDao's statements by their ids: the interface needs a client model (MsConfigQueryRequestWithUserInfo).
     */
    @Autowired
    SqlSessionTemplate session;
    /**
     * Namespace prefix of a statement id; for example CONFIG_EXT + "batchInsert" names the batch
     * insert.
     */
    private static final String CONFIG_EXT = "com.calnelor.seller.config.repository.daoext.CfgConfigExtDao.";

    /**
     * Running before as well as after each test clears rows an interrupted run left behind.
     */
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
        // macheine_id is the column's own spelling, matching the Worker property setMacheineId.
        jdbc.update("delete from cfg_generator_worker where macheine_id like 'cdx%'");
        jdbc.update("delete from cfg_business_obj_metadata where business_obj_id = ?", ID);
        jdbc.update("delete from cfg_business_obj_metadata_ext where business_obj_id = ?", ID);
        jdbc.update("delete from cfg_config_item where config_id = ?", ID);
        jdbc.update("delete from cfg_config_bill_attribute where config_id = ?", ID);
        jdbc.update("delete from cfg_template_obj where template_obj_code like 'cdx%'");
        jdbc.update("delete from cfg_template_obj_metadata where field_name like 'cdx%'");
        jdbc.update("delete from cfg_user_issuer_relation where tax_no like 'CDX%'");
        jdbc.update("delete from cfg_config_inventory_log where inventory_id = ?", ID);
        jdbc.update("delete from log_notice_event where batch_no = ?", ID);
    }

    /**
     * Builds an active type-3 config with a blank salesbill type. Seller and purchaser are both
     * set so the selectors can match either side.
     */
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
        // batchInsert takes its rows under the map key list. The two configs mirror each other: ID
        // has seller CDX-S, purchaser CDX-P and type AR, while ID + 1 has seller CDX-P, purchaser
        // CDX-S and type AP.
        session.insert(CONFIG_EXT + "batchInsert", Map.of("list", List.of(config(ID, "CDX-S", "CDX-P", "AR"), config(ID + 1, "CDX-P", "CDX-S", "AP"))));
        ConfigOperatorAndTtitleAndCompanyNameExtExample q = new ConfigOperatorAndTtitleAndCompanyNameExtExample();
        q.setSelfTaxNo("CDX-S");
        q.setOtherSideTaxNo("CDX-P");
        q.setConfigType(3);
        q.setBusinessBillType("AR");
        // Selector 1, with self CDX-S and other side CDX-P, matches only ID, where CDX-S is the
        // seller.
        q.setSellerPurchaserTaxNo(1);
        assertEquals(List.of(ID), session.selectList(CONFIG_EXT + "queryOperatorAndTtitleAndCompanyConfig", q));
        // Selector 3 returns both mirrored rows.
        q.setSellerPurchaserTaxNo(3);
        assertEquals(2, session.selectList(CONFIG_EXT + "queryOperatorAndTtitleAndCompanyConfig", q).size());
        q.setCompanyTaxNo("CDX-S");
        // Selector 5, with company CDX-S, matches only ID + 1, the row where CDX-S is the
        // purchaser.
        q.setSellerPurchaserTaxNo(5);
        assertEquals(List.of(ID + 1), session.selectList(CONFIG_EXT + "queryOperatorAndTtitleAndCompanyConfig", q));

        CfgConfigExample example = new CfgConfigExample();
        example.createCriteria().andConfigIdIn(List.of(ID, ID + 1));
        // Only sellerTaxNo is selected, so other properties such as configId stay null. No order
        // is given, so the seller numbers are sorted before the comparison.
        List<CfgConfigEntity> fields = session.selectList(CONFIG_EXT + "selectFieldsByExample", Map.of("example", example, "fields", List.of("sellerTaxNo")));
        assertEquals(List.of("CDX-P", "CDX-S"), fields.stream().map(CfgConfigEntity::getSellerTaxNo).sorted().collect(Collectors.toList()));
        assertNull(fields.get(0).getConfigId());

        CfgConfigExtExample delete = new CfgConfigExtExample();
        delete.setConfigIdList(List.of(ID, ID + 1));
        delete.setPreStatus(1);
        delete.setAfterStatus(9);
        delete.setUpdateTime(new Date());
        // Moves status 1 to 9 for the listed ids. The repeat finds no row still in status 1 and
        // updates none, and the read below shows status 9.
        assertEquals(2, session.update(CONFIG_EXT + "deleteCfgConfigEntityByIds", delete));
        assertEquals(0, session.update(CONFIG_EXT + "deleteCfgConfigEntityByIds", delete));
        assertEquals(Byte.valueOf((byte) 9), configDao.selectByPrimaryKey(ID).getStatus());
    }

    @Test
    void invoiceTitlesAreCountedAsEqualWithNullsAsBlankAndDeletedOnlyFromTheirPreStatus(@Autowired CfgConfigInvoiceTitleExtDao dao) {
        // Two titles of CDX-T: one has tel 123 and the other a null tel.
        jdbc.update("insert into cfg_config_invoice_title (title_id, seller_tax_no, status, seller_tel) values (?, 'CDX-T', 1, '123'), (?, 'CDX-T', 1, null)", ID, ID + 1);
        CfgConfigTitleCountExample count = new CfgConfigTitleCountExample();
        count.setSellerTaxNo("CDX-T");
        count.setStatus(1);
        count.setSellerAddress("");
        count.setSellerBankAccount("");
        count.setSellerBankName("");
        count.setSellerTel("");
        // With every contact field compared as empty, only the null-tel row counts: null is
        // treated as blank, while 123 differs.
        assertEquals(1L, dao.countByExample(count));
        CfgConfigTitleDeleteExample delete = new CfgConfigTitleDeleteExample();
        delete.setTitleIdList(List.of(ID, ID + 1));
        delete.setPreStatus(1);
        delete.setAfterStatus(9);
        delete.setUpdateUser(5L);
        delete.setUpdateTime(new Date());
        // Both titles leave status 1, so the status-1 count below drops to 0.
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
        // The batch insert adds one S and one F, and the single insert adds a second F, giving S 1
        // and F 2.
        dao.batchInsertWithDefaultValue(List.of(ok, failed));
        dao.insertWithDefaultValue(failed);
        // Each grouped row is a map holding processFlag and total. total is read through Number so
        // any numeric type the driver returns works.
        Map<Object, Object> totals = dao.queryGroupByProcessFlagAndBatchNo(ID).stream()
                .collect(Collectors.toMap(m -> m.get("processFlag"), m -> ((Number) m.get("total")).intValue()));
        assertEquals(Map.of("S", 1, "F", 2), totals);
        // Status was never set on the entities, yet the stored row has 1, so the default-value
        // inserts fill it in.
        assertEquals(Integer.valueOf(1), dao.queryByBatchNo(ID).get(0).getStatus());
        // The issuer-relation import table has no rows for ID, and the result is an empty list
        // rather than null.
        assertEquals(List.of(), relationDao.queryProcessFlagResult(ID));
    }

    @Test
    void inventoriesAreFilteredByConditionsAndReceiversSortedAndPaged(@Autowired CfgConfigInventoryExtDao dao) {
        // Three inventories, of which CDX-3 has deleted_flag 1.
        jdbc.update("insert into cfg_config_inventory (id, tax_no, device_un, deleted_flag) values (?, 'CDX-1', 'u1', 0), (?, 'CDX-2', 'u2', 0), (?, 'CDX-3', 'u3', 1)",
                ID, ID + 1, ID + 2);
        // Only ID + 1 (CDX-2) has a receiver, cdx@a.
        jdbc.update("insert into cfg_config_inventory_receiver (id, inventory_id, receiver, deleted_flag) values (?, ?, 'cdx@a', 0)", ID, ID + 1);
        List<ConditionQueryInfo> conditions = new ArrayList<>(List.of(new ConditionQueryInfo("tax_no", "like", "CDX%", null),
                new ConditionQueryInfo("deleted_flag", "=", "0", null)));
        ConditionQueryInfo notDeleted = new ConditionQueryInfo("deleted_flag", "=", "0", null);
        List<ConditionQueryInfo> onlyNotDeleted = new ArrayList<>(List.of(notDeleted));
        // Page (0, 10) sorted by tax_no descending returns CDX-2 then CDX-1. CDX-3 drops out on
        // deleted_flag.
        assertEquals(List.of(ID + 1, ID), dao.selectByExample(conditions, onlyNotDeleted, new InventoryPageInfo(0, 10),
                new InventorySortInfo("tax_no", "desc")).stream().map(e -> e.getId()).collect(Collectors.toList()));
        // With page size 1, page (1, 1) ascending skips CDX-1 and returns only CDX-2.
        assertEquals(List.of(ID + 1), dao.selectByExample(conditions, onlyNotDeleted, new InventoryPageInfo(1, 1),
                new InventorySortInfo("tax_no", "asc")).stream().map(e -> e.getId()).collect(Collectors.toList()));
        List<ConditionQueryInfo> receiver = new ArrayList<>(List.of(notDeleted, new ConditionQueryInfo("receiver", "in", null, List.of("cdx@a"))));
        // The second list filters receivers. Requiring cdx@a leaves only the inventory that has
        // it, while the not-deleted filter alone counts both.
        assertEquals(1, dao.countByExample(conditions, receiver));
        assertEquals(2, dao.countByExample(conditions, onlyNotDeleted));
    }

    @Test
    void taxCodesAreReadByGoodsTaxNumber(@Autowired TaxCodeQueryDao dao) {
        jdbc.update("insert into tax_national_code (id, goods_tax_no, taxcode_name) values (?, 'CDX-G', 'goods')", ID);
        assertEquals("goods", dao.getNationalTaxCode("CDX-G").getTaxcodeName());
        // An unknown goods tax number gives null rather than an exception.
        assertNull(dao.getNationalTaxCode("CDX-none"));
    }

    @Test
    void aWorkerNodeIsClaimedOnlyWhileUnassigned(@Autowired WorkerMapper mapper) {
        Worker worker = new Worker();
        worker.setMacheineId("cdx-m");
        worker.setIp("");
        worker.setMacAddress("");
        // insert fills workId back into the object, which the lookup by machine id then matches.
        mapper.insert(worker);
        assertEquals(worker.getWorkId(), mapper.findByMachineID("cdx-m").get(0).getWorkId());
        worker.setMacAddress("mac");
        worker.setIp("10.0.0.1");
        worker.setStatus(1);
        worker.setLiveTime(new Date());
        worker.setCreateTime(new Date());
        // The first locked update claims the blank-ip node. The second finds it already taken and
        // changes nothing.
        assertEquals(1, mapper.updateWorkWithLock(worker));
        assertEquals(0, mapper.updateWorkWithLock(worker));
    }

    @Test
    void objectFieldsAndTheirEnumRowsAreBatchInsertedAndDeletedByIdList(@Autowired CfgBusinessObjMetadataDaoExt fields,
                                                                      @Autowired CfgBusinessObjMetadataExtDaoExt exts) {
        List<CfgBusinessObjMetadataEntity> rows = new ArrayList<>();
        List<CfgBusinessObjMetadataExtEntity> extRows = new ArrayList<>();
        // Three fields, ID to ID + 2, each with an enum row sharing its metadata id.
        for (long id = ID; id < ID + 3; id++) {
            CfgBusinessObjMetadataEntity field = new CfgBusinessObjMetadataEntity();
            field.setBusinessObjMetadataId(id);
            field.setBusinessObjId(ID);
            field.setFieldName("cdx" + id);
            rows.add(field);
            CfgBusinessObjMetadataExtEntity ext = new CfgBusinessObjMetadataExtEntity();
            ext.setBusinessObjMetadataId(id);
            ext.setBusinessObjId(ID);
            ext.setFieldEnumValue("[]");
            extRows.add(ext);
        }
        assertEquals(3, fields.batchInsert(rows));
        assertEquals(3, exts.batchInsert(extRows));
        // Fields ID and ID + 2 are removed, leaving only ID + 1. Among the enum rows only ID + 1
        // goes, leaving two.
        assertEquals(2, fields.deleteByPrimaryKeyList(List.of(ID, ID + 2)));
        assertEquals(1, exts.deleteByPrimaryKeyList(List.of(ID + 1)));
        assertEquals(List.of("cdx" + (ID + 1)), jdbc.queryForList("select field_name from cfg_business_obj_metadata where business_obj_id = ?", String.class, ID));
        assertEquals(2, jdbc.queryForObject("select count(*) from cfg_business_obj_metadata_ext where business_obj_id = ?", Integer.class, ID));
    }

    @Test
    void configItemsAndBillAttributesAreBatchWrittenAndItemsUpdatedOnlyWhereSet(@Autowired ConfigItemExtDao items,
                                                                              @Autowired CfgConfigBillAttributeExtDao attributes) {
        CfgConfigItemEntity a = new CfgConfigItemEntity();
        a.setConfigItemId(ID);
        a.setConfigId(ID);
        a.setConfigItemName("limit");
        a.setConfigItemValue("[\"1\"]");
        CfgConfigItemEntity b = new CfgConfigItemEntity();
        b.setConfigItemId(ID + 1);
        b.setConfigId(ID);
        b.setConfigItemName("remark");
        b.setConfigItemValue("[\"x\"]");
        assertEquals(2, items.batchInsert(List.of(a, b)));
        CfgConfigItemEntity change = new CfgConfigItemEntity();
        change.setConfigItemId(ID);
        change.setConfigItemValue("[\"2\"]");
        CfgConfigItemEntity untouched = new CfgConfigItemEntity();
        untouched.setConfigItemId(ID + 1);
        // change sets only a value and untouched sets only an id. So the first row's name stays
        // limit, and the second row keeps its value.
        items.batchUpdateSelective(List.of(change, untouched));
        assertEquals(List.of("[\"2\"]", "[\"x\"]"), jdbc.queryForList("select config_item_value from cfg_config_item where config_id = ? order by config_item_id", String.class, ID));
        assertEquals(List.of("limit", "remark"), jdbc.queryForList("select config_item_name from cfg_config_item where config_id = ? order by config_item_id", String.class, ID));

        CfgConfigBillAttributeEntity attribute = new CfgConfigBillAttributeEntity();
        attribute.setConfigBillAttrId(ID);
        attribute.setConfigId(ID);
        attribute.setFieldName("salesbillType");
        attribute.setValue("cdx");
        assertEquals(1, attributes.insertBatch(List.of(attribute)));
        assertEquals("cdx", jdbc.queryForObject("select value from cfg_config_bill_attribute where config_id = ?", String.class, ID));
        // Removes both items of config ID and returns their count.
        assertEquals(2, items.deleteByConfigIds(List.of(ID)));
    }

    @Test
    void templatesAndTheirFieldsAreBatchInsertedAndUpdatedOnlyWhereSet(@Autowired CfgTemplateObjExtDao templates,
                                                                    @Autowired CfgTemplateObjMetadataExtDao templateFields) {
        CfgTemplateObjEntity template = new CfgTemplateObjEntity();
        template.setTemplateObjId(ID);
        template.setTemplateObjCode("cdx-t");
        template.setTemplateObjName("old");
        template.setStatus(1);
        assertEquals(1, templates.batchInsert(List.of(template)));
        CfgTemplateObjEntity rename = new CfgTemplateObjEntity();
        rename.setTemplateObjId(ID);
        rename.setTemplateObjName("new");
        // rename sets only the name, so status stays 1.
        templates.batchUpdateTemplateByPrimaryKeySelective(List.of(rename));
        assertEquals(Map.of("template_obj_name", "new", "status", 1),
                jdbc.queryForMap("select template_obj_name, status from cfg_template_obj where template_obj_id = ?", ID));

        // a field is known by its business_obj_metadata_id, which is what a template edit carries
        CfgTemplateObjMetadataEntity field = new CfgTemplateObjMetadataEntity();
        field.setBusinessObjMetadataId(ID);
        field.setFieldName("cdx-f");
        field.setFieldSort(1);
        assertEquals(1, templateFields.batchInsert(List.of(field)));
        CfgTemplateObjMetadataEntity resort = new CfgTemplateObjMetadataEntity();
        resort.setBusinessObjMetadataId(ID);
        resort.setFieldSort(7);
        // resort sets only the sort, so field_name keeps cdx-f. The row is matched by
        // business_obj_metadata_id.
        assertEquals(1, templateFields.batchUpdateObjMetadataByPrimaryKeySelective(List.of(resort)));
        assertEquals(Map.of("field_name", "cdx-f", "field_sort", 7),
                jdbc.queryForMap("select field_name, field_sort from cfg_template_obj_metadata where business_obj_metadata_id = ?", ID));
    }

    @Test
    void issuerRelationsAreBatchInsertedAndUpdatedPerRow(@Autowired CfgUserIssuerRelationExtDao dao) {
        CfgUserIssuerRelationEntity relation = new CfgUserIssuerRelationEntity();
        relation.setId(ID);
        relation.setTaxNo("CDX-R");
        relation.setIssuer("alice");
        relation.setRelationType(0);
        relation.setStatus(1);
        CfgUserIssuerRelationEntity other = new CfgUserIssuerRelationEntity();
        other.setId(ID + 1);
        other.setTaxNo("CDX-R");
        other.setIssuer("bob");
        other.setRelationType(0);
        other.setStatus(1);
        assertEquals(2, dao.batchInsertUserIssuerRelation(List.of(relation, other)));
        CfgUserIssuerRelationEntity disable = new CfgUserIssuerRelationEntity();
        disable.setId(ID + 1);
        disable.setStatus(0);
        // Only status is set on disable, for ID + 1. bob's row turns to 0 while alice's stays 1.
        dao.batchUpdateUserIssuerRelation(List.of(disable));
        assertEquals(List.of(Map.of("issuer", "alice", "status", 1), Map.of("issuer", "bob", "status", 0)),
                jdbc.queryForList("select issuer, status from cfg_user_issuer_relation where tax_no = 'CDX-R' order by id"));
    }

    @Test
    void inventoryLogsReceiversAndNoticeEventsAreBatchInserted(@Autowired CfgConfigInventoryLogExtDao logs,
                                                              @Autowired CfgConfigInventoryReceiverExtDao receivers,
                                                              @Autowired LogNoticeEventExtDao events) {
        CfgConfigInventoryLogEntity log = new CfgConfigInventoryLogEntity();
        log.setId(ID);
        log.setInventoryId(ID);
        log.setAction(1);
        log.setMessage("warn");
        assertEquals(1, logs.batchInsert(List.of(log)));
        CfgConfigInventoryReceiverEntity receiver = new CfgConfigInventoryReceiverEntity();
        receiver.setId(ID);
        receiver.setInventoryId(ID);
        receiver.setReceiver("cdx@b");
        receiver.setReceiverType(1);
        receiver.setDeletedFlag(0L);
        assertEquals(1, receivers.batchInsert(List.of(receiver)));
        LogNoticeEventEntity event = new LogNoticeEventEntity();
        event.setId(ID);
        event.setBatchNo(ID);
        event.setChannel("mail");
        event.setReceiver("cdx@b");
        // The event insert's count is not checked; its stored channel is read back instead.
        events.insertBatch(List.of(event));
        assertEquals("warn", jdbc.queryForObject("select message from cfg_config_inventory_log where inventory_id = ?", String.class, ID));
        assertEquals(1, jdbc.queryForObject("select receiver_type from cfg_config_inventory_receiver where receiver = 'cdx@b'", Integer.class));
        assertEquals("mail", jdbc.queryForObject("select channel from log_notice_event where batch_no = ?", String.class, ID));
    }
}
