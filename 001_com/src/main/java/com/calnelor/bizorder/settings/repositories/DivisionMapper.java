/*
 * Mapper for division rows that adds two recursive SQL queries walking the parent_id tree downward
 * from one division. Both queries seed the walk with the row whose id is divisionId, with no
 * tenant or deletion check on that seed. They then add the children of rows already found,
 * provided those children are not deleted and belong to tenantId.
 */
package com.calnelor.bizorder.settings.repositories;

import com.github.yulichang.base.MPJBaseMapper;
import com.calnelor.bizorder.entities.settings.Division;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface DivisionMapper extends MPJBaseMapper<Division> {

    /**
     * Keeps only non-leaf divisions: a leaf seed gives an empty list, and leaf children are
     * neither added nor walked. Example: root 1 has children 2 (branch) and 3 (leaf), and leaf 4
     * sits under 2; the result is 1 and 2.
     */
    @Select("WITH RECURSIVE paths AS\n" +
            "                 ( SELECT *\n" +
            "                  FROM division\n" +
            "                WHERE id = #{divisionId} and leaf = 0\n" +
            "                 UNION ALL\n" +
            "                SELECT b.*\n" +
            "                FROM division b INNER JOIN paths p\n" +
            "                   ON p.id = b.parent_id and b.deletion_flag = 0 and b.tenant_id = #{tenantId} and b.leaf = 0 )\n" +
            "                SELECT *FROM paths")
    List<Division> getAllBranchByRoot(Long divisionId, Long tenantId);

    /**
     * Works like getAllBranchByRoot without the leaf filters, so the same tree gives divisions 1,
     * 2, 3 and 4.
     */
    @Select("WITH RECURSIVE paths AS\n" +
            "                 ( SELECT *\n" +
            "                  FROM division\n" +
            "                WHERE id = #{divisionId}\n" +
            "                 UNION ALL\n" +
            "                SELECT b.*\n" +
            "                FROM division b INNER JOIN paths p\n" +
            "                   ON p.id = b.parent_id and b.deletion_flag = 0 and b.tenant_id = #{tenantId})\n" +
            "                SELECT *FROM paths")
    List<Division> getAllDivisionByRoot(Long divisionId, Long tenantId);
}
