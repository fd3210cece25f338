/*
 * parse opens a zip container and returns its first file entry as a ParsedDocument, skipping any
 * directory entries before it. wrap builds a container that holds a single entry under the given
 * name. In both methods an IOException is rethrown as DocumentException with the cause attached.
 */
package com.lordenex.signer.service.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.springframework.stereotype.Service;

/**
 * Reads and writes the ledger container: a zip archive holding one document.
 */
@Service("documentService")
public class DocumentService {

    public ParsedDocument parse(byte[] container) throws DocumentException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(container))) {
            ZipEntry entry = zip.getNextEntry();
            // Only the first file entry is read; any entries after it are ignored.
            while (entry != null && entry.isDirectory()) {
                entry = zip.getNextEntry();
            }
            if (entry == null) {
                throw new DocumentException("Belge paketinde dosya bulunamad\u0131");
            }
            // readAllBytes on a ZipInputStream returns only the current entry's data, up to that
            // entry's end.
            return new ParsedDocument(entry.getName(), zip.readAllBytes());
        } catch (IOException e) {
            throw new DocumentException("Belge paketi okunamad\u0131", e);
        }
    }

    public byte[] wrap(String fileName, byte[] content) throws DocumentException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // toByteArray runs only after try-with-resources has closed the zip, which writes the
        // central directory; reading the bytes earlier would give an incomplete archive.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(fileName));
            zip.write(content);
            zip.closeEntry();
        } catch (IOException e) {
            throw new DocumentException("Belge paketi yaz\u0131lamad\u0131", e);
        }
        return out.toByteArray();
    }
}
