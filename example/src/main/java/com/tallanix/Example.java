/*
 * Picks a component by the first argument. untar takes an archive path and an output folder and
 * prints whether extraction succeeded. csv takes the InputFiles list and prints the document. lang
 * joins the remaining arguments into one text and prints its language, plus the probabilities when
 * one was found. Any other first word is reported on standard error.
 */
package com.tallanix;

import com.tallanix.aspire.services.AspireObject;
import com.tallanix.aspire.services.Job;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Does the host's part for one component: builds its config, initializes it, runs the job on the
 * command line's arguments, prints the result and closes it.
 */
public class Example {

    /**
     * At least one argument is needed; untar and csv also read args[1], and untar also reads
     * args[2].
     */
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "untar": {
                AspireCompressUtils compressUtils = new AspireCompressUtils();
                compressUtils.initialize(config(""));
                System.out.println(compressUtils.gUnzipUntar(args[1], args[2]));
                compressUtils.close();
                break;
            }
            case "csv": {
                CSVFileReader csvFileReader = new CSVFileReader();
                // The list goes into the XML unescaped, so its paths must not hold markup
                // characters such as & or <.
                csvFileReader.initialize(config("<InputFiles>" + args[1] + "</InputFiles>"));
                Job job = new Job(new AspireObject("doc"));
                csvFileReader.process(job);
                System.out.println(job.get());
                csvFileReader.close();
                break;
            }
            case "lang": {
                LanguageDetector languageDetector = new LanguageDetector();
                // The profiles path is relative to the working directory, so this case runs from
                // the folder holding 003_tallanix.
                languageDetector.initialize(config("<LangProfiles>003_tallanix/target/langdetect/profiles</LangProfiles>"));
                languageDetector.initLangDetector();
                // With no words after lang, the joined text is empty, which the tests expect to
                // yield null, so only null is printed.
                String lang = languageDetector.detectLang(String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
                System.out.println(lang);
                if (lang != null) {
                    System.out.println(languageDetector.getProbabilities());
                }
                languageDetector.close();
                break;
            }
            default:
                System.err.println("Unknown command: " + args[0]);
        }
    }

    private static Element config(String children) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader("<config>" + children + "</config>")))
                .getDocumentElement();
    }
}
