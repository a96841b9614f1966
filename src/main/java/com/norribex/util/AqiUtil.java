package com.norribex.util;

/**
 * 由 PM2.5 和 PM10 浓度(μg/m³)按美国 EPA(2012)分段线性公式算空气质量指数(AQI)，并分级。
 */
public class AqiUtil {
    // 每行：浓度下限，浓度上限，AQI 下限，AQI 上限
    private static final double[][] PM25 = {
            {0, 12.0, 0, 50}, {12.1, 35.4, 51, 100}, {35.5, 55.4, 101, 150}, {55.5, 150.4, 151, 200},
            {150.5, 250.4, 201, 300}, {250.5, 350.4, 301, 400}, {350.5, 500.4, 401, 500}};
    private static final double[][] PM10 = {
            {0, 54, 0, 50}, {55, 154, 51, 100}, {155, 254, 101, 150}, {255, 354, 151, 200},
            {355, 424, 201, 300}, {425, 504, 301, 400}, {505, 604, 401, 500}};

    /**
     * AQI 取两项分指数中较大的一个，超出表的浓度记为 500
     */
    public static int getAqi(int pm25, int pm10) {
        return Math.max(subIndex(PM25, pm25), subIndex(PM10, pm10));
    }

    private static int subIndex(double[][] table, int value) {
        if (value <= 0) {
            return 0;
        }
        for (double[] row : table) {
            // 浓度是整数，落在两段之间的空隙(如 PM2.5 的 12 到 12.1)时归入下一段
            if (value <= row[1]) {
                double c = Math.max(value, row[0]);
                return (int) Math.round((row[3] - row[2]) / (row[1] - row[0]) * (c - row[0]) + row[2]);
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
