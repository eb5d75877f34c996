/*
 * Fetches images for display and saves them to device storage. downloadBitmap starts a
 * LoadImageTask that looks for the URL first in ImageMemoryCache, then in ImageFileCache, and last
 * on the network. A file hit is copied into memory, a downloaded image is written to both caches,
 * and the result is set on view on the main thread. The static helpers and the private remover
 * build the same folder from path: the external storage root when Util reports an SD card,
 * otherwise the package path.
 */
package com.lantania.imgcach;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lantania.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片处理（保存、下载）
 *
 */
public class ImageGetFromHttp {
    /**
     * Both the view and the path are set here. mContext is the activity's application context, and
     * the memory cache is built from it.
     */
    public ImageGetFromHttp(Activity activity,
                            ImageView view, String url, String path) {
        this.activity = activity;
        mContext = this.activity.getApplicationContext();
        this.view = view;
        this.url = url;
        this.path = path;
    }

    /**
     * view stays null with this constructor.
     */
    public ImageGetFromHttp(Activity activity, String url, String path) {
        this.activity = activity;
        mContext = this.activity.getApplicationContext();
        this.url = url;
        this.path = path;
    }

    /**
     * path keeps its default "" and activity stays null.
     */
    public ImageGetFromHttp(Context context,ImageView view, String url) {
        mContext = context;
        this.view = view;
        this.url = url;

    }

    public ImageGetFromHttp(Context context,String url) {
        mContext = context;
        this.url = url;

    }

    private ImageView view;
    private String path = "";
    private Activity activity;
    private Context mContext;
    private String url;

    /**
     * A fresh task is built on each call, since an AsyncTask instance can only be executed once.
     * doInBackground reads only params[0], the URL.
     */
    public void downloadBitmap() {
        LoadImageTask loadTask=new LoadImageTask();
        loadTask.execute(url,path);


    }


    class LoadImageTask extends AsyncTask<String,Void, Bitmap>{
        /**
         * Both caches are created when the task is constructed, which happens inside
         * downloadBitmap.
         */
        ImageMemoryCache memoryCache=new ImageMemoryCache(mContext);
        ImageFileCache fileCache=new ImageFileCache();
        @Override
        //result 返回结果
        protected void onPostExecute(Bitmap imgBitmap) {

            // This runs on the main thread. If every lookup failed, the bitmap passed in is null.
            view.setImageBitmap(imgBitmap);

        }

        @Override

        /**
         * 先从内存缓存获取，如果没有则在文件缓存中查找，因为Bitmap也可能被回收
         *
         */
        //params 参数
        protected Bitmap doInBackground(String... params) {

            // The URL string is the key for both caches.
            Bitmap imgBitmap = memoryCache.getBitmapFromCache(params[0]);// 先从内存缓存中获取bitmap

            if (imgBitmap == null) {

                imgBitmap = fileCache.getImage(params[0]);
                // 从文件缓存中获取bitmap
                if (imgBitmap == null) {

                    // 如果文件中没缓存，则从网络上获取
                    try{
                        URL mUrl = new URL(params[0]);
                        URLConnection conn=mUrl.openConnection();
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        imgBitmap = BitmapFactory.decodeStream(is);
                        is.close();

                    }catch(Exception e){e.printStackTrace();}

                    if (imgBitmap != null) {

                        // 对新下载的bitmap进行缓存

                        fileCache.saveBitmap(imgBitmap, params[0]);

                        memoryCache.addBitmapToCache(params[0],imgBitmap);

                    }

                }else{

                    memoryCache.addBitmapToCache(params[0],imgBitmap);

                }


            }

            return imgBitmap;
        }
    }

    /**
     * 向本地保存文件
     * @param path
     * @param mActivity
     * @param fileName
     * @param imgBitmap
     * @return
     */
    public static boolean setBitmapToFile(String path, Activity mActivity,
                                          String fileName, Bitmap imgBitmap) {
        // Returns true even when the file already existed and nothing was written; it returns
        // false only after an exception.
        boolean flag = true;
        try {
            String file_path = null;
            // The folder is the external root if an SD card exists, otherwise the package path. A
            // relative path gets a leading slash: "Stunner" becomes "/Stunner",
            // "/LantaNia/Stunner" stays as it is, and null becomes "/null".
            if (Util.getInstance().hasSDCard()) {
                file_path = Util.getInstance().getExtPath()
                        + (path == null || !path.startsWith("/") ? "/" + path
                        : path);
            } else {
                file_path = Util.getInstance().getPackagePath(mActivity)
                        + (path == null || !path.startsWith("/") ? "/" + path
                        : path);
            }

            // A null fileName makes this File constructor throw, which the catch turns into a
            // false result.
            File file = new File(file_path, fileName);
            if (!file.exists()) {
                File filer = new File(file_path + "/");
                filer.mkdirs();
            }
            // An existing file is left untouched and not overwritten.
            if (!file.exists()) {
                file.createNewFile();
                FileOutputStream outStream;
                if (Util.getInstance().hasSDCard()) {
                    outStream = new FileOutputStream(file);

                } else {
                    // Without an SD card the stream writes to the app's private files directory
                    // under fileName.
                    outStream = mActivity.openFileOutput(fileName, Context.MODE_PRIVATE);
                }
                // The format is chosen by name: "a.png" and "A.PNG" give PNG, while "a.Png" or
                // "a.jpg" give JPEG. PNG is lossless and ignores the quality value of 100.
                if (fileName != null
                        && (fileName.contains(".png") || fileName
                        .contains(".PNG"))) {
                    imgBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            outStream);
                } else {
                    imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            outStream);
                }
                outStream.flush();
                if (outStream != null) {
                    outStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 将从网络取到的图片存到本地硬盘上
     *
     * @param path
     * @param mActivity
     * @param Imgurl
     * @return
     */
    public static int saveBitmapToFile(String path, Activity mActivity,
                                       String Imgurl) {
        // Returns 0 on any exception, network errors included, and for data that is no picture, 1
        // if the file already exists, and 2 after writing it. It fetches the picture, so it runs
        // off the main thread.
        int flag = 0;
        Bitmap imgbitmap;
        // The file name comes from Util.getImageName applied to the URL, so the same URL always
        // maps to the same file.
        String fileName = Util.getImageName(Imgurl);
        try {
            String file_path = null;
            if (Util.getInstance().hasSDCard()) {
                file_path = Util.getInstance().getExtPath()
                        + (path == null || !path.startsWith("/") ? "/" + path
                        : path);
            } else {
                file_path = Util.getInstance().getPackagePath(mActivity)
                        + (path == null || !path.startsWith("/") ? "/" + path
                        : path);
            }

            File file = new File(file_path, fileName);
            if (!file.exists()) {
                File filer = new File(file_path + "/");
                filer.mkdirs();
            }


            // The picture is downloaded before the existence check, so an already saved file still
            // costs a full download before 1 is returned.
            URL myFileUrl = new URL(Imgurl);
            URLConnection conn = myFileUrl.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            imgbitmap = BitmapFactory.decodeStream(is);
            is.close();

            // Data that could not be decoded gives no bitmap: nothing is written and the result
            // stays 0, so no empty file is left behind.
            if (file.exists()) {
                flag = 1;
            } else if (imgbitmap != null) {
                file.createNewFile();
                FileOutputStream outStream;
                if (Util.getInstance().hasSDCard()) {
                    outStream = new FileOutputStream(file);

                } else {
                    outStream = mActivity.openFileOutput(fileName, Context.MODE_PRIVATE);
                }
                if (fileName != null
                        && (fileName.contains(".png") || fileName
                        .contains(".PNG"))) {
                    imgbitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            outStream);
                } else {
                    imgbitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            outStream);
                }
                outStream.flush();
                if (outStream != null) {
                    outStream.close();
                }
                flag = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = 0;
        }
        return flag;
    }

    /**
     * Builds the same folder as the save helpers and deletes fileName from it. A file that is
     * missing or cannot be deleted is ignored, since the result of delete is not checked.
     */
    private void removeBitmapFromFile(String path, Activity mActivity,
                                      String fileName) {
        try {
            String file_path = null;
            if (Util.getInstance().hasSDCard()) {
                file_path = Util.getInstance().getExtPath()
                        + (path == null || !path.startsWith("/") ? "/" + path
                        : path);
            } else {
                file_path = Util.getInstance().getPackagePath(mActivity)
                        + (path == null || !path.startsWith("/") ? "/" + path
                        : path);
            }
            File file = new File(file_path, fileName);
            // 删除文件
            if (file != null) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
