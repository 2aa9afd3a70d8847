/*
 * Asks a Minecraft server for its status with the legacy server list ping, returning one field per
 * call. The target lives in static fields, so constructing a ServerPinger only sets the address
 * and port that every later static getStatus call uses, whoever makes it. Each call opens a socket
 * with 2.5-second connect and read timeouts, sends the two-byte request, reads the UTF-16BE reply
 * and splits it into fields.
 */
package net.BrinoFen.data;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

public class ServerPinger
{
    private static String address;
    private static int port;

    public ServerPinger(String address, int port)
    {
    	ServerPinger.address = address;
    	ServerPinger.port = port;
    }

    /**
     * Sets only the address; the port keeps the value from the last constructor call, or 0 if
     * there was none.
     */
    public ServerPinger(String adress)
    {
    	ServerPinger.address = adress;
    }

    public ServerPinger()
    {
    	ServerPinger.address = "127.0.0.1";
    	ServerPinger.port = 25565;
    }

    /**
     * Opens a new connection on every call, closed again before it returns, and returns one field
     * as text, or null on any exception.
     */
    public static String getStatus(ServerField s) 
    {
        try(Socket socket = new Socket()) { 

            socket.setSoTimeout(2500);      // Lese-Timeout (2500 Millisekunden)
            socket.connect(new InetSocketAddress(address, port),2500); // mit dem Server verbinden (tcp handshake)

            if(!socket.isConnected()) 
            {
                return null;
            }

            OutputStream outputStream = socket.getOutputStream();
            DataOutputStream out = new DataOutputStream(outputStream);

            InputStream is = socket.getInputStream();
            InputStreamReader in = new InputStreamReader(is,Charset.forName("UTF-16BE"));

            // Legacy-Server-List-Ping (0xFE 0x01)
            out.write(new byte[] {-2 , 1});

            // These checks only print; a missing or malformed reply goes on and then fails further
            // down, where the catch returns null.
            int packetId = is.read();
            if(packetId == -1) {
                System.out.println("EOS");
            }
            if(packetId != 0xFF) {
                System.out.println("FalscheID");
            }

            // The reply's length is a big-endian 16-bit count of characters, which reads here as a
            // single UTF-16BE char.
            int length = in.read();

            if(length == -1) {
                System.out.println("EOS");
            }
            if(length == 0) {
                System.out.println("FalscheID");
            }

            // A length of -1 throws here, and the catch turns that into null.
            char[] chars = new char[length];

            if(in.read(chars, 0, length) != length) {
                System.out.println("EOS");
            }

            String string = new String(chars);

            // The reply fields are separated by NUL characters, and fields 2 to 5 hold version,
            // MOTD, online count and maximum, so a reply ending in "Hi", "3", "20" gives MOTD
            // "Hi", online "3" and maximum "20".
            String[] data = string.split("\0");

            if(s == ServerField.PLAYERS_ONLINE)
            {
                // A field that is not a number throws here, and the call returns null.
                return Integer.parseInt(data[4]) + "";
            }
            else if(s == ServerField.MOTD)
            {
                return data[3];
            }
            else if(s == ServerField.SERVER_VERSION)
            {
                return data[2];
            }
            else if(s == ServerField.MAX_PLAYER)
            {
                return data[5];
            }
            else return null;

        } 
        catch(Exception e) 
        {
            return null;
        }
    }
}
