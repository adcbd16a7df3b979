/*
 * Adds nothing to ReportedBagEvent, so subscribers can tell it apart only by its class.
 */
package com.example.medicalwastes_rest.event;

public class RefaceEvent5 extends ReportedBagEvent {
    public RefaceEvent5(String code, boolean flag, String id) {
        super(code, flag, id);
    }
}
