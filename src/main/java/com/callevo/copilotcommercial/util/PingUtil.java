package com.callevo.copilotcommercial.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.callevo.copilotcommercial.net.NetworkStateMonitor;

public abstract class PingUtil {

    /**
     * The greedy leading .* leaves only the last digit before "received" in group 1. That is
     * enough while a single packet is sent.
     */
    private static final Pattern receivedPattern = Pattern.compile(".*(\\d+)\\s+received,.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Group 1 is the second slash-separated value, the average. For example, "rtt min/avg/max/mdev
     * = 1.2/3.4/5.6/0.7 ms" gives 3.4.
     */
    private static final Pattern rttPattern = Pattern.compile("^rtt.*= +.*/(.*)/.*/.* +ms$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static boolean isHostReachable(String host) {
        boolean reachable = false;

        // Off Wi-Fi no ping is run and the host is reported unreachable.
        if(NetworkStateMonitor.getInstance().isWifi()) {
            // Make up to 10 attempts to reach the host.
            for(int i = 0; i < 10; i++) {
                // Each attempt blocks until ping exits, about a second with -w 1, so a miss can
                // take around ten seconds; keep this off the UI thread.
                reachable = PingUtil.pingHost(host);
                if(reachable) {
                    break;
                }
            }
        }

        return reachable;
    }

    private static boolean pingHost(String host) {
        boolean reachable = false;
        boolean lowDelay = false;
        Process process = null;

        try {
            // TTL 3, one-second deadline, one packet. Errors are merged into stdout so the same
            // loop reads and drains them.
            process = new ProcessBuilder().command("/system/bin/ping", "-t", "3", "-w", "1", "-c", "1", host)
                    .redirectErrorStream( true ).start();

            InputStream pipeIn = process.getInputStream();

            InputStreamReader pipeReader = new InputStreamReader( pipeIn );
            BufferedReader reader = new BufferedReader( pipeReader );

            String line;
            outputlooop:
            while ( true ) {
                try {
                    line = reader.readLine();

                    if ( line == null ) {
                        break outputlooop;
                    }

                    // Find the summary line for received ping packets
                    Matcher receivedMatcher = receivedPattern.matcher(line);
                    if(receivedMatcher.matches()) {
                        int receivedPackets = Integer.parseInt(receivedMatcher.group(1));
                        // If 1 or more ping packets are received, consider the host reachable
                        reachable = receivedPackets > 0;
                    }

                    // Find the summary line for round-trip delay
                    Matcher rttMatcher = rttPattern.matcher(line);
                    if(rttMatcher.matches()) {
                        float averageDelay = Float.parseFloat(rttMatcher.group(1));
                        // If average round-trip ping delay is at most 10ms, consider the delay acceptable
                        lowDelay = averageDelay <= 10f;
                    }
                } catch ( IOException e ) {
                    // A read error ends parsing; only what was matched so far counts.
                    break outputlooop;
                }
            }
        } catch ( IOException io ) {
            // Failed to make a request to the host
        } finally {
            // Runs on every path, including a failed start where process stays null.
            closeProcess(process);
        }

        // Ping is only considered successful if a response is received and the round-trip delay is acceptable
        return reachable && lowDelay;
    }

    /**
     * Destroys the given process if it is still running
     */
    private static void closeProcess(Process process) {
        if(process != null) {
            try {
                process.exitValue();
                // The process has ended, so its pipes are closed here since destroy is skipped
                process.getInputStream().close();
                process.getOutputStream().close();
                process.getErrorStream().close();
            }
            catch(IOException e) {
                // Nothing more can be done if closing a pipe fails
            }
            // Couldn't get the exit value because the process hasn't ended, so destroy it
            catch(IllegalThreadStateException e) {
                process.destroy();
            }
        }
    }
}
