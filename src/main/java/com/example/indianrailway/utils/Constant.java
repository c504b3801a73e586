/*
 * Holds shared keys, endpoint addresses and lookup tables used elsewhere in the app, plus an
 * email-format check. The paired arrays are matched by index, so a label and its code must stay at
 * the same position in both.
 */
package com.example.indianrailway.utils;

import android.util.Patterns;

public class Constant {
  public static final String SPACE = " ";
  public static final String WEBVIEW_MIME_TYPE = "text/html";
  public static final String clickNotification = "clickNotification";
  public static final String clickNotificationPnr = "clickNotificationPnr";
  public static final String CONTEXT_MODE = "mode";
  public static final String TRAIN_NAME_OR_NO = "trainnameandno";
  public static final String POSTION = "position";
  public static final String SHARED_PREFS = "NewWAllpaperPreferences";
  public static final String LANGUAGE = "language";
  public static final String EXTRA_REMINDER_PNR = "Reminder_PNR";
  /**
   * This is not final, so any class can reassign the base address at runtime. The system property
   * rail.api.url, when set, gives the starting address instead.
   */
  public static String SEARCH_TRAIN = System.getProperty("rail.api.url", "http://203.0.113.10/base/api/rail3x/");
  /**
   * The news feed's address, or the system property news.api.url when set.
   */
  public static String NEWS_URL = System.getProperty("news.api.url", "http://wpcms.ixigo.com/");
  public static String[] remiderOption = {"5 Minutes Before", "15 Minutes Before", "30 Minutes Before", "1 Hour Before", "2 Hour Before", "4 Hour Before", "8 Hours Before", "12 Hours Before", "1 Day Before", "7 Days Before", "15 Days Before", "30 Days Before", "60 Days Before"};


  /**
   * Eleven labels paired with seatAvailquotaCode by index: index 1, TATKAL, maps to TQ.
   */
  public static String[] seatAvailquota = {"GENERAL","TATKAL","PREMIUM","LADIES","DEFENCE","FOREIGN","DUTY PASS","HANDICAPED","PARLIAMENT HOUSE","LOWER BERTH","YUVA"};
  public static String[] seatAvailquotaCode = {"GN","TQ","PT","LD","DF","FT","DP","HP","PH","SS","YU"};
  /**
   * The first three entries of the seat-availability pair, with GENERAL mapping to GN at index 0.
   */
  public static String[] quota = {"GENERAL","TATKAL","PREMIUM"};
  public static String[] quotaCode = {"GN","TQ","PT"};

  public static String[] concession = {"NONE"};
  public static String[] concessionCode = {"ZZZZZZ"};

  /**
   * Labels paired with ageCode by index, so choosing CHILD[5-11] at index 1 yields code 8.
   */
  public static String[] age = {"ADULT[12 and above]", "CHILD[5-11]", "SENIOR FEMALE[58 and above]", "SENIOR MALE[60 and above]"};
  public static String[] ageCode = {"30","8","61","60"};
  public final static String EXTRA_REMINDER_ID = "Reminder_ID";

  /**
   * Matches the whole string against the platform email pattern, and a null argument makes the
   * matcher call throw NullPointerException.
   */
  public static boolean isValidEmailAddress(String emailAddress) {
    return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();

  }


}
