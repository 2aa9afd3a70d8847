package net.BrinoFen.signs;

import java.util.List;

import net.BrinoFen.data.ServerConfig;

/**
 * Timer body. It refreshes every sign in serverlist.yml order and does nothing until a server has
 * been added.
 */
class SignUpdateTask implements Runnable
{
    @Override
    public void run()
    {
        List<String> list = ServerConfig.getServerList();
        if(list != null)
        {
            for(String server : list)
            {
                SignManager.updateSign(server);
            }
        }
    }
    
}
