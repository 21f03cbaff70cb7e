/*
 * Plain mutable record of one CMS item: text fields for file and metadata timestamps, placement,
 * language, link and validity window, int fields for ids, size, resolution, order and priority,
 * and a seen flag. Objects are built either empty and then filled through setters, as the JSON
 * parser does, or all at once through the twenty-argument constructor. Nothing here validates,
 * parses or compares values, and each getter returns exactly what was last stored.
 */
package net.ralleria.cms_lib.models;

public class CMSObject {
    private String extension;
    /**
     * Timestamps and the validity dates below are kept as raw strings, and no date parsing happens
     * in this class.
     */
    private String fileLastModified;
    private String formFactor;
    private String frequencyDetails;
    private String frequencyType;
    private String language;
    private String linkType;
    private String metaLastModified;
    private String placeholder;
    private String uri;
    private String validFrom;
    private String validUntil;
    /**
     * Until set, the int fields hold 0 and seen holds false, and the empty constructor leaves them
     * that way.
     */
    private int fileSize;
    /**
     * The JSON parser fills id but never idDb, so idDb is only set through the full constructor or
     * setIdDb.
     */
    private int id;
    private int resolutionX;
    private int resolutionY;
    private int sequence;
    private int syncPriority;
    private boolean seen;
    private int idDb;

    /**
     * Sets every String field to null explicitly while the ints and the boolean keep their Java
     * defaults, so a new object reads id 0, fileSize 0 and seen false.
     */
    public CMSObject() {
        this.extension = null;
        this.fileLastModified = null;
        this.formFactor = null;
        this.frequencyDetails = null;
        this.frequencyType = null;
        this.language = null;
        this.linkType = null;
        this.metaLastModified = null;
        this.placeholder = null;
        this.uri = null;
        this.validFrom = null;
        this.validUntil = null;
    }

    /**
     * Parameter order differs from field order: fileSize is third, id seventh, idDb eighth and
     * seen last. Adjacent ints such as id and idDb, or resolutionX, resolutionY, sequence and
     * syncPriority, still compile if swapped, so callers must match this order exactly.
     */
    public CMSObject(String extension, String fileLastModified, int fileSize, String formFactor, String frequencyDetails, String frequencyType, int id, int idDb, String language, String linkType, String metaLastModified, String placeholder, int resolutionX, int resolutionY, int sequence, int syncPriority, String uri, String validFrom, String validUntil, boolean seen) {
        this.extension = extension;
        this.fileLastModified = fileLastModified;
        this.fileSize = fileSize;
        this.formFactor = formFactor;
        this.frequencyDetails = frequencyDetails;
        this.frequencyType = frequencyType;
        this.id = id;
        this.language = language;
        this.linkType = linkType;
        this.metaLastModified = metaLastModified;
        this.placeholder = placeholder;
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
        this.sequence = sequence;
        this.syncPriority = syncPriority;
        this.uri = uri;
        this.validFrom = validFrom;
        this.validUntil = validUntil;
        this.seen = seen;
        this.idDb = idDb;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFileLastModified() {
        return fileLastModified;
    }

    public void setFileLastModified(String fileLastModified) {
        this.fileLastModified = fileLastModified;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFormFactor() {
        return formFactor;
    }

    public void setFormFactor(String formFactor) {
        this.formFactor = formFactor;
    }

    public String getFrequencyDetails() {
        return frequencyDetails;
    }

    public void setFrequencyDetails(String frequencyDetails) {
        this.frequencyDetails = frequencyDetails;
    }

    public String getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(String frequencyType) {
        this.frequencyType = frequencyType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getMetaLastModified() {
        return metaLastModified;
    }

    public void setMetaLastModified(String metaLastModified) {
        this.metaLastModified = metaLastModified;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }


    public int getResolutionX() {
        return resolutionX;
    }

    public void setResolutionX(int resolutionX) {
        this.resolutionX = resolutionX;
    }

    public int getResolutionY() {
        return resolutionY;
    }

    public void setResolutionY(int resolutionY) {
        this.resolutionY = resolutionY;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSyncPriority() {
        return syncPriority;
    }

    public void setSyncPriority(int syncPriority) {
        this.syncPriority = syncPriority;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    /**
     * The boolean accessor is named seen(), with no get or is prefix, so callers must use this
     * exact name.
     */
    public boolean seen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public int getIdDb() {
        return idDb;
    }

    public void setIdDb(int idDb) {
        this.idDb = idDb;
    }

    /**
     * Prints every field except idDb and writes seen between quotes like the strings, for example
     * seen='false'. Null strings appear as 'null'.
     */
    @Override
    public String toString() {
        return "CMSObject{" +
                "extension='" + extension + '\'' +
                ", formFactor='" + formFactor + '\'' +
                ", linkType='" + linkType + '\'' +
                ", fileLastModified='" + fileLastModified + '\'' +
                ", metaLastModified='" + metaLastModified + '\'' +
                ", language='" + language + '\'' +
                ", uri='" + uri + '\'' +
                ", placeholder='" + placeholder + '\'' +
                ", frequencyType='" + frequencyType + '\'' +
                ", frequencyDetails='" + frequencyDetails + '\'' +
                ", sequence=" + sequence +
                ", fileSize=" + fileSize +
                ", id=" + id +
                ", resolutionX=" + resolutionX +
                ", resolutionY=" + resolutionY +
                ", syncPriority=" + syncPriority +
                ", validFrom='" + validFrom + '\'' +
                ", validUntil='" + validUntil + '\'' +
                ", seen='" + seen + '\'' +
                '}';
    }
}
