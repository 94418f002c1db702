/*
 * MyBatis mapper over the cfg_generator_worker table, which holds the pool of worker ids and the
 * machine each one is assigned to. Rows are looked up by machine key, expiry, or free state. Rows
 * are claimed or released by updates keyed on work_id. The conditional update keeps two callers
 * from taking the same free row.
 */
package com.calnelor.xplatdistribute.id.mapper;

import com.calnelor.xplatdistribute.id.domain.Worker;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface WorkerMapper {

    /**
     * Returns at most 10 rows for one machine key, newest live_time first, so callers that take
     * the first element get the most recently refreshed row.
     */
    @Select("SELECT work_id,mac_address,ip,macheine_id,create_time,status,live_time " +
            "FROM  cfg_generator_worker WHERE macheine_id = #{macheineId}  ORDER BY live_time DESC limit 10")
    public List<Worker> findByMachineID(String macheineId);

    @Insert("INSERT into cfg_generator_worker(mac_address,ip,macheine_id,remark) " +
            "VALUES(#{macAddress}, #{ip},#{macheineId},#{remark})")
    @Options(useGeneratedKeys = true, keyProperty = "workId", keyColumn = "work_id")
    public long insert(Worker worker);


    @Update("UPDATE cfg_generator_worker SET live_time = #{liveTime},status = #{status},ip = #{ip}, " +
            "mac_address = #{macAddress}, macheine_id = #{macheineId}, remark = #{remark} WHERE  work_id = #{workId}")
    public int  updateLiveTimeByWorkID(Worker worker);

    /**
     * Unlike the live-time update, this leaves live_time untouched and overwrites create_time.
     */
    @Update("UPDATE cfg_generator_worker SET status = #{status}, mac_address = #{macAddress}, " +
            "ip = #{ip}, macheine_id = #{macheineId}, create_time = #{createTime} WHERE work_id = #{workId}")
    public int updateWork(Worker worker);

    /**
     * Selects rows with the given status whose live_time is earlier than the cutoff, capped at 50
     * per call.
     */
    @Select("SELECT work_id,mac_address,ip,macheine_id,create_time,status,live_time " +
            "FROM cfg_generator_worker WHERE live_time < #{liveTime} AND status = #{status} limit 50")
    public List<Worker> getExpiredNodes(Worker worker);

    /**
     * Every field must match exactly, so passing empty strings finds rows that were reset to
     * unassigned.
     */
    @Select("SELECT work_id,mac_address,ip,macheine_id,create_time,status,live_time " +
            "FROM cfg_generator_worker WHERE status = #{status} AND mac_address = #{macAddress} " +
            "AND ip = #{ip} AND macheine_id = #{macheineId} limit 50")
    public List<Worker> getAvailableNodes(Worker worker);

    /**
     * Acts as a compare-and-set: the row changes only while mac_address and ip are still empty, so
     * a second caller racing for the same row gets 0 affected rows.
     */
    @Update("UPDATE cfg_generator_worker SET status = #{status}, mac_address = #{macAddress}, " +
            "ip = #{ip}, macheine_id = #{macheineId}, create_time = #{createTime}, live_time = #{liveTime}, " +
            "remark = #{remark} WHERE work_id = #{workId} AND mac_address = '' AND ip = '' ")
    public int updateWorkWithLock(Worker worker);
}
