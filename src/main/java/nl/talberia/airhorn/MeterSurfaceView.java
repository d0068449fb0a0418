/*
 * A SurfaceView that draws a column of meter bars, red in the top five rows and yellow in the next
 * six, all lit or all unlit according to the on flag. While the surface exists, DrawThread loops
 * and asks for a redraw, so a change made by toggle shows on the next pass of onDraw.
 * surfaceCreated starts the thread, and surfaceDestroyed stops it and waits for it to end.
 */
package nl.talberia.airhorn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MeterSurfaceView extends SurfaceView implements SurfaceHolder.Callback {



    private boolean on = false;

    /**
     * Decoded once in the constructor and reused by every onDraw call.
     */
    private Bitmap red_on, red_off;
    private Bitmap yellow_on, yellow_off;
    private Bitmap green_on, green_off;

    public DrawThread drawThread;


    public MeterSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);

        red_on = BitmapFactory.decodeResource(getResources(), R.drawable.bar_red_on);
        red_off = BitmapFactory.decodeResource(getResources(), R.drawable.bar_red_off);
        yellow_on = BitmapFactory.decodeResource(getResources(), R.drawable.bar_yellow_on);
        yellow_off = BitmapFactory.decodeResource(getResources(), R.drawable.bar_yellow_off);
        green_on = BitmapFactory.decodeResource(getResources(), R.drawable.bar_green_on);
        green_off = BitmapFactory.decodeResource(getResources(), R.drawable.bar_green_off);




        drawThread = new DrawThread(getHolder());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



       // Row pitch in pixels: row a is drawn at x 10, y a*100+10, so row 0 sits at 10 and row 5,
       // the first yellow row, at 510.
       int marginTop = 100;

        if(on) {
            for (int a = 0; a < 5; a++) {
                canvas.drawBitmap(red_on, 10, a * marginTop+10, null);
            }
            for (int a = 5; a < 11; a++) {
                canvas.drawBitmap(yellow_on, 10, a * marginTop+10, null);
            }
        } else {
            for (int a = 0; a < 5; a++) {
                canvas.drawBitmap(red_off, 10, a * marginTop+10, null);
            }
            for (int a = 5; a < 11; a++) {
                canvas.drawBitmap(yellow_off, 10, a * marginTop+10, null);
            }
        }
    }

    public void toggle(){
        if(on){
            on = false;
        } else {
            on = true;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A SurfaceView skips onDraw by default; clearing this flag lets the invalidations posted
        // by DrawThread reach onDraw.
        setWillNotDraw(false);
        // surfaceDestroyed drops the finished thread, and a thread cannot start twice.
        if (drawThread == null) {
            drawThread = new DrawThread(holder);
        }
        drawThread.setRunning(true);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (drawThread != null) {
            // Ends the loop in run; join then waits for the thread, retrying after an interrupt
            // until it has finished and the field is cleared.
            drawThread.setRunning(false);
        }
        while (drawThread != null) {
            try {
                drawThread.join();
                drawThread = null;
            } catch (InterruptedException e) {
            }
        }
    }

    protected class DrawThread extends Thread{



        private SurfaceHolder surfaceHolder;
        /**
         * Loop flag; setRunning(false) makes run return after its current pass.
         */
        private boolean isRunning;

        public DrawThread(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
            isRunning = false;
        }

        public void setRunning(boolean run) {
            this.isRunning = run;
        }

        @Override
        public void run() {
            Canvas canvas;
            while (isRunning) {
                canvas = null;
                try {
                    canvas = surfaceHolder.lockCanvas(null);
                    synchronized (surfaceHolder) {
                        // Schedules onDraw on the UI thread; nothing is drawn on the locked canvas
                        // itself.
                        postInvalidate();


                    }
                } finally {
                    // Unlocking in finally releases the surface even if the pass throws.
                    if (canvas != null)
                        surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }


}
