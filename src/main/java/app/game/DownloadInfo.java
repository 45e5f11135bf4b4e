package app.game;

/**
 * Contain information about a download
 * */
public class DownloadInfo
{
    public String url;          //Url string
    public String filePath;     //Exact file path (on device)
}
