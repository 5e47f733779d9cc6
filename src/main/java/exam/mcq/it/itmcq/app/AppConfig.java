/*
 * Holds the server endpoints; URL_QUESTION ends in "lid=", so callers append a language id to it.
 */
package exam.mcq.it.itmcq.app;

public class AppConfig {
    public static String IP_URL = "http://api-host.example/";

    public static String URL_LANGUAGE_LIST = IP_URL+"itmcq/mcq_getLanguageList.php";
    public static String URL_QUESTION = IP_URL+"itmcq/mcq_getQuestionList.php?lid=";
    public static String URL_ADD_RESULT = "http://results-host.example/opt_setResult.php";
}
