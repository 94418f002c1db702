/*
 * Stand-in for BillingSender of the billing data collection client: hands billing data events on to the billing data collection; only the members that the seller services use.
 */
package com.calnelor.billing.data.sender;

import com.calnelor.billing.data.api.event.DataEvent;
import java.util.List;

public class BillingSender {
    private final List<DataEvent> events = new java.util.concurrent.CopyOnWriteArrayList<>();
    public void addEvent(DataEvent event) { events.add(event); }
    public List<DataEvent> getEvents() { return events; }
}
