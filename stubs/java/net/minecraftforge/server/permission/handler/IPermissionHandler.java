// Stand-in for Forge's IPermissionHandler. The stand-in host has none active.
package net.minecraftforge.server.permission.handler;

public interface IPermissionHandler {
}
