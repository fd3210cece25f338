/*
 * A mutable bean that holds the metadata of one cached file behind plain getters and setters.
 * Nothing here checks the fields or links them to one another, so keeping path, size and base64
 * consistent is left to the code that fills the bean.
 */
package com.lordenex.signer.dto;

/**
 * A file kept in the data cache under its uuid; path is the local temp file holding its bytes and
 * base64 is filled only when the content is sent back.
 */
public class CachedFileInfo {

    private String uuid;
    private String path;
    private String name;
    /**
     * Long rather than long, so size and lastModified read null when they were never set, while
     * the primitive signed reads false.
     */
    private Long size;
    private String type;
    private Long lastModified;
    private String webkitRelativePath;
    /**
     * Primitive flag, so a freshly built entry counts as unsigned until setSigned(true) is called.
     */
    private boolean signed;
    private String base64;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public String getWebkitRelativePath() {
        return webkitRelativePath;
    }

    public void setWebkitRelativePath(String webkitRelativePath) {
        this.webkitRelativePath = webkitRelativePath;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    /**
     * Null unless a caller has set it; when it is set, the content sits in memory as well as in
     * the temp file at path.
     */
    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
