/*
 * Service layer over WorkerMapper that builds the query and update objects. Expiry uses the
 * configured day count. Free rows are marked by Available status with empty MAC, IP and machine
 * key. Releasing writes exactly those values back so the free-row query and the conditional claim
 * match the row again.
 */
package com.calnelor.xplatdistribute.id.service;

import com.calnelor.xplatdistribute.id.common.ValidateStatus;
import com.calnelor.xplatdistribute.id.config.WorkNodeSetting;
import com.calnelor.xplatdistribute.id.domain.Worker;
import com.calnelor.xplatdistribute.id.mapper.WorkerMapper;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@EnableConfigurationProperties(WorkNodeSetting.class)
public class WorkNodeService {

    private WorkerMapper workerMapper;
    private WorkNodeSetting nodeSetting;

    @Autowired
    WorkNodeService(WorkerMapper workerMapper, WorkNodeSetting setting) {
        nodeSetting = setting;
        this.workerMapper = workerMapper;
    }

    @Transactional
    public void updateLiveStatus(Worker worker) {
        workerMapper.updateLiveTimeByWorkID(worker);
    }

    /**
     * Returns the newest row, or null when the machine has none.
     */
    public Worker findByMachineID(String machineId) {
        List<Worker> workers = workerMapper.findByMachineID(machineId);
        if (workers != null && workers.size() > 0) {
            return workers.get(0);
        }
        return null;
    }

    @Transactional()
    public long insert(Worker worker) {
        return workerMapper.insert(worker);
    }

    public List<Worker> getExpiredNodes() {
        // Converts days to milliseconds; for example 3 days gives 3*24*3600*1000 = 259200000, and
        // rows last refreshed before now minus that are expired.
        long millionseconds = nodeSetting.getExpiredDays() * 24 * 3600 * 1000;
        Worker worker = new Worker();
        worker.setStatus(ValidateStatus.UnAvailable.value());
        worker.setLiveTime(new Timestamp(System.currentTimeMillis() - millionseconds));
        return  workerMapper.getExpiredNodes(worker);
    }

    public List<Worker> getAvailableNodes() {
        Worker worker = new Worker();
        worker.setIp("");
        worker.setMacAddress("");
        worker.setMacheineId("");
        worker.setStatus(ValidateStatus.Available.value());
        return workerMapper.getAvailableNodes(worker);
    }

    @Transactional
    public int releaseNodes(Long workId){
        Worker worker = new Worker();
        worker.setWorkId(workId);
        worker.setStatus(ValidateStatus.Available.value());
        worker.setIp("");
        worker.setMacAddress("");
        worker.setMacheineId("");
        worker.setCreateTime(new Timestamp(1000L));
        return workerMapper.updateWork(worker);
    }

    // Only claims the node if it is still unassigned (empty mac and ip)
    public int fillNodes(Worker worker) {
        // A result below 1 means the claim lost the race.
        return  workerMapper.updateWorkWithLock(worker);
    }

}
