/*
 * Uploads a scene photo and three text fields to `photo.ashx` as one hand-built
 * `multipart/form-data` POST, and reports whether the server answered with the number 1.
 * `getInstance` hands out one lazily created instance. `uploadScenePicture` asks `getConn` for a
 * POST connection whose `Content-Type` header names the same boundary constant that separates the
 * body parts. It then writes the form fields, the file bytes and the closing delimiter, and reads
 * the whole reply as text. Any exception is logged and turns into false, and the finally block
 * releases the streams and the connection.
 */
package com.lorvomex.cloudmaintain.biz.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 拍照管理
 */
public class PhotoManagement {
    /**
     * Created on the first `getInstance` call; the class lock keeps concurrent first calls from
     * building two instances.
     */
    private static PhotoManagement instance;

    private PhotoManagement() {

    }

    public static PhotoManagement getInstance() {
        synchronized (PhotoManagement.class) {
            if (instance == null) {
                instance = new PhotoManagement();
            }
            return instance;
        }
    }

    /**
     * `TWOHYPHENS` and `BOUNDARY` together form each part delimiter `--*****`, which must match
     * the boundary declared in the request header by `getConn`.
     */
    private static final String TWOHYPHENS = "--";
    private static final String BOUNDARY = "*****";
    private static final String END = "\r\n";//回车换行
    private static final String TAG = "PhotoManagement";

    /**
     * 上传场景图片
     *
     * @param username   用户名
     * @param uploadFile 要上传的文件
     * @return 服务器返回1时为true，否则为false
     */
    public boolean uploadScenePicture(String serverAddress, String username, File uploadFile, String title, String content) {
        FileInputStream fIS = null;
        DataOutputStream oS = null;
        ByteArrayOutputStream baOStream = null;
        HttpURLConnection connection = null;
        InputStream inS = null;
        StringBuffer resultBuff = new StringBuffer();
        try {
            // `getConn` only configures the request; `getOutputStream` on the next line is what
            // connects, so the method and headers are fixed before that call.
            connection = getConn(serverAddress + "/photo.ashx");
            oS = new DataOutputStream(connection.getOutputStream());
            StringBuffer sb = new StringBuffer();
            // Every part is a delimiter line, a `Content-Disposition` header line, an empty line
            // and then the value, so the username part reads `--*****`, `name="u"`, blank,
            // username.
            sb.append(TWOHYPHENS + BOUNDARY + END)
                    .append("Content-Disposition: form-data; name=\"") //数据分块
                    .append("u").append("\"").append(END)
                    .append(END) //末尾两个换行符 区分消息头与消息实体
                    .append(username).append(END)//消息实体
                    .append(TWOHYPHENS + BOUNDARY + END)
                    .append("Content-Disposition: form-data; name=\"") //数据分块
                    .append("title").append("\"").append(END)
                    .append(END) //末尾两个换行符 区分消息头与消息实体
                    .append(title).append(END)//消息实体
                    .append(TWOHYPHENS + BOUNDARY + END)
                    .append("Content-Disposition: form-data; name=\"") //数据分块
                    .append("content").append("\"").append(END)
                    .append(END) //末尾两个换行符 区分消息头与消息实体
                    .append(content).append(END)//消息实体
                    .append(TWOHYPHENS + BOUNDARY + END)
                    .append("Content-Disposition: form-data;name=\"file\";filename=\"file\"" + END)
                    .append("Content-Type:application/octet-stream"+END + END);
            // `getBytes()` without an argument encodes the headers and field values in the
            // platform default charset.
            oS.write(sb.toString().getBytes());
            //读取文件
            byte[] buffer = new byte[1024];
            fIS = new FileInputStream(uploadFile);
            // The file length only sets the initial capacity; the buffer grows if the file is
            // larger.
            baOStream = new ByteArrayOutputStream((int) uploadFile.length());
            // Each `read` fills up to 1024 bytes and returns the count written next, or -1 at end
            // of file; the whole file is collected in memory before any of it is sent.
            for (int i = -1; (i = fIS.read(buffer)) != -1; ) {
                baOStream.write(buffer, 0, i);
            }
            oS.write(baOStream.toByteArray());
            // The line break ends the file part, and the delimiter with trailing `--`
            // (`--*****--`) marks the end of the whole body.
            oS.write(END.getBytes());
            oS.write((TWOHYPHENS + BOUNDARY + TWOHYPHENS + END).getBytes());
            oS.flush();
            // Reading the response completes the request; HTTP error statuses surface here as an
            // `IOException`.
            inS = connection.getInputStream();
            int ch = -1;
            while ((ch = inS.read()) != -1) {
                // Each byte becomes one char, so the reply is only read correctly as single-byte
                // text.
                resultBuff.append((char)ch);
            }
            int result;
            try {
                // The whole body must be a bare integer: `"1"` yields true, but `"1\r\n"` or an
                // empty reply throws and returns false.
                result = Integer.valueOf(resultBuff.toString());
            } catch (Exception e) {
                return false;
            }
            if (result == 1) {
                return  true;
            } else {
                return  false;
            }
        } catch (MalformedURLException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        } catch (IOException e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        } finally {
            // Each resource is closed in its own try, so a failing close is logged without
            // skipping the ones after it.
            if (fIS != null) {
                try {
                    fIS.close();
                } catch (IOException e) {
                    Log.d(TAG, String.valueOf(e.getMessage()));
                }
            }
            if (baOStream != null) {
                try {
                    baOStream.close();
                } catch (IOException e) {
                    Log.d(TAG, String.valueOf(e.getMessage()));
                }
            }
            if (oS != null) {
                try {
                    oS.close();
                } catch (IOException e) {
                    Log.d(TAG, String.valueOf(e.getMessage()));
                }
            }
            if (inS != null) {
                try {
                    inS.close();
                } catch (IOException e) {
                    Log.d(TAG, String.valueOf(e.getMessage()));
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }


    /**
     * Input and output are both enabled and caching is off; the `Content-Type` boundary here must
     * stay in step with the delimiters written in `uploadScenePicture`.
     */
    private HttpURLConnection getConn(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type","multipart/form-data;boundary=" + BOUNDARY);
        return conn;
    }


}
