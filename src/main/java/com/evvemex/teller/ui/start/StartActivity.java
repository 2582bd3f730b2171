/*
 * Splash screen that leaves for the next screen only once two application-wide flags, paramsReady
 * and ready, are both true. Two events drive navigateNext: a local broadcast "params_f_finish" and
 * a 4000 ms delayed message that sets ready. They may arrive in either order, and the first simply
 * returns until the other has set its flag. If ready is already true when the screen is created,
 * it navigates at once and starts no timer. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.evvemex.teller.ui.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.evvemex.teller.R;
import com.evvemex.teller.app.FaceMysteryApplication;
import com.evvemex.teller.manager.ParamManager;
import com.evvemex.teller.manager.UserManager;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.ui.main.MainActivity;
import com.evvemex.teller.ui.membership.MemberShipActivity;
import com.evvemex.teller.ui.membership.MemberShipSingleActivity;

public class StartActivity extends BaseActivity implements Handler.Callback {

    /**
     * Created only when ready was still false in onCreate.
     */
    private Handler splashHandler;

    /**
     * Set on back so the splash timer does not mark the app ready or open a screen after the user
     * has left.
     */
    private boolean backPressed = false;
    private FinishReceiver paramsReceiver;

    /**
     * Any broadcast matching the filter just retries navigation, so a broadcast that comes before
     * the timer is harmless.
     */
    private final class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            navigateNext();
        }
    }

    /**
     * Both guards must pass before navigation; otherwise this call does nothing and the other
     * trigger retries later.
     */
    private void navigateNext(){
        if (!FaceMysteryApplication.getInstance().paramsReady) return;
        if (!FaceMysteryApplication.getInstance().ready) return;
        Intent intent;
        // Only a user who is not allowed in by ParamManager and is not a VIP goes to membership;
        // for example, config mode 1 gives MemberShipActivity, while mode 0 or 2 gives
        // MemberShipSingleActivity.
        if(!ParamManager.getInstance().isShowAllowed() && !UserManager.getInstance().isVip()){
            if(ParamManager.getInstance().getConfigParams().mode == 1){
                intent = new Intent(StartActivity.this, MemberShipActivity.class);
            }else
                intent = new Intent(StartActivity.this, MemberShipSingleActivity.class);

            // The membership screens receive source 2 for this entry point.
            intent.putExtra("source", 2);
        }else{
            intent = new Intent(StartActivity.this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!backPressed) {
            // The flag is set on the application object, so a later StartActivity finds it true in
            // onCreate and skips the 4000 ms wait.
            FaceMysteryApplication.getInstance().ready = true;
            navigateNext();
        }
        // Returning true marks the message handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        // The parent call finishes the activity as usual, so onDestroy still unregisters the
        // receiver.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        paramsReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("params_f_finish");
        LocalBroadcastManager.getInstance(this).registerReceiver(paramsReceiver, filter);
        // When ready is already true, navigateNext still returns early unless paramsReady is also
        // true, leaving the broadcast to complete the move.
        if (FaceMysteryApplication.getInstance().ready) {
            navigateNext();
        } else {
            splashHandler = new Handler(this);
            splashHandler.sendEmptyMessageDelayed(0, 4000);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver created in onCreate so later broadcasts no longer reach this
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paramsReceiver);
        super.onDestroy();
    }
}
