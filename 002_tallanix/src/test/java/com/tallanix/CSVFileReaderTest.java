/*
 * Writes small CSV files and lists them, with a directory, a missing name and an empty file, in a
 * semicolon-separated InputFiles setting. It then runs CSVFileReader on a fresh job and compares
 * the document's XML. The expected rows show header names lowercased, spaces dropped and hyphens
 * turned into underscores. Values are trimmed even inside quotes, fields past the header's count
 * are dropped, and each row gets a fetchUrl. A null config is expected to give an empty
 * csvFileReader element.
 */
package com.tallanix;

import static org.junit.Assert.assertEquals;

import com.tallanix.aspire.services.AspireObject;
import com.tallanix.aspire.services.Job;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class CSVFileReaderTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File csv(String name, String text) throws Exception {
        File file = temp.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Each call builds a new reader, so nothing from one config carries into the next; toString
     * serializes the whole doc.
     */
    private String process(Element config) throws Exception {
        CSVFileReader csvFileReader = new CSVFileReader();
        csvFileReader.initialize(config);
        Job job = new Job(new AspireObject("doc"));
        csvFileReader.process(job);
        csvFileReader.close();
        return job.get().toString();
    }

    @Test
    public void readsRowsOfEachFile() throws Exception {
        File first = csv("first.csv", "Zip-Code Ext,Full Name\n 12345 , Ann Lee \n678,Bo,past header\n");
        File empty = csv("empty.csv", "");
        File second = csv("second.csv", "Zip-Code Ext,Full Name\n9 ,\" Cy Di \"\n");
        Element config = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
                .createElement("config");
        // appendChild returns the added InputFiles element, so the text lands on it rather than on
        // config.
        config.appendChild(config.getOwnerDocument().createElement("InputFiles")).setTextContent(
                first + ";" + temp.getRoot() + ";missing.csv;" + empty + ";" + second);

        String firstUrl = "<fetchUrl>file:///" + first.getAbsolutePath() + "</fetchUrl>";
        String secondUrl = "<fetchUrl>file:///" + second.getAbsolutePath() + "</fetchUrl>";
        assertEquals("<doc><csvFileReader>"
                + "<row><zip_codeext>12345</zip_codeext><fullname>Ann Lee</fullname>" + firstUrl + "</row>"
                + "<row><zip_codeext>678</zip_codeext><fullname>Bo</fullname>" + firstUrl + "</row>"
                + "<row><zip_codeext>9</zip_codeext><fullname>Cy Di</fullname>" + secondUrl + "</row>"
                + "</csvFileReader></doc>", process(config));

        assertEquals("<doc><csvFileReader/></doc>", process(null));
    }
}
