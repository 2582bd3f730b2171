/*
 * Plain data holder with two text fields, desc and detail.
 */
package com.evvemex.teller.model;

public class Personality {
    public String desc;
    public String detail;
}
