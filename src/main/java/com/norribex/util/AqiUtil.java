/*
 * Finds each pollutant's concentration in its breakpoint table and maps it linearly onto the
 * matching index range. The larger of the two results is the AQI, and getTypeForAqi sorts an AQI
 * into five levels.
 */
package com.norribex.util;

/**
 * 由 PM2.5 和 PM10 的 24 小时平均浓度(μg/m³)按《环境空气质量指数(AQI)技术规定》(HJ 633-2012)分段线性
 * 计算空气质量指数(AQI)，并分级。与监控列表中 BYCEM 行 PM2.5 的 35 / 75 分档一致。
 */
public class AqiUtil {
    // 分指数(IAQI)的分段点，及 PM2.5、PM10 在各分段点的浓度
    private static final int[] IAQI = {0, 50, 100, 150, 200, 300, 400, 500};
    /**
     * Parallel to IAQI: PM25[i] and PM10[i] are the concentrations at index IAQI[i].
     */
    private static final int[] PM25 = {0, 35, 75, 115, 150, 250, 350, 500};
    private static final int[] PM10 = {0, 50, 150, 250, 350, 420, 500, 600};

    /**
     * AQI 取两项分指数中较大的一个
     */
    public static int getAqi(int pm25, int pm10) {
        return Math.max(subIndex(PM25, pm25), subIndex(PM10, pm10));
    }

    /**
     * 分指数：所在分段内线性插值，结果进位取整；超出最高分段点的浓度记为 500
     */
    private static int subIndex(int[] bp, int value) {
        // A zero or negative concentration gives index 0.
        if (value <= 0) {
            return 0;
        }
        for (int i = 1; i < bp.length; i++) {
            if (value <= bp[i]) {
                // Example: pm25 = 50 falls in 35..75, so (100 - 50) * (50 - 35) / (75 - 35) + 50 =
                // 68.75, which rounds up to 69.
                return (int) Math.ceil((double) (IAQI[i] - IAQI[i - 1]) * (value - bp[i - 1]) / (bp[i] - bp[i - 1])
                        + IAQI[i - 1]);
            }
        }
        return 500;
    }

    /**
     * 空气质量级别：0 优(0-50)，1 良(51-100)，2 轻度污染(101-150)，3 中度污染(151-200)，
     * 4 重度及以上污染(201 以上)
     */
    public static int getTypeForAqi(int aqi) {
        if (aqi <= 50) {
            return 0;
        } else if (aqi <= 100) {
            return 1;
        } else if (aqi <= 150) {
            return 2;
        } else if (aqi <= 200) {
            return 3;
        }
        return 4;
    }
}
