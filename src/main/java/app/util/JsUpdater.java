/*
 * Prepares the cache directory for a new JS code version by reusing local files whose MD5 matches
 * the remote codeJsmd5.json manifest. updateJsCode returns early if the version equals the bundled
 * one, if the target directory already has files, or if the manifest can't be fetched. Otherwise
 * it copies matching files out of the previous version's cache directory and deletes that
 * directory, then copies matching files from the bundled asset folder once, and finally records
 * the new version. Each copy is claimed in the shared BaseActivity.downloadingUrls set under its
 * lock and must be released on every path after being added.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.mivivan.myappcsjs.BaseActivity;

import app.config.GlobalConfig;
import app.game.ResourceCache;
import app.http.HttpGetClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsUpdater {

    private static final String TAG = "JsUpdater";

    // 如果更新了main.js的话，保存更新后的版本
    private static void saveGameVersion(Context context, String newFileName) {
        // Only paths containing "main.js" are recorded, and the relative path, such as
        // "2.1/main.js", is stored under the "gameVer" game pref through ResourceVersionManager.
        if (newFileName.contains("main.js")) {
            GameLog.info(TAG, "updateJsCode   设置main.js gameVer " + newFileName);
            ResourceVersionManager.saveGamePref(context, "gameVer", newFileName);
        }
    }

    /**
     * Called with a bare version to get a version directory and with "version/filename" to get a
     * single target file, both resolved by ResourceCache.cachePath.
     */
    private static String getJsCachePath(String newVersionName) {
        return ResourceCache.cachePath(newVersionName);
    }


    /**
     * newVersionName must be non-null because equals is called on it, and the manifest fetch runs
     * inline in this call. Apart from the first-run save below, the stored version only advances
     * at the end, and only when the manifest parsed, so an early return leaves it unchanged and
     * the next call tries again.
     */
    public static void updateJsCode(Context context, String cdnAddress, String newVersionName) {

        GameLog.info(TAG, "updateJsCode baseUrl: " + " " + cdnAddress);
        GameLog.info(TAG, "updateJsCode jsVersion: " + newVersionName);

        // Read before the first-run save below, so on a first run oldJsVersion stays empty for
        // this call and the old-cache step is skipped.
        String oldJsVersion = PrefStore.getJsVersion(context);
        GameLog.info(TAG, "updateJsCode  --oldJsVersion:" + oldJsVersion);

        if (TextUtils.isEmpty(oldJsVersion)) {
            // 没有旧版本时保存一份当前的
            PrefStore.saveJsVersion(context, newVersionName);
        }

        // Also names the asset folder listed in the asset step: a bundled version "1.0" means
        // assets under "1.0/".
        String bundledJsVersion = GlobalConfig.values.get("jsVersion");
        // 当前游戏代码版本和打在包里的一样，不用拷贝
        if (newVersionName.equals(bundledJsVersion)) {
            GameLog.info(TAG, "updateJsCode  当前游戏代码版本和打在包里的一样，不用拷贝");
            return;
        }

        // 否则开始拷贝
        // 更新js版本文件夹
        String jsVersionCachePath = getJsCachePath(newVersionName);

        GameLog.info(TAG, "updateJsCode  --jsVersionCachePath:" + jsVersionCachePath);

        // Any file already in the target directory ends the whole call, including the final
        // version save, so a partly filled directory is not completed here.
        if (AppUtils.hasFilesInDirectory(jsVersionCachePath)) {
            GameLog.info(TAG, "updateJsCode  --当前运行的版本目录已经有代码文件了，不用拷贝");
            return;
        }

        // 如果当前运行版本的文件夹还没有，才开始拷贝
        String remoteMd5ConfigUrl = cdnAddress + "/client/" + newVersionName + "/codeJsmd5.json";
        // For version "2.1" this fetches cdnAddress + "/client/2.1/codeJsmd5.json", and an empty
        // result aborts before any file is touched.
        String remoteMd5ConfigInfo =
                HttpGetClient.getWithRetry(remoteMd5ConfigUrl, 2, 5000);

        if (TextUtils.isEmpty(remoteMd5ConfigInfo)) {
            GameLog.info(TAG, "updateJsCode  --获取线上md5文件失败 url：" + remoteMd5ConfigUrl);
            return;
        }

        GameLog.info(TAG, "updateJsCode  --新文件md5配置 :" + remoteMd5ConfigInfo);

        String filename;
        String newFilePath;
        String fileMd5;
        JSONObject remoteMd5Json;
        InputStream assetStream;

        try {
            // In this block only this constructor can throw JSONException, so a malformed manifest
            // aborts before any file is copied or deleted. Keys are bare file names, and optString
            // returns "" for a missing name, which the isEmpty checks treat as no match.
            remoteMd5Json = new JSONObject(remoteMd5ConfigInfo);
            // 1. 以前非assets目录
            String jsVersionOldCachePath = null;
            if (!TextUtils.isEmpty(oldJsVersion)) {
                jsVersionOldCachePath = getJsCachePath(oldJsVersion);

                File jsVersionOldCacheDir = new File(jsVersionOldCachePath);
                GameLog.info(TAG, "updateJsCode   jsVersionOldCachePath：" + jsVersionOldCachePath);
                GameLog.info(TAG,
                        "updateJsCode   旧版本文件夹是否存在：" + jsVersionOldCacheDir.exists());
                // 如果旧的游戏目录存在的话
                if (jsVersionOldCacheDir.exists()) {
                    GameLog.info(TAG, "updateJsCode   文件夹存在: " + jsVersionOldCacheDir);
                    File[] cacheFiles = jsVersionOldCacheDir.listFiles();
                    if (cacheFiles != null && cacheFiles.length > 0) {
                        GameLog.info(TAG,
                                "updateJsCode   旧版本文件夹的文件个数：" + cacheFiles.length);
                        // Only regular files are compared; subdirectories are not looked into but
                        // are removed by the recursive delete after the loop.
                        for (File oldFile : cacheFiles) {
                            if (oldFile.isFile()) {
                                // For an old file main.js, the manifest key is "main.js" and the
                                // target is the cache path of "2.1/main.js".
                                String md5 = AppUtils.md5File(oldFile);
                                GameLog.info(TAG,
                                        "updateJsCode " + oldFile + "md5：" + md5);
                                // 文件名
                                filename = oldFile.getName();
                                // 相对路径
                                newFilePath = newVersionName + "/" + filename;
                                // 获取文件对应的md5
                                fileMd5 = remoteMd5Json.optString(filename);

                                GameLog.info(TAG,
                                        "updateJsCode    newFileName: " + newFilePath
                                                + " newFileMd5：" + fileMd5);

                                // 如果md5一致，复制到新版本目录，然后删除原文件
                                if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(md5)) {
                                    GameLog.info(TAG, "updateJsCode   旧缓存文件 md5一致，需要复制");
                                    // cache 里不存在才去复制
                                    File targetFile = new File(getJsCachePath(newFilePath));
                                    // The claim key is the file's full CDN URL, e.g. cdnAddress +
                                    // "/client/2.1/main.js".
                                    String newFileUrl = cdnAddress + "/client/" + newFilePath;
                                    GameLog.info(TAG,
                                            "updateJsCode   newFileUrl: " + newFileUrl);
                                    // downloadingUrls holds full CDN URLs that another writer is
                                    // handling. Claiming the URL under the lock before copying
                                    // keeps two writers off the same target file.
                                    synchronized (BaseActivity.downloadingUrls) {
                                        if (BaseActivity.downloadingUrls.contains(newFileUrl)) {
                                            GameLog.info(TAG,
                                                    newFilePath + " 目标文件已经在下载中，缓存不拷贝 updateJsCode");
                                            // Skipping here also skips oldFile.delete(), but the
                                            // recursive delete after the loop still removes the
                                            // file, so it is neither copied nor kept.
                                            continue;
                                        }
                                        BaseActivity.downloadingUrls.add(newFileUrl);
                                    }
                                    // Checked after claiming so that a file another writer has
                                    // finished is not overwritten; the claim must be removed
                                    // before continue or the URL would stay marked as in progress.
                                    if (targetFile.exists()) {
                                        GameLog.info(TAG,
                                                newFilePath
                                                        + " 目标文件存在，缓存不用拷贝 updateJsCode");
                                        synchronized (BaseActivity.downloadingUrls) {
                                            BaseActivity.downloadingUrls.remove(newFileUrl);
                                        }
                                        continue;
                                    }
                                    // The copy result only decides whether gameVer is saved; the
                                    // claim is released below whether the copy succeeds or fails.
                                    if (ResourceUnzipper.copyFile(oldFile, targetFile)) {
                                        // 如果更新了main.js的话，保存更新后的版本
                                        saveGameVersion(context, newFilePath);
                                    }
                                    synchronized (BaseActivity.downloadingUrls) {
                                        BaseActivity.downloadingUrls.remove(newFileUrl);
                                    }
                                } else {
                                    GameLog.info(TAG, "updateJsCode 旧缓存文件  md5不一致，不用复制");
                                }
                                // Every regular old file is deleted whether it matched or not,
                                // because the old version directory is discarded.
                                oldFile.delete();
                            }

                        }

                        // 删除旧的缓存文件夹
                        ResourceUnzipper.deleteRecursively(jsVersionOldCacheDir);
                    } else {
                        GameLog.info(TAG, "updateJsCode   旧版本文件夹存在，内容为空");
                    }
                }
            }
            // 2. assets 目录
            GameLog.info(TAG, "updateJsCode  拷贝 Asset 文件 ");
            // This persisted flag does not depend on any version, so the bundled assets are
            // offered for reuse only on the first call that gets this far.
            if (!PrefStore.isAssetJsCopied(context)) {
                AssetManager assetMgr = context.getAssets();
                // Lists the asset folder named by the bundled version, and each listed name is
                // looked up in the manifest exactly as listed.
                try {
                    // 获得/assets下的文件列表
                    String[] assetOldFiles = assetMgr.list(bundledJsVersion);
                    GameLog.info(TAG, "updateJsCode  assetMgr.list ");
                    if (assetOldFiles != null && assetOldFiles.length > 0) {
                        GameLog.info(TAG,
                                "updateJsCode   Asset files length: " + assetOldFiles.length);
                        for (String assetOldFileName : assetOldFiles) {
                            // 包内文件的完整路径
                            String assetOldFileFullPath = bundledJsVersion + "/" + assetOldFileName;
                            GameLog.info(TAG,
                                    "  updateJsCode 旧asset  fullPath：" + assetOldFileFullPath);
                            assetStream = assetMgr.open(assetOldFileFullPath);
                            String md5 = AppUtils.md5Stream(assetStream);
                            GameLog.info(TAG,
                                    "updateJsCode " + assetOldFileName + " 本地文件md5：" + md5);
                            // md5一致的话，直接复制出去
                            // 相对路径
                            newFilePath = newVersionName + "/" + assetOldFileName;
                            // 获取文件对应的md5
                            fileMd5 = remoteMd5Json.optString(assetOldFileName);
                            GameLog.info(TAG,
                                    "updateJsCode    newFileName: " + newFilePath
                                            + " 新文件Md5：" + fileMd5);
                            // 如果md5一致，复制到新版本目录
                            if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(md5)) {
                                GameLog.info(TAG,
                                        newFilePath + "  updateJsCode 旧asset  md5一致，需要复制");
                                // cache 里不存在才去复制
                                File targetFile = new File(getJsCachePath(newFilePath));
                                // A quick check before claiming; it is repeated after the claim
                                // because another writer may create the file in between.
                                if (targetFile.exists()) {
                                    GameLog.info(TAG,
                                            newFilePath
                                                    + " 目标文件如果存在则不用拷贝 updateJsCode");
                                } else {
                                    String newFileUrl = cdnAddress + "/client/" + newFilePath;
                                    GameLog.info(TAG,
                                            "updateJsCode   newFileUrl: " + newFileUrl);
                                    synchronized (BaseActivity.downloadingUrls) {
                                        if (BaseActivity.downloadingUrls.contains(newFileUrl)) {
                                            GameLog.info(TAG,
                                                    newFilePath
                                                            + " 目标文件已经在下载中，asset不拷贝 updateJsCode");
                                            // Continuing from inside the synchronized block leaves
                                            // without adding a claim, so nothing needs releasing
                                            // on this path.
                                            continue;
                                        }
                                        BaseActivity.downloadingUrls.add(newFileUrl);
                                    }
                                    if (targetFile.exists()) {
                                        GameLog.info(TAG,
                                                newFilePath
                                                        + " 目标文件存在，assets不用拷贝 " +
                                                        "updateJsCode");
                                    } else {
                                        String oldSrc = bundledJsVersion + "/" + assetOldFileName;
                                        // A fresh stream is opened because the first one was read
                                        // to its end for the MD5.
                                        InputStream inputStream = assetMgr.open(oldSrc);
                                        // Only a successful copy triggers the gameVer save, and
                                        // the claim is dropped afterwards whichever branch ran.
                                        if (ResourceUnzipper
                                                .copyStreamAtomically(inputStream,
                                                        targetFile)) {
                                            // 如果更新了main.js的话，保存更新后的版本
                                            saveGameVersion(context, newFilePath);
                                        }
                                    }
                                    synchronized (BaseActivity.downloadingUrls) {
                                        BaseActivity.downloadingUrls.remove(newFileUrl);
                                    }

                                }
                            } else {
                                try {
                                    assetStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    GameLog.info(TAG, newFilePath + " 流关闭失败");
                                }
                                GameLog.info(TAG,
                                        newFilePath
                                                + "   updateJsCode 旧asset  md5不一致，不用复制");
                            }
                        }
                    } else {
                        GameLog.info(TAG,
                                "" + bundledJsVersion + " " + "updateJsCode   旧版本asset文件夹内容为空");
                    }
                } catch (IOException e) {
                    // An IOException from listing or opening any asset abandons the remaining
                    // assets, and processing then continues with the flag and version saves.
                    e.printStackTrace();
                    GameLog.info(TAG, "asset 操作异常");
                }
                //  不管asset目录拷贝成功还是失败，下次都不再进入
                PrefStore.setAssetJsCopied(context, true);
            } else {
                GameLog.info(TAG, "updateJsCode 旧版本asset目录，只需要拷贝一次");
            }
            // 保存当前的素材版本，用于下次启动游戏是对比版本
            PrefStore.saveJsVersion(context, newVersionName);
        } catch (JSONException e) {
            e.printStackTrace();
            GameLog.info(TAG, "updateJsCode 代码md5配置数据json解析异常");

        }
    }
}
