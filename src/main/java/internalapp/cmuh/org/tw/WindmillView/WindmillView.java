/*
 * Animates a scene on a SurfaceView from a separate thread: a background stretched over the whole
 * display, a windmill bitmap turning 5 degrees per frame, and a pin bitmap drawn over its hub. The
 * constructor reads the display size and then loads and scales the bitmaps. surfaceCreated starts
 * a thread in run(), which draws and posts one frame per pass while isRunning stays true, and
 * surfaceDestroyed clears that flag.
 */
package internalapp.cmuh.org.tw.WindmillView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import internalapp.cmuh.org.tw.R;

public class WindmillView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    // 螢幕的寬和高
    private int screenWidth;
    private int screenHeight;
    private SurfaceHolder holder;

    private boolean isRunning = true;

    private Bitmap Windmill;
    private Bitmap windPoint;
    private Bitmap viewBg;

    /**
     * getViewSize has to run before LoadWindmillImage, because percentumW divides by screenWidth,
     * which is 0 until getViewSize sets it.
     */
    public WindmillView(Context context) {
        super(context);
        // 設定版面配置
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 實體化holder
        holder = getHolder();

        // 加入callback
        holder.addCallback(this);

        // 設定透明度
        holder.setFormat(PixelFormat.RGBA_8888);

        // 取得螢幕寬高
        getViewSize(context);

        // 載入風車圖像

        LoadWindmillImage();
    }

    /** Inflated from a layout (eye_protection_layout); it draws the same whatever the attributes. */
    public WindmillView(Context context, AttributeSet attrs) {
        this(context);
    }

    /**
     * Sizes the windmill as a square whose half-side is 225 background pixels expressed in screen
     * pixels, found by dividing by the background-to-screen width ratio: a 450-pixel-wide
     * background on a 900-pixel display gives ww 0.5, radius 450 and a 900 by 900 bitmap.
     */
    private void LoadWindmillImage(){
        this.viewBg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_na);
        this.Windmill = BitmapFactory.decodeResource(getResources(), R.drawable.na_windmill);
        this.windPoint = BitmapFactory.decodeResource(getResources(), R.drawable.na_point);

        float ww = percentumW();
        Log.v("icers", screenWidth + "");
        int raidus = (int) (225 / ww);
        Log.v("icers", raidus + "");
        this.Windmill = Bitmap.createScaledBitmap(this.Windmill, raidus * 2, raidus * 2, true);
    }

    /**
     * Uses the size of the whole default display, not this view's laid-out size.
     */
    private void getViewSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        Log.d("Windmill", "Windmill："+screenHeight + "|" + screenWidth);
    }

    //計算寬百分比%
    private float percentumW() {
        return ((float) viewBg.getWidth()) / ((float) screenWidth);
    }

    //計算高百分比%
    private float percentumH() {
        return ((float) viewBg.getHeight()) / ((float) screenHeight);
    }

    @Override
    public void run() {

        float i = 0;
        while(isRunning) {

            Log.i("icer", "Running");

            synchronized(this) {
                Canvas canvas = null;

                try {
                    // lockCanvas returns null while the surface is unavailable; then nothing is
                    // drawn and the loop tries again.
                    canvas = holder.lockCanvas();

                    if(canvas != null) {

                        Paint paint = new Paint();

                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);

                        // Because the background fills the display, dividing a background pixel
                        // coordinate by percentumW or percentumH gives its screen position.
                        RectF rectDest = new RectF(0, 0, screenWidth, screenHeight);
                        canvas.drawBitmap(viewBg, null, rectDest, paint);

                        Matrix matrix = new Matrix();

                        i = i + 5;
                        // Rotating about the bitmap's own centre first makes the blades spin in
                        // place before the bitmap is moved.
                        matrix.postRotate(i % 360,
                                Windmill.getWidth() / 2,
                                Windmill.getHeight() / 2);

                        int y = (int) (445 / percentumH());
                        // The shift is only vertical, so the windmill's centre sits at x equal to
                        // its radius; x below is computed the same way as radius, so the pin lands
                        // on the hub.
                        matrix.postTranslate(0, y - Windmill.getHeight() / 2);

                        canvas.drawBitmap(Windmill, matrix, paint);
                        int x = (int) (225 / percentumW());

                        canvas.drawBitmap(
                                windPoint,
                                x - windPoint.getWidth() / 2,
                                y - windPoint.getHeight() / 2,
                                paint);

                        Thread.sleep(3);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                    if(canvas != null) {
                        // Posting in finally keeps the surface from staying locked when a drawing
                        // step throws.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }

            }

        }
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    /**
     * Size changes are ignored; drawing keeps the display size read in the constructor.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface creation starts a new drawing thread, running until the surface is destroyed.
        isRunning = true;
        Thread t = new Thread(this);
        t.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isRunning = false;
    }
}
