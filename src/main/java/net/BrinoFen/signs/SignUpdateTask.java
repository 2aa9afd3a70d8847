package net.BrinoFen.signs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.BrinoFen.data.ServerConfig;

/**
 * Timer body. It refreshes every sign in serverlist.yml order and does nothing until a server has
 * been added.
 */
class SignUpdateTask implements Runnable
{
    private final AtomicBoolean running = new AtomicBoolean();

    @Override
    public void run()
    {
        // The ping target in ServerPinger is static, so two runs must not ping at once: a run that
        // comes due while the last one still pings is skipped.
        if(!running.compareAndSet(false, true)) return;
        try
        {
            List<String> list = ServerConfig.getServerList();
            if(list != null)
            {
                // A copy, as commands change the list on the main thread meanwhile.
                for(String server : new ArrayList<String>(list))
                {
                    SignManager.updateSign(server);
                }
            }
        }
        finally
        {
            running.set(false);
        }
    }
    
}
