package com.tallanix;

import com.cybozu.labs.langdetect.Detector;
import com.cybozu.labs.langdetect.DetectorFactory;
import com.cybozu.labs.langdetect.LangDetectException;
import com.cybozu.labs.langdetect.Language;
import com.tallanix.aspire.framework.ComponentImpl;
import com.tallanix.aspire.services.AspireException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class LanguageDetector extends ComponentImpl {

    private String langProfiles = "data/LangProfiles";
    private String maxTextLength = "10000";
    private Detector detector = null;
    // Settings made since initLangDetector, which sets the configured text length; each text
    // gets a new detector that they are set on again.
    private Double alpha = null;
    private Integer textLength = null;
    private HashMap<String, Double> priorMap = null;

    /**
     * Initialize this component based on settings from the configuration file.
     *
     * @param config     Element
     * @throws AspireException If the initialization fails.
     */
    @Override
    public void initialize(Element config) throws AspireException {
        System.out.println("********** Initialising LanguageDetector");

        // Retrieve the language profile directory and max text length from the configuration
        if (config != null) {
            // Keys missing from the configuration keep the defaults set on the fields.
            langProfiles = getStringFromConfig(config, "LangProfiles", langProfiles);
            maxTextLength = getStringFromConfig(config, "MaxTextLength", maxTextLength);
        }
        // Ensure that the LangProfiles directory they provided exists
        File langProfilesDir = new File(langProfiles);
        // A bad directory is only logged and initialization still succeeds.
        if ( !langProfilesDir.exists() || !langProfilesDir.isDirectory() ) {
            System.err.println("********** Invalid language profiles directory");
        } else {
            try {
                // The factory is static, so profiles are shared by every instance, and a second
                // load of the same profiles raises LangDetectException, which is only printed
                // here.
                DetectorFactory.loadProfile(langProfiles);
                System.out.println("********** Language profiles loaded from " + langProfiles);
                System.out.println("********** Using max text length " + maxTextLength);
            } catch (LangDetectException lde) {
                lde.printStackTrace();
            }
        }
    }


    /**
     * Close this component when Aspire shuts down.  This is currently a no-op
     * since there are no resources to close.
     */
    @Override
    public void close() {

    }


    /**
     * initLangDetector.  Initializes a new detector.  You must call this method once
     * before starting to use the Language Detector.
     *
     * @throws LangDetectException If problems occur during initialization.
     */

    public void initLangDetector() throws LangDetectException {
        // Profiles loaded in initialize are required; if the directory check failed there, the
        // profiles are absent when create runs.
        detector = DetectorFactory.create();
        // MaxTextLength is held as a string, so a non-numeric value fails with
        // NumberFormatException here rather than in initialize.
        detector.setMaxTextLength(Integer.valueOf(maxTextLength));
        alpha = null;
        textLength = Integer.valueOf(maxTextLength);
        priorMap = null;
    }

    private void newDetector() throws LangDetectException {
        detector = DetectorFactory.create();
        detector.setMaxTextLength(textLength);
        if (alpha != null)
            detector.setAlpha(alpha);
        if (priorMap != null)
            detector.setPriorMap(priorMap);
    }

    /**
     * detectLang.  Returns the language code for the most likely language that text is written in
     *
     * @param text String - Text that might be written in more than one language.
     * @return String - The language code of the most likely language that text is written in
     */
    public String detectLang(String text) {
        String detectedLang = null;

        // Null or empty text, a detector not yet created, and a failed detection all return null.
        if ( (text != null) && (!text.isEmpty()) ) {
            // Was the detector initialized?
            if ( detector != null) {
                try {
                    // A new detector, so that no earlier text is mixed into the result.
                    newDetector();
                    detector.append(text);
                    detectedLang = detector.detect(); //Get language code of the most likely language
                } catch (LangDetectException e) {
                        // do nothing
                }
            }
        }

        return detectedLang;
    }

    /**
     * detectLangs.  Returns list of languages possible for a passage of text.
     *               Also assigns a probability that text is in that language.
     *
     * @param text String - Text that might be written in more than one language.
     * @return List of languages possible for that passage of text along with all
     *         associated probabilities for each language.
     */
    public List<Language> detectLangs(String text) {
        List<Language> languagesList = new ArrayList<>();

        if ( (text != null) && (!text.isEmpty()) ) {
            // Was the detector initialized?
            if ( detector != null) {
                try {
                    newDetector();
                    detector.append(text);
                    // On failure the empty list from above is returned.
                    languagesList = detector.getProbabilities(); //Get language list of the most likely languages
                } catch (LangDetectException e) {
                    // do nothing
                }
            }
        }

        return languagesList;
    }

    /**
     * setAlpha.    Detector.setAlpha is a method of the Detector class that lets the user
     *              specify the alpha value based on business needs.  Detector.setAlpha()
     *              takes a double value specifying the alpha value.
     *              Make sure to set the alpha before detecting a language.
     *
     *
     * @param alpha double
     */
    public void setAlpha(double alpha) {
        // Before initLangDetector the detector is null, so this and the other setters throw
        // NullPointerException. Settings apply to the texts detected after them and are lost when
        // initLangDetector creates a new detector.
        detector.setAlpha(alpha);
        this.alpha = alpha;
    }

    /**
     * setMaxTextLength.    Detector.setMaxTextLength is a method of the Detector class that lets
     *                      the user specify the max text length.  All text beyond this limit length
     *                      will be ignored.
     *
     * @param maxTextLength int
     */
    public void setMaxTextLength(int maxTextLength) {
        // The configured field is left unchanged, so re-initializing restores the configured
        // length.
        detector.setMaxTextLength(maxTextLength);
        textLength = maxTextLength;
    }

    /**
     * setPriorMap.     Detector.setPriorMap method can be used to set the prior
     * probabilities of languages based on business needs.
     *
     * @param priorMap HashMap of language codes to their prior probabilities.
     * @throws LangDetectException
     */
    public void setPriorMap(HashMap<String, Double> priorMap) throws LangDetectException {
        detector.setPriorMap(priorMap); //Expect a map of language codes to prior probabilities.
        this.priorMap = new HashMap<>(priorMap);
    }

    /**
     * getProbabilities.    Detector.getProbabilities is a method of the Detector class that can be used
     *                      in connection with the Detector.setPriorMap method.  The
     *                      Detector.setPriorMap is set based on various business purposes,
     *                      the Detector.getProbabilities returns a list of languages based
     *                      on the Detector.setPriorMap's HashMap.
     *
     * @return List of languages after using Detector.setPriorMap
     * @throws LangDetectException
     */
    public List<Language> getProbabilities() throws LangDetectException {
        return detector.getProbabilities();
    }

}
