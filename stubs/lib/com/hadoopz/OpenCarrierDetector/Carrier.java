// Stand-in for the OpenCarrierDetector library (com.hadoopz.OpenCarrierDetector, not served here): the carriers.
package com.hadoopz.OpenCarrierDetector;

/**
 * A mobile carrier that {@link CarrierDetector} can tell from a SIM's MCC/MNC.
 */
public enum Carrier {
    US_ATT, US_TMOBILE, US_VERIZON, US_SPRINT, UNKNOWN
}
