/*
 * One labelled percentage score, rendered as a single bar.
 */
package com.evvemex.teller.ui.palm.data;

public class PalmResultItem {

    public String label;
    public int percent;

    public PalmResultItem() {
    }
}
