// Stand-in for trinea-android-common's ImageCache: images by url in memory and in files, loaded into views.
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import cn.trinea.android.common.entity.FailedReason;

public class ImageCache {

    /** Tells how strongly to shrink the image file at imagePath: 1 keeps it, n reads every n-th pixel. */
    public interface CompressListener {
        int getCompressSize(String imagePath);
    }

    private static class Entry {
        final Bitmap bitmap;
        final long time;

        Entry(Bitmap bitmap, long time) {
            this.bitmap = bitmap;
            this.time = time;
        }
    }

    private final int mMemoryMaxSize;
    private final int mFileMaxSize;
    /** Least recently used first. */
    private final LinkedHashMap<String, Entry> mMemory = new LinkedHashMap<String, Entry>(16, 0.75f, true);
    /** Views waiting for each url that is being loaded. */
    private final Map<String, List<View>> mWaiting = new HashMap<String, List<View>>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageCache");
            t.setDaemon(true);
            return t;
        }
    });

    private Context mContext;
    private String mCacheFolder;
    private int mHttpReadTimeOut = -1;
    private boolean mOpenWaitingQueue = true;
    private long mValidTime = -1;
    private ImageMemoryCache.OnImageCallbackListener mOnImageCallbackListener;
    private CompressListener mCompressListener;

    /** Keeps up to memoryCacheMaxSize images in memory and fileCacheMaxSize image files. */
    public ImageCache(int memoryCacheMaxSize, int fileCacheMaxSize) {
        mMemoryMaxSize = memoryCacheMaxSize;
        mFileMaxSize = fileCacheMaxSize;
    }

    /** Files go to a folder named tag in the app's cache directory unless setCacheFolder names one. */
    public void initData(Context context, String tag) {
        setContext(context);
        if (mCacheFolder == null) {
            mCacheFolder = new File(mContext.getCacheDir(), tag).getAbsolutePath();
        }
    }

    public void setContext(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public void setCacheFolder(String cacheFolder) {
        mCacheFolder = cacheFolder;
    }

    /** Read time-out of a fetch in milliseconds; negative keeps the default. */
    public void setHttpReadTimeOut(int readTimeOutMillis) {
        mHttpReadTimeOut = readTimeOutMillis;
    }

    /** True: every view asking for a url while it loads is told. False: only the last one asking. */
    public void setOpenWaitingQueue(boolean isOpen) {
        mOpenWaitingQueue = isOpen;
    }

    /** How long a cached image stays valid, in milliseconds; -1 keeps it for good. */
    public void setValidTime(long validTimeMillis) {
        mValidTime = validTimeMillis;
    }

    public void setOnImageCallbackListener(ImageMemoryCache.OnImageCallbackListener listener) {
        mOnImageCallbackListener = listener;
    }

    public void setCompressListener(CompressListener compressListener) {
        mCompressListener = compressListener;
    }

    /**
     * Shows the image of imageUrl in view. Returns true when it was in memory and the view was told
     * at once; otherwise it is read from file or fetched, the view is told later on the main thread,
     * and false is returned.
     */
    public boolean get(String imageUrl, View view) {
        ImageMemoryCache.OnImageCallbackListener listener = mOnImageCallbackListener;
        if (listener != null) {
            listener.onPreGet(imageUrl, view);
        }
        if (imageUrl == null || imageUrl.length() == 0) {
            failed(imageUrl, view, new FailedReason(new IllegalArgumentException("no image url")));
            return false;
        }
        Bitmap bitmap = fromMemory(imageUrl);
        if (bitmap != null) {
            succeeded(imageUrl, bitmap, view, true);
            return true;
        }
        if (listener != null) {
            listener.onGetNotInCache(imageUrl, view);
        }
        boolean start;
        synchronized (mWaiting) {
            List<View> views = mWaiting.get(imageUrl);
            start = views == null;
            if (start) {
                views = new ArrayList<View>();
                mWaiting.put(imageUrl, views);
            } else if (!mOpenWaitingQueue) {
                views.clear();
            }
            views.add(view);
        }
        if (start) {
            mExecutor.execute(new LoadTask(imageUrl));
        }
        return false;
    }

    private synchronized Bitmap fromMemory(String url) {
        Entry entry = mMemory.get(url);
        if (entry == null) {
            return null;
        }
        if (!isValid(entry.time)) {
            mMemory.remove(url);
            return null;
        }
        return entry.bitmap;
    }

    private synchronized void toMemory(String url, Bitmap bitmap) {
        mMemory.put(url, new Entry(bitmap, System.currentTimeMillis()));
        Iterator<String> eldest = mMemory.keySet().iterator();
        while (mMemory.size() > mMemoryMaxSize && eldest.hasNext()) {
            eldest.next();
            eldest.remove();
        }
    }

    private boolean isValid(long time) {
        return mValidTime < 0 || System.currentTimeMillis() - time <= mValidTime;
    }

    private void succeeded(String url, Bitmap bitmap, View view, boolean isInCache) {
        if (mOnImageCallbackListener != null) {
            mOnImageCallbackListener.onGetSuccess(url, bitmap, view, isInCache);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }

    private void failed(String url, View view, FailedReason reason) {
        if (mOnImageCallbackListener != null) {
            mOnImageCallbackListener.onGetFailed(url, null, view, reason);
        }
    }

    private File folder() {
        if (mCacheFolder == null) {
            throw new IllegalStateException("ImageCache has no cache folder: call initData or setCacheFolder");
        }
        File folder = new File(mCacheFolder);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IllegalStateException("cannot create " + folder);
        }
        return folder;
    }

    private Bitmap load(String url) throws IOException {
        File file = new File(folder(), fileName(url));
        if (!file.isFile() || !isValid(file.lastModified())) {
            fetch(url, file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = mCompressListener != null
                ? Math.max(1, mCompressListener.getCompressSize(file.getAbsolutePath())) : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            file.delete();
            throw new IOException("not an image: " + url);
        }
        return bitmap;
    }

    private void fetch(String url, File file) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        if (mHttpReadTimeOut >= 0) {
            connection.setConnectTimeout(mHttpReadTimeOut);
            connection.setReadTimeout(mHttpReadTimeOut);
        }
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
        }
        File part = new File(file.getParentFile(), file.getName() + ".part");
        InputStream in = connection.getInputStream();
        try {
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("cannot write " + file);
        }
        trimFiles(file.getParentFile());
    }

    /** Deletes the oldest image files beyond the file cache's size. */
    private void trimFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null || files.length <= mFileMaxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - mFileMaxSize; i++) {
            files[i].delete();
        }
    }

    private static String fileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private class LoadTask implements Runnable {
        private final String mUrl;

        LoadTask(String url) {
            mUrl = url;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            Throwable error = null;
            try {
                bitmap = load(mUrl);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap loaded = bitmap;
            final Throwable cause = error;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<View> views;
                    synchronized (mWaiting) {
                        views = mWaiting.remove(mUrl);
                    }
                    if (loaded != null) {
                        toMemory(mUrl, loaded);
                    }
                    for (View view : views) {
                        if (loaded != null) {
                            succeeded(mUrl, loaded, view, false);
                        } else {
                            failed(mUrl, view, new FailedReason(cause));
                        }
                    }
                }
            });
        }
    }
}
