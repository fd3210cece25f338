package com.lordenex.signer.service.utility;

/**
 * The document found in a container: its file name and its bytes.
 */
public class ParsedDocument {

    private final String fileName;
    private final byte[] content;

    public ParsedDocument(String fileName, byte[] content) {
        this.fileName = fileName;
        // The array is held as given, not copied, so changes to it show through getContent.
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getContent() {
        return content;
    }
}
