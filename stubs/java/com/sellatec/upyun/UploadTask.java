/*
 * Runs the upload off the main thread in doInBackground and reports back through onPostExecute. A
 * null result becomes onFailed; it comes from a missing file, a non-200 reply or any IO or runtime
 * error. Success passes the savePath, which always begins with /sign/.
 */
package com.sellatec.upyun;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the image-cloud upload SDK that the signature screens use. It stores the file for
 * real under savePath "/sign/&lt;name&gt;": with the system property {@code smartorder.server} set it
 * POSTs the raw bytes to {@code <server>/upload/sign/<name>} (the stand-in platform server),
 * otherwise it copies the file into the folder of system property {@code upyun.dir} (default
 * java.io.tmpdir/upyun). The callback runs on the main thread: onSuccess(savePath) or onFailed().
 */
public class UploadTask extends AsyncTask<Object, Void, String> {

    public interface UploadCallBack {
        void onSuccess(String savePath);

        void onFailed();
    }

    private final UploadCallBack callBack;

    public UploadTask(UploadCallBack callBack) {
        this.callBack = callBack;
    }

    /** params: [0] the File to upload, [1] the name it is stored under. */
    @Override
    protected String doInBackground(Object... params) {
        File file = (File) params[0];
        String savePath = "/sign/" + params[1];
        try {
            if (!file.isFile()) {
                return null;
            }
            String server = System.getProperty("smartorder.server");
            if (server != null && !server.isEmpty()) {
                URI base = URI.create(server);
                URL url = new URL(base.getScheme() + "://" + base.getRawAuthority() + "/upload" + savePath);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    try (OutputStream out = conn.getOutputStream()) {
                        Files.copy(file.toPath(), out);
                    }
                    return conn.getResponseCode() == 200 ? savePath : null;
                } finally {
                    conn.disconnect();
                }
            }
            Path dir = Paths.get(System.getProperty("upyun.dir",
                    Paths.get(System.getProperty("java.io.tmpdir"), "upyun").toString()));
            Path target = dir.resolve(savePath.substring(1));
            Files.createDirectories(target.getParent());
            Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
            return savePath;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String savePath) {
        if (savePath != null) {
            callBack.onSuccess(savePath);
        } else {
            callBack.onFailed();
        }
    }
}
