package com.aspose.ocr.distance;

import com.aspose.ms.lang.util.StringSwitchMap;

/**
 *  Factory for Distance Metrics
 */
public class DistanceFactory {
    /**
     * The order of names must match the case numbers in create: 0 Euclidean, 1 Xor, 2 Altitude.
     */
    private final static StringSwitchMap metricNames = new StringSwitchMap("EuclideanDistance", "XorDistance", "Altitude");

    /**
     * Creates new distance metric by name
     *
     * @param metricName Qualified distance metric name
     * @return DistanceMetric object
     */
    public static DistanceMetric create (String metricName) {
        // The lookup must be exact, and "Altitude" maps to AltitudeDistance even though the class
        // name differs.
        switch (metricNames.indexOf(metricName)) {
            case 0:
                return new EuclideanDistance();
            case 1:
                return new XorDistance();
            case 2:
                return new AltitudeDistance();
        }
        // Unknown names fall back to Euclidean without any error, so a misspelled name fails
        // silently.
        return new EuclideanDistance();
    }
}
