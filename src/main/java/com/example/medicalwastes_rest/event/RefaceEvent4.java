/*
 * Adds no state to ReportedBagEvent; subscribers select it by its class alone.
 */
package com.example.medicalwastes_rest.event;

public class RefaceEvent4 extends ReportedBagEvent {
    public RefaceEvent4(String code, boolean flag, String id) {
        super(code, flag, id);
    }
}
