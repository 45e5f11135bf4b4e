/*
 * Keeps the game's resource cache in static state: it builds the cache and unpack directories,
 * loads a file-name-to-version map from the cached fileJsonCfg.json (or the bundled asset of that
 * name), and records the three script files listed in jsFileCfg.txt. setContext has to run first,
 * because init builds every directory path from appContext and creates the collections that the
 * other methods read and modify. Resource URLs are turned into paths relative to the cache, either
 * by stripping the res or webp base URL or by splitting at a proto or client segment. Downloads go
 * into a locked FIFO queue and run one by one through a shared thread pool.
 */
package app.game;

import android.content.Context;
import android.webkit.MimeTypeMap;

import app.config.GlobalConfig;
import app.util.AppUtils;
import app.util.GameLog;
import app.util.JsUpdater;
import app.util.ResourceVersionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceCache {

    public static String cacheDir = null;
    public static String localDir = null;
    /**
     * Relative paths of the current script files, as produced by toRelativePath; getFileStatus
     * reads this set, so it must be filled by init before any lookup.
     */
    private static Set<String> knownFiles = null;
    /**
     * Cache file names in the form base-version.ext, rebuilt from fileConfig at the end of each
     * updateFileConfig.
     */
    private static Set<String> versionedNames = null;
    /**
     * The three script entries exactly as given, in the order main, data, preload;
     * saveJsFileConfig reads them back by index 0 to 2.
     */
    private static ArrayList<String> jsFileList = null;
    /**
     * Maps a file name to its version; while it is null, init treats the cache as not yet set up
     * and runs again.
     */
    private static Map<String, String> fileConfig = null;
    /**
     * Filled by init; it allows any origin and the Content-Type request header.
     */
    public static Map<String,String> corsHeaders = null;
    private static final String TAG = "ResourceCache";

    /**
     * FIFO of downloads not yet started; each access synchronizes on the queue itself.
     */
    private static Queue<DownloadInfo> pendingTasks = null;
    private static BlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<Runnable>(32);
    /**
     * Four core threads and at most 64, with extra threads stopping after 30 idle seconds; because
     * the queue holds only 32 tasks, the pool grows past four threads only when that queue is
     * full.
     */
    public final static ThreadPoolExecutor downloadExecutor = new ThreadPoolExecutor(4, 64, 30,
            TimeUnit.SECONDS, taskQueue);

    /**
     * Stays null until setContext is called; init and readAssetText both depend on it.
     */
    private static Context appContext = null;

    /**
     * Defaults that setBaseUrl replaces; urlToRelativePath strips these prefixes.
     */
    private static String baseResUrl = "https://res-cdn.example/assets/res/";
    private static String baseWebpResUrl = "https://res-cdn.example/assets/webp/res/";

    static {
        fileConfig = null;
        versionedNames = null;
        jsFileList = null;
        knownFiles = null;
        // Created here rather than in init, so enqueueDownload works even before a context is set.
        pendingTasks = new ArrayDeque<DownloadInfo>();
    }

    /**
     * Records a new set of script files; when all three arguments are already listed it returns
     * early without comparing their order. Otherwise it saves them as a###b###c in jsFileCfg.txt
     * and rebuilds jsFileList and knownFiles. jsFileList and knownFiles are created in init, so
     * init has to run first.
     */
    public static void saveJsFileConfig(String mainJs, String protoData, String protoPreload) {
        String filePath, fileName;
        if (jsFileList != null && !jsFileList.isEmpty()) {
            if (jsFileList.contains(mainJs) && jsFileList.contains(protoData) && jsFileList.contains(protoPreload)) {
                return;
            }
            // the previous script files are left in place; only their File objects are created
            if (!jsFileList.contains(mainJs)) {
                fileName = jsFileList.get(0);
                fileName = toRelativePath(fileName);
                filePath = cacheDir + fileName;
                File file = new File(filePath);
            }
            if (!jsFileList.contains(protoData)) {
                fileName = jsFileList.get(1);
                fileName = toRelativePath(fileName);
                filePath = cacheDir + fileName;
                File file = new File(filePath);
            }
            if (!jsFileList.contains(protoPreload)) {
                fileName = jsFileList.get(2);
                fileName = toRelativePath(fileName);
                filePath = cacheDir + fileName;
                File file = new File(filePath);
            }
        }
        jsFileList.clear();
        // The "###" separator and the main.js, data.ss, preload.ss order must match the split in
        // init() and the indexes 0 to 2 used above.
        String jsFileCfg = mainJs + "###" + protoData + "###" + protoPreload;
        writeCacheFile("jsFileCfg.txt", jsFileCfg.getBytes());
        jsFileList.add(mainJs);
        jsFileList.add(protoData);
        jsFileList.add(protoPreload);

        // Cleared so that paths of replaced scripts drop out; a name that toRelativePath cannot
        // map returns null and is skipped.
        knownFiles.clear();
        // main.js
        fileName = mainJs;
        fileName = toRelativePath(fileName);
        if (fileName != null) {
            knownFiles.add(fileName);
        }
        // data.ss
        fileName = protoData;
        fileName = toRelativePath(fileName);
        if (fileName != null) {
            knownFiles.add(fileName);
        }
        // preload.ss
        fileName = protoPreload;
        fileName = toRelativePath(fileName);
        if (fileName != null) {
            knownFiles.add(fileName);
        }
    }

    /**
     * cacheDir already ends in a slash, so fileName should be relative with no leading slash.
     */
    public static String cachePath(String fileName) {
        return cacheDir + fileName;
    }

    /**
     * Starts a new thread on every call; the lang/protoVersion directory is checked only so a log
     * line can be written, and the update itself uses just baseUrl and jsVersion.
     */
    public static void updateProtoCode(final Context context, final String baseUrl, final String jsVersion, final String protoVersion, final String lang) {
        new Thread(new Runnable() {
            public void run() {
                String codeDir = cachePath(lang + "/" + protoVersion);
                boolean hasCode = AppUtils.hasFilesInDirectory(codeDir);
                if (hasCode) {
                    GameLog.info(TAG, "updateProtoCode  --当前运行的配置表版本目录已经有代码文件了，不用拷贝");
                }
                JsUpdater.updateJsCode(context, baseUrl, jsVersion);
            }
        }).start();
    }

    /**
     * A value containing :// is used as an absolute base; any other value is appended to base_url
     * from GlobalConfig. For example, base_url B with "cdn/" gives B + "cdn/res/" and B +
     * "cdn/webp/res/". No slash is added in between, so resBaseUrl needs its own trailing slash.
     */
    public static void setBaseUrl(String resBaseUrl) {
        String gameBaseUrl = GlobalConfig.values.get("base_url");
        if (resBaseUrl.contains("://")) {
            baseResUrl = resBaseUrl + "res/";
        } else{
            baseResUrl = gameBaseUrl + resBaseUrl + "res/";
        }

        if (resBaseUrl.contains("://")) {
            baseWebpResUrl = resBaseUrl + "webp/res/";
        } else {
            baseWebpResUrl = gameBaseUrl + resBaseUrl + "webp/res/";
        }
    }

    public static void init() {
        try {
            if (fileConfig == null) {
                // A raw HashSet, which the field's Set<String> type accepts without a cast.
                versionedNames = new HashSet();

                // Both directories sit under the same root from CacheDirUtil, which needs
                // appContext to be set.
                cacheDir = CacheDirUtil.getCacheDirPath(appContext) + "/gameRes/cacheRes/";
                localDir = CacheDirUtil.getCacheDirPath(appContext) + "/gameRes/localRes/";
                GameLog.info(TAG, "下载存储目录：" + cacheDir);
                GameLog.info(TAG, "解压存储目录：" + localDir);

                // Null means neither the cached file nor the asset could be read or parsed; an
                // empty map then stands for having no versions yet.
                Map<String,String> savedConfig = loadFileConfig();
                if (savedConfig == null) {
                    fileConfig = new HashMap<String, String>();
                } else {
                    fileConfig = savedConfig;
                }

                jsFileList = new ArrayList<String>();
                knownFiles = new HashSet<String>();
                String jsFileCfg = readCacheText("jsFileCfg.txt");
                GameLog.info(TAG, "jsFileCfg：" + jsFileCfg);
                if (jsFileCfg != null) {
                    // The entries come back in the order they were saved, so jsFileList indexes 0
                    // to 2 hold main, data and preload again.
                    String[] jsFiles = jsFileCfg.split("###");
                    for (String jsFile : jsFiles) {
                        jsFileList.add(jsFile);

                        jsFile = toRelativePath(jsFile);
                        if (jsFile != null) {
                            knownFiles.add(jsFile);
                        }
                    }
                }

                corsHeaders = new HashMap<String,String>();
                corsHeaders.put("Access-Control-Allow-Origin", "*");
                corsHeaders.put("Access-Control-Allow-Headers", "Content-Type");

                // Turns off java.util.logging output from HttpURLConnection for the whole process.
                Logger.getLogger(HttpURLConnection.class.getName()).setLevel(Level.OFF);
            }
        } catch (Exception e) {
            // Exceptions are only printed; fields set before the failure keep their values, and if
            // fileConfig is still null the next call retries.
            e.printStackTrace();
        }
    }

    /**
     * Takes the extension from the URL and looks up its MIME type; the result is null when no type
     * is known.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * A startsWith-style check against the res base first, then the webp base. For example,
     * baseResUrl + "ui/a.png" becomes "ui/a.png", while a URL equal to a base returns null. URLs
     * outside both bases go to toRelativePath.
     */
    public static String urlToRelativePath(String url) {
        String relativePath = null;
        if (url.indexOf(baseResUrl) == 0) {
            relativePath = baseResUrl;
            int baseLength = relativePath.length();
            // url不能只是baseResUrl
            if (baseLength < url.length()) {
                relativePath = url.substring(baseLength);
            } else {
                relativePath = null;
            }
        } else if (url.indexOf(baseWebpResUrl) == 0) {
            relativePath = baseWebpResUrl;
            int baseLength = relativePath.length();
            // url不能只是baseWebpResUrl
            if (baseLength < url.length()) {
                relativePath = url.substring(baseLength);
            } else {
                relativePath = null;
            }
        } else {
            relativePath = toRelativePath(url);
        }
        return relativePath;
    }

    /**
     * Calls init first so fileConfig and versionedNames exist. For example, an old map
     * {"a.png":"1"} and a new map {"a.png":"2"} delete cacheDir a-1.png, mark the config as new,
     * and save it. A null or empty parse keeps the old map.
     */
    public static void updateFileConfig(String data) {
        init();
        Map<String, String> cfg = parseJsonMap(data);
        if (cfg != null && !cfg.isEmpty()) {
            boolean isNew = false;
            if (fileConfig.size() == 0) {
                isNew = true;
            } else {
                // 检查有没更新资源
                for (Map.Entry<String,String> entry : fileConfig.entrySet()) {
                    String newVersion = cfg.get(entry.getKey());
                    String oldVersion = entry.getValue();
                    // A key that the new config drops also has its old versioned file deleted.
                    if (newVersion == null || !oldVersion.equals(newVersion)) {
                        // The split happens at the first dot only, so "ui/btn.big.png" at version
                        // 3 maps to "ui/btn-3.big.png"; a name with no dot is skipped.
                        String[] nameParts = entry.getKey().split("\\.", 2);
                        if (nameParts.length == 2) {
                            String filename = nameParts[0] + "-" + oldVersion + "." + nameParts[1];
                            File file = new File(cacheDir + filename);
                            deleteFileAndEmptyParent(file, false);
                        }
                        isNew = true;
                    }
                }
                // 只新增了资源
                if (cfg.size() != fileConfig.size()) {
                    isNew = true;
                }
            }

            GameLog.info(TAG, "isNew fileJsonCfg.json:" + String.valueOf(isNew));
            if (isNew) {
                fileConfig = cfg;
                // The raw input text is saved, not a re-serialized copy, so the next load parses
                // the same JSON.
                writeCacheFile("fileJsonCfg.json", data.getBytes());
            }
        }
        // Always rebuilt from the current fileConfig, even when the update was ignored.
        versionedNames.clear();
        for (Map.Entry<String,String> entry : fileConfig.entrySet()) {
            String[] nameParts = entry.getKey().split("\\.", 2);
            if (nameParts.length == 2) {
                String filename = nameParts[0] + "-" + entry.getValue() + "." + nameParts[1];
                versionedNames.add(filename);
            }
        }
    }

    /**
     * Removes saved game preferences and the download cache; localDir is left alone. Later writes
     * recreate folders through writeCacheFile.
     */
    public static void clearCache() {
        ResourceVersionManager.clearGamePrefs(appContext);
        deleteCacheDir(cacheDir);
    }

    public static void deleteCacheDir(String dir) {
        GameLog.info(TAG, "删除文件夹：" + dir);
        File file = new File(dir);
        deleteRecursively(file);
    }

    /**
     * Does nothing unless the argument is an existing directory, so a plain file passed in is not
     * removed. Children go first so the directory is empty when it is deleted.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        }
    }

    /**
     * With deleteEmptyParent set, the parent folder is removed only when listFiles reports it has
     * no entries left.
     */
    public static void deleteFileAndEmptyParent(File file, boolean deleteEmptyParent) {
        if (file == null) {
            return;
        }
        if (file.exists()) {
            file.delete();
        }
        if (deleteEmptyParent) {
            File parentFile = file.getParentFile();
            File[] files = parentFile.listFiles();
            if (files != null && files.length == 0) {
                parentFile.delete();
            }
        }
    }

    /**
     * filename is relative to cacheDir and may contain subfolders, which are created as needed; an
     * existing file is overwritten. Any I/O failure returns false.
     */
    public static boolean writeCacheFile(String filename, byte[] data) {
        try {
            String filePath = cacheDir + filename;
            File file = new File(filePath);
            if (!file.exists()) {
                File folderFile = new File(file.getParent());
                if (!folderFile.exists()) {
                    folderFile.mkdirs();
                }
            }
            FileOutputStream out = new FileOutputStream(filePath);
            out.write(data);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes a full path, not one relative to the cache. It returns null for a missing file or one
     * whose available() reports zero bytes, and otherwise the caller must close the stream.
     */
    public static InputStream openCacheStream(String filePath) {
        try {
            FileInputStream fis = new FileInputStream(filePath);
            if (fis.available() > 0) {
                return fis;
            }
            fis.close();
        } catch (Exception e) {}
        return null;
    }

    public static String localResPath(String filename) {
        return localDir + "res/" + filename;
    }

    public static String localWebpPath(String filename) {
        return localDir + "webp/res/" + filename;
    }

    /**
     * For example, ".../proto/zh/data.ss" gives "zh/data.ss" and ".../client/release/main.js"
     * gives "release/main.js". Each split is made at the first matching segment, and any other URL
     * returns null.
     */
    public static String toRelativePath(String url) {
        String relativePath = null;
        String[] urlParts = null;
        if (url.contains("/data.ss") || url.contains("/preload.ss")) {
            urlParts = url.split("/proto/", 2);
            if (urlParts.length > 1) {
                return urlParts[1];
            }
        }
        if (url.contains("client/release") || url.contains("client/client")) {
            urlParts = url.split("/client/", 2);
            if (urlParts.length > 1) {
                relativePath = urlParts[1];
            }
        }
        return relativePath;
    }

    /**
     * Each call queues one task and starts at most one, so tasks begin in FIFO order.
     */
    public static void enqueueDownload(String url, String filePath) {
        try {
            final DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.url = url;
            downloadInfo.filePath = filePath;
            synchronized (pendingTasks) {
                pendingTasks.add(downloadInfo);
            }
            runNextDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The poll is done under the lock, but the downloader starts outside it so other threads are
     * not held up by task submission.
     */
    public static void runNextDownload() {
        DownloadInfo download;
        synchronized (pendingTasks) {
            download = pendingTasks.poll();
            if (download == null) {
                return;
            }
        }
        new ResourceDownloader(appContext).executeOnExecutor(downloadExecutor, new String[]{download.url, download.filePath});
    }

    /**
     * Line breaks are dropped, because each line is appended with no separator.
     */
    private static String readCacheText(String filename) {
        try {
            InputStream inputStream = openCacheStream(cacheDir + filename);
            String result = "";
            if (inputStream != null) {
                InputStreamReader inputReader = new InputStreamReader(inputStream);
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                while ((line = bufReader.readLine()) != null) {
                    result += line;
                }
                bufReader.close();
            } else {
                // Only fileJsonCfg.json has a bundled fallback; a missing jsFileCfg.txt yields
                // null, which init reads as having no script list.
                if ("fileJsonCfg.json".equals(filename)) { // 如果没有游戏配置，返回固定资源的配置
                    result = readAssetText(filename);
                } else {
                    result = null;
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readAssetText(String filename) {
        try {
            InputStream inputStream = appContext.getAssets().open(filename);
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
            bufReader.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the top-level keys into a map; malformed JSON prints the error and returns null,
     * which updateFileConfig treats as no update.
     */
    public static Map<String,String> parseJsonMap(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            Map<String,String> result = new HashMap<String,String>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                result.put(key, value);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Map<String,String> loadFileConfig() {
        try {
            String result = readCacheText("fileJsonCfg.json");
            if (result != null) {
                return parseJsonMap(result);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 1 for a path in knownFiles (a current script file) and 2 otherwise; knownFiles must
     * have been created by init.
     */
    public static int getFileStatus(String relativePath) {
        if (knownFiles.contains(relativePath)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Has to be called before the other methods; the init call does nothing more once fileConfig
     * is set.
     */
    public static void setContext(Context context) {
        appContext = context;
        ResourceCache.init();
    }

}
