/*
 * Names the status values that ServerPinger.getStatus can return.
 */
package net.BrinoFen.data;

public enum ServerField
{
    PLAYERS_ONLINE,
    SERVER_VERSION,
    MOTD,
    MAX_PLAYER;
}
