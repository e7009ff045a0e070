// Stand-in for the riontech calendar's EventData.
package com.riontech.calendar.dao;

public class EventData {
    private String section;

    public void setSection(String section) {
        this.section = section;
    }
}
