/*
 * Exposes the digits of the current local 24-hour time as six single-character strings. The
 * strings are filled at construction and again on each onRefresh, so each refresh holds one
 * snapshot of the clock.
 */
package com.drareza.ornmntl.bgparts;

import androidx.annotation.Keep;

import com.drareza.ornmntl.OrnmntlScene;

import java.util.Calendar;

public class BgPartClockController extends BgPart {
    /**
     * Digits of the current 24-hour time as single-character strings.
     */
    @Keep
    public String timeHourDigit1;
    @Keep
    public String timeHourDigit2;
    @Keep
    public String timeMinuteDigit1;
    @Keep
    public String timeMinuteDigit2;
    @Keep
    public String timeSecondDigit1;
    @Keep
    public String timeSecondDigit2;

    public BgPartClockController(OrnmntlScene scene) {
        super(scene);
        updateTime();
    }

    @Override
    public final void onRefresh() { updateTime(); }

    public final void updateTime() {
        Calendar time = Calendar.getInstance();

        // Each field is zero-padded to two digits and split, so 09:05:30 gives "0","9", "0","5"
        // and "3","0".
        String fmt = String.format("%02d", time.get(Calendar.HOUR_OF_DAY));
        timeHourDigit1 = fmt.substring(0, 1);
        timeHourDigit2 = fmt.substring(1, 2);

        fmt = String.format("%02d", time.get(Calendar.MINUTE));
        timeMinuteDigit1 = fmt.substring(0, 1);
        timeMinuteDigit2 = fmt.substring(1, 2);

        fmt = String.format("%02d", time.get(Calendar.SECOND));
        timeSecondDigit1 = fmt.substring(0, 1);
        timeSecondDigit2 = fmt.substring(1, 2);
    }
}
