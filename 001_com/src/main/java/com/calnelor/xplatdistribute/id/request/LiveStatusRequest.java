/*
 * Lombok-generated data holder for a work id, IP and MAC address.
 */
package com.calnelor.xplatdistribute.id.request;

import lombok.Data;

@Data
public class LiveStatusRequest {
    private  long workId;
    private  String ip ;
    private  String mac_address;
}
