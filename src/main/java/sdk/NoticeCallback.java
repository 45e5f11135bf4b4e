/*
 * Receives a notice's content and title; NoticeFetcher passes content first.
 */
package sdk;

public interface NoticeCallback {
    public void onNotice(String content, String title);
}
