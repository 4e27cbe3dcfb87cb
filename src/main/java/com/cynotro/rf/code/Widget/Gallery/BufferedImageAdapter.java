package com.cynotro.rf.code.Widget.Gallery;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Адаптер для обеспечения доступа к изображениям.
 *
 * Использует кэширение изображений для плавного отображения.
 *
 * При прокрутке, асинхронно добавляет в кэш не достающие изображения.
 */
public abstract class BufferedImageAdapter extends BaseAdapter {
    /**
     * Number of positions kept around the centre position; halved with integer division, so 5
     * gives a window of 2 on each side.
     */
    private int maxBufferSize = 10;
    /**
     * Centre passed to the previous loadBitmapsAsync call; comparing with it gives the scroll
     * direction.
     */
    private int oldPosition = 0;
    private AsyncTask<Integer, Void, Long> activeLoaderTask = null;
    private final HashMap<Integer, Bitmap> bitmaps = new HashMap<>();

    public BufferedImageAdapter() {
    }

    public BufferedImageAdapter(int maxBufferSize) {
        this.maxBufferSize = maxBufferSize;
    }

    /**
     * Размер буфера кэшированных изображений.
     */
    public void setMaxBufferSize(int size) {
        maxBufferSize = size;
    }
    public int getMaxBufferSize() {
        return maxBufferSize;
    }

    public int currentPosition() {
        return oldPosition;
    }

    /**
     * Деструктор. Удаление всех изображний из кэша и завершение фонового потока.
     */
    public void recycle() {
        if (activeLoaderTask != null) {
            activeLoaderTask.cancel(true);
        }
        // Recycled bitmaps must not stay in the map, or getItem would return them.
        synchronized (bitmaps) {
            for (Bitmap bitmap : bitmaps.values()) {
                bitmap.recycle();
            }
            bitmaps.clear();
        }
    }

    /**
     * abstract-метод для получения Bitmap-изображений по индексу.
     * @param _position Позиция элемента.
     * @return Битмап соответствующий переданной позиции.
     */
    protected abstract Bitmap getBitmapSource(int _position);
    /**
     * Стандартный метод получения Bitmap элемента адаптера.
     * Первоначально пытается взять результат из кэша изображений.
     * @param position Позиция элемента.
     * @return Битмап соответствующий переданной позиции.
     */
    @Override
    public final Bitmap getItem(final int position) {
        synchronized (bitmaps) {
            // On a cache miss the source is decoded on the calling thread while holding the lock,
            // so background loads wait for it.
            if (!bitmaps.containsKey(position)) {
                Bitmap bitmap = getBitmapSource(position);

                bitmaps.put(position, bitmap);
                return bitmap;
            } else {
                return bitmaps.get(position);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Один из ключевых методов.
     *
     * Отменяет текущую фоновую загрузку и, если в кэше есть не все изображения,
     * асинхронно удаляет из кэша позиции вне окна вокруг центральной позиции
     * (с помощью {@link java.util.HashMap#remove(Object)}), а затем догружает
     * недостающие через {@link #getBitmapSource(int)}, начиная в сторону смещения.
     * @param acrossPosition Смещаемая центральная позиция.
     */
    public final void loadBitmapsAsync(final int acrossPosition) {
        if (activeLoaderTask != null) {
             activeLoaderTask.cancel(true);
        }
        // Once every position is cached there is nothing to load, and the previous task has
        // already been cancelled.
        synchronized (bitmaps) {
            if (bitmaps.size() == getCount()) {
                return;
            }
        }
        activeLoaderTask = new AsyncTask<Integer, Void, Long>() {
            @Override
            protected void onPostExecute(Long code) {
                // A cancelled task must not clear the field, which by then may point at its
                // replacement.
                if (!isCancelled()) {
                    activeLoaderTask = null;
                }
            }

            private void clearBitmapsBuffer(final int acrossPosition) {
                ArrayList<Integer> cacheKeys;

                synchronized (bitmaps) {
                    cacheKeys = new ArrayList<>(bitmaps.keySet()); // clone for thread safe
                }

                for (Integer cacheKey: cacheKeys) {
                    if (isCancelled()) {
                        break;
                    }
                    int newIndex = cacheKey;
                    // With maxBufferSize 10 and centre 20, keys up to 15 and above 25 are evicted,
                    // leaving 16..25.
                    boolean lessThanMax = newIndex <= acrossPosition - maxBufferSize / 2;
                    boolean bigThanMax = newIndex > maxBufferSize / 2 + acrossPosition;

                    if (lessThanMax || bigThanMax) {
                        synchronized (bitmaps) {
                            bitmaps.remove(cacheKey);
                        }
                    }
                }
            }

            private void loadBitmaps(int start, int lastPosition, int step, boolean morePosition) {
                // Stops early when cancelled; the step and lastPosition bound set the direction and
                // end of this pass.
                for (int i = start; !isCancelled(); i += step) {
                    if (morePosition && i > lastPosition) {
                        break;
                    } else if (!morePosition && i < lastPosition) {
                        break;
                    }
                    boolean cached;
                    synchronized (bitmaps) {
                        cached = bitmaps.containsKey(i);
                    }
                    if (!cached) {
                        Bitmap bitmap = getBitmapSource(i);
                        synchronized (bitmaps) {
                            bitmaps.put(i, bitmap);
                        }
                    }
                }
            }

            private void appendBitmapsBuffer(int acrossPosition, int oldPosition) {
                boolean morePosition = acrossPosition >= oldPosition;
                // Starting at centre+1-half matches the eviction rule: with size 10 and centre 20
                // this loads 16..25, clamped to 0..count-1.
                int lessVar = Math.max(0, acrossPosition+1 - maxBufferSize / 2);
                int moreVar = Math.min(getCount() - 1, acrossPosition + maxBufferSize / 2);

                // Positions in the scroll direction, starting at the centre, are loaded first;
                // then the other side.
                if (morePosition) {
                    loadBitmaps(acrossPosition, moreVar, 1, true);
                    loadBitmaps(Math.max(0, acrossPosition - 1), lessVar, -1, false);
                } else {
                    loadBitmaps(acrossPosition, lessVar, -1, false);
                    loadBitmaps(Math.min(getCount() - 1, acrossPosition + 1), moreVar, 1, true);
                }
            }

            @Override
            protected Long doInBackground(Integer... params) {
                int acrossPosition = params[0].intValue();
                int oldPosition = params[1].intValue();

                clearBitmapsBuffer(acrossPosition);
                appendBitmapsBuffer(acrossPosition, oldPosition);
                return isCancelled() ? 1L : 0L;
            }
        };
        // Since Honeycomb, plain execute runs tasks one after another, so the thread pool is
        // chosen explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activeLoaderTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new Integer[] {acrossPosition, oldPosition});
        } else {
            activeLoaderTask.execute(new Integer[] {acrossPosition, oldPosition});
        }
        // Updated after the task gets the old value, so the task sees the previous centre.
        oldPosition = acrossPosition;
    }
}
