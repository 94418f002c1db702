/*
 * Tests CfgConfigDao's example-driven queries against three config rows that the class inserts
 * before each test and deletes after it. Each test builds a CfgConfigExample from criteria groups,
 * an order clause and limit or offset, then runs a select, count, selectOne or selective update
 * and checks the returned ids or counts. Deleting by the fixed ids first lets a run that stopped
 * early leave nothing behind.
 */
package com.calnelor.seller.config.repository.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnelor.seller.config.repository.ConfigDataTestConfig;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The Example forms the services build, on three configs of their own (ids from 7_700_000_000_200).
 */
@SpringJUnitConfig(ConfigDataTestConfig.class)
class ExampleCriteriaTest {
    /**
     * Fixed ids let setup and cleanup touch only these three rows and no others in the shared
     * table.
     */
    private static final long ID = 7_700_000_000_200L;
    private static final List<Long> IDS = List.of(ID, ID + 1, ID + 2);

    @Autowired
    CfgConfigDao dao;
    @Autowired
    JdbcTemplate jdbc;

    @BeforeEach
    void insert() {
        // Removes rows a stopped earlier run may have left, so the inserts below start from an
        // empty id range.
        clean();
        for (int i = 0; i < 3; i++) {
            CfgConfigEntity e = new CfgConfigEntity();
            e.setConfigId(ID + i);
            e.setSellerTaxNo("CDE-" + i);
            // Row 0 is named "cde first", and rows 1 and 2 are "cde next 1" and "cde next 2", so
            // the pattern "cde next%" matches exactly two rows.
            e.setConfigName(i == 0 ? "cde first" : "cde next " + i);
            // Create times are one day apart: row 0 at 1_700_000_000_000, row 1 at +86_400_000 and
            // row 2 at +172_800_000.
            e.setCreateTime(new Date(1_700_000_000_000L + i * 86_400_000L));
            e.setStatus((byte) 1);
            dao.insert(e);
        }
    }

    @AfterEach
    void clean() {
        jdbc.update("delete from cfg_config where config_id in (?, ?, ?)", ID, ID + 1, ID + 2);
    }

    /**
     * Keeps the order selectByExample returns, which is fixed only where the example sets an order
     * clause.
     */
    private List<Long> ids(CfgConfigExample example) {
        return dao.selectByExample(example).stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
    }

    @Test
    void criteriaSelectByInLikeBetweenAndOr() {
        CfgConfigExample in = new CfgConfigExample();
        in.createCriteria().andConfigIdIn(List.of(ID, ID + 2));
        in.setOrderByClause("config_id");
        assertEquals(List.of(ID, ID + 2), ids(in));

        CfgConfigExample like = new CfgConfigExample();
        // The id filter keeps other rows in the table from changing the count.
        like.createCriteria().andConfigIdIn(IDS).andConfigNameLike("cde next%");
        assertEquals(2L, dao.countByExample(like));

        CfgConfigExample between = new CfgConfigExample();
        // SQL between includes both ends, so rows 0 and 1 match and row 2, two days later, does
        // not, which gives 2.
        between.createCriteria().andConfigIdIn(IDS)
                .add("create_time between", new Date(1_700_000_000_000L), new Date(1_700_000_000_000L + 86_400_000L), "createTime");
        assertEquals(2L, dao.countByExample(between));

        CfgConfigExample or = new CfgConfigExample();
        or.createCriteria().andConfigIdEqualTo(ID);
        // or() adds a second criteria group that is ORed with the first, so id = ID or tax number
        // CDE-2 selects ID and ID+2, and the descending order gives ID+2 first.
        or.or().andSellerTaxNoEqualTo("CDE-2");
        or.setOrderByClause("config_id desc");
        assertEquals(List.of(ID + 2, ID), ids(or));

        // A null value for an equality criterion fails while the example is built, before any
        // query runs.
        assertThrows(RuntimeException.class, () -> new CfgConfigExample().createCriteria().andSellerTaxNoEqualTo(null));
    }

    @Test
    void orderAndPagingPickTheRows() {
        CfgConfigExample page = new CfgConfigExample();
        page.createCriteria().andConfigIdIn(IDS);
        page.setOrderByClause("config_id desc");
        // Descending order limited to 2 rows gives ID+2 and ID+1.
        page.setLimit(2);
        assertEquals(List.of(ID + 2, ID + 1), ids(page));
        // Offset 2 skips those two rows, which leaves only ID.
        page.setOffset(2);
        assertEquals(List.of(ID), ids(page));
    }

    @Test
    void selectOneGivesNullForNoneAndFailsForSeveral() {
        CfgConfigExample one = new CfgConfigExample();
        one.createCriteria().andSellerTaxNoEqualTo("CDE-1");
        assertEquals(ID + 1, dao.selectOneByExample(one).getConfigId());
        CfgConfigExample none = new CfgConfigExample();
        none.createCriteria().andSellerTaxNoEqualTo("CDE-none");
        assertNull(dao.selectOneByExample(none));
        CfgConfigExample several = new CfgConfigExample();
        several.createCriteria().andConfigIdIn(IDS);
        // More than one row for selectOneByExample surfaces as MyBatisSystemException.
        assertThrows(MyBatisSystemException.class, () -> dao.selectOneByExample(several));
    }

    @Test
    void selectiveUpdatesLeaveNullFieldsAlone() {
        // Only the name is set, so the selective updates write the name and leave the tax number
        // as inserted.
        CfgConfigEntity change = new CfgConfigEntity();
        change.setConfigName("cde renamed");
        CfgConfigExample example = new CfgConfigExample();
        example.createCriteria().andConfigIdIn(List.of(ID, ID + 1));
        assertEquals(2, dao.updateByExampleSelective(change, example));
        // The key picks the row for the update by primary key, so ID+2 gets the new name and
        // status.
        change.setConfigId(ID + 2);
        change.setStatus(9);
        assertEquals(1, dao.updateByPrimaryKeySelective(change));
        CfgConfigEntity read = dao.selectByPrimaryKey(ID + 2);
        assertEquals("cde renamed", read.getConfigName());
        assertEquals("CDE-2", read.getSellerTaxNo());
        assertEquals(Byte.valueOf((byte) 9), read.getStatus());
    }
}
