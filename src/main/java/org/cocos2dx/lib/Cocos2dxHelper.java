package org.cocos2dx.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Cocos2dxHelper {
    // 游戏(libcocos2dcpp.so)实现的回调
    public static native void nativemessageboxcallback(String result);
    public static native void nativeeditboxcallback(String text);
    public static native void nativeweixinpaycallback(String result);
    public static native void nativealipaycallback(String result);
    public static native void nativewechatlogincallback(int code, String result);
    public static native void nativelaunchwechatcallback(int code, String result);
    public static native void nativesharewechatcallback(int code, String result);
    public static native void nativechannellogincallback(int code, String result);
    public static native void nativechannellogoutcallback(int code, String result);
    public static native void nativechannelpaycallback(String result);

    // 游戏视图就绪, 通知游戏继续运行
    public static native void waitContinue();

    public static void copy_file(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 将压缩包中的一个文件解压到目标路径
    public static void unZip(File zip, String entryName, String targetPath) {
        try (ZipFile zipFile = new ZipFile(zip)) {
            ZipEntry entry = zipFile.getEntry(entryName);
            if (entry == null) {
                return;
            }
            try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(targetPath)) {
                copy(in, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[10240];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
