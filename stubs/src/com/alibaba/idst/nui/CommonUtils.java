// Stand-in for the Alibaba NUI speech SDK (com.alibaba.idst.nui), not the real library: a plain
// stand-in that lets the app's reading-aloud code run; it has no speech engine. File helpers for
// the SDK's local model folder: there is no model to copy, so the copies only make the folders.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    private static String targetDataDir = "nui";

    public static void setTargetDataDir(String dir) {
        targetDataDir = dir;
    }

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), targetDataDir).getAbsolutePath();
    }

    public static boolean copyTtsAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean copyAsset(Context context, String assetPath, String targetPath) {
        File dir = new File(targetPath);
        return dir.isDirectory() || dir.mkdirs();
    }
}
