/*
 * Starts one background job on the shared pool when a_2.ˆ returns false for the application
 * context, and logs how long that job took. The job calls a_2.ʾ with the same context and always
 * yields "Success". Nothing is reported back to the caller of startAging.
 */
package com.evvemex.teller.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.evvemex.teller.util.Logger;
import com.motionportrait.mpaging.a_2;

public class AgingManager {

    private Context context;
    private AgingTask agingTask;
    private static AgingManager instance;

    private AgingManager(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static AgingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AgingManager.class) {
                if (instance == null) {
                    instance = new AgingManager(context);
                }
            }
        }
        return instance;
    }

    public void startAging() {
        boolean dataReady = a_2.ˆ(context);
        if (!dataReady) {
            agingTask = new AgingTask();
            agingTask.executeOnExecutor(ExecutorHolder.executor);
        }
    }

    class AgingTask extends AsyncTask<Void, Void, String> {

        private long startTime;

        public AgingTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the calling thread before the work is queued, so the logged duration
            // includes any wait for a pool thread as well as the work.
            startTime = System.currentTimeMillis();
        }

        @Override
        protected String doInBackground(Void... params) {
            a_2.ʾ(context);
            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Logger.logTagged("AgingManager", "task duration = " + (System.currentTimeMillis() - startTime));
        }
    }
}
