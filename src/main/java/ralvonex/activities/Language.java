package ralvonex.activities;

/**
 * Language Controller
 */
public class Language
{
    /**
     * 语言定义（true:中文，false:英文）
     */
    public static boolean pLanguage;
}
