package de.ixmevex.reachability;

public final class R {

    public static final class string {

        public static final int reachability_mib_presence_found = 2131232374;
        public static final int reachability_mib_presence_lost = 2131232375;
        public static final int reachability_wifi_disconnected = 2131232376;
    }
}
