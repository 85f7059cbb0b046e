/*
 * One global switch that Example reads when choosing its display strings.
 */
package com.elvero.plcedit;

public class Language {

    //true为中文，false为英文
    public static boolean pLanguage = false;

}
