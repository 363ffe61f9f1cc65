/*
 * Plain data record with public mutable string and long fields and no behavior; anything that
 * fills it or reads it does so by assigning the fields directly.
 */
package com.ixrezo.auroraboreali.images.HD;

public class smugmug {
    public String borrow;
    public long emailed;
    public long inverness;
    public long nickel;
    public String okay11;
    public String okay12;
    public String okay21;
    public String okay22;
    public String okay31;
    public String okay32;
    public String okay41;
    public String okay42;
    public String poetry;
    public String prahlad;
    public String receiving;
    public long require;
    public long voting;
}
