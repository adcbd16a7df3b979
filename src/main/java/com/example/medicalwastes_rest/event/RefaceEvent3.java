/*
 * Adds nothing to ReportedBagEvent, so subscribers can tell it apart only by its class.
 */
package com.example.medicalwastes_rest.event;

public class RefaceEvent3 extends ReportedBagEvent {
    public RefaceEvent3(String code, boolean flag, String id) {
        super(code, flag, id);
    }
}
