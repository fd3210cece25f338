/*
 * Keeps file contents in temporary files on disk and keeps their metadata in a static map keyed by
 * uuid, which every caller in the process shares. store writes the bytes and then records a
 * CachedFileInfo that points at the file. get, getBytes and readBytes look an entry up and read it
 * back, while remove and removeAll delete both the file and the map entry. A uuid has to be stored
 * before its bytes can be read.
 */
package com.lordenex.signer.cache;

import com.google.common.io.PatternFilenameFilter;
import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.signer.dto.CachedFileInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataCache
{
    private static final Logger log = LoggerFactory.getLogger(DataCache.class);

    /**
     * Each value's path names the temp file that holds that uuid's bytes.
     */
    private static Map<String,CachedFileInfo> cache = new HashMap<>();

    public static CachedFileInfo get(String uuid)
    {
        CachedFileInfo cachedFileInfo = cache.get(uuid);
        if (cachedFileInfo == null)
        {
            return null;
        }
        return cachedFileInfo;
    }

    /**
     * Returns null for an unknown uuid, and throws VadiRuntimeException if the entry exists but
     * its file is gone or cannot be read.
     */
    public static byte[] getBytes(String uuid)
    {
        CachedFileInfo cachedFileInfo = get(uuid);
        return readBytes(cachedFileInfo);
    }

    public static byte[] readBytes(CachedFileInfo cachedFileInfo)
    {
        if(cachedFileInfo == null)
        {
            return null;
        }

        File f = new File(cachedFileInfo.getPath());
        if (!f.exists())
        {
            throw new VadiRuntimeException("uuid: "+cachedFileInfo.getUuid()+" li dosya bulunamadı");
        }
        try
        {
            return FileUtils.readFileToByteArray(f);
        }
        catch (IOException e)
        {
            throw new VadiRuntimeException("uuid: "+cachedFileInfo.getUuid()+" li dosya okunamadı");
        }
    }

    /**
     * The first store for a uuid creates its temp file, and later stores overwrite the same path.
     * Metadata, including size, is copied from cachedFileInfo, which must not be null, and the
     * uuid argument replaces any uuid that object carried.
     */
    public static CachedFileInfo store(String uuid, CachedFileInfo cachedFileInfo, byte[] bytes)
    {
        CachedFileInfo cachedFileInfoElement = cache.get(uuid);
        if (cachedFileInfoElement == null)
        {
            cachedFileInfoElement = new CachedFileInfo();
            File tempFile = null;
            try
            {
                // createTempFile needs a prefix of at least three characters, so a uuid shorter
                // than two characters makes it throw IllegalArgumentException.
                tempFile = File.createTempFile(uuid + "~", ".vadisigner");
            }
            catch (IOException e)
            {
                throw new VadiRuntimeException("temp file oluşturulamadı");
            }
            cachedFileInfoElement.setPath(tempFile.getAbsolutePath());
        }
        try
        {
            // The write comes before the map update, so a failed write leaves the map as it was.
            FileUtils.writeByteArrayToFile(new File(cachedFileInfoElement.getPath()),bytes);
        }
        catch (IOException e)
        {
            throw new VadiRuntimeException("uuid: "+uuid+" li dosya yazılamadı",e);
        }

        cachedFileInfoElement.setLastModified(cachedFileInfo.getLastModified());
        cachedFileInfoElement.setName(cachedFileInfo.getName());
        cachedFileInfoElement.setSigned(cachedFileInfo.isSigned());
        cachedFileInfoElement.setSize(cachedFileInfo.getSize());
        cachedFileInfoElement.setType(cachedFileInfo.getType());
        cachedFileInfoElement.setWebkitRelativePath(cachedFileInfo.getWebkitRelativePath());
        cachedFileInfoElement.setUuid(uuid);

        cache.put(uuid,cachedFileInfoElement);
        log.info("{}@{} data cache e eklendi", uuid, cachedFileInfoElement.getPath());
        return cachedFileInfoElement;
    }

    /**
     * An unknown uuid is only logged. A missing file throws and leaves the entry in the map.
     */
    public static void remove(String uuid)
    {
        CachedFileInfo cachedFileInfo = cache.get(uuid);
        if (cachedFileInfo == null)
        {
            log.info("{} uuid li data mevcut değil", uuid);
            return;
        }
        File f = new File(cachedFileInfo.getPath());
        if (!f.exists())
        {
            throw new VadiRuntimeException("uuid: "+uuid+" li dosya bulunamadı");
        }
        f.delete();
        cache.remove(uuid);
    }

    public static void removeAll()
    {
        // Iterates over a copy of the keys because remove changes the map; an exception from one
        // entry stops the loop and leaves the remaining entries cached.
        new ArrayList<>(cache.keySet()).forEach(DataCache::remove);
    }

    public static void printTempFiles()
    {
        File tempFile = null;
        try
        {
            // The probe file is created only so that its parent gives the default temp directory
            // to scan.
            tempFile = File.createTempFile(UUID.randomUUID().toString() + "~", ".vadisigner");
        }
        catch (IOException e)
        {
            throw new VadiRuntimeException("temp file oluşturulamadı");
        }
        // listFiles returns null on an I/O error or when the path is not a directory, hence the
        // check.
        File[] files = tempFile.getParentFile().listFiles(new PatternFilenameFilter(".vadisigner"));
        if(files != null && files.length > 0 )
        {
            for (File f : files)
            {
                System.out.println("FİLE:"+f.getAbsolutePath());
            }
        }
    }

}
