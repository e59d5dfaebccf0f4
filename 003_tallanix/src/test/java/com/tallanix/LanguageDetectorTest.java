/*
 * Points LanguageDetector at the profiles under target/langdetect/profiles and builds the
 * detector. It then checks single and ranked detection and two tuning settings. The setup calls
 * initialize and then initLangDetector before any detection. Null or empty text is expected to
 * give null from detectLang and an empty list from detectLangs.
 */
package com.tallanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybozu.labs.langdetect.Language;

import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

public class LanguageDetectorTest {

    private static final String ENGLISH = "The quick brown fox jumps over the lazy dog near the river bank.";
    private static final String FRENCH = "Le renard brun saute par-dessus le chien paresseux.";

    /**
     * JUnit makes a new test-class instance for each test method, so every test starts from its
     * own detector and its own setup.
     */
    private final LanguageDetector languageDetector = new LanguageDetector();

    @Before
    public void initialize() throws Exception {
        Element config = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
                .createElement("config");
        config.appendChild(config.getOwnerDocument().createElement("LangProfiles"))
                .setTextContent("target/langdetect/profiles");
        languageDetector.initialize(config);
        languageDetector.initLangDetector();
    }

    @Test
    public void detectsLanguage() throws Exception {
        assertEquals("en", languageDetector.detectLang(ENGLISH));
        assertEquals("fr", languageDetector.detectLang(FRENCH));
        assertNull(languageDetector.detectLang(null));
        assertNull(languageDetector.detectLang(""));
    }

    @Test
    public void listsCandidateLanguages() {
        List<Language> languages = languageDetector.detectLangs(FRENCH);
        assertEquals("fr", languages.get(0).lang);
        assertTrue(languageDetector.detectLangs(null).isEmpty());
        assertTrue(languageDetector.detectLangs("").isEmpty());
    }

    @Test
    public void tunesDetector() throws Exception {
        // Without the prior map "la" is taken for Spanish.
        HashMap<String, Double> priorMap = new HashMap<>();
        // A 0.9 weight for Italian against 0.1 for English is meant to tip the two-letter text.
        // The test reads the first entry of getProbabilities as the winner of the last detectLang
        // call.
        priorMap.put("it", 0.9);
        priorMap.put("en", 0.1);
        languageDetector.setPriorMap(priorMap);
        languageDetector.detectLang("la");
        assertEquals("it", languageDetector.getProbabilities().get(0).lang);

        languageDetector.initLangDetector();
        // FRENCH is 51 characters long, so with this limit the text kept is the French sentence,
        // and the two English sentences after it cannot outweigh it.
        languageDetector.setMaxTextLength(FRENCH.length());
        assertEquals("fr", languageDetector.detectLang(FRENCH + " " + ENGLISH + " " + ENGLISH));
    }
}
