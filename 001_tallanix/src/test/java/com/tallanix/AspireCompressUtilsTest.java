/*
 * Packs a gzip-compressed tar in a temporary folder with a directory entry, a file under it, a
 * top-level file, a file whose parent has no directory entry, and one named with "../". It then
 * expects gUnzipUntar to report success, write the first three files beneath the output folder and
 * write nothing beside it. Plain non-gzip bytes and a missing archive are expected to give false
 * rather than an exception.
 */
package com.tallanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AspireCompressUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private void addFile(TarArchiveOutputStream tar, String name, byte[] bytes) throws Exception {
        TarArchiveEntry entry = new TarArchiveEntry(name);
        // The size goes into the entry's header before the entry is put. The commons-compress tar
        // stream rejects writing more bytes than that size, and rejects closing an entry with
        // fewer.
        entry.setSize(bytes.length);
        tar.putArchiveEntry(entry);
        tar.write(bytes);
        tar.closeArchiveEntry();
    }

    @Test
    public void extractsArchiveInsideOutputFolder() throws Exception {
        byte[] inner = "inner file".getBytes(StandardCharsets.UTF_8);
        byte[] top = "top file".getBytes(StandardCharsets.UTF_8);
        File archive = temp.newFile("test.tar.gz");
        // Closing the tar stream also closes the gzip and file streams, which writes the gzip
        // trailer before extraction reads the archive.
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(
                new GzipCompressorOutputStream(new FileOutputStream(archive)))) {
            // A name ending in a slash makes a directory entry with no data.
            tar.putArchiveEntry(new TarArchiveEntry("folder/"));
            tar.closeArchiveEntry();
            addFile(tar, "folder/inner.txt", inner);
            addFile(tar, "top.txt", top);
            addFile(tar, "unlisted/inner.txt", inner);
            // The output folder is temp/out, so this name would land at temp/outside.txt, which
            // the last file check expects to stay absent.
            addFile(tar, "../outside.txt", top);
        }
        File out = temp.newFolder("out");
        AspireCompressUtils compressUtils = new AspireCompressUtils();
        compressUtils.initialize(null);

        assertTrue(compressUtils.gUnzipUntar(archive.getPath(), out.getPath()));
        assertArrayEquals(inner, Files.readAllBytes(new File(out, "folder/inner.txt").toPath()));
        assertArrayEquals(top, Files.readAllBytes(new File(out, "top.txt").toPath()));
        assertArrayEquals(inner, Files.readAllBytes(new File(out, "unlisted/inner.txt").toPath()));
        assertFalse(new File(temp.getRoot(), "outside.txt").exists());

        File broken = temp.newFile("broken.tar.gz");
        Files.write(broken.toPath(), top);
        assertFalse(compressUtils.gUnzipUntar(broken.getPath(), out.getPath()));
        assertFalse(compressUtils.gUnzipUntar(new File(temp.getRoot(), "missing.tar.gz").getPath(), out.getPath()));
        compressUtils.close();
    }
}
