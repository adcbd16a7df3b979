package com.example.medicalwastes_rest.event;

/** A reported bag: its code, whether the type was 3, and its id. Each origin has its own event. */
public abstract class ReportedBagEvent {
    private final String code;
    private final boolean flag;
    private final String id;

    protected ReportedBagEvent(String code, boolean flag, String id) {
        this.code = code;
        this.flag = flag;
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }
}
