/*
 * Writes a ledger package to disk under a caller-given base directory. savePackage checks that the
 * directory exists and is a folder, then builds a per-vkntckn, donem and ay folder plus a
 * sub-folder for cancelled or deleted entries. Each Base64 entry is decoded, parsed through
 * DocumentService into a file name and content, and written. Every target path passes through
 * resolveInside so no file lands outside the base directory.
 */
package com.lordenex.signer.service;

import com.lordenex.signer.dto.LedgerPackage;
import com.lordenex.signer.dto.PackageEntry;
import com.lordenex.signer.dto.PackageDefterData;
import com.lordenex.signer.dto.PackageResult;
import com.lordenex.signer.service.utility.DocumentException;
import com.lordenex.signer.service.utility.DocumentService;
import com.lordenex.signer.service.utility.ParsedDocument;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import org.apache.commons.io.FileUtils;
import org.apache.tomcat.util.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("packageService")
public class PackageService {

    private Logger logger = LoggerFactory.getLogger(PackageService.class);

    @Autowired
    private DocumentService fileUtility;

    public PackageResult savePackage(PackageEntry packageEntry) {
        PackageResult packageResult = new PackageResult();
        File ledgerDirectory = new File(packageEntry.getPath());

        if (!ledgerDirectory.exists()) {
            String errorMessage = MessageFormat.format("Belirtilen dizin {0} mevcut de\u011fil", ledgerDirectory.getPath());
            logger.error(errorMessage);
            packageResult.setErrorMessage(errorMessage);
            packageResult.setSuccess(false);
            throw new RuntimeException(errorMessage);
        }

        if (!ledgerDirectory.isDirectory()) {
            String errorMessage = MessageFormat.format("Belirtilen dizin {0} klas\u00f6r de\u011fil", ledgerDirectory.getPath());
            logger.error(errorMessage);
            packageResult.setErrorMessage(errorMessage);
            packageResult.setSuccess(false);
            throw new RuntimeException(errorMessage);
        }

        //Dosya yolunu oluşturuyoruz
        LedgerPackage defterPaketDTO = packageEntry.getPackageData();
        // For base /base with vkntckn V, donem D and ay A, the folder is /base/V/D/A/, and the
        // deleted sub-folder is that path followed by the fixed folder name.
        String packagePath = packageEntry.getPath() + File.separator + defterPaketDTO.getVkntckn() + File.separator + defterPaketDTO.getDonem() + File.separator + defterPaketDTO.getAy() + File.separator;
        String deletedPackagePath = packagePath + "\u0130ptal Edilenler-Silinenler" + File.separator;

        // The count is used only below, to decide whether common documents also need a copy in the
        // deleted folder.
        long deletedCount = defterPaketDTO.getPackageDefterDataDTOs().stream().filter(w -> w.isDeleted()).count();
        File target;
        try {
            target = resolveInside(ledgerDirectory, deletedPackagePath);
        } catch (IOException e) {
            String errorMessage = MessageFormat.format("Dosya kaydetme s\u0131ras\u0131nda hata olu\u015ftu: {0}", e.getLocalizedMessage());
            packageResult.setErrorMessage(errorMessage);
            packageResult.setSuccess(false);
            logger.error(errorMessage);
            throw new RuntimeException(errorMessage, e);
        }
        if (!target.exists()) {
            // mkdirs also creates the main package folder, since it is the parent of the deleted
            // folder.
            target.mkdirs();
        }

        for (PackageDefterData defterPaketDefterItem : defterPaketDTO.getPackageDefterDataDTOs()) {

            byte[] bytes = Base64.decodeBase64(defterPaketDefterItem.getData());
            try {
                // Parsing supplies the file name used on disk, so entries whose documents share a
                // name overwrite each other within the same folder.
                ParsedDocument parsedDocument = fileUtility.parse(bytes);
                File temp = null;
                if (defterPaketDefterItem.isDeleted()) {
                    temp = resolveInside(ledgerDirectory, deletedPackagePath + parsedDocument.getFileName());
                } else {
                    temp = resolveInside(ledgerDirectory, packagePath + parsedDocument.getFileName());
                }
                FileUtils.writeByteArrayToFile(temp, parsedDocument.getContent());

                // A common entry is copied into the deleted folder only when at least one entry is
                // deleted; with zero deleted entries it is written once.
                if (deletedCount > 0 && defterPaketDefterItem.isCommon()) {
                    //Iptal edilen varsa ve ortak belge ise iptaller klasorune bir daha kopyalamak gerekiyor..
                    FileUtils.copyFile(temp, resolveInside(ledgerDirectory, deletedPackagePath + parsedDocument.getFileName()));
                }
            } catch (IOException | DocumentException e) {
                String errorMessage = MessageFormat.format("Dosya kaydetme s\u0131ras\u0131nda hata olu\u015ftu: {0}", e.getLocalizedMessage());
                packageResult.setErrorMessage(errorMessage);
                packageResult.setSuccess(false);
                logger.error(errorMessage);
                // The first failing entry aborts the loop, and files already written stay on disk.
                throw new RuntimeException(errorMessage, e);
            }
        }
        packageResult.setErrorMessage("\u0130\u015flem ba\u015far\u0131yla ger\u00e7ekle\u015fti");
        packageResult.setSuccess(true);

        return packageResult;
    }

    /**
     * Canonicalises both paths, which resolves ".." segments and symbolic links, then accepts the
     * file only if it equals the base or starts with the base plus a separator. The separator
     * matters: with base /data, /data2/x shares the prefix /data but is rejected. A relative path
     * is resolved against the process working directory.
     */
    private static File resolveInside(File baseDirectory, String path) throws IOException {
        File file = new File(path);
        String basePath = baseDirectory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
            throw new IOException(MessageFormat.format("Dosya yolu belirtilen dizinin d\u0131\u015f\u0131nda: {0}", path));
        }
        return file;
    }

}
