/*
 * Gives each subclass a logger created for its runtime class, so messages carry the subclass, and
 * logs onCreate once the superclass setup has run.
 */
package com.evvemex.teller.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evvemex.teller.util.Logger;

public class BaseActivity extends AppCompatActivity {
    protected Logger logger = Logger.forClass(getClass());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log("onCreate");
    }
}
