/*
 * An event built from a code, a flag and an id, all passed unchanged to ReportedBagEvent.
 */
package com.example.medicalwastes_rest.event;

public class RefaceEvent extends ReportedBagEvent {
    public RefaceEvent(String code, boolean flag, String id) {
        super(code, flag, id);
    }
}
