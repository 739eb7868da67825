/*
 * Runs a short counting loop on the handler's thread. runInHandler queues the runnable, which
 * sleeps half a second per pass, logs a counter and stops once the counter reaches ten, then
 * removes any still-queued post of itself.
 */
package com.dratania.scannerview.backgroundProc;

import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

public class BackgroundProc {
    private EditText nbrFile, nbrCodes, nbrEmpl, linsInFile;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds this
     * object.
     */
    Handler handler = new Handler();
    private boolean prossEnd = false;

    public BackgroundProc(EditText nbrFile, EditText nbrCodes, EditText nbrEmpl, EditText linsInFile) {
        this.nbrFile = nbrFile;
    }

    public void runInHandler() {
       handler.postDelayed(runnable, 0);
    }

    private void endProsses() {
        handler.removeCallbacks(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int i = 0;
            boolean run = true;
            // The counter runs from 0 to 10, so the loop sleeps eleven times, about 5.5 seconds,
            // and holds the handler's thread for all of it.
            while (run){
                try {
                    Thread.sleep(500);
                    Log.i("loger", i + "");
                    if (i == 10){
                        run = false;
                        endProsses();
                    }
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
