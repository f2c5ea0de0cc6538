package com.ralveto.remote.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ralveto.remote.ApiService;
import com.ralveto.utils.Logger;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Loads images off the main thread with a fixed number of threads and sets them on their views on
 * the main thread. With LIFO the newest waiting request is taken first, with FIFO the oldest.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance(int threadCount, QueueType type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    private ImageLoader(int threadCount, QueueType type) {
        BlockingQueue<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                return type == QueueType.LIFO ? offerFirst(runnable) : offerLast(runnable);
            }
        };
        executor = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
    }

    /** Loads from the url when fromNet, else from the local file at that path. */
    public void loadImage(String path, ImageView imageView, boolean fromNet) {
        executor.execute(() -> {
            Bitmap bitmap = fromNet ? download(path) : BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                mainHandler.post(() -> imageView.setImageBitmap(bitmap));
            }
        });
    }

    private Bitmap download(String url) {
        try {
            Response<ResponseBody> response = ApiService.getInstance().download(url).execute();
            if (!response.isSuccessful()) {
                return null;
            }
            try (ResponseBody body = response.body()) {
                return BitmapFactory.decodeStream(body.byteStream());
            }
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }
}
