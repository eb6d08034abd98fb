/*
 * Converts between the display names of six languages and the codes in GameConfig.languageCodes,
 * pairing languageNames[i] with GameConfig.languageCodes[i] for i from 0 to 5.
 */
package garteto.manager;

import garteto.util.GameConfig;

public class LanguageCodes {
    public static String[] languageNames = {"English", "Portuguese", "Russian", "German", "Spanish", "Italian"};

    /**
     * Names are compared case-insensitively, in order. An unknown name falls back to the code at
     * index 0, so "german" gives languageCodes[3] and "Dutch" gives languageCodes[0]. A null name
     * throws NullPointerException.
     */
    public static String toLanguageCode(String languageName) {
        return languageName.equalsIgnoreCase(languageNames[0]) ? GameConfig.languageCodes[0] : languageName.equalsIgnoreCase(
                languageNames[1]) ? GameConfig.languageCodes[1] : languageName.equalsIgnoreCase(
                languageNames[2]) ? GameConfig.languageCodes[2] : languageName.equalsIgnoreCase(
                languageNames[3]) ? GameConfig.languageCodes[3] : languageName.equalsIgnoreCase(
                languageNames[4]) ? GameConfig.languageCodes[4] : languageName.equalsIgnoreCase(languageNames[5]) ? GameConfig.languageCodes[5] : GameConfig.languageCodes[0];
    }

    /**
     * Works like toLanguageCode() in reverse, and an unknown code gives "English". The extra code
     * "sp" is also accepted and maps to languageNames[1], the same name languageCodes[1] gives.
     */
    public static String toLanguageName(String languageCode) {
        return languageCode.equalsIgnoreCase(GameConfig.languageCodes[0]) ? languageNames[0] : languageCode.equalsIgnoreCase(
                GameConfig.languageCodes[1]) || languageCode.equalsIgnoreCase("sp") ? languageNames[1] : languageCode.equalsIgnoreCase(
                GameConfig.languageCodes[2]) ? languageNames[2] : languageCode.equalsIgnoreCase(
                GameConfig.languageCodes[3]) ? languageNames[3] : languageCode.equalsIgnoreCase(
                GameConfig.languageCodes[4]) ? languageNames[4] : languageCode.equalsIgnoreCase(
                GameConfig.languageCodes[5]) ? languageNames[5] : languageNames[0];
    }
}
