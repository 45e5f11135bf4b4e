package app.toast;

/**
 * 合法性检测器
 *
 */
public interface TextChecker {
    /**
     * 合法性检测
     *
     * @param text 要展示的吐司文本
     * @return 检测结果
     */
    boolean isValidText(CharSequence text);
}
