// Stand-in for the Basic4Android runtime's network library (written from its callers here): a
// server socket on java.net and the device's own addresses from its network interfaces.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Collections;

public class SocketWrapper {
    public static class ServerSocketWrapper {
        private ServerSocket server;

        /** Listens on the port (0: any free one). */
        public void Initialize(BA ba, int port, String eventName) throws IOException {
            // ba and eventName are ignored, so this server socket raises no events, whereas the
            // library's ServerSocket raises <eventname>_NewConnection for each connection it
            // accepts.
            server = new ServerSocket(port);
        }

        /** The first IPv4 address that is not a loopback one, else "127.0.0.1". */
        public String GetMyIP() throws SocketException {
            return address("");
        }

        /** The IPv4 address of a wlan interface, else "127.0.0.1". */
        public String GetMyWifiIP() throws SocketException {
            return address("wlan");
        }

        public void Close() throws IOException {
            server.close();
        }

        private static String address(String interfacePrefix) throws SocketException {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.getName().startsWith(interfacePrefix))
                    continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet4Address && !a.isLoopbackAddress())
                        return a.getHostAddress();
                }
            }
            return "127.0.0.1";
        }
    }
}
