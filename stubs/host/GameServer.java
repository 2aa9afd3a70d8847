// Stand-in for a game server behind the proxy: it answers the legacy server-list ping on loopback
// with the values it is given.
package host;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer
{
    /**
     * Answers each ping on 127.0.0.1:port (0 takes a free port) until the socket is closed.
     */
    public static ServerSocket listen(int port, String version, String motd, String online, String max) throws IOException
    {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        String reply = String.join("\0", "§1", "127", version, motd, online, max);
        new Thread(() -> {
            while(!server.isClosed())
            {
                try(Socket client = server.accept())
                {
                    DataInputStream in = new DataInputStream(client.getInputStream());
                    if(in.read() == 0xFE && in.read() == 0x01)
                    {
                        // Sent in one piece, as a real server sends its reply.
                        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(client.getOutputStream()));
                        out.write(0xFF);
                        out.writeShort(reply.length());
                        out.writeChars(reply);
                        out.flush();
                    }
                }
                catch (IOException e)
                {
                    // A closed socket ends the loop; a failed client is dropped.
                }
            }
        }).start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        listen(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4]);
        System.out.println("Answering pings on 127.0.0.1:" + args[0]);
    }
}
