package com.lordenex.signer.dto;

/**
 * A print job: a base64 PDF, or a report fetched from url by reportName and reportId, whole or in
 * blocks when dynamicPrint is set. A blank printerName means the default printer.
 */
public class PrintRequest {

    /**
     * A blank name, not only null, selects the default printer.
     */
    private String printerName;
    /**
     * This applies only to a fetched report: it is printed in blocks rather than whole.
     */
    private boolean dynamicPrint;
    /**
     * When set, the job is the base64Data PDF; otherwise it is the report found at url by
     * reportName and reportId.
     */
    private boolean pdf;
    private String base64Data;
    private String url;
    private String reportName;
    private String reportId;

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public boolean isDynamicPrint() {
        return dynamicPrint;
    }

    public void setDynamicPrint(boolean dynamicPrint) {
        this.dynamicPrint = dynamicPrint;
    }

    public boolean isPdf() {
        return pdf;
    }

    public void setPdf(boolean pdf) {
        this.pdf = pdf;
    }

    public String getBase64Data() {
        return base64Data;
    }

    public void setBase64Data(String base64Data) {
        this.base64Data = base64Data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
