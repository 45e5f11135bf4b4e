package app.game;

import android.content.Context;
import android.os.AsyncTask;

import com.mivivan.myappcsjs.BaseActivity;

import app.util.ResourceVersionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ResourceDownloader extends AsyncTask<String, Void, Void> {

    private Context context;
    private String url;
    private String filePath;

    public ResourceDownloader(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() { }

    @Override
    protected Void doInBackground(String... params) {
        //params[0] - url
        //params[1] - path
        url = params[0];
        filePath = params[1];

        //Skip if this url is already being downloaded
        synchronized (BaseActivity.downloadingUrls) {
            if(BaseActivity.downloadingUrls.contains(url)) {
                return null;
            }
            BaseActivity.downloadingUrls.add(url);
        }

        //Prepare for download
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        int size = 0;
        boolean isGzip = false;
        boolean transferComplete = false;
        try {
            //Setup a connection for download
            URL urlObj = new URL(params[0]);
            connection = (HttpURLConnection) urlObj.openConnection();

            //Set connection options
            connection.setRequestProperty("Accept-Encoding", "gzip,identity"); 	//To support gzip stream
            connection.setConnectTimeout(15000);        //15s - Connection timeout
            connection.setReadTimeout(180000);          //3m - Read timeout

            //Perform download - check if server returns ok status (200)
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            //Setup stream to receive data
            //In gzip case, this stream is wrapped later on for decoding
            input = connection.getInputStream();
            size = connection.getContentLength();

            //Check if server has transferred the content with gzip compression
            String contentEncoding = connection.getContentEncoding();
            isGzip = contentEncoding != null && contentEncoding.equals("gzip");

            //Record the expected size for this file path
            HashMap<String, Integer> fileSize = new HashMap<>();
            fileSize.put(params[1], size);
            BaseActivity.downloadingFiles.add(fileSize);

            //Setup file stream to store received data
            output = new FileOutputStream(filePath);

            //Loop to get data packets (4KB for each packet) -> this is a blocking operation for this thread
            byte data[] = new byte[4096];
            if (isGzip) {
                //Wrap inputStream by gzip stream before reading the received data
                GZIPInputStream gzipStream = new GZIPInputStream(input);
                int count;
                while ((count = gzipStream.read(data)) != -1) {
                    //Write new data to file
                    output.write(data, 0, count);
                }
            } else {
                int count;
                while ((count = input.read(data)) != -1) {
                    //Write new data to file
                    output.write(data, 0, count);
                }
            }
            transferComplete = true;
            input.close();

            //Save the versions of the downloaded resources
            if(params[0].contains("main.js")){
                String oldGameVer = ResourceVersionManager.getGamePref(context, "gameVer");
                if(oldGameVer != null && !oldGameVer.isEmpty() &&  //非首次
                        !oldGameVer.equals(ResourceCache.toRelativePath(params[0]))){ //非同一版本资源
                    ResourceCache.deleteCacheDir(new File(ResourceCache.cachePath(oldGameVer)).getParent());
                    ResourceVersionManager.saveGamePref(context, "gameVer", "");
                }

                String newGameVer = ResourceCache.toRelativePath(params[0]);
                ResourceVersionManager.saveGamePref(context, "gameVer", newGameVer);
            }else if(params[0].contains("preload.ss")){
                String preloadVer = ResourceCache.toRelativePath(params[0]);
                ResourceVersionManager.saveGamePref(context, "preloadVer", preloadVer);
            }else if(params[0].contains("data.ss")){
                String dataVer = ResourceCache.toRelativePath(params[0]);
                ResourceVersionManager.saveGamePref(context, "dataVer", dataVer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(connection != null) {
                connection.disconnect();
            }

            if(output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            //Check downloaded file - Delete if size not matches (or, when the server sent no size, if the transfer is not complete)
            //Or if gzip is used but connection is interrupted -> delete downloaded file (because it is gzip file - but not complete)
            File f = new File(filePath);
            if(isGzip && !transferComplete) {
                if(params[0].contains("main.js")){
                    ResourceCache.deleteCacheDir(f.getParent());
                    ResourceVersionManager.saveGamePref(context, "gameVer", "");
                }else if(params[0].contains("preload.ss")){
                    ResourceCache.deleteFileAndEmptyParent(f, true);
                    ResourceVersionManager.saveGamePref(context, "preloadVer", "");
                }
                else if(params[0].contains("data.ss")){
                    ResourceCache.deleteFileAndEmptyParent(f, true);
                    ResourceVersionManager.saveGamePref(context, "dataVer", "");
                }
                else{
                    f.delete();
                }
            } else {
                long realSize = f.length();
                if(realSize != size && !isGzip && (size != -1 || !transferComplete)) {
                    f.delete();
                }
            }

            //Finally, remove url and file path from current states (finish or cancel)
            synchronized (BaseActivity.downloadingUrls) {
                BaseActivity.downloadingUrls.remove(url);
            }
            synchronized (BaseActivity.downloadingFiles) {
                for (Iterator<HashMap<String, Integer>> it = BaseActivity.downloadingFiles.iterator(); it.hasNext(); ) {
                    HashMap<String, Integer> fileSize = it.next();
                    for (Map.Entry<String, Integer> e : fileSize.entrySet()) {
                        if (e.getKey().equals(filePath)) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {

    }
}
