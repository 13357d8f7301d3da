/*
 * Downloads one URL into dir/name on its own thread and resumes from the bytes the file already
 * holds. run first gets the server's Content-Length from getFileSize. It compares that with the
 * local file length to decide whether to finish at once, fail, or request only the remaining
 * range. It then appends the body while reporting progress. Every outcome goes to the
 * LoadProgressListener, on the download thread, starting with onstartLoad.
 */
package com.fentetix.external.HttpDownload;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper extends Thread{

    private String url = null;
    private static final String TAG = "HttpHelper";
    private String dir = null;
    private String name = null;
    private LoadProgressListener loadListener = null;
    public HttpHelper(String inUrl, String inDir, String inName, LoadProgressListener listener){
        this.url = inUrl;
        this.dir = inDir;
        this.name = inName;
        this.loadListener = listener;
    }

    @Override
    public void run() {
        loadListener.onstartLoad();
        HttpURLConnection urlConnection = null;
        RandomAccessFile oSavedFile = null;
        try {
            // startPos is the resume offset: the existing file's length, or 0 when the file is
            // created fresh.
            long startPos = 0L;
            File dirPath = new File(dir);
            if(!dirPath.exists())
            {
                dirPath.mkdirs();
            }

            String filePathName = dir + File.separator + name;

            File file = new File(filePathName);

            if (file.exists()) {
                startPos = file.length();
            } else {
                file.createNewFile();
            }

            // getFileSize returns -2 for an HTTP status of 400 or above. It returns -1 when no
            // Content-Length header is found or the request throws. Otherwise it returns the
            // length.
            long endPos = getFileSize(url);

            if(endPos == -1) {
                Log.d(TAG, "get file size error!");
                loadListener.onStopLoad(-1, "get file size error");
                return;
            }

            if(endPos == -2) {
                Log.d(TAG, "connect error!");
                loadListener.onStopLoad(-2, "connect error");
                return;
            }

            // Catches any remaining non-positive size, such as a Content-Length of 0.
            if (endPos <= 0) {
                Log.d(TAG, "unkown error!");
                loadListener.onStopLoad(-2, "unkown error");
                return;
            }

            // Example: a 5000-byte file already on disk with a Content-Length of 5000 needs no
            // request.
            if (startPos == endPos) {
                loadListener.onCompleteLoad();
                return;
            }

            // A local file larger than the remote one cannot be resumed, so the download stops
            // with -3 and fetches nothing.
            if (startPos > endPos) {
                loadListener.onStopLoad(-3, "down load file error.");
                return;
            }


            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestProperty("User-Agent", "NetFox");
            String nPos = "RANGE";
            // Asks for everything from the resume offset on. For example, 3000 bytes on disk gives
            // "bytes=3000-".
            String nParam = "bytes=" + startPos + "-";
            urlConnection.setRequestProperty(nPos, nParam);

            oSavedFile = new RandomAccessFile(filePathName, "rw");
            // Writing starts at the resume offset, so the bytes already on disk are kept and the
            // new ones are appended after them.
            oSavedFile.seek(startPos);
            InputStream input = urlConnection.getInputStream();
            // A server that ignores the range answers 200 with the whole body, which then replaces
            // the file from its start.
            if (startPos > 0 && urlConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                startPos = 0;
                oSavedFile.setLength(0);
            }
            byte[] b = new byte[1024];
            int nRead = 0;
            while((nRead=input.read(b, 0, 1024))>0){
                oSavedFile.write(b, 0, nRead);
                startPos += nRead;
                // Progress is reported after every chunk of at most 1024 bytes, as absolute bytes
                // on disk out of the full size.
                loadListener.onProgressUpdate(startPos, endPos);
            }
            // The download counts as complete only if the final byte count equals Content-Length
            // exactly. Any shortfall or overrun is reported as -3.
            if (startPos == endPos) {
                loadListener.onCompleteLoad();
            } else {
                loadListener.onStopLoad(-3, "down load not complete.");
            }

            urlConnection.disconnect();
            oSavedFile.close();

        } catch (Exception e) {
            loadListener.onStopLoad(-1, "exception");
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (oSavedFile != null) {
                    oSavedFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens its own connection and walks the response headers from index 1 until it finds a key
     * equal to "Content-Length", in any case.
     */
    private long getFileSize(String inUrl){
        int nFileLength = -1;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(inUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "NetFox");

            if (connection.getResponseCode() >= 400) {
                return -2;
            }

            int i=1;
            String key;
            String value;
            while ((key = connection.getHeaderFieldKey(i)) != null) {
                Log.d(TAG, "key:" + key);
                value = connection.getHeaderField(key);
                Log.d(TAG, "value:" + value);
                if (key.equalsIgnoreCase("Content-Length")) {
                    nFileLength = Integer.parseInt(connection.getHeaderField(key));
                    break;
                }
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        Log.d(TAG, "" + nFileLength);
        return nFileLength;
    }
}
