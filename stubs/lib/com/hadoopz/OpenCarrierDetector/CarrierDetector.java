// Stand-in for the OpenCarrierDetector library (com.hadoopz.OpenCarrierDetector, not served here): MCC/MNC to carrier.
package com.hadoopz.OpenCarrierDetector;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the carrier of a SIM from its MCC/MNC (e.g. "310410") with a small table of US networks.
 */
public class CarrierDetector {

    private static final Map<String, Carrier> NETWORKS = new HashMap<String, Carrier>();

    static {
        for (String code : new String[]{"310030", "310070", "310090", "310150", "310170", "310280", "310380",
                "310410", "310560", "310680", "311180"}) {
            NETWORKS.put(code, Carrier.US_ATT);
        }
        for (String code : new String[]{"310160", "310200", "310210", "310220", "310230", "310240", "310250",
                "310260", "310270", "310310", "310490", "310660", "310800"}) {
            NETWORKS.put(code, Carrier.US_TMOBILE);
        }
        for (String code : new String[]{"310004", "310010", "310012", "310013", "311480", "311481", "311482",
                "311483", "311484", "311485", "311486", "311487", "311488", "311489"}) {
            NETWORKS.put(code, Carrier.US_VERIZON);
        }
        for (String code : new String[]{"310120", "311490", "311870", "312530"}) {
            NETWORKS.put(code, Carrier.US_SPRINT);
        }
    }

    /**
     * @param mccMnc the MCC followed by the MNC, as TelephonyManager.getSimOperator gives it
     * @return the carrier, or {@link Carrier#UNKNOWN}
     */
    public Carrier detect(String mccMnc) {
        Carrier carrier = mccMnc == null ? null : NETWORKS.get(mccMnc.trim());
        return carrier != null ? carrier : Carrier.UNKNOWN;
    }
}
