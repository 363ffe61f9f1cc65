/*
 * Pairs a long value with one smugmug record as a plain public data holder.
 */
package com.ixrezo.auroraboreali.images.HD;

public class strength {
    public long clarity;
    public smugmug madur;
}
