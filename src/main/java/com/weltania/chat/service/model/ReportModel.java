package com.weltania.chat.service.model;

import java.io.Serializable;

/**
 * One report about a company: title, source, date and its type ("1" positive, "2" neutral, "3"
 * negative).
 */
public class ReportModel implements Serializable {

    private static final long serialVersionUID = -4153958270457613262L;

    private String title;

    private String source;

    private String reporttime;

    private String type;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getReporttime() {
        return reporttime;
    }

    public String getType() {
        return type;
    }
}
