/*
 * Parses one comma-separated settings string into six numeric scheduling values, a network name
 * and an ad id, removing every space from each field first. For example, "1, 0, 2, 3, 4, 5, AdMob,
 * x9" gives type 1, delay 0, priority 2, startAt 3, every 4, maxPerDay 5, network "admob" and adId
 * "x9".
 */
package com.ixrezo.auroraboreali.images.HD;

public class AdConfig {
    long type;
    long delay;
    long priority;
    long startAt;
    long every;
    long maxPerDay;
    String network;
    String adId;

    public AdConfig(String value) {
        String[] values = value.split(",");

        // Fields after the eighth are ignored. If there are fewer than eight fields, or any of the
        // first six is not a whole number, every number stays zero and both strings are empty.
        if (values.length > 7) {
            if (isNumeric(values[0].replace(" ", "")) && isNumeric(values[1].replace(" ", ""))
                    && isNumeric(values[2].replace(" ", "")) && isNumeric(values[3].replace(" ", ""))
                    && isNumeric(values[4].replace(" ", "")) && isNumeric(values[5].replace(" ", ""))) {
                type = Long.parseLong(values[0].replace(" ", ""));
                delay = Long.parseLong(values[1].replace(" ", ""));
                priority = Long.parseLong(values[2].replace(" ", ""));
                startAt = Long.parseLong(values[3].replace(" ", ""));
                every = Long.parseLong(values[4].replace(" ", ""));
                // used as a divisor, so at least 1
                if (every < 1) every = 1;

                maxPerDay = Long.parseLong(values[5].replace(" ", ""));
                // Lowercased, the same way AdManager.setAdNetwork lowercases its argument.
                network = values[6].replace(" ", "").toLowerCase();
                adId = values[7].replace(" ", "");
            } else {
                type = 0L;
                delay = 0L;
                priority = 0L;
                startAt = 0L;
                every = 0L;
                maxPerDay = 0L;
                network = "";
                adId = "";
            }
        } else {
            type = 0L;
            delay = 0L;
            priority = 0L;
            startAt = 0L;
            every = 0L;
            maxPerDay = 0L;
            network = "";
            adId = "";
        }
    }

    /**
     * True only for text that parses as a long, so "", "1.5" or a number beyond the long range
     * gives false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
