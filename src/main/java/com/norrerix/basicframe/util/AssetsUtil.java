/*
 * Reads a named file from the app's assets into a String in two ways, both returning an empty
 * string when opening or reading throws IOException. getAssetString keeps the bytes as they are,
 * while getJson joins the lines and loses the line breaks.
 */
package com.norrerix.basicframe.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <p>
 * <p>
 * 操作Assets工具类
 */

public class AssetsUtil {
    /**
     *  读取assets文件夹下的文件内容
     */
    public static String getAssetString(Context context, String name) {
        String json = "";
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(name);
            // The buffer is sized from available() and filled with a single read call.
            int lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取并处理json文件
     *
     * @param fileName
     * @return
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            // InputStreamReader without a charset decodes with the platform default.
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line terminators and nothing adds them back, so "a\nb" comes out
                // as "ab".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed in finally even after a read error, and a close failure is only
            // printed.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

}
