/*
 * Splits a duration in seconds into display strings. Hours and minutes are zero-padded to two
 * digits, but seconds are not. For 3725 the three methods return "01", "02" and "5".
 */
package com.galrevex.view;

public class TimeUtil {
    public static String getHours(long time){
        long hour = 0;
        String ho;
        if (time>=3600){
            hour = time / 3600;
        }else {
            hour = 0;
        }
        if (hour<10){
            ho = "0"+hour;
        }else {
            ho = ""+hour;
        }
        return ho;
    }

    public static String getMins(long time){
        long min = 0;
        long min1 = time%3600;
        String mi;
        if (time>=3600){
            // Minutes come from the remainder after whole hours. For 3630 the remainder is 30,
            // which is below 60, so minutes stay 0.
            if (min1!=0 && min1>=60){
                min = min1/60;
            }
        }else {
            min = time/60;
        }
        if (min<10){
            mi = "0"+min;
        }else {
            mi = ""+min;
        }
        return mi;
    }

    public static String getSeconds(long time){
        long s = time%3600;
        String se;
        if (time>=3600){
            if (s!=0){
                if (s>=60){
                    s = s%60;
                    if (s==0){
                        s=0;
                    }
                }
            }else {
                s=0;
            }
        }else {
            s=time % 60;
            if (s==0){
                s=0;
            }
        }
        // Seconds are not padded, so 65 gives "5" while getMins(65) gives "01".
        se = ""+s;
        return se;
    }
}
